/*
 * Shows a product's size chart from two intent extras and reads nothing else: the measurement text
 * is rendered from HTML into tvMeasurement, and the chart image is loaded into imgSizeChart
 * through Picaso_Lib. Each part is checked on its own, so the screen can show text only, image
 * only, both or neither. The toolbar's up arrow is the only action.
 */
package com.torrovo.luluandsky

import android.graphics.PorterDuff
import android.os.Bundle
import android.text.Html
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.torrovo.Utils.Picaso_Lib

/**
 * Size chart of a product: the product's measurement text (extra "size", may hold HTML) and its
 * size-chart image (extra "imagePath"). Either part is hidden when it is empty.
 */
class SizeChart : AppCompatActivity() {

    private var toolbar: Toolbar? = null
    private var tvMeasurement: TextView? = null
    private var imgSizeChart: ImageView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_size_chart)

        toolbar = findViewById(R.id.toolbar)
        setSupportActionBar(toolbar)
        val upArrow = resources.getDrawable(R.drawable.abc_ic_ab_back_material)
        upArrow.setColorFilter(resources.getColor(R.color.black), PorterDuff.Mode.SRC_ATOP)
        supportActionBar?.setHomeAsUpIndicator(upArrow)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)

        tvMeasurement = findViewById(R.id.tvMeasurement)
        imgSizeChart = findViewById(R.id.imgSizeChart)

        // A missing extra becomes "", so the blank checks below treat null the same as empty or
        // whitespace-only text.
        val size = intent.getStringExtra("size") ?: ""
        val imagePath = intent.getStringExtra("imagePath") ?: ""

        if (size.trim() != "") {
            tvMeasurement?.text = Html.fromHtml(size)
        } else {
            tvMeasurement?.visibility = View.GONE
        }
        // The literal text "null" also counts as no image, as does blank text; both hide the view
        // instead of trying a load.
        if (imagePath.trim() != "" && imagePath != "null") {
            // While the image loads, category_default_img is shown, and it stays if the load
            // fails. An exception while setting up the load is only printed, and the view keeps
            // the placeholder or nothing.
            try {
                Picaso_Lib.getsInstance().Getting_Data().load(imagePath).placeholder(R.drawable.category_default_img)
                    .error(R.drawable.category_default_img).into(imgSizeChart)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else {
            imgSizeChart?.visibility = View.GONE
        }
    }

    /**
     * The up arrow closes this screen. Other items go to the default handling.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}
