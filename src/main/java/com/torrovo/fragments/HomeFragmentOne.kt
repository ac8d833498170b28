/*
 * Shows the home dashboard as one RecyclerView whose CustomDashboard adapter is fed from a JSON
 * reply split into per-section lists plus a list of view types. onCreateView wires the views and,
 * when online, starts LoadDashBoard, which fetches the reply on a background thread, caches it in
 * SessionManager and parses it in onPostExecute; converting_JSON renders the cached text with the
 * same parsing when offline or when a fresh load fails. Each render replaces the section lists,
 * builds a new adapter, may register the device for SNS push and, when online, posts the device
 * token to the server. A signed-in network render also fetches the user's orders, and
 * getOrderDetails then rebuilds the adapter with them. Swipe-to-refresh starts LoadDashBoard
 * again, with the refresh flag stopping the spinner and fallbackLoad limiting how often a failed
 * cache render falls back to the network.
 */
package com.torrovo.fragments

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.PorterDuff
import android.os.AsyncTask
import android.os.Build
import android.os.Bundle
import android.util.DisplayMetrics
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.amazonaws.AmazonClientException
import com.amazonaws.auth.CognitoCachingCredentialsProvider
import com.amazonaws.regions.Region
import com.amazonaws.regions.Regions
import com.amazonaws.services.sns.AmazonSNSClient
import com.amazonaws.services.sns.model.CreatePlatformEndpointRequest
import com.amazonaws.services.sns.model.SubscribeRequest
import com.facebook.appevents.AppEventsLogger
import com.torrovo.Amazon.SNStopic
import com.torrovo.Controller.Controller
import com.torrovo.Netwok_Calling.OkHttp_Call
import com.torrovo.Netwok_Calling.RetrofitClient
import com.torrovo.Pojo.DashboardModel
import com.torrovo.Pojo.ProductDetaillistPojo
import com.torrovo.Pojo.homepagePojo.CouponDeal
import com.torrovo.Pojo.homepagePojo.Dailydrop
import com.torrovo.Pojo.homepagePojo.Dealproduct
import com.torrovo.Pojo.homepagePojo.Editorwishlist
import com.torrovo.Pojo.homepagePojo.Homepagevideo
import com.torrovo.Pojo.homepagePojo.Instagram
import com.torrovo.Pojo.homepagePojo.InstagramTag
import com.torrovo.Pojo.homepagePojo.Lulustory
import com.torrovo.Pojo.homepagePojo.Secondbanner
import com.torrovo.Pojo.homepagePojo.Shopbycategory
import com.torrovo.Pojo.homepagePojo.Sliceurl
import com.torrovo.Pojo.homepagePojo.Specialprice
import com.torrovo.Pojo.homepagePojo.Stylehighlight
import com.torrovo.Pojo.homepagePojo.Todaydeals
import com.torrovo.Pojo.myOrder.ItemsItem
import com.torrovo.Pojo.myOrder.MyOrderRequest
import com.torrovo.Pojo.myOrder.MyOrderResponse
import com.torrovo.Utils.ConnectionDetector
import com.torrovo.Utils.Picaso_Lib
import com.torrovo.adapter.CustomDashboard
import com.torrovo.adapter.YouMayAlso_Like
import com.torrovo.luluandsky.Calling_Home
import com.torrovo.luluandsky.ChatBotActivity
import com.torrovo.luluandsky.MainActivity
import com.torrovo.luluandsky.MyApplication
import com.torrovo.luluandsky.ProductDetailsActivity
import com.torrovo.luluandsky.ProductListActivity
import com.torrovo.luluandsky.R
import com.torrovo.luluandsky.SignIn
import com.torrovo.notification.SessionManagerFCM
import com.torrovo.support.AppConstant
import com.torrovo.support.SessionManager

import java.io.IOException
import java.util.ArrayList
import java.util.Date

import org.json.JSONException
import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The fragment is the SwipeRefreshLayout listener, and it passes itself to each CustomDashboard it
 * builds; replaceChild calls on it are forwarded to the parent fragment.
 */
class HomeFragmentOne : Fragment(), SwipeRefreshLayout.OnRefreshListener, CustomDashboard.AddChildFragListener {
    /**
     * title and id are overwritten from the arguments in onCreateView; with no arguments both
     * become null and no redirect happens.
     */
    private var title: String? = ""
    private var id: String? = ""
    /**
     * level and category stay empty strings; the category redirect copies these fields, not the
     * level and category arguments, into its Bundle.
     */
    private val level = ""
    private val category = ""
    private var recyclerView: RecyclerView? = null
    var connectionDetector: ConnectionDetector? = null
    /**
     * Holds one blank DashboardModel for each row a render counted; both renders clear and refill
     * this same list instead of replacing it.
     */
    private val contactsList = ArrayList<DashboardModel>()
    private var progressBar: ProgressBar? = null
    private var sessionManager: SessionManager? = null
    /**
     * lateinit, so reading it before onCreateView assigns it, or after that lookup threw, fails
     * with UninitializedPropertyAccessException; both render paths hand it to the adapter.
     */
    private lateinit var wishlistitems :TextView
    private var hostChildFragListener: HostChildFragListener? = null
    private var addToCartAdaptor: CustomDashboard? = null
    private var sessionManagerFCM: SessionManagerFCM? = null
    /**
     * Product ids of the new arrivals, in the order of new_arrival_list; each render clears this
     * single list in place before refilling it.
     */
    private val Wish_List = ArrayList<String>()
    /**
     * Set to false by the first load in onCreateView and to true by each online swipe; while true,
     * every LoadDashBoard.onPostExecute stops the swipe spinner, including loads not started by a
     * swipe.
     */
    private var refresh = false
    /**
     * While true, a failed cache render in converting_JSON starts no network load. It is set just
     * before that load starts and cleared by the next successful network render.
     */
    private var fallbackLoad = false
    private var swipeRefreshLayout: SwipeRefreshLayout? = null
    /**
     * Section headings and deal texts from databind, shared by both render paths; optString turns
     * a missing key into an empty string, so none of these is ever null.
     */
    var newarrivalheading: String = ""
    var instagramheading: String = ""
    var specialpriceheading: String = ""
    var editorwishlistheading: String = ""
    var stylehighlightheading: String = ""
    var styletagline: String = ""
    var dealproducts_categoryid: String = ""
    var dealproducts_text: String = ""
    /**
     * sizes starts at 0, so view_list starts empty. LoadDashBoard replaces view_list with its own
     * view types and getOrderDetails reads it; converting_JSON overwrites sizes but keeps its view
     * types in a local list.
     */
    var sizes = 0
    var view_list = ArrayList<Int>(sizes)
    /**
     * Each render assigns a new list to these section fields instead of clearing them. An adapter
     * built earlier still holds the old lists, which is one reason every render builds a new
     * adapter.
     */
    var slider_list = ArrayList<DashboardModel>()
    var couponDealList = ArrayList<CouponDeal>()
    var secondbannerList = ArrayList<Secondbanner>()
    var todaydealsList = ArrayList<Todaydeals>()
    var new_arrival_list = ArrayList<ProductDetaillistPojo>()
    var sliceurlList = ArrayList<Sliceurl>()
    var shopbycategoryList = ArrayList<Shopbycategory>()
    var sliceurlTwoList = ArrayList<Sliceurl>()
    var dealproductsList = ArrayList<Dealproduct>()
    var sliceurlThreeList = ArrayList<Sliceurl>()
    var dailydropsList = ArrayList<Dailydrop>()
    var luluStoryList = ArrayList<Lulustory>()
    var instagram_list = ArrayList<Instagram>()
    var specialPriceList = ArrayList<Specialprice>()
    var editorwishlists = ArrayList<Editorwishlist>()
    var editorViewType = ArrayList<Int>()
    var homepagevideosList = ArrayList<Homepagevideo>()
    var instagramTagList = ArrayList<InstagramTag>()
    var stylehighlightList = ArrayList<Stylehighlight>()
    /**
     * Starts empty, so adapters built before getOrderDetails answers show no orders. The last
     * order list is kept and passed again by later renders, cached ones included.
     */
    var orderItems: List<ItemsItem>? = ArrayList()
    private var floatingButton: ImageView? = null
    private var floatingButtonChatBoat: ImageView? = null
    /**
     * Inflates the layout, wires the list and buttons, runs the category or product redirect and
     * chooses between a network load and the cached reply. Everything after the parent check is
     * inside one try, so a failure part-way skips the rest of the setup and still returns the
     * view.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        val rootView: View = inflater.inflate(R.layout.dashboard_list, container, false)
        // This runs outside the try, so the ClassCastException for a parent lacking
        // HostChildFragListener propagates out of onCreateView instead of being caught below.
        onAttachToParentFragment(parentFragment)
        try {
            recyclerView = rootView.findViewById(R.id.recycler_view)
            // With nested scrolling off, the list does not pass its scrolling to an enclosing
            // scrolling parent as nested scroll events.
            recyclerView?.isNestedScrollingEnabled = false
            // The host activity's layout must contain wishlist_items. Otherwise !! throws, the
            // catch below logs it, and none of the later setup in this block runs, including the
            // dashboard load.
            wishlistitems = activity?.findViewById(R.id.wishlist_items)!!


            swipeRefreshLayout = rootView.findViewById(R.id.swipe_refresh_layout)
            // Each pull gesture calls onRefresh on this fragment, which reloads only from the
            // network.
            swipeRefreshLayout?.setOnRefreshListener(this)

            floatingButton = rootView.findViewById(R.id.floating_button_home)
            floatingButtonChatBoat = rootView.findViewById(R.id.floating_chat_boat)
            // Each tap builds and shows a new dialog.
            floatingButton?.setOnClickListener {
                openPopupDialog()
            }
            // sessionManager is assigned further down this block. The lambda reads it only on
            // click, by which time it is set. Signed-out users are sent to SignIn, and that step
            // requires the host to be a MainActivity.
            floatingButtonChatBoat!!.setOnClickListener {
                // If the setup below threw before sessionManager was assigned, this !! throws
                // NullPointerException inside the click handler, outside the try around the setup.
                if (sessionManager?.getLoginState()!!) {
                    val myIntent = Intent(activity as Context, ChatBotActivity::class.java)
                    startActivity(myIntent)
                } else {
                    val intent = Intent(activity as Context, SignIn::class.java)
                    (activity as MainActivity?)!!.startActivity(intent)
                }
            }

            // Default vertical orientation, so section rows stack top to bottom in adapter order.
            val layoutManager = LinearLayoutManager(activity as Context)
            recyclerView?.layoutManager = layoutManager
            recyclerView?.itemAnimator = DefaultItemAnimator()
            // Cleared here and again before each parse, so the rows are rebuilt from scratch for
            // every render.
            contactsList.clear()

            // Missing arguments make title and id null, so neither redirect below matches.
            title = arguments?.getString("title")
            id = arguments?.getString("id")
            val wishlistCounter = activity?.findViewById<TextView>(R.id.wishlist_items)
            // Both session managers are created before either render path can run, and those paths
            // dereference them.
            sessionManager = SessionManager(activity as Context)
            sessionManagerFCM = SessionManagerFCM(activity as Context)
            // The badge is hidden when the stored count is 0 and shown otherwise; its text is set
            // in both cases.
            if (sessionManager?.getCounterWishlist() == 0) {
                wishlistCounter?.setVisibility(View.GONE)
            } else {
                wishlistCounter?.setVisibility(View.VISIBLE)
            }
            wishlistCounter?.setText(sessionManager?.getCounterWishlist().toString() + "")

            // These titles make the fragment open another screen straight away. The dashboard
            // below still loads behind it.
            if (title == "category") {
                val bundle = Bundle()
                bundle.putString("categoryid", id)
                bundle.putString("categoryname", category)
                bundle.putString("level", level)
                val myIntent = Intent(activity as Context, ProductListActivity::class.java)
                // The shared AppConstant.MainArray is emptied before the product list screen
                // opens.
                AppConstant.MainArray.clear()

                myIntent.putExtra("id", id)
                // The list title comes from the category argument, while the Bundle above holds
                // the empty category field.
                myIntent.putExtra("titleName", arguments?.getString("category"))
                activity?.startActivity(myIntent)
            } else if (title == "product") {
                val intent = Intent(activity as Context, ProductDetailsActivity::class.java)
                // The product page receives id under the extra name product_id, while the list
                // screen receives it as id.
                intent.putExtra("product_id", id)
                startActivity(intent)
            }

            // The id comes from another library's R class. It must name a view inside
            // dashboard_list; otherwise progressBar is null and every later ?. call on it does
            // nothing.
            progressBar = rootView.findViewById(com.payu.checkoutpro.R.id.progressBar)

            // These values only matter for a determinate bar. The bar stays hidden until
            // LoadDashBoard shows it.
            progressBar?.progress = 20
            progressBar?.secondaryProgress = 50

            // To show the actual colour of indeterminate progress bar
            progressBar?.indeterminateDrawable?.setColorFilter(Color.parseColor("#c3c3c3") , PorterDuff.Mode.SRC_IN)
            // SRC_IN keeps each drawable's shape and alpha and replaces its colour with the grey.
            progressBar?.progressDrawable?.setColorFilter(Color.parseColor("#c3c3c3") , PorterDuff.Mode.SRC_IN)
            progressBar?.visibility = View.GONE
            // Connectivity is checked again at each later decision (refresh, cached render,
            // fallback) rather than once here.
            connectionDetector = ConnectionDetector(activity as Context)

            // When online, fresh data is fetched. The cached copy is used only when offline or
            // when that fetch fails.
            if (connectionDetector?.isConnectingToInternet()!!) {

                val loadDashBoard = LoadDashBoard()
                // refresh stays false for the first load, so onPostExecute leaves the swipe
                // indicator alone. Assigning it after execute() still takes effect, because
                // onPostExecute runs later on this same main thread.
                loadDashBoard.execute()
                // Logged only on this online path, once per view creation.
                logAchievedLevelEvent("")
                refresh = false
                // The signed-in user's wishlist is requested through Calling_Home right after the
                // dashboard task is queued.
                if (sessionManager?.getLoginState()!!) {
                    Calling_Home.gettingWishlist(activity as Context)
                }

            } else {
                // When offline with no cached dashboard, the settings prompt is shown. When a
                // cache exists, the last successful reply is rendered from it.
                if (sessionManager?.getDashboard_JSON().equals("", ignoreCase = true)) {
                    connectionDetector?.showSettingsAlert()
                } else {
                    converting_JSON()
                }
            }
        } catch (e: Exception) {
            // Failures are only printed; the view is still returned, possibly with no adapter on
            // the list.
            e.printStackTrace()
        }


        return rootView
    }

    /**
     * Shows a full-screen translucent dialog with the banner image whose URL LoadDashBoard stored
     * from sharesell_image. Before any successful load the previously stored URL is used, and a
     * failed image load shows share_earn_thumb.
     */
    private fun openPopupDialog() {
        // With no context the dialog is null, and the ?. calls below skip setting and showing it.
        val mBottomSheetDialog = context?.let { Dialog(it, android.R.style.Theme_Translucent) }
        // Inflated without a parent before it is known whether the dialog exists; with no dialog
        // the view is built but never shown.
        val sheetView: View = LayoutInflater.from(activity).inflate(R.layout.earn_custom_dialog, null, false)
        mBottomSheetDialog?.setContentView(sheetView)
        // This cast is outside the try, so a banner_image that is not an ImageView throws out of
        // openPopupDialog into the click handler.
        val img_banners = sheetView.findViewById<View>(R.id.banner_image) as ImageView
        try {
            // Any exception from the image request is swallowed, and the dialog still opens with
            // the placeholder or an empty image.
            Picaso_Lib.getsInstance().Getting_Data().load(sessionManager?.getEarnDialogImage()).placeholder(R.drawable.share_earn_thumb).error(R.drawable.share_earn_thumb).into(img_banners)
        } catch (e: Exception) {
        }
        // Closing only dismisses; the next tap creates a fresh dialog, so nothing carries over
        // between openings.
        sheetView.findViewById<ImageView>(R.id.img_close).setOnClickListener {
            mBottomSheetDialog?.dismiss()
        }
        mBottomSheetDialog?.show()
    }

    /**
     * Records the parent fragment as the target of replaceChild. onCreateView calls it on every
     * view creation, so the listener follows the current parent.
     */
    fun onAttachToParentFragment(fragment: Fragment?) {
        try {
            // A null parent casts to null and leaves the listener unset, so replaceChild then does
            // nothing. Only a non-null parent of another type throws.
            hostChildFragListener = fragment as HostChildFragListener?
        } catch (e: ClassCastException) {
            throw ClassCastException(fragment.toString() + " must implement HostChildFragListener")
        }
    }

    /**
     * Renders the dashboard from the cached reply. It follows the same section rules as
     * LoadDashBoard.onPostExecute, but it does not write the cache, set the contact number or
     * share image, or fetch order items.
     */
    private fun converting_JSON() {

        // An exception anywhere in this try reaches the fallback at the end. That includes one
        // from the token post after the adapter is already set, so a dashboard already on screen
        // can still start a network load.
        try {
            val jsonStr = sessionManager?.getDashboard_JSON()
            // Malformed cached text makes the constructor throw, which also ends in that fallback.
            val jsonObj = JSONObject(jsonStr)
            // optString turns a JSON boolean true into "true", so both true and "true" pass. Any
            // other value skips rendering and leaves the current screen as it is.
            if (jsonObj.optString("success") == "true") {

                contactsList.clear()
                val data = jsonObj.optJSONObject("data")
                val databind = jsonObj.optJSONObject("databind")
                // data and databind must be present, because a null object from optJSONObject
                // makes the first call on it throw. Each section lookup returns null when its key
                // is missing or holds another JSON type, and the checks below treat that as an
                // absent section.
                val mainimages = data.optJSONArray("mainimages")
                val coupon_deals = data.optJSONArray("coupon_deals")
                val shopbycategory = data.optJSONArray("shopbycategory")
                val dealproducts = data.optJSONArray("dealproducts")
                val dailydrops = data.optJSONArray("dailydrops")
                val lulustory = data.optJSONArray("lulustory")
                val instagram_tag = data.optJSONArray("instagram_tag")
                val newarrival = data.optJSONArray("newarrival")
                val instagram = data.optJSONArray("instagram")
                val sliceurl = data.optJSONArray("sliceurl")
                val todaydeals = data.optJSONObject("todaydeals")
                val specialprice = data.optJSONArray("specialprice")
                val editorwishlist = data.optJSONArray("editorwishlist")
                val stylehighlight = data.optJSONArray("stylehighlight")
                val sliceurltwo = data.optJSONArray("sliceurltwo")
                val secondbanner = data.optJSONArray("secondbanner")
                val sliceurlthree = data.optJSONArray("sliceurlthree")
                val homepagevideo = data.optJSONObject("homepagevideo")

                newarrivalheading = databind.optString("newarrivalheading")
                instagramheading = databind.optString("instagramheading")
                specialpriceheading = databind.optString("specialpriceheading")
                editorwishlistheading = databind.optString("editorwishlistheading")
                stylehighlightheading = databind.optString("stylehighlightheading")
                styletagline = databind.optString("styletagline")
                dealproducts_categoryid = databind.optString("dealproducts_categoryid")
                dealproducts_text = databind.optString("dealproducts_text")

                // Adds one row for each section that arrived with content. sliceurltwo adds three
                // rows and sliceurlthree adds two, matching the three and two view types they take
                // below. With every section present and non-empty the total is 16 single rows + 3
                // + 2 = 21, exactly slots 0 to 20. Only the total matters: the order of these
                // checks has no effect on which slot a section gets.
                sizes = 0
                if (mainimages != null && mainimages.length() > 0) sizes = sizes + 1
                if (coupon_deals != null && coupon_deals.length() > 0) sizes = sizes + 1
                if (shopbycategory != null && shopbycategory.length() > 0) sizes = sizes + 1
                if (secondbanner != null && secondbanner.length() > 0) sizes = sizes + 1
                // todaydeals and homepagevideo are JSON objects rather than arrays, so each adds
                // one row whenever it is present.
                if (todaydeals != null && !todaydeals.equals("")) sizes = sizes + 1
                if (homepagevideo != null && !homepagevideo.equals("")) sizes = sizes + 1
                // newarrival and specialprice add a row whenever the array exists, even when it is
                // empty, so their sections keep a place in the list.
                if (newarrival != null) {
                    if (newarrival.length() > 0) {
                        sizes = sizes + 1
                    } else {
                        sizes = sizes + 1
                    }
                }
                if (instagram != null && instagram.length() > 0) sizes = sizes + 1
                if (specialprice != null) {
                    if (specialprice.length() > 0) {
                        sizes = sizes + 1
                    } else {
                        sizes = sizes + 1
                    }
                }
                if (dailydrops != null && dailydrops.length() > 0) sizes = sizes + 1
                if (lulustory != null && lulustory.length() > 0) sizes = sizes + 1
                if (instagram_tag != null && instagram_tag.length() > 0) sizes = sizes + 1
                if (editorwishlist != null && editorwishlist.length() > 0) sizes = sizes + 1
                if (stylehighlight != null && stylehighlight.length() > 0) sizes = sizes + 1
                if (sliceurl != null && sliceurl.length() > 0) sizes = sizes + 1
                if (sliceurltwo != null && sliceurltwo.length() > 0) sizes = sizes + 3
                if (dealproducts != null && dealproducts.length() > 0) sizes = sizes + 1
                if (sliceurlthree != null && sliceurlthree.length() > 0) sizes = sizes + 2

                // The cached layout gets its own list of view types, the field is left untouched
                if (sizes < 21) sizes = 21
                // viewTypes is local, so getOrderDetails, which rebuilds the adapter from
                // view_list, does not see the layout made here.
                val viewTypes = ArrayList<Int>(sizes)
                // Adds one blank DashboardModel per row, so contactsList and the view-type list
                // end up the same size.
                if (sizes > 0) {
                    // Example: with only mainimages and coupon_deals non-empty, sizes counts to 2,
                    // is padded to 21, and this loop adds 21 placeholders and 21 default types.
                    for (i in 0 until sizes) {
                        viewTypes.add(2)
                        val dashboard = DashboardModel()
                        // Every field set here is an empty string rather than null; promotion is
                        // left as the model creates it.
                        dashboard.imageUrl = ""
                        dashboard.title = ""
                        dashboard.video_url = ""
                        dashboard.title_description = ""
                        dashboard.id = ""
                        dashboard.text = ""
                        contactsList.add(dashboard)
                    }
                }

                // Each view type has a fixed position. Slot i gets type i + 1 when its section is
                // present, and every other slot keeps the default 2; slot 0 always gets 1. Slots 0
                // to 20 are written directly, so the list is padded above to at least 21 entries.
                // A section that is present but empty still claims its slot here, even though it
                // added no row in the count above.
                viewTypes[0] = 1
                if (coupon_deals != null) viewTypes[1] = 2

                // Example: with only coupon_deals and secondbanner present, slots 0 to 2 hold 1, 2
                // and 3 and the other 18 keep 2; removing the 2s from slot 2 onward leaves [1, 2,
                // 3].
                if (secondbanner != null) viewTypes[2] = 3
                if (todaydeals != null && !todaydeals.equals("")) viewTypes[3] = 4

                // Example: with newarrival present, slot 4 holds 5 and survives the removal;
                // without it, slot 4 keeps 2 and is removed, moving every later type one place
                // forward.
                if (newarrival != null) viewTypes[4] = 5
                if (sliceurl != null) viewTypes[5] = 6
                if (shopbycategory != null) viewTypes[6] = 7
                if (sliceurltwo != null) {
                    viewTypes[7] = 8
                    viewTypes[8] = 9
                    viewTypes[9] = 10
                }
                if (dealproducts != null) viewTypes[10] = 11

                if (sliceurlthree != null) {
                    viewTypes[11] = 12
                    viewTypes[12] = 13
                }
                if (specialprice != null) viewTypes[13] = 14
                if (dailydrops != null) viewTypes[14] = 15
                if (lulustory != null) viewTypes[15] = 16
                if (editorwishlist != null) viewTypes[16] = 17
                if (instagram != null) viewTypes[17] = 18
                if (homepagevideo != null && !homepagevideo.equals("")) viewTypes[18] = 19
                if (instagram_tag != null) viewTypes[19] = 20
                if (stylehighlight != null) viewTypes[20] = 21
                // Slots of absent sections still hold the default 2; only slot 1 is a coupon row.
                for (i in viewTypes.size - 1 downTo 2) if (viewTypes[i] == 2) viewTypes.removeAt(i)

                // A new list, so the adapter from an earlier render keeps the old banners until
                // the new adapter is set below.
                slider_list = ArrayList()

                // mainimages must be present. For a null array, casting null to Int throws, the
                // outer catch handles it, and none of the sections below are rendered.
                val count = mainimages?.length() as Int

                if (count > 0) {
                    for (i in 0 until count) {
                        // getJSONObject throws for an entry that is not an object, unlike the
                        // optJSONObject used by the other sections, which skips such an entry; a
                        // throw here abandons the whole render.
                        val json = mainimages.getJSONObject(i)
                        if (json != null) {
                            val dashboard = DashboardModel()
                            // Keys map as img to imageUrl, heading to title, video to video_url,
                            // text to title_description and name to text.
                            dashboard.imageUrl = json.optString("img")
                            dashboard.title = json.optString("heading")
                            dashboard.video_url = json.optString("video")
                            dashboard.title_description = json.optString("text")
                            // For a JSON null id, optString returns the text "null", and removing
                            // it leaves an empty id. Example: {"id": null} gives "" instead of
                            // "null". A missing key already gives "".
                            dashboard.id = json.optString("id").replace("null", "")
                            dashboard.text = json.optString("name")
                            // A trim with it <= ' ' strips spaces and control characters at both
                            // ends.
                            dashboard.promotion = json.optString("promotion").trim { it <= ' ' }
                            slider_list.add(dashboard)
                        }
                    }
                }
                //Coupon Deal
                couponDealList = ArrayList()
                if (coupon_deals != null) {
                    val count_coupon = coupon_deals.length()
                    if (count_coupon > 0) {
                        for (i in 0 until count_coupon) {
                            // optJSONObject returns null for an entry that is not an object, and
                            // that entry is skipped, so the list can be shorter than the array.
                            val json = coupon_deals.optJSONObject(i)
                            if (json != null) {
                                val couponDeal = CouponDeal()
                                couponDeal.firstheading = json.optString("firstheading")
                                couponDeal.secondheading = json.optString("secondheading")
                                couponDeal.thirdheading = json.optString("thirdheading")
                                couponDeal.fourthheading = json.optString("fourthheading")
                                // YouMayAlso_Like.wishAddRem is a static field that every section
                                // sets to 0 for each item it adds, so it is 0 when parsing
                                // finishes whenever at least one item was added.
                                YouMayAlso_Like.wishAddRem = 0
                                couponDealList.add(couponDeal)
                            }
                        }
                    }
                }

                //Second Banner
                secondbannerList = ArrayList()
                if (secondbanner != null) {
                    val count_coupon = secondbanner.length()
                    if (count_coupon > 0) {
                        for (i in 0 until count_coupon) {
                            // Inside the loop secondbanner names the new item and shadows the
                            // array; the loop bound was read into count_coupon beforehand.
                            val json = secondbanner.optJSONObject(i)
                            if (json != null) {
                                val secondbanner = Secondbanner()
                                secondbanner.img = json.optString("img")
                                secondbanner.id = json.optString("id")
                                secondbanner.heading = json.optString("heading")
                                secondbanner.text = json.optString("text")
                                secondbanner.name = json.optString("name")
                                secondbanner.video = json.optString("video")
                                YouMayAlso_Like.wishAddRem = 0
                                secondbannerList.add(secondbanner)
                            }
                        }
                    }
                }

                //Today Deals
                todaydealsList = ArrayList()
                // todaydeals is a single object, so this list holds at most one entry.
                if (todaydeals != null && !todaydeals.equals("")) {
                    val json = todaydeals
                    if (json != null) {
                        val todaysdeals = Todaydeals()
                        todaysdeals.text1 = json.optString("text_1")
                        todaysdeals.text2 = json.optString("text_2")
                        todaysdeals.text3 = json.optString("text_3")
                        todaysdeals.categoryId = json.optString("category_id")
                        YouMayAlso_Like.wishAddRem = 0
                        todaydealsList.add(todaysdeals)
                    }
                }

                //New Arrivals
                new_arrival_list = ArrayList() // New Arrivals
                // Cleared in place, so the Wish_List held by the previous adapter changes at once,
                // before the new adapter is set.
                Wish_List.clear()
                if (newarrival != null) {
                    // This local sizes shadows the sizes field, which keeps the row count from
                    // above.
                    val sizes = newarrival.length()
                    if (sizes > 0) {
                        for (i in 0 until sizes) {
                            val json = newarrival.optJSONObject(i)
                            if (json != null) {
                                val new_arrivals = ProductDetaillistPojo()
                                new_arrivals.id = json.optString("id")
                                new_arrivals.name = json.optString("name")
                                new_arrivals.image = json.optString("image")
                                new_arrivals.wishlist = json.optString("wishlist")
                                new_arrivals.special = json.optString("special")
                                new_arrivals.typename = json.optString("typename")
                                new_arrivals.stock = json.optString("stock")
                                new_arrivals.price = json.optString("price")
                                new_arrivals.off = json.optString("off")
                                new_arrivals.new = json.optString("newtag")
                                YouMayAlso_Like.wishAddRem = 0
                                // Added only for entries that parsed as objects, so Wish_List
                                // stays index-aligned with new_arrival_list.
                                Wish_List.add(json.optString("id"))
                                new_arrival_list.add(new_arrivals)
                            }
                        }
                    }
                }

                //Slice Url 1
                sliceurlList = ArrayList()
                // sliceurl, sliceurltwo, sliceurlthree, secondbanner and dailydrops entries all
                // read the same six keys: img, id, heading, text, name and video.
                if (sliceurl != null) {
                    val count_coupon = sliceurl.length()
                    if (count_coupon > 0) {
                        for (i in 0 until count_coupon) {
                            val json = sliceurl.optJSONObject(i)
                            if (json != null) {
                                val slice_url = Sliceurl()
                                slice_url.img = json.optString("img")
                                slice_url.id = json.optString("id")
                                slice_url.heading = json.optString("heading")
                                slice_url.text = json.optString("text")
                                slice_url.name = json.optString("name")
                                slice_url.video = json.optString("video")
                                YouMayAlso_Like.wishAddRem = 0
                                sliceurlList.add(slice_url)
                            }
                        }
                    }
                }

                //Shop By Category
                shopbycategoryList = ArrayList()
                // shopbycategory, lulustory and editorwishlist entries read title, tagline, image,
                // category_id and description.
                if (shopbycategory != null) {
                    val sizes = shopbycategory.length()
                    if (sizes > 0) {
                        for (i in 0 until sizes) {
                            val json = shopbycategory.optJSONObject(i)
                            if (json != null) {
                                val shopbycat = Shopbycategory()
                                shopbycat.title = json.optString("title")
                                shopbycat.tagline = json.optString("tagline")
                                shopbycat.image = json.optString("image")
                                shopbycat.categoryId = json.optString("category_id")
                                shopbycat.description = json.optString("description")
                                YouMayAlso_Like.wishAddRem = 0
                                shopbycategoryList.add(shopbycat)
                            }
                        }
                    }
                }
                //Slice Url 2
                sliceurlTwoList = ArrayList()
                if (sliceurltwo != null) {
                    val count_coupon = sliceurltwo.length()
                    if (count_coupon > 0) {
                        for (i in 0 until count_coupon) {
                            val json = sliceurltwo.optJSONObject(i)
                            if (json != null) {
                                val slice_url = Sliceurl()
                                slice_url.img = json.optString("img")
                                slice_url.id = json.optString("id")
                                slice_url.heading = json.optString("heading")
                                slice_url.text = json.optString("text")
                                slice_url.name = json.optString("name")
                                slice_url.video = json.optString("video")
                                YouMayAlso_Like.wishAddRem = 0
                                sliceurlTwoList.add(slice_url)
                            }
                        }
                    }
                }

                //DEAL PRODUCT
                dealproductsList = ArrayList()
                // Deal products read the same keys as shopbycategory, except product_id in place
                // of category_id.
                if (dealproducts != null) {
                    val sizes = dealproducts.length()
                    if (sizes > 0) {
                        for (i in 0 until sizes) {
                            val json = dealproducts.optJSONObject(i)
                            if (json != null) {
                                val dealproduct = Dealproduct()
                                dealproduct.title = json.optString("title")
                                dealproduct.tagline = json.optString("tagline")
                                dealproduct.image = json.optString("image")
                                dealproduct.productId = json.optString("product_id")
                                dealproduct.description = json.optString("description")
                                YouMayAlso_Like.wishAddRem = 0
                                dealproductsList.add(dealproduct)
                            }
                        }
                    }
                }
                //Slice Url 3
                sliceurlThreeList = ArrayList()
                if (sliceurlthree != null) {
                    val count_coupon = sliceurlthree.length()
                    if (count_coupon > 0) {
                        for (i in 0 until count_coupon) {
                            val json = sliceurlthree.optJSONObject(i)
                            if (json != null) {
                                // This item shadows the sliceurl array, which is not read again in
                                // this method.
                                val sliceurl = Sliceurl()
                                sliceurl.img = json.optString("img")
                                sliceurl.id = json.optString("id")
                                sliceurl.heading = json.optString("heading")
                                sliceurl.text = json.optString("text")
                                sliceurl.name = json.optString("name")
                                sliceurl.video = json.optString("video")
                                YouMayAlso_Like.wishAddRem = 0
                                sliceurlThreeList.add(sliceurl)
                            }
                        }
                    }
                }

                //Daily Drops
                dailydropsList = ArrayList()
                if (dailydrops != null) {
                    val sizes = dailydrops.length()
                    if (sizes > 0) {
                        for (i in 0 until sizes) {
                            val json = dailydrops.optJSONObject(i)
                            if (json != null) {
                                val daily_drops = Dailydrop()
                                daily_drops.img = json.optString("img")
                                daily_drops.id = json.optString("id")
                                daily_drops.heading = json.optString("heading")
                                daily_drops.text = json.optString("text")
                                daily_drops.name = json.optString("name")
                                daily_drops.video = json.optString("video")
                                YouMayAlso_Like.wishAddRem = 0
                                dailydropsList.add(daily_drops)
                            }
                        }
                    }
                }
                //Lulu Story
                luluStoryList = ArrayList()
                if (lulustory != null) {
                    val sizes = lulustory.length()
                    if (sizes > 0) {
                        for (i in 0 until sizes) {
                            val json = lulustory.optJSONObject(i)
                            if (json != null) {
                                val lulu_story = Lulustory()
                                lulu_story.title = json.optString("title")
                                lulu_story.tagline = json.optString("tagline")
                                lulu_story.image = json.optString("image")
                                lulu_story.categoryId = json.optString("category_id")
                                lulu_story.description = json.optString("description")
                                YouMayAlso_Like.wishAddRem = 0
                                luluStoryList.add(lulu_story)
                            }
                        }
                    }
                }
                //INSTAGRAM
                instagram_list = ArrayList()// Instagram
                // Instagram entries keep both category_id and product_id.
                if (instagram != null) {
                    val sizes = instagram.length()
                    if (sizes > 0) {
                        for (i in 0 until sizes) {
                            val json = instagram.optJSONObject(i)
                            if (json != null) {
                                val instagrams = Instagram()
                                instagrams.name = json.optString("name")
                                instagrams.username = json.optString("username")
                                instagrams.image = json.optString("image")
                                instagrams.categoryId = json.optString("category_id")
                                instagrams.productId = json.optString("product_id")
                                YouMayAlso_Like.wishAddRem = 0
                                instagram_list.add(instagrams)
                            }
                        }
                    }
                }
                //Special Price
                specialPriceList = ArrayList()
                // Read with the same keys as newarrival, but these ids are not added to Wish_List.
                if (specialprice != null) {
                    val sizes = specialprice.length()
                    if (sizes > 0) {
                        for (i in 0 until sizes) {
                            val json = specialprice.optJSONObject(i)
                            if (json != null) {
                                val special_price = Specialprice()
                                special_price.id = json.optString("id")
                                special_price.name = json.optString("name")
                                special_price.image = json.optString("image")
                                special_price.wishlist = json.optString("wishlist")
                                special_price.special = json.optString("special")
                                special_price.typename = json.optString("typename")
                                special_price.stock = json.optString("stock")
                                special_price.price = json.optString("price")
                                special_price.off = json.optString("off")
                                special_price.newtag = json.optString("newtag")
                                YouMayAlso_Like.wishAddRem = 0
                                specialPriceList.add(special_price)
                            }
                        }
                    }
                }

                //Editor Wishlist
                editorwishlists = ArrayList()
                editorViewType = ArrayList()
                if (editorwishlist != null) {
                    val sizes = editorwishlist.length()
                    if (sizes > 0) {
                        for (i in 0 until sizes) {
                            val json = editorwishlist.optJSONObject(i)
                            if (json != null) {
                                val editor_wishlist = Editorwishlist()
                                editor_wishlist.title = json.optString("title")
                                editor_wishlist.tagline = json.optString("tagline")
                                editor_wishlist.image = json.optString("image")
                                editor_wishlist.categoryId = json.optString("category_id")
                                editor_wishlist.description = json.optString("description")
                                YouMayAlso_Like.wishAddRem = 0
                                editorViewType.add(1)
                                editorwishlists.add(editor_wishlist)
                            }
                        }
                    }
                    // Whenever the editorwishlist array exists, one blank entry of type 2 is
                    // appended after the real items, even if the array is empty. editorViewType
                    // runs parallel to editorwishlists: 3 items give [1, 1, 1, 2], and an empty
                    // array gives [2].
                    val editor_wishlist = Editorwishlist()
                    editor_wishlist.title = ""
                    editor_wishlist.tagline = ""
                    editor_wishlist.image = ""
                    editor_wishlist.categoryId = ""
                    editor_wishlist.description = ""
                    YouMayAlso_Like.wishAddRem = 0
                    editorViewType.add(2)
                    editorwishlists.add(editor_wishlist)
                }
                //HomepageVideo
                homepagevideosList = ArrayList()
                // At most one video entry; youtube_url is stored as url.
                if (homepagevideo != null && !homepagevideo.equals("")) {
                    val json = homepagevideo
                    if (json != null) {
                        val homepage_video = Homepagevideo()
                        homepage_video.title = json.optString("title")
                        homepage_video.url = json.optString("youtube_url")
                        homepage_video.thumbnail = json.optString("thumbnail")
                        YouMayAlso_Like.wishAddRem = 0
                        homepagevideosList.add(homepage_video)
                    }
                }
                //      Instagram Tag
                instagramTagList = ArrayList()
                // Tag entries store product_id rather than category_id.
                if (instagram_tag != null) {
                    val sizes = instagram_tag.length()
                    if (sizes > 0) {
                        for (i in 0 until sizes) {
                            val json = instagram_tag.optJSONObject(i)
                            if (json != null) {
                                val insta_tag = InstagramTag()
                                insta_tag.title = json.optString("title")
                                insta_tag.image = json.optString("image")
                                insta_tag.tagline = json.optString("tagline")
                                insta_tag.productId = json.optString("product_id")
                                insta_tag.description = json.optString("description")
                                YouMayAlso_Like.wishAddRem = 0
                                instagramTagList.add(insta_tag)
                            }
                        }
                    }
                }
                //Style Highlight
                stylehighlightList = ArrayList()
                // Entries carry no tagline; the section-wide styletagline from databind goes to
                // the adapter separately.
                if (stylehighlight != null) {
                    val sizes = stylehighlight.length()
                    if (sizes > 0) {
                        for (i in 0 until sizes) {
                            val json = stylehighlight.optJSONObject(i)
                            if (json != null) {
                                val style_highlight = Stylehighlight()
                                style_highlight.title = json.optString("title")
                                style_highlight.image = json.optString("image")
                                style_highlight.categoryId = json.optString("category_id")
                                style_highlight.description = json.optString("description")
                                YouMayAlso_Like.wishAddRem = 0
                                stylehighlightList.add(style_highlight)
                            }
                        }
                    }
                }
                // Screen size in pixels, handed to the adapter.
                val displayMetrics = DisplayMetrics()
                // With no activity the metrics stay 0, but then activity?.let builds no adapter
                // either.
                activity?.windowManager?.defaultDisplay?.getMetrics(displayMetrics)
                val height = displayMetrics.heightPixels
                val width = displayMetrics.widthPixels
                // The adapter receives the list objects themselves. Later renders assign new lists
                // to these fields and build a new adapter. contactsList is the one shared
                // instance, cleared and refilled in place.
                addToCartAdaptor = activity?.let { CustomDashboard(it, this, contactsList, slider_list, new_arrival_list, instagram_list, specialPriceList, editorwishlists, editorViewType, stylehighlightList, sliceurlList, sliceurlTwoList, secondbannerList, todaydealsList, sliceurlThreeList, homepagevideosList, viewTypes, newarrivalheading, instagramheading, specialpriceheading, editorwishlistheading, stylehighlightheading, styletagline, couponDealList, shopbycategoryList, dealproductsList, dailydropsList, luluStoryList, instagramTagList, dealproducts_categoryid, dealproducts_text, wishlistitems, height, width, Wish_List, orderItems) }
                // Setting a new adapter already makes the list rebind every row from scratch.
                recyclerView?.adapter = addToCartAdaptor
                addToCartAdaptor?.notifyDataSetChanged()
                try {
                    // checking is true from the start of register until a subscribe succeeds.
                    // While it is false, there are two cases. With no stored endpoint, register
                    // from the device token if there is one. With an endpoint but no stored
                    // subscription, only subscribe. While it is true, an earlier attempt did not
                    // finish. If no subscription is stored, subscribe from a stored endpoint, or
                    // register again from the token when no endpoint was saved.
                    val checking = sessionManagerFCM?.getChecking()
                    if (!checking!!) {
                        if (sessionManagerFCM?.getEndpoint().equals("", ignoreCase = true)) {
                            if (!sessionManagerFCM?.getDeviceToken().equals("", ignoreCase = true)) register(sessionManagerFCM?.getDeviceToken()!!)
                        } else if (sessionManagerFCM?.getTopic().equals("", ignoreCase = true)) subscribeToTopic(sessionManagerFCM?.getEndpoint()!!)
                    } else {
                        if (sessionManagerFCM?.getTopic().equals("", ignoreCase = true)) {
                            if (!sessionManagerFCM?.getEndpoint().equals("", ignoreCase = true)) subscribeToTopic(sessionManagerFCM?.getEndpoint()!!) else if (!sessionManagerFCM?.getDeviceToken().equals("", ignoreCase = true)) register(sessionManagerFCM?.getDeviceToken()!!)
                        }
                    }
                } catch (e: java.lang.Exception) {
                    // Exceptions not caught inside register or subscribeToTopic are printed here,
                    // so the rendered dashboard stays on screen.
                    e.printStackTrace()
                }
                if (connectionDetector?.isConnectingToInternet()!!) {
                    // A new task per render; its reply is not used.
                    val sendTokenOnServer = SendTokenOnServer()
                    // Both time fields get the current time from Date.toString(). The record is
                    // sent only when online, because this render may come from the cache.
                    sendTokenOnServer.execute(sessionManagerFCM?.getDeviceToken(), "android", Date().toString(), Date().toString(), "" + Build.SERIAL, sessionManager?.getUserId())
                }
            }
        } catch (je: Exception) {
            // If rendering the cached copy fails, one network load starts when online; otherwise the
            // settings prompt appears.
            if (connectionDetector?.isConnectingToInternet()!!) {
                // Breaks a cycle: a network load that fails to render calls converting_JSON, and a
                // cache that also fails would otherwise start another load each time. Example: a
                // cached reply without mainimages fails and starts one load; if that reply also
                // lacks mainimages, the cache render fails again and stops here.
                if (!fallbackLoad) {
                    fallbackLoad = true
                    val loadDashBoard = LoadDashBoard()
                    loadDashBoard.execute()
                }
            } else {
                connectionDetector?.showSettingsAlert()
            }
        }
    }

    /**
     * Only calls super; the dashboard reloads on view creation and on a swipe, not on resume.
     */
    override fun onResume() {
        super.onResume()
    }

    /**
     * Called by SwipeRefreshLayout for each pull; it fetches from the network and never renders
     * the cache directly.
     */
    override fun onRefresh() {
        if (connectionDetector?.isConnectingToInternet()!!) {
            val loadDashBoard = LoadDashBoard()
            loadDashBoard.execute()
            // Set after execute(). onPostExecute runs later on this main thread, so it reads true
            // and stops the swipe indicator.
            refresh = true
        } else {
            connectionDetector?.showSettingsAlert()
        }
    }

    /**
     * Fetches the dashboard and shows the progress bar while the request runs. On a successful
     * reply it caches the text and rebuilds the whole list.
     */
    private inner class LoadDashBoard : AsyncTask<String?, String?, String?>() {
        override fun onPreExecute() {
            super.onPreExecute()
            // Shown on the main thread before doInBackground starts; onPostExecute hides it
            // whatever the reply.
            progressBar?.visibility = View.VISIBLE
        }

        /**
         * Returns the raw body text, or null when Calling_Network_GET returned no response.
         */
        override fun doInBackground(vararg argh: String?): String? {
            var response: String? = null
            try {
                val OKclint = OkHttp_Call.Calling_Network_GET("https://api.store.example/rest/V1/dashboard/collection", "")
                if (null != OKclint) {
                    // OkHttp's body string() reads the whole body and closes it, so it can be read
                    // only once.
                    response = OKclint.body?.string()
                }
            } catch (e: IOException) {
                // An IOException leaves response null, and onPostExecute then falls back to the
                // cached dashboard. Other exception types are not caught here.
                e.message
            }
            return response
        }

        /**
         * Runs on the main thread after doInBackground, and is the only place in this class that
         * writes the cache.
         */
        override fun onPostExecute(jo: String?) {
            progressBar?.visibility = View.GONE
            // Example: after a swipe, refresh is true, so the spinner stops here even when the
            // reply later fails to parse.
            if (refresh) swipeRefreshLayout?.isRefreshing = false
            if (jo != null) {
                try {
                    // A body that is not a JSON object makes the constructor throw, and the catch
                    // below renders the cache.
                    val jsonObj = JSONObject(jo)
                    // A reply whose success is not true leaves both the screen and the cache
                    // unchanged. No cached fallback is rendered in that case.
                    if (jsonObj.optString("success") == "true") {
                        // The raw reply is cached as soon as success is true, before the required
                        // databind fields are read. If a later step throws, the catch below
                        // renders this same cached text through converting_JSON. That method reads
                        // databind only with optString.
                        sessionManager?.setDashboard_JSON(jo)
                        contactsList.clear()
                        // A reply without databind fails at the contact number read, after the
                        // cache write, so the fallback renders that same reply and converting_JSON
                        // fails on databind too.
                        val data = jsonObj.optJSONObject("data")
                        val databind = jsonObj.optJSONObject("databind")
                        // Unlike the optString calls around it, getString throws JSONException
                        // when contact_number or sharesell_image is missing. That sends control to
                        // the catch below.
                        AppConstant.SUPPORT_MOBILE_NUMBER = databind.getString("contact_number")
                        val imageUrl = databind.getString("sharesell_image")
                        // Stored so that openPopupDialog, which runs later from the floating
                        // button, shows this image.
                        sessionManager?.setEarnDialogImage(imageUrl)
                        val mainimages = data.optJSONArray("mainimages")
                        val coupon_deals = data.optJSONArray("coupon_deals")
                        val shopbycategory = data.optJSONArray("shopbycategory")
                        val dealproducts = data.optJSONArray("dealproducts")
                        val dailydrops = data.optJSONArray("dailydrops")
                        val lulustory = data.optJSONArray("lulustory")
                        val instagram_tag = data.optJSONArray("instagram_tag")
                        val newarrival = data.optJSONArray("newarrival")
                        val instagram = data.optJSONArray("instagram")
                        val sliceurl = data.optJSONArray("sliceurl")
                        val todaydeals = data.optJSONObject("todaydeals")
                        val specialprice = data.optJSONArray("specialprice")
                        val editorwishlist = data.optJSONArray("editorwishlist")
                        val stylehighlight = data.optJSONArray("stylehighlight")
                        val sliceurltwo = data.optJSONArray("sliceurltwo")
                        val secondbanner = data.optJSONArray("secondbanner")
                        val sliceurlthree = data.optJSONArray("sliceurlthree")
                        val homepagevideo = data.optJSONObject("homepagevideo")

                        newarrivalheading = databind.optString("newarrivalheading")
                        instagramheading = databind.optString("instagramheading")
                        specialpriceheading = databind.optString("specialpriceheading")
                        editorwishlistheading = databind.optString("editorwishlistheading")
                        stylehighlightheading = databind.optString("stylehighlightheading")
                        styletagline = databind.optString("styletagline")
                        dealproducts_categoryid = databind.optString("dealproducts_categoryid")
                        dealproducts_text = databind.optString("dealproducts_text")

                        // Counted afresh on every load
                        var viewCount = 0
                        // Example: with only mainimages, an empty newarrival and sliceurltwo
                        // present, the count is 1 + 1 + 3 = 5 rows.
                        if (mainimages != null && mainimages.length() > 0) viewCount = viewCount + 1
                        if (coupon_deals != null && coupon_deals.length() > 0) viewCount = viewCount + 1
                        if (shopbycategory != null && shopbycategory.length() > 0) viewCount = viewCount + 1
                        if (secondbanner != null && secondbanner.length() > 0) viewCount = viewCount + 1
                        if (todaydeals != null && !todaydeals.equals("")) viewCount = viewCount + 1
                        if (homepagevideo != null && !homepagevideo.equals("")) viewCount = viewCount + 1
                        if (newarrival != null) {
                            if (newarrival.length() > 0) {
                                viewCount = viewCount + 1
                            } else {
                                viewCount = viewCount + 1
                            }
                        }
                        if (instagram != null && instagram.length() > 0) viewCount = viewCount + 1
                        if (specialprice != null) {
                            if (specialprice.length() > 0) {
                                viewCount = viewCount + 1
                            } else {
                                viewCount = viewCount + 1
                            }
                        }
                        if (dailydrops != null && dailydrops.length() > 0) viewCount = viewCount + 1
                        if (lulustory != null && lulustory.length() > 0) viewCount = viewCount + 1
                        if (instagram_tag != null && instagram_tag.length() > 0) viewCount = viewCount + 1
                        if (editorwishlist != null && editorwishlist.length() > 0) viewCount = viewCount + 1
                        if (stylehighlight != null && stylehighlight.length() > 0) viewCount = viewCount + 1
                        if (sliceurl != null && sliceurl.length() > 0) viewCount = viewCount + 1
                        if (sliceurltwo != null && sliceurltwo.length() > 0) viewCount = viewCount + 3
                        if (dealproducts != null && dealproducts.length() > 0) viewCount = viewCount + 1
                        if (sliceurlthree != null && sliceurlthree.length() > 0) viewCount = viewCount + 2

                        // ArrayList(viewCount) only reserves capacity. The list stays empty until
                        // the loop adds a 2 for each row, and only those adds make the index
                        // writes below valid.
                        if (viewCount < 21) viewCount = 21
                        view_list = ArrayList(viewCount)
                        if (viewCount > 0) {
                            for (i in 0 until viewCount) {
                                view_list.add(2)
                                val dashboard = DashboardModel()
                                dashboard.imageUrl = ""
                                dashboard.title = ""
                                dashboard.video_url = ""
                                dashboard.title_description = ""
                                dashboard.id = ""
                                dashboard.text = ""
                                contactsList.add(dashboard)
                            }
                        }

                        // Uses the same fixed slots as converting_JSON: slot i becomes type i + 1
                        // when its section exists, up to slot 20.
                        view_list[0] = 1
                        if (coupon_deals != null) view_list[1] = 2
                        if (secondbanner != null) view_list[2] = 3
                        if (todaydeals != null && !todaydeals.equals("")) view_list[3] = 4
                        // Example: an empty newarrival array still sets slot 4 to 5, matching the
                        // one row it added to the count.
                        if (newarrival != null) view_list[4] = 5
                        if (sliceurl != null) view_list[5] = 6
                        if (shopbycategory != null) view_list[6] = 7
                        // All three slots are set together, whatever the number of sliceurltwo
                        // entries.
                        if (sliceurltwo != null) {
                            view_list[7] = 8
                            view_list[8] = 9
                            view_list[9] = 10
                        }
                        if (dealproducts != null) view_list[10] = 11
                        if (sliceurlthree != null) {
                            view_list[11] = 12
                            view_list[12] = 13
                        }
                        if (specialprice != null) view_list[13] = 14
                        if (dailydrops != null) view_list[14] = 15
                        if (lulustory != null) view_list[15] = 16
                        if (editorwishlist != null) view_list[16] = 17
                        if (instagram != null) view_list[17] = 18
                        if (homepagevideo != null && !homepagevideo.equals("")) view_list[18] = 19
                        if (instagram_tag != null) view_list[19] = 20
                        if (stylehighlight != null) view_list[20] = 21
                        // Slots of absent sections still hold the default 2; only slot 1 is a coupon row.
                        for (i in view_list.size - 1 downTo 2) if (view_list[i] == 2) view_list.removeAt(i)
                        // From here on the section parsing matches converting_JSON entry for
                        // entry; a change to one copy needs the same change in the other for fresh
                        // and cached renders to agree.
                        slider_list = ArrayList()
                        // converting_JSON repeats this cast, so a reply without mainimages fails
                        // on both paths and the fallback there decides whether one more network
                        // load starts.
                        val count = mainimages?.length() as Int
                        if (count > 0) {
                            for (i in 0 until count) {
                                val json = mainimages.getJSONObject(i)
                                if (json != null) {
                                    val dashboard = DashboardModel()
                                    dashboard.imageUrl = json.optString("img")
                                    dashboard.title = json.optString("heading")
                                    dashboard.video_url = json.optString("video")
                                    dashboard.title_description = json.optString("text")
                                    dashboard.id = json.optString("id").replace("null", "")
                                    dashboard.text = json.optString("name")
                                    dashboard.promotion = json.optString("promotion").trim { it <= ' ' }
                                    slider_list.add(dashboard)
                                }
                            }
                        }
                        //Coupon Deal
                        couponDealList = ArrayList()
                        if (coupon_deals != null) {
                            val count_coupon = coupon_deals.length()
                            if (count_coupon > 0) {
                                for (i in 0 until count_coupon) {
                                    val json = coupon_deals.optJSONObject(i)
                                    if (json != null) {
                                        val couponDeal = CouponDeal()
                                        couponDeal.firstheading = json.optString("firstheading")
                                        couponDeal.secondheading = json.optString("secondheading")
                                        couponDeal.thirdheading = json.optString("thirdheading")
                                        couponDeal.fourthheading = json.optString("fourthheading")
                                        YouMayAlso_Like.wishAddRem = 0
                                        couponDealList.add(couponDeal)
                                    }
                                }
                            }
                        }

                        //Second Banner
                        secondbannerList = ArrayList()
                        // Entries without an id key get an empty id; unlike the mainimages ids, a
                        // JSON null id here stays the text null.
                        if (secondbanner != null) {
                            val count_coupon = secondbanner.length()
                            if (count_coupon > 0) {
                                for (i in 0 until count_coupon) {
                                    val json = secondbanner.optJSONObject(i)
                                    if (json != null) {
                                        val secondbanner = Secondbanner()
                                        secondbanner.img = json.optString("img")
                                        secondbanner.id = json.optString("id")
                                        secondbanner.heading = json.optString("heading")
                                        secondbanner.text = json.optString("text")
                                        secondbanner.name = json.optString("name")
                                        secondbanner.video = json.optString("video")
                                        YouMayAlso_Like.wishAddRem = 0
                                        secondbannerList.add(secondbanner)
                                    }
                                }
                            }
                        }

                        //Today Deals
                        todaydealsList = ArrayList()
                        if (todaydeals != null && !todaydeals.equals("")) {
                            val json = todaydeals
                            if (json != null) {
                                val todaysdeals = Todaydeals()
                                todaysdeals.text1 = json.optString("text_1")
                                todaysdeals.text2 = json.optString("text_2")
                                todaysdeals.text3 = json.optString("text_3")
                                todaysdeals.categoryId = json.optString("category_id")
                                YouMayAlso_Like.wishAddRem = 0
                                todaydealsList.add(todaysdeals)
                            }
                        }

                        //New Arrivals
                        new_arrival_list = ArrayList() // New Arrivals
                        Wish_List.clear()
                        if (newarrival != null) {
                            val sizes = newarrival.length()
                            if (sizes > 0) {
                                for (i in 0 until sizes) {
                                    val json = newarrival.optJSONObject(i)
                                    if (json != null) {
                                        val new_arrivals = ProductDetaillistPojo()
                                        new_arrivals.id = json.optString("id")
                                        new_arrivals.name = json.optString("name")
                                        new_arrivals.image = json.optString("image")
                                        new_arrivals.wishlist = json.optString("wishlist")
                                        new_arrivals.special = json.optString("special")
                                        new_arrivals.typename = json.optString("typename")
                                        new_arrivals.stock = json.optString("stock")
                                        new_arrivals.price = json.optString("price")
                                        new_arrivals.off = json.optString("off")
                                        new_arrivals.new = json.optString("newtag")
                                        YouMayAlso_Like.wishAddRem = 0
                                        Wish_List.add(json.optString("id"))
                                        new_arrival_list.add(new_arrivals)
                                    }
                                }
                            }
                        }

                        //Slice Url 1
                        sliceurlList = ArrayList()
                        if (sliceurl != null) {
                            val count_coupon = sliceurl.length()
                            if (count_coupon > 0) {
                                for (i in 0 until count_coupon) {
                                    val json = sliceurl.optJSONObject(i)
                                    if (json != null) {
                                        val slice_url = Sliceurl()
                                        slice_url.img = json.optString("img")
                                        slice_url.id = json.optString("id")
                                        slice_url.heading = json.optString("heading")
                                        slice_url.text = json.optString("text")
                                        slice_url.name = json.optString("name")
                                        slice_url.video = json.optString("video")
                                        YouMayAlso_Like.wishAddRem = 0
                                        sliceurlList.add(slice_url)
                                    }
                                }
                            }
                        }

                        //Shop By Category
                        shopbycategoryList = ArrayList()
                        if (shopbycategory != null) {
                            val sizes = shopbycategory.length()
                            if (sizes > 0) {
                                for (i in 0 until sizes) {
                                    val json = shopbycategory.optJSONObject(i)
                                    if (json != null) {
                                        val shopbycat = Shopbycategory()
                                        shopbycat.title = json.optString("title")
                                        shopbycat.tagline = json.optString("tagline")
                                        shopbycat.image = json.optString("image")
                                        shopbycat.categoryId = json.optString("category_id")
                                        shopbycat.description = json.optString("description")
                                        YouMayAlso_Like.wishAddRem = 0
                                        shopbycategoryList.add(shopbycat)
                                    }
                                }
                            }
                        }


                        //Slice Url 2
                        sliceurlTwoList = ArrayList()
                        if (sliceurltwo != null) {
                            val count_coupon = sliceurltwo.length()
                            if (count_coupon > 0) {
                                for (i in 0 until count_coupon) {
                                    val json = sliceurltwo.optJSONObject(i)
                                    if (json != null) {
                                        val slice_url = Sliceurl()
                                        slice_url.img = json.optString("img")
                                        slice_url.id = json.optString("id")
                                        slice_url.heading = json.optString("heading")
                                        slice_url.text = json.optString("text")
                                        slice_url.name = json.optString("name")
                                        slice_url.video = json.optString("video")
                                        YouMayAlso_Like.wishAddRem = 0
                                        sliceurlTwoList.add(slice_url)
                                    }
                                }
                            }
                        }

                        //DEAL PRODUCT
                        dealproductsList = ArrayList()
                        if (dealproducts != null) {
                            val sizes = dealproducts.length()
                            if (sizes > 0) {
                                for (i in 0 until sizes) {
                                    val json = dealproducts.optJSONObject(i)
                                    if (json != null) {
                                        val dealproduct = Dealproduct()
                                        dealproduct.title = json.optString("title")
                                        dealproduct.tagline = json.optString("tagline")
                                        dealproduct.image = json.optString("image")
                                        dealproduct.productId = json.optString("product_id")
                                        dealproduct.description = json.optString("description")
                                        YouMayAlso_Like.wishAddRem = 0
                                        dealproductsList.add(dealproduct)
                                    }
                                }
                            }
                        }

                        //Slice Url 3
                        sliceurlThreeList = ArrayList()
                        if (sliceurlthree != null) {
                            val count_coupon = sliceurlthree.length()
                            if (count_coupon > 0) {
                                for (i in 0 until count_coupon) {
                                    val json = sliceurlthree.optJSONObject(i)
                                    if (json != null) {
                                        val sliceurl = Sliceurl()
                                        sliceurl.img = json.optString("img")
                                        sliceurl.id = json.optString("id")
                                        sliceurl.heading = json.optString("heading")
                                        sliceurl.text = json.optString("text")
                                        sliceurl.name = json.optString("name")
                                        sliceurl.video = json.optString("video")
                                        YouMayAlso_Like.wishAddRem = 0
                                        sliceurlThreeList.add(sliceurl)
                                    }
                                }
                            }
                        }

                        //Daily Drops
                        dailydropsList = ArrayList()
                        if (dailydrops != null) {
                            val sizes = dailydrops.length()
                            if (sizes > 0) {
                                for (i in 0 until sizes) {
                                    val json = dailydrops.optJSONObject(i)
                                    if (json != null) {
                                        val daily_drops = Dailydrop()
                                        daily_drops.img = json.optString("img")
                                        daily_drops.id = json.optString("id")
                                        daily_drops.heading = json.optString("heading")
                                        daily_drops.text = json.optString("text")
                                        daily_drops.name = json.optString("name")
                                        daily_drops.video = json.optString("video")
                                        YouMayAlso_Like.wishAddRem = 0
                                        dailydropsList.add(daily_drops)
                                    }
                                }
                            }
                        }
                        //Lulu Story
                        luluStoryList = ArrayList()
                        if (lulustory != null) {
                            val sizes = lulustory.length()
                            if (sizes > 0) {
                                for (i in 0 until sizes) {
                                    val json = lulustory.optJSONObject(i)
                                    if (json != null) {
                                        val lulu_story = Lulustory()
                                        lulu_story.title = json.optString("title")
                                        lulu_story.tagline = json.optString("tagline")
                                        lulu_story.image = json.optString("image")
                                        lulu_story.categoryId = json.optString("category_id")
                                        lulu_story.description = json.optString("description")
                                        YouMayAlso_Like.wishAddRem = 0
                                        luluStoryList.add(lulu_story)
                                    }
                                }
                            }
                        }

                        //INSTAGRAM
                        instagram_list = ArrayList() // Instagram
                        if (instagram != null) {
                            val sizes = instagram.length()
                            if (sizes > 0) {
                                for (i in 0 until sizes) {
                                    val json = instagram.optJSONObject(i)
                                    if (json != null) {
                                        val instagrams = Instagram()
                                        instagrams.name = json.optString("name")
                                        instagrams.username = json.optString("username")
                                        instagrams.image = json.optString("image")
                                        instagrams.categoryId = json.optString("category_id")
                                        instagrams.productId = json.optString("product_id")
                                        YouMayAlso_Like.wishAddRem = 0
                                        instagram_list.add(instagrams)
                                    }
                                }
                            }
                        }

                        //Special Price
                        specialPriceList = ArrayList()
                        if (specialprice != null) {
                            val sizes = specialprice.length()
                            if (sizes > 0) {
                                for (i in 0 until sizes) {
                                    val json = specialprice.optJSONObject(i)
                                    if (json != null) {
                                        val special_price = Specialprice()
                                        special_price.id = json.optString("id")
                                        special_price.name = json.optString("name")
                                        special_price.image = json.optString("image")
                                        special_price.wishlist = json.optString("wishlist")
                                        special_price.special = json.optString("special")
                                        special_price.typename = json.optString("typename")
                                        special_price.stock = json.optString("stock")
                                        special_price.price = json.optString("price")
                                        special_price.off = json.optString("off")
                                        special_price.newtag = json.optString("newtag")
                                        YouMayAlso_Like.wishAddRem = 0
                                        specialPriceList.add(special_price)
                                    }
                                }
                            }
                        }

                        //Editor Wishlist
                        editorwishlists = ArrayList()
                        editorViewType = ArrayList()
                        // Example: an editorwishlist array with one object and one non-object
                        // entry yields the real item plus the blank, so editorViewType is [1, 2].
                        if (editorwishlist != null) {
                            val sizes = editorwishlist.length()
                            if (sizes > 0) {
                                for (i in 0 until sizes) {
                                    val json = editorwishlist.optJSONObject(i)
                                    if (json != null) {
                                        val editor_wishlist = Editorwishlist()
                                        editor_wishlist.title = json.optString("title")
                                        editor_wishlist.tagline = json.optString("tagline")
                                        editor_wishlist.image = json.optString("image")
                                        editor_wishlist.categoryId = json.optString("category_id")
                                        editor_wishlist.description = json.optString("description")
                                        YouMayAlso_Like.wishAddRem = 0
                                        editorViewType.add(1)
                                        editorwishlists.add(editor_wishlist)
                                    }
                                }
                            }
                            val editor_wishlist = Editorwishlist()
                            editor_wishlist.title = ""
                            editor_wishlist.tagline = ""
                            editor_wishlist.image = ""
                            editor_wishlist.categoryId = ""
                            editor_wishlist.description = ""
                            YouMayAlso_Like.wishAddRem = 0
                            editorViewType.add(2)
                            editorwishlists.add(editor_wishlist)
                        }

                        //HomepageVideo
                        homepagevideosList = ArrayList()
                        if (homepagevideo != null && !homepagevideo.equals("")) {
                            val json = homepagevideo
                            if (json != null) {
                                val homepage_video = Homepagevideo()
                                homepage_video.title = json.optString("title")
                                homepage_video.url = json.optString("youtube_url")
                                homepage_video.thumbnail = json.optString("thumbnail")
                                YouMayAlso_Like.wishAddRem = 0
                                homepagevideosList.add(homepage_video)
                            }
                        }

                        //      Instagram Tag
                        instagramTagList = ArrayList()
                        if (instagram_tag != null) {
                            val sizes = instagram_tag.length()
                            if (sizes > 0) {
                                for (i in 0 until sizes) {
                                    val json = instagram_tag.optJSONObject(i)
                                    if (json != null) {
                                        val insta_tag = InstagramTag()
                                        insta_tag.title = json.optString("title")
                                        insta_tag.image = json.optString("image")
                                        insta_tag.tagline = json.optString("tagline")
                                        insta_tag.productId = json.optString("product_id")
                                        insta_tag.description = json.optString("description")
                                        YouMayAlso_Like.wishAddRem = 0
                                        instagramTagList.add(insta_tag)
                                    }
                                }
                            }
                        }

                        //Style Highlight
                        stylehighlightList = ArrayList()
                        if (stylehighlight != null) {
                            val sizes = stylehighlight.length()
                            if (sizes > 0) {
                                for (i in 0 until sizes) {
                                    val json = stylehighlight.optJSONObject(i)
                                    if (json != null) {
                                        val style_highlight = Stylehighlight()
                                        style_highlight.title = json.optString("title")
                                        style_highlight.image = json.optString("image")
                                        style_highlight.categoryId = json.optString("category_id")
                                        style_highlight.description = json.optString("description")
                                        YouMayAlso_Like.wishAddRem = 0
                                        stylehighlightList.add(style_highlight)
                                    }
                                }
                            }
                        }
                        // Measured on each render from the window's current display.
                        val displayMetrics = DisplayMetrics()
                        activity?.windowManager?.defaultDisplay?.getMetrics(displayMetrics)
                        val height = displayMetrics.heightPixels
                        val width = displayMetrics.widthPixels
                        // this@HomeFragmentOne is needed because a plain this here would be the
                        // AsyncTask; converting_JSON passes the fragment the same way.
                        addToCartAdaptor = activity?.let { CustomDashboard(it, this@HomeFragmentOne, contactsList, slider_list, new_arrival_list, instagram_list, specialPriceList, editorwishlists, editorViewType, stylehighlightList, sliceurlList, sliceurlTwoList, secondbannerList, todaydealsList, sliceurlThreeList, homepagevideosList, view_list, newarrivalheading, instagramheading, specialpriceheading, editorwishlistheading, stylehighlightheading, styletagline, couponDealList, shopbycategoryList, dealproductsList, dailydropsList, luluStoryList, instagramTagList, dealproducts_categoryid, dealproducts_text, wishlistitems, height, width, Wish_List, orderItems) }
                        recyclerView?.adapter = addToCartAdaptor
                        addToCartAdaptor?.notifyDataSetChanged()
                        // Cleared only when a network render gets this far, so a later broken
                        // cache can again start one fallback load.
                        fallbackLoad = false
                        // Orders are fetched only for a signed-in user and only after a network
                        // load. The cached path never calls this.
                        if (sessionManager!!.getLoginState()) {
                            getOrderDetails()
                        }
                        // Same push-registration decision as the cached path; both read the flags
                        // that register and subscribeToTopic store.
                        try {
                            val checking = sessionManagerFCM?.getChecking()
                            if (!checking!!) {
                                if (sessionManagerFCM?.getEndpoint().equals("", ignoreCase = true)) {
                                    if (!sessionManagerFCM?.getDeviceToken().equals("", ignoreCase = true)) register(sessionManagerFCM?.getDeviceToken()!!)
                                } else if (sessionManagerFCM?.getTopic().equals("", ignoreCase = true)) subscribeToTopic(sessionManagerFCM?.getEndpoint()!!)
                            } else {
                                if (sessionManagerFCM?.getTopic().equals("", ignoreCase = true)) {
                                    if (!sessionManagerFCM?.getEndpoint().equals("", ignoreCase = true)) subscribeToTopic(sessionManagerFCM?.getEndpoint()!!) else if (!sessionManagerFCM?.getDeviceToken().equals("", ignoreCase = true)) register(sessionManagerFCM?.getDeviceToken()!!)
                                }
                            }
                        } catch (e: java.lang.Exception) {
                            e.printStackTrace()
                        }
                        // A new token task after every successful network render, swipes included.
                        val sendTokenOnServer = SendTokenOnServer()
                        // No connectivity check here, because this runs only after a reply came
                        // back from the server.
                        sendTokenOnServer.execute(sessionManagerFCM?.getDeviceToken(), "android", Date().toString(), Date().toString(), "" + Build.SERIAL, sessionManager?.getUserId())
                    }
                } catch (je: Exception) {
                    je.printStackTrace()
                    // Any parse or render failure falls back to the cached response. When success
                    // was true, that cache already holds this same reply.
                    if (!sessionManager?.getDashboard_JSON().equals("", ignoreCase = true)) {
                        // A reply that fails to parse here was already cached when success was
                        // true, so converting_JSON parses the same text again, without the contact
                        // and share image steps.
                        converting_JSON()
                    }
                }
            } else {
                // When the network gave no body, the cached copy is rendered. With no cache,
                // nothing is drawn and only the progress bar is hidden.
                if (!sessionManager?.getDashboard_JSON().equals("", ignoreCase = true)) {
                    converting_JSON()
                }
            }
        }
    }

    /**
     * Loads the signed-in customer's first page of orders and rebuilds the adapter with them. A
     * failed call leaves the adapter from the dashboard render in place.
     */
    private fun getOrderDetails() {
        // A client is built per call with the stored auth header. sessionManager!! cannot fail
        // here, because the only caller has just read the login state through sessionManager!!.
        val apiInterface =
            RetrofitClient.getRetrofitClientUserHeader(sessionManager!!.getHeaderAuth()).create(
                Controller::class.java
            )
        val request = MyOrderRequest()
        request.setCustomerid(sessionManager!!.getUserId())
        request.setPage(0)
        val call = apiInterface.myOrderList(request)
        call.enqueue(object : Callback<MyOrderResponse?> {
            override fun onResponse(call: Call<MyOrderResponse?>?, response: Response<MyOrderResponse?>) {
                // Retrofit gives a null body for a non-2xx reply, which is then ignored like a
                // failure.
                if (response.body() != null) {
                    // Only the first entry of data supplies order items, and only page 0 of the
                    // customer's orders was requested.
                    orderItems = response.body()!!.getData().firstOrNull()?.getItems() ?: ArrayList<ItemsItem>()
                    Log.e("orderItems", orderItems!!.size.toString() + "")
                    // orderItems is a constructor argument of CustomDashboard, so the adapter is
                    // rebuilt around the same section lists instead of updated. It takes
                    // view_list, the field filled by the network load.
                    val displayMetrics = DisplayMetrics()
                    // If the fragment is detached when the reply arrives, activity is null, the
                    // metrics stay 0 and no adapter is built, though orderItems is still updated.
                    activity?.windowManager?.defaultDisplay?.getMetrics(displayMetrics)
                    addToCartAdaptor = activity?.let { CustomDashboard(it, this@HomeFragmentOne, contactsList, slider_list, new_arrival_list, instagram_list, specialPriceList, editorwishlists, editorViewType, stylehighlightList, sliceurlList, sliceurlTwoList, secondbannerList, todaydealsList, sliceurlThreeList, homepagevideosList, view_list, newarrivalheading, instagramheading, specialpriceheading, editorwishlistheading, stylehighlightheading, styletagline, couponDealList, shopbycategoryList, dealproductsList, dailydropsList, luluStoryList, instagramTagList, dealproducts_categoryid, dealproducts_text, wishlistitems, displayMetrics.heightPixels, displayMetrics.widthPixels, Wish_List, orderItems) }
                    recyclerView?.adapter = addToCartAdaptor
                    addToCartAdaptor?.notifyDataSetChanged()
                }
            }

            override fun onFailure(call: Call<MyOrderResponse?>?, t: Throwable) {}
        })
    }

    private val SNS_PROTOCOL_APPLICATION = "application"

    /**
     * Creates an SNS platform endpoint for this device token, stores its ARN, and then subscribes
     * it. These are blocking network calls. On AmazonClientException, whatever was stored before
     * the failure stays stored.
     */
    private fun register(refreshedToken: String) {
        // Only AmazonClientException is caught; any other exception leaves register and reaches
        // the try around its caller.
        try {
            // Set before any network call. If registration or subscription then fails, the flag
            // stays true and the next dashboard render takes the retry branch.
            sessionManagerFCM?.setChecking(true)
            Log.i("registrationId", "device token received")
            // The caching provider obtains and caches temporary credentials for the identity pool;
            // asking for them can block on the network.
            val credentialsProvider = CognitoCachingCredentialsProvider(MyApplication.getAppcontext(), "YOUR_COGNITO_IDENTITY_POOL_ID", Regions.US_EAST_1)
            val awsCredentials = credentialsProvider.credentials
            val amazonSNSClient = AmazonSNSClient(awsCredentials)
            val platformEndpointRequest = CreatePlatformEndpointRequest()
            platformEndpointRequest.customUserData = "Android_ShopApp version 5.6"
            platformEndpointRequest.token = refreshedToken
            platformEndpointRequest.platformApplicationArn = "YOUR_PLATFORM_APPLICATION_ARN"
            // The client's region is set to the same region as the credentials provider before any
            // request.
            amazonSNSClient.setRegion(Region.getRegion(Regions.US_EAST_1))
            val result = amazonSNSClient.createPlatformEndpoint(platformEndpointRequest)
            Log.e("Registration result", result.toString())
            // Cut the endpoint ARN out of the result's string form
            val strLogEndpoint = result.toString().trim { it <= ' ' }.substring(13).trim { it <= ' ' }
            // If nothing is left after the cut, substring(0, -1) throws
            // StringIndexOutOfBoundsException, which this catch does not handle.
            val endpoint = strLogEndpoint.substring(0, strLogEndpoint.length - 1)
            SNStopic("YOUR_SNS_TOPIC_ARN", "")
            // Stored before subscribing. If the subscription fails, the next render can subscribe
            // this endpoint without creating a new one.
            sessionManagerFCM?.setEndpoint(endpoint)
            subscribeToTopic(endpoint)
        } catch (ase: AmazonClientException) {
            ase.printStackTrace()
        }
    }

    /**
     * Subscribes an SNS platform endpoint to the topic and stores the subscription ARN. These are
     * blocking network calls. On AmazonClientException nothing is stored and checking keeps its
     * value.
     */
    fun subscribeToTopic(endpoint: String) {
        try {
            // A separate credentials provider and client are built for each call rather than
            // shared with register.
            val credentialsProvider = CognitoCachingCredentialsProvider(MyApplication.getAppcontext(), "YOUR_COGNITO_IDENTITY_POOL_ID", Regions.US_EAST_1)
            val awsCredentials = credentialsProvider.credentials
            val amazonSNSClient = AmazonSNSClient(awsCredentials)
            amazonSNSClient.setRegion(Region.getRegion(Regions.US_EAST_1))
            val myTopic = SNStopic("YOUR_SNS_TOPIC_ARN", "")
            val subscribeRequest = SubscribeRequest()
            subscribeRequest.endpoint = endpoint
            subscribeRequest.topicArn = myTopic.topicArn
            // The SNS protocol name for mobile push platform endpoints.
            subscribeRequest.protocol = SNS_PROTOCOL_APPLICATION


            // Blocks until the service replies. An error reply from the service comes as
            // AmazonServiceException, a subclass of AmazonClientException, and is caught below.
            val subscribeResult = amazonSNSClient.subscribe(subscribeRequest)
            // Cleared only after subscribe returns. An AmazonClientException before this line
            // leaves checking as it was.
            sessionManagerFCM?.setChecking(false)
            val subscriptionArn = subscribeResult.subscriptionArn
            // Once a subscription is stored, both dashboard paths stop subscribing again.
            sessionManagerFCM?.setTopic(subscriptionArn)
            myTopic.subscriptionArn = subscriptionArn
        } catch (ase: AmazonClientException) {
            ase.printStackTrace()
        }
    }

    /**
     * The parent fragment implements this, and replaceChild calls from the adapter are forwarded
     * to it.
     */
    interface HostChildFragListener {
        fun replaceChild(fragment: Fragment?, addToBackstack: Boolean)
    }

    fun logAchievedLevelEvent(level: String) {
        // requireContext throws if the fragment is detached. The call in onCreateView runs while a
        // context exists. Every call logs the level HOME.
        val logger = AppEventsLogger.newLogger(requireContext())
        val parameters = Bundle()
        parameters.putString("fb_level", "HOME")
        // fb_mobile_level_achieved and fb_level are the Facebook SDK's standard event and
        // parameter names for a reached level.
        logger.logEvent("fb_mobile_level_achieved", parameters)
    }

    override fun replaceChild(fragment: Fragment?, addToBackstack: Boolean) {
        // The parent always receives true for addToBackstack, whatever value the caller passed.
        hostChildFragListener?.replaceChild(fragment, true)
    }

    /**
     * Posts this device's push token record on a background thread; the reply text goes to
     * onPostExecute, which only calls super.
     */
    private inner class SendTokenOnServer : AsyncTask<String?, String?, String?>() {
        override fun doInBackground(vararg params: String?): String? {
            var response: String? = null
            val jsonObject = JSONObject()
            try {
                // The parameters are positional: token, device type, first login time, last update
                // time, device serial, customer id. A null value makes put remove that key, so the
                // field is simply absent from the request.
                jsonObject.put("devicetoken", params[0])
                jsonObject.put("devicetype", params[1])
                jsonObject.put("firstlogin", params[2])
                jsonObject.put("lastupdated", params[3])
                jsonObject.put("devicesrno", params[4])
                jsonObject.put("customerid", params[5])
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            // The post runs even if building the JSON failed part-way, sending whatever keys were
            // put before the failure.
            try {
                // Sent with the same stored auth header that getOrderDetails uses.
                val responses = OkHttp_Call.Calling_Network_WithJSONObj("https://api.store.example/rest/V1/dotoken", jsonObject, sessionManager?.getHeaderAuth())
                if (null != responses) {
                    response = responses.body?.string()
                }
            } catch (e: Exception) {
                // Any failure, network or otherwise, is printed and leaves the result null.
                e.printStackTrace()
            }
            return response
        }

        override fun onPostExecute(response: String?) {
            super.onPostExecute(response)
        }
    }
    companion object {
        /**
         * title drives the redirect in onCreateView: "category" opens the product list and
         * "product" opens the product page. id is the target, and category becomes the list title.
         */
        fun newInstance(text: String, id: String, level: String, category: String): HomeFragmentOne {
            // The arguments Bundle survives fragment recreation, so title and id are read from it
            // again in each onCreateView and the redirect runs again whenever the view is
            // recreated.
            val f = HomeFragmentOne()
            val b = Bundle()
            b.putString("title", text)
            b.putString("id", id)
            b.putString("level", level)
            b.putString("category", category)
            f.arguments = b
            return f
        }
    }
}
