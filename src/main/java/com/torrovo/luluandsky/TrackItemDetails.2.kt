package com.torrovo.luluandsky

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Typeface
import android.os.Bundle
import android.os.StrictMode
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.nostra13.universalimageloader.core.DisplayImageOptions
import com.nostra13.universalimageloader.core.ImageLoader
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration
import com.nostra13.universalimageloader.core.assist.ImageScaleType
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer
import com.torrovo.Pojo.ProductDetaillistPojo
import com.torrovo.Utils.ConnectionDetector
import com.torrovo.adapter.ColorListAdapter
import com.torrovo.adapter.ProductDetail_Adapter
import com.torrovo.adapter.Remaining_Colors_Adapter
import com.torrovo.adapter.Shop_The_Look_Pd
import com.torrovo.adapter.SizeListAdapter
import com.torrovo.adapter.SizeListAdapter1
import com.torrovo.adapter.YouMayAlso_Like
import com.torrovo.support.SessionManager
import java.util.ArrayList

class TrackItemDetails : AppCompatActivity(), View.OnClickListener, ColorListAdapter.CheckingColor,
    SizeListAdapter.SizeCheck, YouMayAlso_Like.ClickInteface,
    Shop_The_Look_Pd.ClickInteface, Remaining_Colors_Adapter.OnColorClick,
    ProductDetail_Adapter.ExpandInterface, SizeListAdapter1.SizeCheck {

    private var share: ImageView? = null
    private var linear_share: LinearLayout? = null
    private var tv_share_earn: TextView? = null
    private var lulu_points: TextView? = null
    private var options: DisplayImageOptions? = null
    private var list: ArrayList<ProductDetaillistPojo>? = null
    var image: Array<String>? = null
    private var loader: ImageLoader? = null
    private var search: ImageView? = null
    var sessionManager: SessionManager? = null
    private var times: Typeface? = null
    private var main_content: NestedScrollView? = null
    private var recyclerView: RecyclerView? = null
    private var shop_recycle: RecyclerView? = null
    private var remaing_colors: RecyclerView? = null
    private var frameTag: FrameLayout? = null
    private var tvTag: TextView? = null
    private var toolbar: Toolbar? = null

    private var list1: ArrayList<ProductDetaillistPojo>? = null

    private var top_button: FloatingActionButton? = null

    private var floatingButton: ImageView? = null
    private var size_id = ""
    private var detector: ConnectionDetector? = null
    private var reviewLL: LinearLayout? = null
    private var allreviewsRv: RecyclerView? = null
    private var customerTv: TextView? = null
    private var viewAllReviewTv: TextView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Any exception during setup is logged and swallowed. The activity stays open with only
        // the steps done before the failure.
        try {
            // Reset the VM policy to one without any checks
            StrictMode.setVmPolicy(
                StrictMode.VmPolicy.Builder()
                    .build()
            )
            setContentView(R.layout.item_detail_screen1)
            times = Typeface.createFromAsset(assets, "fonts/times.ttf")
            list = ArrayList()
            list1 = ArrayList()
            hideKeyboard(this@TrackItemDetails)
            detector = ConnectionDetector(this@TrackItemDetails)
            // A failure while binding views is only logged, so the rest of setup still runs with
            // whichever views were found.
            try {
                findViewById()
            } catch (e: Exception) {
                e.printStackTrace()
            }

            // Each open starts scrolled to the top.
            main_content?.scrollTo(0, 0)
            sizeNameId = ""
            size_id = ""
            loader = ImageLoader.getInstance()
            loader?.init(ImageLoaderConfiguration.createDefault(this@TrackItemDetails))
            // The pager position starts at 0 and is restored only when the activity is recreated
            // from saved state.
            pagerPosition = 0
            if (savedInstanceState != null) {
                pagerPosition = savedInstanceState.getInt(STATE_POSITION)
            }

            // resetViewBeforeLoading clears the view before a new load starts, so a reused view
            // does not show its old bitmap. RGB_565 uses 2 bytes per pixel instead of 4 for
            // ARGB_8888, so a 1000x1000 image takes about 2 MB instead of 4 MB.
            options = DisplayImageOptions.Builder()
                .resetViewBeforeLoading(true)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .considerExifParams(true)
                .displayer(FadeInBitmapDisplayer(500))
                .build()


            // The search icon is looked up inside the toolbar. If toolbar is null, search stays
            // null and gets no listener.
            search = toolbar?.findViewById<View>(R.id.search) as ImageView?
            share = findViewById<View>(R.id.share) as ImageView?
            linear_share = findViewById<View>(R.id.linear_share) as LinearLayout?
            share?.bringToFront()

            recyclerView =
                findViewById(R.id.recycler_view) as RecyclerView?
            shop_recycle =
                findViewById(R.id.shop_recycle) as RecyclerView?
            remaing_colors =
                findViewById(R.id.remaing_colors) as RecyclerView?

            lulu_points = findViewById(R.id.lulu_points) as TextView?
            tv_share_earn = findViewById(R.id.tv_share_earn) as TextView?
            floatingButton = findViewById(R.id.floating_button_home) as ImageView?
            reviewLL = findViewById(R.id.reviewLL) as LinearLayout
            // Unlike the nullable casts around them, the casts for the review views throw if a
            // view is missing. The outer catch then skips every later step, including the layout
            // managers and all click listeners.
            allreviewsRv = findViewById(R.id.allreviewsRv) as RecyclerView
            customerTv = findViewById(R.id.customerTv) as TextView
            viewAllReviewTv = findViewById(R.id.viewAllReviewTv) as TextView
            frameTag =
                findViewById(R.id.frame_tag) as FrameLayout?
            tvTag =
                findViewById(R.id.tv_tag) as TextView?

            var layoutManager: LinearLayoutManager = LinearLayoutManager(this@TrackItemDetails)
            // Each RecyclerView gets its own LayoutManager, because one manager instance cannot be
            // attached to two RecyclerViews at once.
            layoutManager.orientation = LinearLayoutManager.HORIZONTAL
            var layoutManager1: LinearLayoutManager =
                LinearLayoutManager(this@TrackItemDetails)
            layoutManager1.orientation = LinearLayoutManager.HORIZONTAL
            var layoutManager2: LinearLayoutManager =
                LinearLayoutManager(this@TrackItemDetails)
            layoutManager2.orientation = LinearLayoutManager.HORIZONTAL
            recyclerView?.layoutManager = layoutManager
            shop_recycle?.layoutManager = layoutManager1
            remaing_colors?.layoutManager = layoutManager2

            top_button = findViewById(R.id.top_button)
            if (top_button != null) {
                top_button!!.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View?) {
                        main_content?.scrollTo(0, 0)
                    }
                })
            }
            if (floatingButton != null) {
                floatingButton!!.setOnClickListener(object : View.OnClickListener {

                    override fun onClick(view: View?) {
                        openPopupDialog()
                    }

                })
            }
            if (linear_share != null) {
                linear_share!!.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View?) {
                        // Logged-out users are sent to sign in before sharing
                        if (!sessionManager?.loginState!!) {
                            val intent = Intent(this@TrackItemDetails, SignIn::class.java)
                            intent.putExtra("login_status", "1")
                            startActivity(intent)
                        } else {
                            // Only the first image URL is shared. image must be set and non-empty
                            // by now: this runs in a click callback, outside the onCreate try
                            // block.
                            val imageUrl: MutableList<String> = image!!.toMutableList();
                            imageUrl?.let { shareImageFromURI(it.get(0)) };
                        }

                    }

                })
            }
            if (search != null) {
                search!!.visibility = View.VISIBLE
            }
            if (search != null) {
                search!!.setOnClickListener(object : View.OnClickListener {

                    override fun onClick(view: View?) {
                        val intent = Intent(this@TrackItemDetails, Search_list::class.java)
                        startActivity(intent)
                    }

                })
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }



    /**
     * These fields belong to the class, not an instance, so every TrackItemDetails shares them.
     * onCreate resets pagerPosition and sizeNameId on each launch.
     */
    companion object {
        private var pagerPosition: Int = 0
        private var STATE_POSITION: String? = null
        private var sizeNameId: String? = null
    }

}
