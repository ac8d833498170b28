/*
 * Shows a help-centre list of questions and answers for one menu entry, read from JSON already
 * stored in the session rather than fetched here. onCreate styles the toolbar, status bar and back
 * arrow, then calls the activity's own findViewById. That method binds the views and fonts, and
 * reads "ques_menu" and "entity_id" from the launching intent. It then parses the session's stored
 * JSON into QaDatum items with Gson and hands them to QusAnsAdapter for a vertical list. Tapping
 * the up arrow closes the screen.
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
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.torrovo.Pojo.helpCentre.QaDatum
import com.torrovo.Utils.ConnectionDetector
import com.torrovo.adapter.QusAnsAdapter
import com.torrovo.support.SessionManager

import retrofit2.Retrofit

class QusionsListActivity : AppCompatActivity() {
    private var detector: ConnectionDetector? = null
    private var sessionManager: SessionManager? = null
    private var progressDialog: ProgressDialog? = null
    private var client: Retrofit? = null
    private var adapter: QusAnsAdapter? = null
    private var toolbar: Toolbar? = null

    private var shipping_address: TextView? = null
    private var quesTv: TextView? = null
    private var textView9: TextView? = null
    private var recyclerView: RecyclerView? = null
    private var entity_id: String? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_qusions_list)
        // The toolbar is raised above sibling views before it becomes the action bar, so nothing
        // in the layout draws over it.
        toolbar = findViewById<View>(R.id.toolbar) as Toolbar?
        if (toolbar != null) {
            toolbar!!.bringToFront()
        }
        setSupportActionBar(toolbar)
        // The status bar colour is set only on Lollipop (API 21) and later. Any exception from
        // window setup is swallowed so the screen still opens.
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                window.statusBarColor = ContextCompat.getColor(
                    this,
                    R.color.header_status_bar
                )
            } else {
                window.addFlags(
                    WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS
                )
            }
        } catch (e: Exception) {
        }

        // The default up indicator is replaced by the same arrow tinted black with SRC_ATOP. The
        // title is hidden, so only the layout's own text shows.
        val upArrow = resources.getDrawable(R.drawable.abc_ic_ab_back_material)
        upArrow.setColorFilter(resources.getColor(R.color.black), PorterDuff.Mode.SRC_ATOP)
        supportActionBar?.setHomeAsUpIndicator(upArrow)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)
        supportActionBar?.setDisplayShowTitleEnabled(false)

        // This is the activity's no-argument findViewById, not the framework lookup. It must run
        // after setContentView because every view it binds comes from that layout.
        findViewById()


    }

    fun findViewById() {
        try {
            detector = ConnectionDetector(this@QusionsListActivity)
            sessionManager = SessionManager(this@QusionsListActivity)
            recyclerView = findViewById<View>(R.id.helpRv) as RecyclerView?
            quesTv = findViewById<View>(R.id.quesTv) as TextView?
            shipping_address = findViewById<View>(R.id.shipping_address) as TextView?
            textView9 = findViewById<View>(R.id.textView9) as TextView?
            shipping_address?.typeface =
                Typeface.createFromAsset(assets, "fonts/LuluSans-Bold.ttf")
            textView9?.typeface = Typeface.createFromAsset(assets, "fonts/LuluSaansRegular.ttf")
            quesTv?.typeface = Typeface.createFromAsset(assets, "fonts/LuluSaansRegular.ttf")
        } catch (e: Exception) {
            e.printStackTrace()
        }
        try {
            val b = intent.extras
            val ques_menu = b?.getString("ques_menu")
            entity_id = b?.getString("entity_id")

            // The title gets a "< " prefix, so a ques_menu of "Orders" shows "< Orders". A missing
            // quesTv makes the !! throw, and the catch absorbs it.
            quesTv!!.text = "< $ques_menu"

        } catch (e: Exception) {
            e.printStackTrace()
        }

        // The TypeToken keeps the List<QaDatum> element type, which Gson needs to build typed
        // items from the stored string.
        val gson = Gson()
        val objectList: List<QaDatum> = gson.fromJson(
            sessionManager?.qusAnswer,
            object : TypeToken<List<QaDatum>>() {}.type
        )
        // The adapter exists only when the intent carried entity_id; otherwise the list gets a
        // null adapter and shows no rows. The cast relies on Gson building an ArrayList for a List
        // type.
        adapter = if (entity_id != null) {
            QusAnsAdapter(
                this@QusionsListActivity,
                objectList as ArrayList<QaDatum>,
                entity_id!!
            )
        } else {
            null
        }
        val mLayoutManager = LinearLayoutManager(this@QusionsListActivity)
        mLayoutManager.orientation = RecyclerView.VERTICAL
        recyclerView?.layoutManager = mLayoutManager
        recyclerView?.adapter = adapter
        recyclerView?.invalidate()
        adapter?.notifyDataSetChanged()


    }


    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId

        // The up arrow finishes this activity, returning to whatever screen launched it.
        if (id == android.R.id.home) {
            this@QusionsListActivity.finish()
        }

        return super.onOptionsItemSelected(item)
    }
}
