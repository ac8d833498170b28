/*
 * Shows a list passed in through the launching Intent and hands the tapped row's position back to
 * the caller. onCreate tints the status bar and then calls findGetId. findGetId reads the
 * "populararry" list, gives it to a Filter_Adapter and sets up the RecyclerView. The activity
 * listens both to the close button and to the adapter's row callback, so the two onClick overloads
 * are the only ways out: the cross closes with no result, and a row tap closes with RESULT_OK and
 * the position.
 */
package com.torrovo.luluandsky

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.torrovo.Pojo.CustomArray
import com.torrovo.adapter.Filter_Adapter
import com.torrovo.support.SpacesItemDecoration

class PopularActivity : AppCompatActivity(), View.OnClickListener, Filter_Adapter.setOnClick {

    private var recyclerViewparent_popular: RecyclerView? = null
    private var img_cross: ImageView? = null

    private var filter_Data: ArrayList<CustomArray>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.popularactivity)
        try {
            // On Lollipop and later the status bar colour is set; older versions only get the
            // flag. Any failure here is ignored so the screen still loads.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                this.window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                this.window.statusBarColor = ContextCompat.getColor(this, R.color.header_status_bar)
            } else {
                this.window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            }
        } catch (e: Exception) {
        }
        findGetId()
    }

    private fun findGetId() {
        val intent = intent
        val bundle = intent.extras

        if (bundle != null) {
            // Stays null when the activity starts without extras, and the adapter then receives
            // null.
            filter_Data = bundle.getSerializable("populararry") as ArrayList<CustomArray>
        }

        img_cross = findViewById<View>(R.id.img_cross) as ImageView
        recyclerViewparent_popular = findViewById<View>(R.id.recyclerViewparent_popular) as RecyclerView
        if (img_cross != null) {
            img_cross?.setOnClickListener(this)
        }

        val adapter = Filter_Adapter(filter_Data)
        // Row taps come back through onClick(View, Int) below.
        adapter.setOnclickListner(this)
        val manager = LinearLayoutManager(this)
        if (recyclerViewparent_popular != null) {
            recyclerViewparent_popular?.layoutManager = manager
        }
        if (recyclerViewparent_popular != null) {
            recyclerViewparent_popular?.adapter = adapter
        }
        val space = SpacesItemDecoration(5)
        if (recyclerViewparent_popular != null) {
            recyclerViewparent_popular?.addItemDecoration(space)
        }
    }

    override fun onClick(view: View) {
        // Finishing without setResult leaves the caller with RESULT_CANCELED.
        if (view.id == R.id.img_cross) {
            finish()
        }
    }
    override fun onClick(v: View, position: Int) {

        val intent = Intent()
        // The caller reads the chosen index from the "position" extra.
        intent.putExtra("position", position)
        setResult(Activity.RESULT_OK, intent)
        super.finish()
    }
}
