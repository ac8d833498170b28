/*
 * Shows one returned or exchanged item in a header, with a heading and, below it, the list of help
 * questions that QusAnsItemReturnAdapter draws for that item. onCreate styles the toolbar and
 * status bar, starts returns empty and calls findViewById(). That method binds the views, adds the
 * item from the intent to returns and fills the header, then reads the question list saved in
 * SessionManager. It builds the adapter from the questions, returns and entity_id.
 */
package com.torrovo.luluandsky

import android.app.ProgressDialog
import android.graphics.PorterDuff
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.torrovo.Pojo.helporders.Return
import com.torrovo.Pojo.helporders.QaDatum
import com.torrovo.Utils.ConnectionDetector
import com.torrovo.Utils.Picaso_Lib
import com.torrovo.adapter.QusAnsItemReturnAdapter
import com.torrovo.support.SessionManager

import retrofit2.Retrofit

/**
 * Shows one returned or exchanged item above the help questions for it, as OrderHelpItemActivity
 * does for an ordered item. Expects a Serializable "order_item" extra of type Return and a String
 * "entity_id" extra.
 */
class ReturnHelpItemActivity : AppCompatActivity() {
    private var detector: ConnectionDetector? = null
    private var adapter: QusAnsItemReturnAdapter? = null
    private var progressDialog: ProgressDialog? = null
    private var sessionManager: SessionManager? = null
    private var client: Retrofit? = null
    private var recyclerView: RecyclerView? = null
    private var quesTv: TextView? = null
    private var shipping_address: TextView? = null
    private var textView9: TextView? = null
    private var toolbar: Toolbar? = null
    private var mainLL: LinearLayout? = null
    private var productName: TextView? = null
    private var productImage: ImageView? = null
    private var returns: ArrayList<Return>? = null
    /**
     * These four are bound to layout ids that differ from their names: date to outOfStockTv,
     * status_date to discount, status to productPrice and price to lulu_points.
     */
    private var date: TextView? = null
    private var status_date: TextView? = null
    private var price: TextView? = null
    private var status: TextView? = null
    private var entity_id: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_return_help_item)
        // Must exist before findViewById() runs, because the adapter is built from this list with
        // returns!!.
        returns = ArrayList<Return>()
        // Keeps the toolbar drawn above any sibling that overlaps it.
        toolbar = findViewById<View>(R.id.toolbar) as Toolbar?
        if (toolbar != null) {
            toolbar!!.bringToFront()
        }
        setSupportActionBar(toolbar)
        // The empty catch lets onCreate go on with the default status bar if styling fails.
        try {
            if (Build.VERSION.SDK_INT >= 21) {
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                window.statusBarColor = ContextCompat.getColor(this, R.color.header_status_bar)
            } else {
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            }
        } catch (e: Exception) {
        }
        // The back arrow is tinted black; SRC_ATOP colours only the arrow's drawn pixels.
        val upArrow = resources.getDrawable(R.drawable.abc_ic_ab_back_material)
        upArrow.setColorFilter(resources.getColor(R.color.black), PorterDuff.Mode.SRC_ATOP)
        if (supportActionBar != null) {
            supportActionBar!!.setHomeAsUpIndicator(upArrow)
        }
        if (supportActionBar != null) supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        if (supportActionBar != null) supportActionBar!!.setDisplayShowHomeEnabled(true)
        if (supportActionBar != null) supportActionBar!!.setDisplayShowTitleEnabled(false)
        findViewById()
    }

    /**
     * Runs in three stages: view binding and fonts, then the heading and item header, then the
     * question list. The first two sit in separate try blocks, so a failure in one skips only the
     * rest of that block, while the list stage runs outside any try.
     */
    fun findViewById() {
        try {
            detector = ConnectionDetector(this)
            sessionManager = SessionManager(this)
            recyclerView = findViewById<View>(R.id.helpRv) as RecyclerView?
            quesTv = findViewById<View>(R.id.quesTv) as TextView?
            shipping_address = findViewById<View>(R.id.shipping_address) as TextView?
            textView9 = findViewById<View>(R.id.textView9) as TextView?
            mainLL = findViewById<View>(R.id.mainLL) as LinearLayout?
            productName = findViewById<View>(R.id.productName) as TextView?
            productImage = findViewById<View>(R.id.productImage) as ImageView?
            date = findViewById<View>(R.id.outOfStockTv) as TextView?
            status_date = findViewById<View>(R.id.discount) as TextView?
            status = findViewById<View>(R.id.productPrice) as TextView?
            price = findViewById<View>(R.id.lulu_points) as TextView?
            if (productName != null) productName!!.typeface = Typeface.createFromAsset(assets, "fonts/LuluSaansRegular.ttf")
            // createFromAsset throws if the font file is absent; the catch then skips the
            // remaining fonts and the all-caps setting.
            if (shipping_address != null) shipping_address!!.typeface = Typeface.createFromAsset(assets, "fonts/LuluSans-Bold.ttf")
            if (textView9 != null) textView9!!.typeface = Typeface.createFromAsset(assets, "fonts/LuluSaansRegular.ttf")
            if (quesTv != null) quesTv!!.typeface = Typeface.createFromAsset(assets, "fonts/LuluSaansRegular.ttf")
            if (date != null) date!!.typeface = Typeface.createFromAsset(assets, "fonts/LuluSans-Light.ttf")
            if (status_date != null) status_date!!.typeface = Typeface.createFromAsset(assets, "fonts/LuluSans-Light.ttf")
            if (status != null) status!!.typeface = Typeface.createFromAsset(assets, "fonts/LuluSaansRegular.ttf")
            if (price != null) price!!.typeface = Typeface.createFromAsset(assets, "fonts/LuluSans-Bold.ttf")
            if (status != null) status!!.isAllCaps = true
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // If quesTv is null, the !! throws and the rest of this block is skipped, including the
        // item header.
        try {
            quesTv!!.text = "SELECT THE REASON FOR YOUR PROBLEM"
            val extras = intent.extras
            // This is null when there are no extras or no "entity_id" key, and that null later
            // leaves the adapter unbuilt.
            entity_id = extras?.getString("entity_id")
            // getSerializableExtra returns null when the extra is absent. The non-null cast then
            // throws, the catch below handles it, and returns stays empty.
            val item = intent.getSerializableExtra("order_item") as Return
            // The item is added before the header is filled, so returns holds it even if a later
            // line in this block throws.
            returns!!.add(item)
            productName?.text = item.name
            date?.text = item.date
            status_date?.text = item.statusDate
            // This is the R.string.Rs text, a space, then the price as given: price "1299" shows
            // that text followed by " 1299".
            price?.text = resources.getString(R.string.Rs) + " " + item.price
            status?.text = item.status
            // The default category image shows while loading and stays if loading fails.
            Picaso_Lib.getsInstance().Getting_Data().load(item.image).placeholder(R.drawable.category_default_img).error(R.drawable.category_default_img).into(productImage)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // The question list comes as JSON from the session, not from the intent; the TypeToken
        // keeps the element type, which a plain List class would lose.
        val gson = Gson()
        val type: java.lang.reflect.Type = object : TypeToken<List<QaDatum?>?>() {}.type
        val qaData: List<QaDatum> = gson.fromJson(sessionManager?.qusAnswer, type)

        // No adapter is built when entity_id is missing, so the list stays empty. The ArrayList
        // cast relies on Gson returning an ArrayList for a List type. returns holds at most one
        // item.
        adapter = entity_id?.let { QusAnsItemReturnAdapter(this,
                qaData as ArrayList<QaDatum>, returns!!, it
        ) }
        // The vertical LinearLayoutManager stacks the adapter's rows from top to bottom.
        val llm = LinearLayoutManager(this)
        llm.orientation = LinearLayoutManager.VERTICAL
        recyclerView?.layoutManager = llm
        recyclerView?.adapter = adapter
        recyclerView?.invalidate()
        // When entity_id was null, adapter is null, so the RecyclerView gets no adapter and this
        // safe call does nothing.
        adapter?.notifyDataSetChanged()
    }

    /**
     * The up arrow closes the screen, and the super call still runs for every item.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        when (id) {
            android.R.id.home -> {
                finish()
            }
        }
        return super.onOptionsItemSelected(item)
    }
}
