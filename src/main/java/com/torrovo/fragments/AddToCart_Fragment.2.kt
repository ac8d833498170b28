package com.torrovo.fragments

import android.content.Intent
import android.content.res.Resources
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.util.DisplayMetrics
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.analytics.HitBuilders
import com.google.android.gms.common.api.GoogleApiClient
import com.torrovo.Pojo.ProductDetaillistPojo
import com.torrovo.SwipeMenuListView.SwipeMenuCreator
import com.torrovo.SwipeMenuListView.SwipeMenuItem
import com.torrovo.Utils.ConnectionDetector
import com.torrovo.adapter.AddtoCartFragmentRecycle
import com.torrovo.adapter.CartYouLikeAdapter
import com.torrovo.local_date.Contact
import com.torrovo.local_date.DatabaseHandler
import com.torrovo.luluandsky.MyApplication
import com.torrovo.luluandsky.R
import com.torrovo.support.AppConstant
import com.torrovo.support.SessionManager
import java.util.ArrayList
import org.json.JSONException

class AddToCart_Fragment : Fragment(), View.OnClickListener,
    AddtoCartFragmentRecycle.MoveToWish, AddtoCartFragmentRecycle.Delete,
    GoogleApiClient.OnConnectionFailedListener, AddtoCartFragmentRecycle.Calling_Interface,
    CartYouLikeAdapter.ClickInteface {

    var sessionManager: SessionManager? = null
    private var addToCartAdaptor: AddtoCartFragmentRecycle? = null
    private var brandList: RecyclerView? = null
    private var mybag: TextView? = null
    private var continue_shoping: TextView? = null
    private var goto_wishlist: TextView? = null
    private var phonenumber: TextView? = null
    private var tvReturnPolicy: TextView? = null
    private var nested: NestedScrollView? = null
    private var ship_text: TextView? = null
    private var shipingFeeTv: TextView? = null
    private var estimatedDelTv: TextView? = null
    private var lulu_points_info: TextView? = null
    private var no_orders: ImageView? = null
    private var empty: TextView? = null
    private var outOfStockTv: TextView? = null
    private var start_shopping: TextView? = null
    private var applycoupen: TextView? = null
    private var hideLayout: LinearLayout? = null
    private var hideLayout2: RelativeLayout? = null
    private var hideLayout3: LinearLayout? = null
    private var deliveryChargesRl: RelativeLayout? = null
    private var grandTotalText2: RelativeLayout? = null
    private var proceedToPurchase: Button? = null
    private var list1: ArrayList<ProductDetaillistPojo>? = null
    private var userId: String = ""
    private var view1: View? = null
    private var shop_recycle: RecyclerView? = null
    private var banner_layout: LinearLayout? = null
    private var ticker_title: TextView? = null
    private var discountedPrice: TextView? = null
    private var ticker_text: TextView? = null
    private var width: Float = 0.toFloat()
    private var viewcodes: TextView? = null
    private var view: View? = null
    private var face_one_text: Typeface? = null
    private val contactsList = ArrayList<Contact>()
    var detector: ConnectionDetector? = null
    private var db: DatabaseHandler? = null
    private var linearGst: LinearLayout? = null;
    private var checkBoxGstInvoice: CheckBox? = null;
    private var tvGstNumber: TextView? = null;
    var shopthelook: TextView? = null
    private var freeShipInfoTv: TextView? = null
    private var totalRs: Int = 0

    /**
     * Binds the cart screen's views, sets fonts, wires click handlers and starts loading data
     * based on connectivity and login state. Only Resources.NotFoundException is caught and logged
     * here; any other exception propagates to the caller.
     */
    @Throws(JSONException::class)
    private fun listMobile() {
        try {
            // Reset on every call so a reload starts the total from zero instead of adding to the
            // previous one.
            totalRs = 0

            db = DatabaseHandler(activity)
            list1 = ArrayList<ProductDetaillistPojo>()
            shopthelook = view?.findViewById(R.id.shopthelook)
            shop_recycle = view?.findViewById(R.id.shop_recycle)

            // shop_recycle scrolls horizontally. The manager is attached only if the view exists
            // in this layout.
            var manager = LinearLayoutManager(activity)
            manager.setOrientation(LinearLayoutManager.HORIZONTAL)
            if (shop_recycle != null) {
                shop_recycle!!.layoutManager = manager
            }

            grandTotalText2 = view?.findViewById(R.id.grandTotalText2)

            applycoupen = view?.findViewById(R.id.apply_coupon1)
            viewcodes = view?.findViewById(R.id.viewcodes)
            nested = view?.findViewById(R.id.nested)

            applycoupen?.setTypeface(face_one_text)
            detector = ConnectionDetector(activity)


            // The coupon list opens only when online. Otherwise the no-internet layout is shown
            // and getcustomizetabs is called on the host, provided it is a HomeActivity.
            viewcodes?.setOnClickListener {
                if (detector!!.isConnectingToInternet()) {
                        val myFragment = CouponFragment()
                        // The coupon screen replaces frame_container and is added to the back
                        // stack, so Back returns to the cart.
                        val ft = fragmentManager!!.beginTransaction()
                        ft.replace(R.id.frame_container, myFragment)
                        ft.addToBackStack(null)

                        ft.commit()


                } else {
                    detector!!.showNointernetLayout(R.layout.dialog_layout)
                    (activity as HomeActivity?)?.getcustomizetabs()
                }

            }

            applycoupen?.setOnClickListener(this)
            sessionManager = SessionManager(activity)

            cart_items = activity?.findViewById<TextView>(R.id.cart_items)
            wishlist_items = activity?.findViewById<TextView>(R.id.wishlist_items)
            // A guest's badge count comes from the local database record count, while a logged-in
            // user's comes from the session's stored cart count.
            if (sessionManager?.userId == "") {
                cart_items?.text = db?.recordsCount.toString()
            } else {
                cart_items?.text = sessionManager?.getCART_ITEM_COUNT().toString()
            }
            // The badge is hidden only when its text is exactly "0"; any other text, including an
            // empty one, leaves it visible.
            if (cart_items?.text.toString() == "0") {
                cart_items?.visibility = View.GONE
            } else {
                cart_items?.visibility = View.VISIBLE
            }

            linearGst = view?.findViewById(R.id.linearGst);
            checkBoxGstInvoice = view?.findViewById(R.id.checkBoxGstInvoice);
            tvGstNumber = view?.findViewById(R.id.tvGstNumber);
            // The GST number field is shown only while the invoice box is checked. The !! throws
            // if the layout has no checkBoxGstInvoice.
            checkBoxGstInvoice!!.setOnCheckedChangeListener { compoundButton, b ->
                if (b) {
                    tvGstNumber?.visibility = View.VISIBLE;
                } else {
                    tvGstNumber?.visibility = View.GONE;
                }
            }

            banner_layout = view?.findViewById(R.id.banner_layout)
            ticker_title = view?.findViewById(R.id.ticker_Title)
            ticker_text = view?.findViewById(R.id.ticker_text)

            var dm = DisplayMetrics()
            activity?.getWindowManager()?.getDefaultDisplay()?.getMetrics(dm)
            // xdpi is the horizontal dots-per-inch density, not the width in pixels. For example,
            // an xdpi of 320.0 gets 10sp ticker text, and 400.0 gets 11sp.
            width = dm.xdpi
            // requireActivity throws an IllegalStateException if the fragment is not attached. The
            // lookups that use activity?. instead pass null when it is detached.
            ticker_title?.setTypeface(Typeface.createFromAsset(requireActivity().getAssets(), "fonts/Lato-Regular.ttf"))

            ticker_text?.setTypeface(Typeface.createFromAsset(requireActivity().getAssets(), "fonts/Lato-Regular.ttf"))
            shopthelook?.setTypeface(Typeface.createFromAsset(requireActivity().getAssets(), "fonts/LuluSaansRegular.ttf"))


            if (width <= 320)
            {
                ticker_title?.setTextSize(10F)
                ticker_text?.setTextSize(10F)

            }
            else {
                ticker_title?.setTextSize(11F)
                ticker_text?.setTextSize(11F)

            }

            val application = activity?.getApplication() as MyApplication

            // Obtain the shared Tracker instance.
            val mTracker = MyApplication.getDefaultTracker()
            // The screen name has to be set before send so the screen-view hit is recorded under
            // "Shopping Cart".
            mTracker.setScreenName("Shopping Cart")

            mTracker.send(HitBuilders.ScreenViewBuilder().build())

            brandList = view?.findViewById(R.id.recycler_view)
            mybag= view?.findViewById(R.id.mybag)
            mybag?.setTypeface(Typeface.createFromAsset(activity?.getAssets(), "fonts/LuluSans-Bold.ttf"))
            view1 = view?.findViewById(R.id.view1)
            var linearLayoutManager = LinearLayoutManager(activity)
            brandList?.layoutManager = linearLayoutManager
            // With nested scrolling off, the list scrolls as part of the outer NestedScrollView
            // rather than on its own.
            brandList?.setNestedScrollingEnabled(false)

            continue_shoping = view?.findViewById(R.id.continue_shoping)
            goto_wishlist = view?.findViewById(R.id.goto_wishlist)
            phonenumber = view?.findViewById(R.id.phonenumber)
            // Both support texts come from AppConstant. The !! throws if either view is missing
            // from the layout.
            phonenumber!!.text = AppConstant.SUPPORT_MOBILE_NUMBER
            tvReturnPolicy = view?.findViewById(R.id.tvReturnPolicy)
            tvReturnPolicy!!.text = AppConstant.ReturnPolicy


            goto_wishlist?.setTypeface(Typeface.createFromAsset(activity?.getAssets(), "fonts/LuluSaansRegular.ttf"))
            continue_shoping?.setTypeface(Typeface.createFromAsset(activity?.getAssets(), "fonts/LuluSaansRegular.ttf"))
            // HomeFragment replaces the cart in frame_container, and the cart stays on the back
            // stack.
            continue_shoping?.setOnClickListener {
                val myFragment = HomeFragment()
                val ft2 = fragmentManager!!.beginTransaction()
                ft2.replace(R.id.frame_container, myFragment)
                ft2.addToBackStack(null)

                ft2.commit()
            }


            goto_wishlist?.setOnClickListener {
                val intent = Intent(activity, Wishlist::class.java)

                startActivity(intent)
            }

            // The adapter is built over contactsList, which is empty at this point.
            addToCartAdaptor = AddtoCartFragmentRecycle(requireActivity(), contactsList)
            // The fragment itself is passed as both callbacks.
            addToCartAdaptor?.InitializeInterface(this, this)
            addToCartAdaptor?.InitializeInterface1(this)

            val mMenuCreator = SwipeMenuCreator { menu ->
                // create "delete" item
                val deleteItem = SwipeMenuItem(
                    activity)
                // set item background
                deleteItem.background = ColorDrawable(Color.rgb(0xF9,
                    0x3F, 0x25))
                deleteItem.setTitle("DELETE")
                deleteItem.titleColor=Color.WHITE
                deleteItem.titleSize=13
                // add to menu
                menu.addMenuItem(deleteItem)
            }






            brandList?.setAdapter(addToCartAdaptor)
            userId = sessionManager?.userId!!
            // When online, the ticker is fetched fresh. When offline, the banner cached in the
            // session is shown instead; if that cache is empty, the settings alert is shown.
            if (detector?.isConnectingToInternet()!!) {
                GetTicker()

            } else {
                if (sessionManager?.getCart_Banner().equals("", ignoreCase = true)) {
                    detector?.showSettingsAlert()
                } else {
                    Converting_Banner()
                }
            }

            // TopBrand runs when the user is logged out. When logged in, it runs only if userId is
            // empty and the device is online. A logged-in user with a non-empty userId does not
            // trigger it here.
            if (sessionManager?.loginState!!) {
                if (userId == "") {
                    if (detector?.isConnectingToInternet()!!) {
                        TopBrand().execute()

                    } else {
                        detector?.showSettingsAlert()
                    }
                }

            } else {
                TopBrand().execute()

            }
            if (detector?.isConnectingToInternet()!!) {
                getDataYouMayLike()

            } else {
                detector?.showSettingsAlert()
            }
            empty = view?.findViewById(R.id.empty)
            start_shopping = view?.findViewById(R.id.start_shopping)
            no_orders = view?.findViewById(R.id.no_orders)

            // A failure while setting the empty-cart image is only logged, so the rest of the
            // setup still runs.
            try {
                no_orders?.setImageResource(R.drawable.no_order_image)
            } catch (e: Exception) {

                e.printStackTrace()
            }


            start_shopping?.setOnClickListener {
                (activity as HomeActivity?)?.getHomeTab()
            }
            hideLayout = view?.findViewById(R.id.hideLayout)
            hideLayout2 = view?.findViewById(R.id.hideLayout2)
            hideLayout3 = view?.findViewById(R.id.hideLayout3)
            deliveryChargesRl = view?.findViewById(R.id.deliveryChargesRl)
            proceedToPurchase = view?.findViewById(R.id.proceedToPurchase)
            // The checkout rules run in order. A guest (empty userId) is sent to Login. A price of
            // exactly "Rs.0.0" blocks checkout with a toast. A shipping label reading exactly
            // "Delivery in" is treated as an unsupported destination. Only then does
            // DeliveryAddressActivity open, with "from" set to "2".
            proceedToPurchase?.setOnClickListener {

                if (sessionManager?.userId == "") {


                    val intent = Intent(activity, Login::class.java)
                    startActivity(intent)
                } else {
                    try {
                        if (price.equals("Rs.0.0"))
                            customToast(getActivity(), "Cart value is 0. You will be able to checkout once item added to cart.")
                        else {
                            // ship_text is looked up further down this method, but this listener
                            // reads it only on click, after listMobile has finished.
                            if (ship_text?.getText().toString().equals("Delivery in")) {
                                customToast(activity, "Sorry,We currently deliver to Kuwait and UAE only.")
                            } else {
                                val intent2 = Intent(activity, DeliveryAddressActivity::class.java)
                                intent2.putExtra("from", "2")
                                startActivity(intent2)
                            }


                        }
                    } catch (e: NumberFormatException) {
                        e.printStackTrace()
                    }

                }
            }

            val grand_tot = view?.findViewById<TextView>(R.id.grand_tot)
            totalRsText = view?.findViewById(R.id.totalRsText)
            ship_text = view?.findViewById(R.id.ship_text)
            shipingFeeTv = view?.findViewById(R.id.fdfd)
            outOfStockTv = view?.findViewById(R.id.outOfStockTv)
            estimatedDelTv = view?.findViewById(R.id.estimatedDelTv)
            lulu_points_info = view?.findViewById(R.id.lulu_points_info)
            discountedPrice = view?.findViewById(R.id.rs_sign1)
            totalCharge = view?.findViewById(R.id.totalCharge)
            totalCharge?.setTypeface(Typeface.createFromAsset(activity?.getAssets(), "fonts/LuluSans-Bold.ttf"))

            val lulu_care = view?.findViewById<TextView>(R.id.lulu_care)

            lulu_care?.setTypeface(Typeface.createFromAsset(activity?.getAssets(), "fonts/LuluSans-Bold.ttf"))
            val returnTv = view?.findViewById<TextView>(R.id.returnTv)
            returnTv?.setTypeface(Typeface.createFromAsset(activity?.getAssets(), "fonts/LuluSans-Bold.ttf"))
            val orderDetTv = view?.findViewById<TextView>(R.id.orderDetTv)
            orderDetTv?.setTypeface(Typeface.createFromAsset(activity?.getAssets(), "fonts/LuluSaansRegular.ttf"))
            freeShipInfoTv = view?.findViewById(R.id.freeShipInfoTv)
            freeShipInfoTv?.setTypeface(Typeface.createFromAsset(activity?.getAssets(), "fonts/LuluSans-Light.ttf"))
            val shipping_text2 = view?.findViewById<TextView>(R.id.shipping_text2)
            val grand_total_text = view?.findViewById<TextView>(R.id.grandTotalText)

            totalRsText?.setTypeface(Typeface.createFromAsset(activity?.getAssets(), "fonts/LuluSans-Light.ttf"))
            shipping_text2?.setTypeface(face_one_text)
            ship_text?.setTypeface(Typeface.createFromAsset(activity?.getAssets(), "fonts/LuluSans-Light.ttf"))
            val delivery = requireView().findViewById<TextView>(R.id.delivery)
            delivery.typeface = Typeface.createFromAsset(activity?.getAssets(), "fonts/LuluSans-Light.ttf")
            shipingFeeTv?.setTypeface(Typeface.createFromAsset(activity?.getAssets(), "fonts/LuluSans-Light.ttf"))
            outOfStockTv?.setTypeface(Typeface.createFromAsset(activity?.getAssets(), "fonts/LuluSans-Light.ttf"))
            estimatedDelTv?.setTypeface(Typeface.createFromAsset(activity?.getAssets(), "fonts/LuluSans-Light.ttf"))
            lulu_points_info?.setTypeface(Typeface.createFromAsset(activity?.getAssets(), "fonts/LuluSans-Light.ttf"))
            grand_total_text?.setTypeface(Typeface.createFromAsset(activity?.getAssets(), "fonts/LuluSans-Bold.ttf"))
            discountedPrice?.setTypeface(Typeface.createFromAsset(activity?.getAssets(), "fonts/LuluSans-Light.ttf"))
            grand_tot?.setTypeface(Typeface.createFromAsset(activity?.getAssets(), "fonts/LuluSans-Light.ttf"))
            proceedToPurchase?.setTypeface(Typeface.createFromAsset(activity?.getAssets(), "fonts/LuluSaansRegular.ttf"))
            empty?.setTypeface(face_one_text)

            // Guests see no totals, delivery charges or points info. hideLayout3 is hidden in both
            // branches.
            if (sessionManager?.userId == "") {
                hideLayout2?.visibility = View.GONE
                hideLayout3?.visibility = View.GONE
                grandTotalText2?.visibility = View.GONE
                deliveryChargesRl?.visibility = View.GONE
                lulu_points_info?.visibility = View.GONE
            } else {
                hideLayout2?.visibility = View.VISIBLE
                hideLayout3?.visibility = View.GONE
                grandTotalText2?.visibility = View.VISIBLE
                deliveryChargesRl?.visibility = View.VISIBLE
                lulu_points_info?.visibility = View.VISIBLE
            }
        } catch (e: Resources.NotFoundException) {
            e.printStackTrace()
        }

    }

    /**
     * These views are held in the companion object, not in the instance, so they are shared by all
     * instances of this fragment. cart_items and wishlist_items are public and stay null until
     * listMobile assigns them from the host activity.
     */
    companion object {
        private var totalRsText: TextView? = null
        var cart_items: TextView? = null
        var wishlist_items: TextView? = null
        private var totalCharge: TextView? = null

    }
}
