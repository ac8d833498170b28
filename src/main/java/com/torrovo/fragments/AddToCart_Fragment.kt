package com.torrovo.fragments

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.os.AsyncTask
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.text.TextUtils
import android.util.DisplayMetrics
import android.util.Log
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.volley.AuthFailureError
import com.android.volley.DefaultRetryPolicy
import com.android.volley.NetworkError
import com.android.volley.NoConnectionError
import com.android.volley.ParseError
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.ServerError
import com.android.volley.TimeoutError
import com.android.volley.VolleyError
import com.android.volley.toolbox.JsonObjectRequest
import com.android.volley.toolbox.StringRequest
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.FacebookSdk
import com.facebook.GraphRequest
import com.facebook.login.LoginResult
import com.facebook.login.widget.LoginButton
import com.google.android.gms.analytics.HitBuilders
import com.google.android.gms.analytics.Tracker
import com.google.android.gms.analytics.ecommerce.Product
import com.google.android.gms.analytics.ecommerce.ProductAction
import com.google.android.gms.auth.api.Auth
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.auth.api.signin.GoogleSignInResult
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.SignInButton
import com.google.android.gms.common.api.GoogleApiClient
import com.google.android.gms.common.api.Status
import com.google.android.material.textfield.TextInputLayout
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.torrovo.Controller.Controller
import com.torrovo.Netwok_Calling.OkHttp_Call
import com.torrovo.Netwok_Calling.RetrofitClient
import com.torrovo.Netwok_Calling.Volley_Singleton
import com.torrovo.Pojo.CartGstResponse
import com.torrovo.Pojo.ProductDetaillistPojo
import com.torrovo.SwipeMenuListView.SwipeMenu
import com.torrovo.SwipeMenuListView.SwipeMenuCreator
import com.torrovo.SwipeMenuListView.SwipeMenuItem
import com.torrovo.Utils.ConnectionDetector
import com.torrovo.Utils.Constants
import com.torrovo.adapter.AddtoCartFragmentRecycle
import com.torrovo.adapter.CartYouLikeAdapter
import com.torrovo.adapter.YouMayAlso_Like
import com.torrovo.local_date.Contact
import com.torrovo.local_date.DatabaseHandler
import com.torrovo.luluandsky.Calling_Home
import com.torrovo.luluandsky.CustomProgressDialog
import com.torrovo.luluandsky.MainActivity
import com.torrovo.luluandsky.MyAddress_ActivityCheckOut
import com.torrovo.luluandsky.MyApplication
import com.torrovo.luluandsky.MyWishListActivity
import com.torrovo.luluandsky.ProductDetailsActivityNew
import com.torrovo.luluandsky.R
import com.torrovo.luluandsky.SignIn
import com.torrovo.luluandsky.View_Codes_Activity
import com.torrovo.notification.SessionManagerFCM
import com.torrovo.support.AppConstant
import com.torrovo.support.SessionManager
import java.util.ArrayList
import java.util.Date
import java.util.HashMap
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback

/**
 * The fragment is its own click listener, the callback target of the cart adapter and of the
 * recommendations adapter, and the connection-failure listener it hands to GoogleApiClient in
 * openBottomSheet. Those callbacks act on contactsList and on views that listMobile binds, so they
 * rely on onCreateView having run.
 */
class AddToCart_Fragment : Fragment(),
    View.OnClickListener,
    AddtoCartFragmentRecycle.MoveToWish,
    AddtoCartFragmentRecycle.Delete,
    GoogleApiClient.OnConnectionFailedListener,
    AddtoCartFragmentRecycle.Calling_Interface,
    CartYouLikeAdapter.ClickInteface {

    /**
     * Checked before the network calls in this file. When it reports no connection, the code shows
     * its settings alert or no-internet layout instead of sending. Several call sites unwrap its
     * answer with !!, so listMobile must create it before any of them run.
     */
    var detector: ConnectionDetector? = null
    /**
     * Root view inflated in onCreateView. listMobile and the other methods look up their views
     * through it, so they depend on onCreateView having assigned it first; before that, lookups
     * through ?. yield null.
     */
    internal var view: View? = null
    /**
     * Gson array holding the upload payload, one object per cart row with product_id, qty and an
     * optional super_attribute object. checkOut, onResume and loginWithFacebookSuccess each empty
     * it with clearJsonElementsMain before filling it, then pass its toString() to
     * uploadDataOnService. It is a single shared field, so filling it twice without that reset
     * would send the rows twice.
     */
    private val jsonElementsMain = JsonArray()
    /**
     * Set in listMobile. As a lateinit property, reading it before then throws
     * UninitializedPropertyAccessException. It holds the user id, login state, cached cart and
     * banner JSON, totals and auth header that the tasks below read and write.
     */
    lateinit var sessionManager: SessionManager
    private var goto_wishlist: TextView? = null
    private var continue_shoping: TextView? = null
    private var start_shopping: TextView? = null
    private var hideLayout: LinearLayout? = null
    private var no_orders: ImageView? = null
    private var hideLayout2: RelativeLayout? = null
    private var hideLayout3: LinearLayout? = null
    private var banner_layout: LinearLayout? = null
    var shopthelook: TextView? = null
    private var tvReturnPolicy: TextView? = null
    private var phonenumber: TextView? = null
    private var ticker_title: TextView? = null
    private var empty: TextView? = null
    private var outOfStockTv: TextView? = null
    private var tvGstNumber: TextView? = null
    private var viewcodes: TextView? = null
    private var ticker_text: TextView? = null
    private var mybag: TextView? = null
    private var ship_text: TextView? = null
    private var deliveryChargesRl: RelativeLayout? = null
    private var discountedPrice: TextView? = null
    private var blueDartCharge: TextView? = null
    private var estimatedDelTv: TextView? = null
    private var lulu_points_info: TextView? = null
    private var view1: View? = null
    private var applycoupen: TextView? = null
    private var freeShipInfoTv: TextView? = null
    private var shipingFeeTv: TextView? = null
    private var coupen_applied: TextView? = null
    private var grandTotalText2: RelativeLayout? = null
    private var proceedToPurchase: Button? = null
    private var face_one_text: Typeface? = null
    private var face_one_text1: Typeface? = null
    /**
     * Unchecking this box clears the GST details on the server through onGstInvoiceChecked.
     * LoadDataFromWeb also sets its state in code, and that fires the same listener.
     */
    private var checkBoxGstInvoice: CheckBox? = null
    private var linearGst: LinearLayout? = null
    private var editBName: EditText? = null
    private var nested: NestedScrollView? = null
    /**
     * Coupon code field. Converting_Json and LoadDataFromWeb fill it with the applied code and
     * disable it, or clear and enable it when the response's coupon is "null". onClick reads it
     * when applying a code.
     */
    private var discount_textt_2: EditText? = null

    /**
     * Products of the recommendations row, filled by getDataYouMayLike. CartYouLikeAdapter is
     * given this same list, so an adapter position passed to onProductClick indexes straight into
     * it.
     */
    private var list1: ArrayList<ProductDetaillistPojo>? = null
    /**
     * Rows shown by AddtoCartFragmentRecycle. listMobile builds the adapter with this very list,
     * so every refresh clears and refills it in place and then calls notifyDataSetChanged.
     * Assigning a new list would leave the adapter showing the old one.
     */
    private val contactsList = ArrayList<Contact>()
    /**
     * Copy of the session user id, where an empty string marks a guest. It is re-read in onResume,
     * checkOut and moveToDelete and set after a social login. The upload and reload tasks pass it
     * as customerid.
     */
    private var userId = ""
    /**
     * Cart quote id, set from "Quote Id" when LoadDataFromWeb succeeds. postCartGstData sends it,
     * so a GST call made before any successful load sends the initial empty string.
     */
    private var quoteId = ""
    private var facebook: LoginButton? = null
    private var gplus: SignInButton? = null
    private var callbackManager: CallbackManager? = null
    private var googleApiClient: GoogleApiClient? = null
    /**
     * Holds DisplayMetrics.xdpi, the horizontal density in dots per inch, not a width in pixels.
     * listMobile compares it with 320 to choose the ticker text size.
     */
    private var width: Float = 0.toFloat()

    /**
     * Holds whichever bottom sheet opened last: the login sheet from openBottomSheet or the GST
     * sheet. The success paths of the social login and of postCartGstData dismiss it through this
     * field.
     */
    private var mBottomSheetDialog: Dialog? = null
    private var editGstn: EditText? = null
    private var dialogButton: TextView? = null
    /**
     * Shared progress dialog. The first task that needs one creates it, and later tasks reuse it.
     * Its ?. calls do nothing while it is still null, so postCartGstData shows no progress until
     * some task has created the dialog.
     */
    var progressBar_similar: ProgressDialog? = null
    private var shop_recycle: RecyclerView? = null
    private var brandList: RecyclerView? = null
    private var shop_the_look: CartYouLikeAdapter? = null
    private var addToCartAdaptor: AddtoCartFragmentRecycle? = null
    /**
     * Blocking progress dialog built in onCreateView, with no title and not cancelable.
     * uploadDataOnService shows it, and getAssignedData, LoadDataFromWeb2 and the upload's failure
     * paths dismiss it, so it stays up across the whole upload, assign and reload chain.
     */
    private var dialog: Dialog? = null
    /**
     * Local store of the cart rows added while not logged in. Guest screens read it directly.
     * After login its rows are uploaded and then deleted in getAssignedData.
     */
    private var db: DatabaseHandler? = null

    // economic values..
    private var totalRs: Int = 0
    /**
     * Last discount amount parsed from a cart response; 0 means no coupon is in effect. onClick
     * and onActivityResult use it to choose between ApplyCoupon and RemoveCoupon. RemoveCoupon
     * resets it to 0 itself, because the reload writes it only while a coupon is present.
     */
    private var discountPrice: Int = 0


    /**
     * Facebook login callback, registered on the login button by CustmizedFacebookButton. On
     * success it asks the Graph API for the user's fields and passes the email, a value built from
     * the email, and the name to LoginWithFacebook. Cancel and error leave the sheet open with no
     * message.
     */
    private val mCallBack = object : FacebookCallback<LoginResult> {
        override fun onSuccess(loginResult: LoginResult) {
            val accessToken = loginResult.accessToken
            // The Graph callback runs after the request completes. When the call fails the object
            // is null, and the !! throws into the catch, which only logs it, so the user sees
            // nothing.
            val request = GraphRequest.newMeRequest(accessToken) { `object`, response ->
                Log.e("response: ", "" + response)
                try {

                    `object`!!.optString("id").toString()
                    `object`.optString("email").toString()
                    `object`.optString("name").toString()
                    `object`.optString("gender").toString()
                    LoginWithFacebook(`object`.optString("email").toString(), `object`.optString("email")+"examplestore", `object`.optString("name").toString())

                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            // The fields parameter limits which profile fields the Graph request returns; only
            // email and name are used afterwards.
            val parameters = Bundle()
            parameters.putString("fields", "id,name,email,gender, birthday")
            request.parameters = parameters
            request.executeAsync()
        }

        override fun onCancel() {

        }

        override fun onError(error: FacebookException) {

        }
    }

    /**
     * Inflates the cart layout, resets contactsList and the shared errorText flag, builds the
     * blocking progress dialog and loads two text fonts, then calls listMobile for the rest of the
     * binding. Both try blocks only log failures, so a missing view leaves the screen partly set
     * up instead of crashing it.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        view = inflater.inflate(R.layout.addtocartfragment1, container, false)
        try {
            contactsList.clear()
            // errorText lives in the companion object, so resetting it here affects every
            // instance. checkOut reads it to choose between the address screen and the quantity
            // toast.
            AddToCart_Fragment.errorText = true
            dialog = Dialog(requireActivity())
            dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialog?.setCancelable(false)
            dialog?.setContentView(R.layout.progress)

            try {
                // The fonts load before listMobile runs because listMobile puts face_one_text on
                // the coupon button and other views. Loaded later, those views would keep the
                // default face.
                face_one_text = Typeface.createFromAsset(activity?.assets, "fonts/source-sans-pro.regular.ttf")
                face_one_text1 = Typeface.createFromAsset(activity?.assets, "fonts/source-sans-pro.semibold.ttf")
                discount_textt_2 = view?.findViewById(R.id.discount_textt_2) as EditText?
                discount_textt_2?.isFocusable = true
                coupen_applied = (if (view != null) view?.findViewById(R.id.coupen_applied) else null)

                listMobile()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return view
    }

    /**
     * Called by CartYouLikeAdapter. pos indexes list1, the list that adapter shows. If the lookup
     * throws, the exception is logged and the product screen still opens, only without a
     * product_id extra.
     */
    override fun onProductClick(pos: Int, view: View) {
        val i = Intent(activity, ProductDetailsActivityNew::class.java)
        try {
            i.putExtra("product_id", list1!!.get(pos).id)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        startActivity(i)
    }

    /**
     * Binds the cart screen: finds views, sets fonts and text sizes, wires the click listeners,
     * creates the cart adapter on contactsList and records a screen view. It then starts the
     * banner, the TopBrand pass and the recommendations request, and last sets the visibility of
     * the totals by login state. It runs once per onCreateView; onResume loads the actual cart
     * rows afterwards.
     */
    @Throws(JSONException::class)
    private fun listMobile() {
        try {
            totalRs = 0

            // A new DatabaseHandler is made for each binding. Every guest read and count below
            // goes through db, so it must exist before the badge code further down.
            db = DatabaseHandler(activity)
            list1 = ArrayList<ProductDetaillistPojo>()
            shopthelook = view?.findViewById(R.id.shopthelook)
            shop_recycle = view?.findViewById(R.id.shop_recycle)

            // Horizontal layout for the recommendations row. The adapter itself is attached later,
            // when getDataYouMayLike gets a response.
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


            // The coupon list opens only when online. Otherwise the no-internet layout is shown.
            viewcodes?.setOnClickListener {
                if (detector!!.isConnectingToInternet()) {
                        openViewCodes()


                } else {
                    detector!!.showNointernetLayout(R.layout.dialog_layout)
                }

            }

            applycoupen?.setOnClickListener(this)
            sessionManager = SessionManager(activity)

            // The badge views belong to the host activity's layout, not to this fragment's, and
            // they are kept in companion fields shared by all instances. A guest sees the local
            // row count and a logged-in user sees the count stored in the session.
            cart_items = activity?.findViewById<TextView>(R.id.cart_items)
            wishlist_items = activity?.findViewById<TextView>(R.id.wishlist_items)
            if (sessionManager?.userId == "") {
                cart_items?.text = db?.recordsCount.toString()
            } else {
                cart_items?.text = sessionManager?.getCART_ITEM_COUNT().toString()
            }
            // The badge is hidden only when its text is exactly "0"; any other text leaves it
            // visible.
            if (cart_items?.text.toString() == "0") {
                cart_items?.visibility = View.GONE
            } else {
                cart_items?.visibility = View.VISIBLE
            }

            linearGst = view?.findViewById(R.id.linearGst);
            checkBoxGstInvoice = view?.findViewById(R.id.checkBoxGstInvoice);
            tvGstNumber = view?.findViewById(R.id.tvGstNumber);
            // The !! throws if the layout has no checkBoxGstInvoice.
            checkBoxGstInvoice!!.setOnCheckedChangeListener { compoundButton, b ->
                onGstInvoiceChecked(b)
            }

            banner_layout = view?.findViewById(R.id.banner_layout)
            ticker_title = view?.findViewById(R.id.ticker_Title)
            ticker_text = view?.findViewById(R.id.ticker_text)

            // getMetrics fills the DisplayMetrics in place. If the activity is gone, the ?. chain
            // skips the call and the metrics keep their zero defaults, so width ends at 0 and
            // takes the small-text branch.
            var dm = DisplayMetrics()
            activity?.getWindowManager()?.getDefaultDisplay()?.getMetrics(dm)
            width = dm.xdpi
            ticker_title?.setTypeface(Typeface.createFromAsset(requireActivity().getAssets(), "fonts/Lato-Regular.ttf"))

            ticker_text?.setTypeface(Typeface.createFromAsset(requireActivity().getAssets(), "fonts/Lato-Regular.ttf"))
            shopthelook?.setTypeface(Typeface.createFromAsset(requireActivity().getAssets(), "fonts/LuluSaansRegular.ttf"))


            // Worked example: a display reporting 320 dpi or less gets 10sp ticker text, and one
            // reporting 400 dpi gets 11sp. setTextSize(float) works in sp.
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
            // Records a "Shopping Cart" screen view on the shared analytics tracker each time the
            // view is bound. DeteteFromCart reuses the same screen name for its remove event.
            mTracker.setScreenName("Shopping Cart")

            mTracker.send(HitBuilders.ScreenViewBuilder().build())

            brandList = view?.findViewById(R.id.recycler_view)
            mybag= view?.findViewById(R.id.mybag)
            mybag?.setTypeface(Typeface.createFromAsset(activity?.getAssets(), "fonts/LuluSans-Bold.ttf"))
            view1 = view?.findViewById(R.id.view1)
            var linearLayoutManager = LinearLayoutManager(activity)
            brandList?.layoutManager = linearLayoutManager
            brandList?.setNestedScrollingEnabled(false)

            continue_shoping = view?.findViewById(R.id.continue_shoping)
            goto_wishlist = view?.findViewById(R.id.goto_wishlist)
            phonenumber = view?.findViewById(R.id.phonenumber)
            // The support number and the return policy text come from AppConstant. These !! calls
            // throw if the layout lacks the views. That exception is not a
            // Resources.NotFoundException, so it escapes listMobile's catch and reaches the one in
            // onCreateView.
            phonenumber!!.text = AppConstant.SUPPORT_MOBILE_NUMBER
            tvReturnPolicy = view?.findViewById(R.id.tvReturnPolicy)
            tvReturnPolicy!!.text = AppConstant.ReturnPolicy


            goto_wishlist?.setTypeface(Typeface.createFromAsset(activity?.getAssets(), "fonts/LuluSaansRegular.ttf"))
            continue_shoping?.setTypeface(Typeface.createFromAsset(activity?.getAssets(), "fonts/LuluSaansRegular.ttf"))
            continue_shoping?.setOnClickListener {
                continueShopping()
            }


            goto_wishlist?.setOnClickListener {
                openWishlist()
            }

            // The adapter receives contactsList itself. The two InitializeInterface calls register
            // this fragment as its listener, which is how moveToWishList, moveToDelete and the
            // reload and price callbacks below are reached.
            addToCartAdaptor = AddtoCartFragmentRecycle(requireActivity(), contactsList)
            addToCartAdaptor?.InitializeInterface(this, this)
            addToCartAdaptor?.InitializeInterface1(this)

            val mMenuCreator = SwipeMenuCreator { menu ->
                createSwipeMenu(menu)
            }






            // From here the list is driven by contactsList. It is empty at this point because
            // onCreateView cleared it, so the first rows come from onResume.
            brandList?.setAdapter(addToCartAdaptor)
            // userId is refreshed from the session; the !! throws if the session returns null for
            // it.
            userId = sessionManager?.userId!!
            // Online, the banner is fetched fresh. Offline, Converting_Banner draws the banner
            // cached by the last successful fetch, and the settings alert appears only when
            // nothing was cached.
            if (detector?.isConnectingToInternet()!!) {
                GetTicker()

            } else {
                if (sessionManager?.getCart_Banner().equals("", ignoreCase = true)) {
                    detector?.showSettingsAlert()
                } else {
                    Converting_Banner()
                }
            }

            // TopBrand computes the local total and the empty-state layout. It runs for a guest,
            // and, when online, for a session marked logged in that has no user id. A logged-in
            // user with an id skips it here, because onResume loads the server cart.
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
            // The recommendations row is requested on every binding while online. Offline, a
            // second settings alert can follow the one above.
            if (detector?.isConnectingToInternet()!!) {
                getDataYouMayLike()

            } else {
                detector?.showSettingsAlert()
            }
            empty = view?.findViewById(R.id.empty)
            start_shopping = view?.findViewById(R.id.start_shopping)
            no_orders = view?.findViewById(R.id.no_orders)

            try {
                no_orders?.setImageResource(R.drawable.no_order_image)
            } catch (e: Exception) {

                e.printStackTrace()
            }


            start_shopping?.setOnClickListener {
                goBackHome()
            }
            // hideLayout is the cart section, shown only for a non-empty cart. hideLayout2 and
            // hideLayout3 are rows whose visibility the response parsers set from the coupon
            // discount.
            hideLayout = view?.findViewById(R.id.hideLayout)
            hideLayout2 = view?.findViewById(R.id.hideLayout2)
            hideLayout3 = view?.findViewById(R.id.hideLayout3)
            deliveryChargesRl = view?.findViewById(R.id.deliveryChargesRl)
            proceedToPurchase = view?.findViewById(R.id.proceedToPurchase)
            proceedToPurchase?.setOnClickListener {
                checkOut(it)
            }

            // grand_tot and the other locals below are only styled. totalRsText and totalCharge go
            // into companion fields because the static updatePrice and the tasks write to them
            // later.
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
            val delivery = view!!.findViewById<TextView>(R.id.delivery)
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

            // A guest sees no discount row, grand total, delivery charges or points line. A
            // logged-in user sees them, and the cart response fills them in later. hideLayout3 is
            // hidden in both branches.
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

    // Opens the list of available codes; the result comes back with request code 100.
    private fun openViewCodes() {
        // onActivityResult handles request code 100. It reads the chosen code from the "code"
        // extra and, depending on discountPrice, either applies it or removes the current coupon.
        val intent = Intent(activity, View_Codes_Activity::class.java)
        startActivityForResult(intent, 100)
    }

    // Empties jsonElementsMain so a new upload carries only the items built for it.
    private fun clearJsonElementsMain() {
        while (jsonElementsMain.size() > 0) jsonElementsMain.remove(0)
    }

    // Asks for GST details when checked, clears them on the server when unchecked.
    private fun onGstInvoiceChecked(isChecked: Boolean) {
        // Checking the box opens the GST sheet only when no number is shown yet. LoadDataFromWeb
        // fills tvGstNumber before it sets the box checked, so a reload that restores saved GST
        // details does not reopen the sheet.
        if (isChecked) {
            if (tvGstNumber!!.text.toString().isEmpty()){
                openBottomSheetForGSTInvoice()
            }
        } else {
            // Unchecking clears the shown number and posts an empty GSTIN and business name for
            // the current quote. The close button of the GST sheet also unchecks the box, so
            // dismissing the sheet reaches this path too.
            tvGstNumber!!.text  = ""
            tvGstNumber!!.visibility  = View.GONE
            postCartGstData("","")
        }
    }

    /**
     * Replaces the fragment in R.id.frame with a new home fragment. The transaction is not added
     * to the back stack, so Back does not return to the cart. Any exception, such as a commit
     * after the state is saved, is only logged.
     */
    private fun continueShopping() {
        try {
            if (activity != null) {
                val fm = activity!!.supportFragmentManager
                if (fm != null) {
                    val fragmentTransaction = fm.beginTransaction()
                    if (fragmentTransaction != null) {
                        val fr = fragmentTransaction.replace(R.id.frame,HomeFragmentOne.newInstance("","","",""))
                        fr?.commit()
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun openWishlist() {
        // A guest goes to SignIn with login_status "1"; a logged-in user goes straight to the
        // wishlist screen.
        if (!sessionManager!!.loginState!!) {
            val i = Intent(activity, SignIn::class.java)
            i.putExtra("login_status", "1")
            startActivity(i)
        } else {
            startActivity(Intent(activity, MyWishListActivity::class.java))
        }
    }

    // Builds the swipe actions of a cart row: move to wishlist and delete.
    private fun createSwipeMenu(menu: SwipeMenu) {
        // Two swipe actions, each 90dp wide and converted to pixels by dp2px. Move to wishlist is
        // added first, so it sits before delete in the menu.
        val wishlistItem = SwipeMenuItem(requireActivity().applicationContext)
        wishlistItem.setBackground(ColorDrawable(Color.rgb(201, 201, 206)))
        wishlistItem.setWidth(dp2px(90))
        wishlistItem.setTitle("Move to Wishlist")
        wishlistItem.setTitleSize(18)
        wishlistItem.setTitleColor(Color.WHITE)
        menu.addMenuItem(wishlistItem)
        val deleteItem = SwipeMenuItem(activity?.applicationContext)
        deleteItem.setBackground(ColorDrawable(Color.rgb(0, 0, 0)))
        deleteItem.setWidth(dp2px(90))
        deleteItem.setTitle("Delete")
        deleteItem.setTitleColor(Color.WHITE)
        deleteItem.setTitleSize(18)
        menu.addMenuItem(deleteItem)
    }

    private fun goBackHome() {
        // Starts MainActivity with notification "false" and the clear-top and clear-task flags,
        // which leaves the cart.
        startActivity(
            Intent(
                activity,
                MainActivity::class.java
            ).putExtra("notification","false").addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        )
    }

    // Sends the cart items with their color and size options before checkout,
    // or asks the user to sign in first.
    private fun checkOut(view: View) {
        // Three cases. Logged in with a non-empty cart: the first row decides the path. Logged in
        // with an empty cart: nothing happens. Guest: the login sheet opens instead.
        if (sessionManager!!.loginState!!) {
            try {
                if (contactsList != null) {
                    if (contactsList.size != 0) {
                        // Rows rebuilt from a server response get colorId "" in LoadDataFromWeb
                        // and Converting_Json, while rows copied from the local database keep
                        // their stored id. So a server cart goes straight to the address screen,
                        // and a cart still read from the database is uploaded first. Only row 0 is
                        // tested.
                        if (contactsList[0].colorId != "") {
                            // Session values used as the JSON keys for the color and size ids.
                            // Unlike onResume and the social login, this path substitutes no
                            // default key when they are empty.
                            val colorText = sessionManager?.colorId
                            val sizetext = sessionManager?.sizeId
                            userId = sessionManager?.userId!!

                            clearJsonElementsMain()
                            for (i in contactsList.indices) {
                                val tag = JsonObject()
                                // Worked example: a row with product "55", quantity "2", color id
                                // "7" and no size id becomes
                                // {"product_id":"55","qty":"2","super_attribute":{"<color
                                // key>":"7"}}. A row with neither id gets no super_attribute key.
                                // The quantity goes in as a string.
                                tag.addProperty("product_id", contactsList[i].productId)
                                tag.addProperty("qty", contactsList[i].quantity)
                                val colorObject = JsonObject()
                                if (contactsList[i].colorId != "") {
                                    colorObject.addProperty(
                                        colorText,
                                        contactsList[i].colorId
                                    )
                                }
                                if (contactsList[i].sizeId != "") {
                                    colorObject.addProperty(sizetext, contactsList[i].sizeId)
                                }
                                val colorTag = JsonArray()
                                colorTag.add(colorObject)
                                if (contactsList[i].sizeId != "" || contactsList[i].colorId != "") {
                                    tag.add("super_attribute", colorObject)
                                }
                                // jsonElementsMain is a field; it is emptied before the loop so
                                // only this call's items are sent.
                                jsonElementsMain.add(tag)
                            }

                            // After a successful upload, getAssignedData and LoadDataFromWeb2
                            // reload the server cart. The address screen is then reached on a
                            // later tap, through the branch below.
                            if (detector?.isConnectingToInternet()!!) {
                                uploadDataOnService().execute(jsonElementsMain.toString(), userId)
                            } else {
                                detector?.showSettingsAlert()
                            }
                        } else {
                            // errorText true opens the address step; false shows the
                            // quantity-limit toast instead of continuing.
                            if (errorText) {
                                startActivity(Intent(activity,
                                    MyAddress_ActivityCheckOut::class.java))
                            } else {
                                Toast.makeText(
                                    activity,
                                    "Quantity exceeds the maximum limit",
                                    Toast.LENGTH_SHORT
                                ).show()
                            }
                        }
                    }
                } else {
                    if (errorText) {
                        startActivity(
                            Intent(
                                activity,
                                MyAddress_ActivityCheckOut::class.java)
                        )
                    } else {
                        Toast.makeText(
                            activity,
                            "Quantity exceeds the maximum limit",
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }
            } catch (npe: Exception) {
            }
        } else {
            try {
                // A guest gets the social login sheet. After login, loginWithFacebookSuccess
                // uploads the local rows.
                openBottomSheet(view)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Builds the GST bottom sheet. Each opening inflates a new layout and rebinds editGstn and
     * editBName, which postCartGstData later reads or clears.
     */
    private fun openBottomSheetForGSTInvoice() {

        val view = layoutInflater.inflate(R.layout.bottom_sheet_gst_incoice_dialog, null)

        mBottomSheetDialog = Dialog(requireActivity(), R.style.MaterialDialogSheet)
        mBottomSheetDialog?.setContentView(view)
        mBottomSheetDialog?.setCancelable(true)
        mBottomSheetDialog?.window?.setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)

        val imgClose=view.findViewById<ImageView>(R.id.imgClose)
        editGstn=view.findViewById<EditText>(R.id.editGstn)
        editBName=view.findViewById<EditText>(R.id.editBName)
        val tvSubmit=view.findViewById<TextView>(R.id.tvSubmit)

        // Closing the sheet unchecks the box, which runs onGstInvoiceChecked(false) and posts
        // empty GST data.
        imgClose.setOnClickListener {
            mBottomSheetDialog!!.dismiss()
            checkBoxGstInvoice!!.isChecked = false
        }
        tvSubmit.setOnClickListener {
            // Validation checks only that the field is filled and has at least 15 characters: a
            // 14-character entry is rejected, and 15 or more is sent as typed. The sheet stays
            // open until the server accepts the number.
            if (editGstn!!.text.toString().isEmpty()) {
                Toast.makeText(FacebookSdk.getApplicationContext(), "Enter GSTIN number", Toast.LENGTH_LONG).show()
            } else if (editGstn!!.text.toString().length < 15) {
                Toast.makeText(FacebookSdk.getApplicationContext(), "Enter valid GSTIN number", Toast.LENGTH_LONG).show()
            } else {
                postCartGstData(editGstn!!.text.toString(), editBName!!.text.toString())
            }

        }
        mBottomSheetDialog?.window!!.setGravity(Gravity.BOTTOM)
        mBottomSheetDialog?.show()
    }

    /**
     * Sends the GSTIN and business name for quoteId through Retrofit with the session's auth
     * header. Success with a non-empty GSTIN shows "gstin , name" and closes the sheet; success
     * with empty values only clears them on the server. Any other response empties the GSTIN field
     * and toasts the response's data text. A network failure only hides the progress dialog.
     */
    private fun postCartGstData(gstin: String, businessName: String) {
        progressBar_similar?.show()
        val apiMethods = RetrofitClient.getRetrofitClientUser(sessionManager!!.headerAuth).create(
                Controller::class.java)
        val call = apiMethods.cartGST(quoteId, gstin, businessName)
        call.enqueue(object : Callback<CartGstResponse> {
            override fun onResponse(call: Call<CartGstResponse>, response: retrofit2.Response<CartGstResponse>) {
                progressBar_similar?.dismiss()
                // success is a string compared with "true". A missing body takes the else branch,
                // and the toast then gets an empty text.
                if (response.body() != null && response.body()!!.success.equals("true")) {

                    if (gstin != "") {
                        tvGstNumber!!.visibility = View.VISIBLE
                        val databindItem = response.body()!!.databind
                        var gstBusinessName: String? = null
                        if (databindItem != null) {
                            gstBusinessName = databindItem.gstBusinessName
                        }
                        tvGstNumber!!.text  = "$gstin , $gstBusinessName"
                        mBottomSheetDialog!!.dismiss()
                    }
                } else {
                    editGstn!!.setText("")
                    Toast.makeText(requireContext(), response.body()?.data ?: "", Toast.LENGTH_LONG).show()
                }

            }

            override fun onFailure(call: Call<CartGstResponse>, t: Throwable) {
                progressBar_similar?.dismiss()
            }
        })
    }

    /**
     * Offline twin of GetTicker's drawing, working from the banner response GetTicker cached. An
     * "enable" of "1" shows the strip with the server's colors and HTML text; any other value
     * hides it.
     */
    private fun Converting_Banner(){
        try {
            // Color.parseColor throws IllegalArgumentException for a color it cannot read. Only
            // JSONException is caught here, so that error travels up to onCreateView's catch.
            val json_data = JSONObject(sessionManager?.cart_Banner)
            val success = json_data.getString("success")
            if (success == "true") {
                val tickerJSON = json_data.optJSONObject("data")
                if (tickerJSON.optString("enable") != null) {
                    if(tickerJSON.optString("enable").equals("1",true)){
                        banner_layout?.visibility = View.VISIBLE
                        banner_layout?.setBackgroundColor(Color.parseColor(tickerJSON.optString("bgcolor")))
                        ticker_title?.setTextColor(Color.parseColor(tickerJSON.optString("textcolor")))
                        ticker_text?.setTextColor(Color.parseColor(tickerJSON.optString("textcolor")))
                        // From API 24 the flagged fromHtml is used; older releases have only the
                        // one-argument form.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            ticker_title?.text = Html.fromHtml(tickerJSON.optString("title3"),
                                    Html.FROM_HTML_MODE_COMPACT);
                            ticker_text?.text = Html.fromHtml(tickerJSON.optString("title4"),
                                    Html.FROM_HTML_MODE_COMPACT);
                        } else {
                            ticker_title?.text = Html.fromHtml(tickerJSON.optString("title3"));
                            ticker_text?.text = Html.fromHtml(tickerJSON.optString("title4"));
                        }
                        // An empty title1 hides the title line; otherwise an empty title2 hides
                        // the text line. Nothing here makes a hidden line visible again.
                        if(tickerJSON.optString("title1").equals("",true)){
                            ticker_title?.visibility = View.GONE
                        } else if(tickerJSON.optString("title2").equals("",true)){
                            ticker_text?.visibility = View.GONE
                        }
                    } else
                        banner_layout?.visibility = View.GONE
                }

            }

        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * Handles the coupon button, the wishlist button id and the Google sign-in button. On the
     * coupon button, a guest gets the login sheet and a logged-in user applies or removes a
     * coupon.
     */
    override fun onClick(view: View) {
        when (view.id) {

            R.id.apply_coupon1 ->
                if (!sessionManager?.loginState!!) {
                    try {
                        openBottomSheet(view)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                } else {

                    // discountPrice 0 means nothing is applied, so the typed code is sent;
                    // otherwise the tap removes the current coupon. The parsers disable the field
                    // once a code is applied, so the typed text is read only in the apply branch.
                    if (discountPrice == 0) {
                        if (discount_textt_2?.getText().toString() != "") {

                            if (detector?.isConnectingToInternet()!!) {
                                //Webservice to apply coupon code
                                ApplyCoupon().execute(sessionManager?.userId, discount_textt_2?.getText().toString())
                            } else {
                                detector?.showSettingsAlert()
                            }
                            // dialog is the blocking progress dialog. It is dismissed here whether
                            // or not the request was started.
                            dialog?.dismiss()
                        } else {
                            Toast.makeText(getActivity(), "Enter Coupon code", Toast.LENGTH_SHORT).show()
                        }
                    } else {
                        if (detector?.isConnectingToInternet()!!)
                            RemoveCoupon().execute(sessionManager?.userId)
                        else
                            detector?.showSettingsAlert()
                    }


                }

            R.id.wishlist1 -> {
                val loginState = sessionManager?.loginState;
                if (!loginState!!) {
                    var intent: Intent = Intent(activity, SignIn::class.java)
                    intent.putExtra("login_status", "1");
                    startActivity(intent)
                } else {
                    startActivity(Intent(activity, MyWishListActivity::class.java))
                }
            }
            // Signing out first drops the previously signed-in account from the client, so the
            // sign-in intent asks again; the signOut result is not awaited. The result comes back
            // to onActivityResult under RC_SIGN_IN.
            R.id.sign_in_button -> try {
                Auth.GoogleSignInApi.signOut(googleApiClient!!)
                    .setResultCallback { }
                val signInIntent = Auth.GoogleSignInApi.getSignInIntent(googleApiClient!!)
                startActivityForResult(signInIntent, RC_SIGN_IN)


            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Volley POST for the recommendations row, with productid "0" and the Authorization value from
     * Constants. A successful reply with items appends them to list1 and attaches a new
     * CartYouLikeAdapter. No items, a success value other than "true" or a parse error hide the
     * section. Network errors do nothing, so the section keeps its current state.
     */
    fun getDataYouMayLike(){

        var params = JSONObject()
        params.put("productid", "0")

        val YouMayAlsoLikeRequest = object : JsonObjectRequest(com.android.volley.Request.Method.POST, Constants.getURLAllProductsYoumaylike(), params,
            object : Response.Listener<JSONObject> {

                override fun onResponse(obj: JSONObject) {

                    try {

                        // The response is copied by parsing its text again, and the copy is what
                        // is read below.
                        val ob = JSONObject(obj.toString())
                        val strtst = ob.optString("success")
                        val isSuccess = strtst == "true"

                        if (isSuccess) {
                            val list = java.util.ArrayList<ProductDetaillistPojo>()
                            val listid = java.util.ArrayList<String>()
                            try {
                                val jsonArray = ob.optJSONArray("data")
                                if (jsonArray != null) {
                                    // Each entry is read with optString, so a missing field
                                    // becomes "" instead of throwing. A null entry at an index
                                    // would throw, and the catch then hides the section.
                                    for (index in 0 until jsonArray.length()) {

                                        val object1 = jsonArray.optJSONObject(index)
                                        val poja = ProductDetaillistPojo()
                                        poja.id = object1.optString("id")
                                        poja.name = object1.optString("name")
                                        poja.image = object1.optString("image")
                                        poja.wishlist = object1.optString("wishlist")
                                        poja.special = object1.optString("special")
                                        poja.typename = object1.optString("typename")
                                        poja.stock = object1.optString("stock")
                                        poja.price = object1.optString("price")
                                        poja.off = object1.optString("off")
                                        poja.new = object1.optString("newtag")

                                        YouMayAlso_Like.wishAddRem = 0

                                        list.add(poja)
                                        listid.add(object1.optString("id"));

                                    }

                                    // listMobile created list1 empty, so after this call it holds
                                    // exactly these products. The adapter gets list1 itself, which
                                    // keeps onProductClick positions aligned; listid carries the
                                    // ids in the same order.
                                    if (list.size > 0) {
                                        list1?.addAll(list)
                                        shopthelook?.setVisibility(View.VISIBLE);
                                        shop_the_look = list1?.let { CartYouLikeAdapter(this@AddToCart_Fragment.requireActivity(), it, listid) }
                                        shop_the_look?.IntefaceClick(this@AddToCart_Fragment);
                                        shop_recycle?.setAdapter(shop_the_look)
                                    } else
                                        shopthelook?.setVisibility(View.GONE)
                                }


                            } catch (e: Exception) {
                                val error = e.message
                                shopthelook?.setVisibility(View.GONE)
                            }

                        } else {

                            shopthelook?.setVisibility(View.GONE)
                        }

                    } catch (e: JSONException) {
                        e.printStackTrace()
                        shopthelook?.setVisibility(View.GONE)
                    }
                }
            }, object : Response.ErrorListener {
                override fun onErrorResponse(volleyError: VolleyError) {}
            }) {

            /**
             * Passing some request headers
             */
            override fun getHeaders(): Map<String, String> {

                var headers = HashMap<String, String>()
                headers.put("Authorization", Constants.cnkey_val)

                return headers
            }
        }
        try {
            YouMayAlsoLikeRequest.setTag("shop")
            // The first attempt waits 100 s and there is one retry. With a backoff multiplier of
            // 1.0, Volley doubles the timeout for the retry to 200 s, so a silent server can hold
            // the request about five minutes before it fails.
            YouMayAlsoLikeRequest.setRetryPolicy(DefaultRetryPolicy(100000, 1, 1.0f))
            Volley_Singleton.getsInstance().getRequestQueue()
                .add(YouMayAlsoLikeRequest);
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Uses the userId field, so a guest with an empty id gets the sign-in prompt. Online, an item
     * already flagged "Yes" (in any case) gets a toast instead of a request. An index outside
     * contactsList lands in the catch and shows a retry toast.
     */
    override fun moveToWishList(pos: Int) {
        if (userId != "") {
            try {
                if (detector?.isConnectingToInternet()!!) {
                    if (contactsList[pos].wishlist.equals("Yes", true)) {
                        Toast.makeText(getActivity(), "This product is already in your wishlist.", Toast.LENGTH_SHORT).show()
                    } else {
                        moveToWishlist().execute(contactsList[pos].itemId, userId)
                    }
                } else {
                    detector?.showSettingsAlert()
                }
            } catch (e: Exception) {
                Toast.makeText(getActivity(), "Please try again later", Toast.LENGTH_SHORT).show()
            }
        } else {
            showDialog(getActivity(), "You need to login first to move item")
        }
    }

    /**
     * The guest branch deletes by local row id, rebuilds contactsList from the database and
     * recomputes the totals through TopBrand. The logged-in branch starts DeteteFromCart, which
     * reloads the cart on success.
     */
    override fun moveToDelete(pos: Int) {
        try {
            if (!sessionManager?.loginState!!) {
                // Guest cart lives in the local database
                val id = contactsList[pos]._id
                if (id != null) {
                    // deleteTitle reports whether the row was removed. The list is rebuilt only
                    // then, so a failed delete leaves the rows as they were.
                    if (db?.deleteTitle(id.toInt())!!) {
                        Toast.makeText(FacebookSdk.getApplicationContext(), "Item deleted successfully", Toast.LENGTH_SHORT).show()
                        contactsList.clear()
                        val contacts = db?.allContacts
                        if (contacts != null) {
                            for (contact in contacts) {
                                // Each new Contact gets only the fields listed. itemId, wishlist,
                                // category_id and returnable keep whatever a new Contact holds,
                                // and the guest rows carry those values afterwards.
                                val copy = Contact()
                                copy._name = contact._name
                                copy.color = contact.color
                                copy.quantity = contact.quantity
                                copy.price = contact.price
                                copy.size = contact.size
                                copy.imageUrl = contact.imageUrl
                                copy.productId = contact.productId
                                copy._id = contact._id
                                copy.colorId = contact.colorId
                                copy.totalavailableQuantity = contact.totalavailableQuantity
                                copy.sizeId = contact.sizeId
                                copy.orginal_price = contact.orginal_price
                                copy.discount = contact.discount
                                copy.luluPoints = contact.luluPoints
                                contactsList.add(copy)
                            }
                        }
                        // The badge shows the rebuilt row count and is hidden once the count
                        // reaches 0; it is not made visible again here.
                        cart_items?.setText(contactsList.size.toString())
                        if (contactsList.size == 0) {
                            cart_items?.setVisibility(View.GONE)
                        }
                        if (detector?.isConnectingToInternet()!!) {
                            TopBrand().execute()
                        } else {
                            detector?.showSettingsAlert()
                        }
                    } else {
                        Toast.makeText(FacebookSdk.getApplicationContext(), "Unable to delete", Toast.LENGTH_SHORT).show()
                    }
                } else {
                    Toast.makeText(FacebookSdk.getApplicationContext(), "Unable to delete", Toast.LENGTH_SHORT).show()
                }
            } else {
                // userId is re-read from the session before use. Rows without an itemId cannot be
                // deleted on the server and get the "Unable to delete" toast.
                userId = sessionManager?.userId!!
                if (userId != "") {
                    try {
                        if (contactsList[pos].itemId != "") {
                            if (detector?.isConnectingToInternet()!!) {
                                // Argument order matters. DeteteFromCart reads index 0 as the item
                                // id and 1 as the customer id, then the product id, quantity, name
                                // and category id at 2 to 5 for the analytics event.
                                DeteteFromCart().execute(
                                    contactsList[pos].itemId, userId,
                                    contactsList[pos].productId, contactsList[pos].quantity,
                                    contactsList[pos]._name, contactsList[pos].category_id
                                )
                            } else {
                                detector?.showSettingsAlert()
                            }
                        } else {
                            Toast.makeText(getActivity(), "Unable to delete", Toast.LENGTH_SHORT).show()
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Adapter callback. Reloads the whole server cart for the given user, rebuilding contactsList
     * and the totals.
     */
    override fun Calling_Webservice(userId: String) {
        LoadDataFromWeb().execute(userId)
    }

    /**
     * Adapter callback. Reruns the local total and empty-state pass over contactsList.
     */
    override fun Calling_Topbrand() {
        try {
            TopBrand().execute()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Adapter callback for guest carts. updateCartPrice reloads the rows from the database and
     * recomputes the sum.
     */
    override fun updateCartPrice1() {
        updateCartPrice()
    }

    /**
     * Adapter callback for logged-in carts. The reload it starts shows no progress dialog of its
     * own.
     */
    override fun updatPrice_Web() {
        updateCartPriceWeb()
    }


    /**
     * Scales by the screen density and truncates: 90dp gives 180 px at density 2.0, 135 px at 1.5,
     * and 236 px at 2.625 (236.25 cut).
     */
    private fun dp2px(dp: Int): Int {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), resources.displayMetrics).toInt()
    }

    /**
     * Offline counterpart of LoadDataFromWeb: rebuilds the rows and totals from the cart response
     * LoadDataFromWeb cached in the session. Unlike that task, it leaves category_id unset and
     * does not touch the GST views. Any exception makes it return at once, so the views stay as
     * far as they got, and the adapter may not have been told about rows already added.
     */
    private fun Converting_Json() {
        val jsonObject: JSONObject
        var coupon: String
        var grandtotal: String
        var subtotal: String
        var shippingCharges: String
        val optionsObj: JSONArray?
        var optionsJsonArray: JSONArray
        try {
            // getCart_JSON()!! throws on null. That, like a string that is not JSON, lands in the
            // catch at the end.
            val jsonObject1 = JSONObject(sessionManager?.getCart_JSON()!!)
            // A failure response shows the empty-cart layout with the server's "data" text and
            // stores "0" as the item count.
            if (jsonObject1.optString("success") != "true") {
                start_shopping?.visibility = View.VISIBLE
                mybag?.visibility = View.GONE
                view1?.visibility = View.GONE
                no_orders?.visibility = View.VISIBLE
                empty?.visibility = View.VISIBLE
                goto_wishlist?.visibility = View.GONE
                continue_shoping?.visibility = View.GONE
                proceedToPurchase?.visibility = View.GONE
                hideLayout?.visibility = View.GONE
                nested?.visibility = View.GONE
                cart_items?.visibility = View.GONE
                empty?.text = jsonObject1.optString("data") + ""
                sessionManager?.setCART_ITEM_COUNT("0")
            } else {
                // res true json
                jsonObject = jsonObject1.optJSONObject("databind")
                optionsObj = jsonObject1.optJSONArray("data")

                subtotal = jsonObject.optString("Sub Total")
                val qoteId: String = jsonObject.optString("Quote Id")
                // The quote id goes into the session here, but not into the quoteId field that
                // postCartGstData sends.
                sessionManager?.setQuoteId(qoteId)
                grandtotal = jsonObject.optString("Grand Total")
                shippingCharges = jsonObject.optString("shipping_charges")
                coupon = jsonObject.optString("coupon")
                // Only the literal text "null", which optString returns for a JSON null, counts as
                // no coupon. A missing key gives "" and takes the applied-coupon branch.
                if (coupon != "null") {
                    coupen_applied?.visibility = View.VISIBLE
                } else {
                    coupen_applied?.visibility = View.GONE
                }

                contactsList.clear()
                // A missing "data" array makes this !! throw, and the outer catch turns that into
                // a silent return.
                val lenth = optionsObj!!.length()
                if (lenth > 0) {
                    var q = 0
                    while (q < optionsObj.length()) {
                        val contactBeen1 = Contact()
                        val jsonObject2 = optionsObj.getJSONObject(q)

                        // getJSONObject and getJSONArray throw when "Options" or "attributes_info"
                        // is absent. The outer catch then returns without notifying the adapter.
                        val optionsObj2 = jsonObject2.getJSONObject("Options")
                        optionsJsonArray = optionsObj2.getJSONArray("attributes_info")
                        // items without attributes are skipped
                        if (optionsJsonArray.length() != 0) {
                            // One attribute: a "Size" label puts the value in size, and any other
                            // label is treated as a color.
                            if (optionsJsonArray.length() == 1) {
                                val jsonObject3 = optionsJsonArray.getJSONObject(0)
                                if (jsonObject3.optString("label") == "Size") {
                                    contactBeen1.setItemId(jsonObject2.optString("itemid"))
                                    contactBeen1.set_name(jsonObject2.optString("productname"))
                                    contactBeen1.setQuantity(jsonObject2.optString("productqty"))
                                    contactBeen1.setPrice(jsonObject2.optString("productprice"))
                                    contactBeen1.setSize(jsonObject3.optString("value"))
                                    contactBeen1.setImageUrl(jsonObject2.optString("Image"))
                                    contactBeen1.setTotalavailableQuantity(jsonObject2.optString("Stock"))
                                    contactBeen1.setProductId(jsonObject2.optString("productid"))
                                    contactBeen1.set_id("")
                                    contactBeen1.setColorId("")
                                    contactBeen1.setSizeId("")
                                    contactBeen1.setOrginal_price(jsonObject2.optString("originalprice"))
                                    contactBeen1.setDiscount(jsonObject2.optString("peroff"))
                                    contactBeen1.setLuluPoints(jsonObject2.optString("lulupoints"))
                                    contactBeen1.setWishlist(jsonObject2.optString("wishlist"))
                                    contactBeen1.setReturnable(jsonObject2.optString("returnable"))
                                    contactsList.add(contactBeen1)
                                } else {
                                    val jsonObject4 = optionsJsonArray.getJSONObject(0)
                                    contactBeen1.setItemId(jsonObject2.optString("itemid"))
                                    contactBeen1.set_name(jsonObject2.optString("productname"))
                                    contactBeen1.setColor(jsonObject4.optString("value"))
                                    contactBeen1.setQuantity(jsonObject2.optString("productqty"))
                                    contactBeen1.setPrice(jsonObject2.optString("productprice"))
                                    contactBeen1.setSize("")
                                    contactBeen1.setImageUrl(jsonObject2.optString("Image"))
                                    contactBeen1.setTotalavailableQuantity(jsonObject2.optString("Stock"))
                                    contactBeen1.setProductId(jsonObject2.optString("productid"))
                                    contactBeen1.set_id("")
                                    contactBeen1.setColorId("")
                                    contactBeen1.setSizeId("")
                                    contactBeen1.setOrginal_price(jsonObject2.optString("originalprice"))
                                    contactBeen1.setDiscount(jsonObject2.optString("peroff"))
                                    contactBeen1.setLuluPoints(jsonObject2.optString("lulupoints"))
                                    contactBeen1.setWishlist(jsonObject2.optString("wishlist"))
                                    contactBeen1.setReturnable(jsonObject2.optString("returnable"))
                                    contactsList.add(contactBeen1)
                                }
                            } else {
                                // Two or more attributes: the first two are each sorted by label,
                                // "Color" going to color and anything else to size, and later
                                // entries are ignored. Worked example: [Size M, Color Red] gives
                                // size M and color Red.
                                val jsonObject3 = optionsJsonArray.getJSONObject(0)
                                val jsonObject4 = optionsJsonArray.getJSONObject(1)
                                val contactBeen = Contact()
                                if (jsonObject3.optString("label") == "Color") {
                                    contactBeen.setColor(jsonObject3.optString("value"))
                                } else {
                                    contactBeen.setSize(jsonObject3.optString("value"))
                                }
                                if (jsonObject4.optString("label") == "Color") {
                                    contactBeen.setColor(jsonObject4.optString("value"))
                                } else {
                                    contactBeen.setSize(jsonObject4.optString("value"))
                                }
                                contactBeen.setItemId(jsonObject2.optString("itemid"))
                                contactBeen.set_name(jsonObject2.optString("productname"))
                                contactBeen.setQuantity(jsonObject2.optString("productqty"))
                                contactBeen.setPrice(jsonObject2.optString("productprice"))
                                contactBeen.setImageUrl(jsonObject2.optString("Image"))
                                contactBeen.setTotalavailableQuantity(jsonObject2.optString("Stock"))
                                contactBeen.setProductId(jsonObject2.optString("productid"))
                                contactBeen.set_id("")
                                contactBeen.setColorId("")
                                contactBeen.setSizeId("")
                                contactBeen.setOrginal_price(jsonObject2.optString("originalprice"))
                                contactBeen.setDiscount(jsonObject2.optString("peroff"))
                                contactBeen.setLuluPoints(jsonObject2.optString("lulupoints"))
                                contactBeen.setWishlist(jsonObject2.optString("wishlist"))
                                contactBeen.setReturnable(jsonObject2.optString("returnable"))
                                contactsList.add(contactBeen)
                            }
                        }

                        q++
                    }
                }

                // "Total Items" is the server's count. It is stored as the badge count even when
                // items without attributes were skipped above.
                sessionManager?.setCART_ITEM_COUNT(jsonObject.optString("Total Items"))
                addToCartAdaptor?.notifyDataSetChanged()
                // A count of "0" hides the badge without changing its text. Other counts set the
                // text but leave the visibility as it was.
                if (jsonObject.optString("Total Items") == "0") {
                    cart_items?.visibility = View.GONE
                } else {
                    cart_items?.text = jsonObject.optString("Total Items")
                }
                // The coupon field mirrors the server: cleared and editable with no coupon,
                // showing the code and locked with one.
                if (coupon == "null") {
                    discount_textt_2?.setText("")
                    discount_textt_2?.isEnabled = true
                } else {
                    discount_textt_2?.setText("" + coupon)
                    discount_textt_2?.isEnabled = false
                }
                if (coupon != "null") {
                    coupen_applied?.visibility = View.VISIBLE
                } else {
                    coupen_applied?.visibility = View.GONE
                }
                if (coupon != "null") {
                    ship_text?.text = "Discount ($coupon) "
                    hideLayout2?.visibility = View.VISIBLE
                } else {
                    hideLayout2?.visibility = View.GONE
                }
                totalRsText?.text = subtotal
                totalCharge?.text = grandtotal
                deliveryChargesRl?.visibility = View.VISIBLE
                // "free" in any case shows FREE. Any other non-empty value gets the R.string.Rs
                // prefix and grouping, so "1200" shows as "1,200" after the symbol. An empty value
                // leaves the previous text.
                if (shippingCharges != "") {
                    if (shippingCharges.equals("free", ignoreCase = true)) {
                        shipingFeeTv?.text = "FREE"
                    } else {
                        shipingFeeTv?.text = requireActivity().getString(R.string.Rs) + rupeeFormat(shippingCharges.toString())
                    }
                }
                if (jsonObject.optString("shipping_heading") != "") {
                    freeShipInfoTv?.text = jsonObject.optString("shipping_heading")
                    freeShipInfoTv?.visibility = View.VISIBLE
                } else {
                    freeShipInfoTv?.visibility = View.GONE
                }
                // The out-of-stock view is INVISIBLE when the flag is "1" and VISIBLE for any
                // other value, including a missing key. INVISIBLE keeps the view's space in the
                // layout.
                if (jsonObject.optString("is_outofstock") == "1") {
                    outOfStockTv?.visibility = View.INVISIBLE
                } else {
                    outOfStockTv?.visibility = View.VISIBLE
                }
                // A JSON null arrives as "null" through optString, so both "null" and "" hide the
                // estimate.
                if (jsonObject.optString("deliverydate") != "" && jsonObject.optString("deliverydate") != "null") {
                    estimatedDelTv?.text = "Estimated Delivery: " + jsonObject.optString("deliverydate")
                    estimatedDelTv?.visibility = View.VISIBLE
                } else {
                    estimatedDelTv?.visibility = View.GONE
                }
                if (jsonObject.optString("earned_lulupoints") != "") {
                    lulu_points_info?.text = "Lulu points earned on this purchase " + requireActivity().getString(R.string.Rs) + jsonObject.optString("earned_lulupoints")
                    lulu_points_info?.visibility = View.VISIBLE
                } else {
                    lulu_points_info?.visibility = View.GONE
                }
                // These session values are written on every successful parse, so the last cart
                // response wins for anything that reads them later.
                sessionManager?.setGRAND_TOTAL(grandtotal)
                sessionManager?.setSHIPPING_CHARGES(shippingCharges)
                sessionManager?.setSUB_TOTAL(subtotal)
                sessionManager?.setDISCOUNT_AMOUNT_CHECKOUT(jsonObject.optString("discount_amount"))
                sessionManager?.setEARNED_LULUPOINTS(jsonObject.optString("earned_lulupoints"))

                // Needs both totals and a coupon. Without a coupon, discountPrice keeps its
                // previous value.
                if (subtotal != "" && grandtotal != "" && coupon != "null") {
                    val dis = jsonObject.optString("discount_amount")

                    // parseInt accepts only whole numbers: "1,200" becomes 1200, while "12.50"
                    // throws. The outer catch then returns, and the switch between the cart and
                    // empty layouts below never runs.
                    discountPrice = Integer.parseInt(dis.replace(",", ""))
                    discountedPrice?.text = rupeeFormat(discountPrice.toString())
                    sessionManager?.setDISCOUNT(discountedPrice?.getText().toString())

                    // A coupon that yields a 0 discount shows APPLY CODE, as if none were applied.
                    // A positive discount shows CANCEL CODE and the discount row.
                    if (discountPrice == 0) {
                        hideLayout2?.visibility = View.GONE
                        hideLayout3?.visibility = View.GONE
                        applycoupen?.text = "APPLY CODE"
                        coupen_applied?.visibility = View.GONE
                    } else {
                        applycoupen?.text = "CANCEL CODE"
                        coupen_applied?.visibility = View.VISIBLE
                        hideLayout2?.visibility = View.VISIBLE
                        if (sessionManager?.getShipping_ID() == "") {
                            hideLayout3?.visibility = View.GONE
                        } else {
                            hideLayout3?.visibility = View.GONE
                            applycoupen?.text = "CANCEL CODE"
                            coupen_applied?.visibility = View.VISIBLE
                        }
                    }
                }
                // An empty cart hides the coupon button altogether. Otherwise the "applied" marker
                // follows the coupon text again.
                if (contactsList.size == 0) {
                    applycoupen?.visibility = View.GONE
                    coupen_applied?.visibility = View.GONE
                } else {
                    applycoupen?.visibility = View.VISIBLE
                    if (coupon != "null") {
                        coupen_applied?.visibility = View.VISIBLE
                    } else {
                        coupen_applied?.visibility = View.GONE
                    }
                }

                // Final switch between the cart layout and the empty state. It is driven by the
                // number of rows parsed, not by the server's Total Items.
                if (contactsList.size > 0) {
                    proceedToPurchase?.visibility = View.VISIBLE
                    hideLayout?.visibility = View.VISIBLE
                    empty?.visibility = View.GONE
                    start_shopping?.visibility = View.GONE
                    mybag?.visibility = View.VISIBLE
                    view1?.visibility = View.VISIBLE
                    no_orders?.visibility = View.GONE
                    goto_wishlist?.visibility = View.VISIBLE
                    continue_shoping?.visibility = View.VISIBLE
                } else {
                    start_shopping?.visibility = View.VISIBLE
                    mybag?.visibility = View.GONE
                    view1?.visibility = View.GONE
                    no_orders?.visibility = View.VISIBLE
                    empty?.visibility = View.VISIBLE
                    goto_wishlist?.visibility = View.GONE
                    continue_shoping?.visibility = View.GONE
                    proceedToPurchase?.visibility = View.GONE
                    hideLayout?.visibility = View.GONE
                    nested?.visibility = View.GONE
                }
            }
        } catch (e: Exception) {
            return
        }
    }

    /**
     * Runs after onCreateView each time the fragment resumes. It sets the badge, makes sure
     * contactsList has rows, then reloads: a logged-in user from the server or the cached JSON, a
     * guest from the database. Last, for a logged-in user, it uploads any rows still in the local
     * database so they merge into the server cart.
     */
    override fun onResume() {
        super.onResume()
        if (sessionManager?.getUserId() == "") {
            cart_items?.text = db?.getRecordsCount().toString()
        } else {
            cart_items?.text = sessionManager?.getCART_ITEM_COUNT().toString()
        }
        if (cart_items?.text.toString() == "0") cart_items?.visibility = View.GONE
        else cart_items?.visibility = View.VISIBLE

        try {

            // Fills an empty list from the database. For a logged-in user who is online, this is
            // thrown away at once, because LoadDataFromWeb clears the list when it starts.
            if (contactsList.isEmpty()) {

                val contacts = db?.getAllContacts()

                if (contacts != null) for (cn in contacts) {
                    val c = Contact()
                    c.set_name(cn.get_name())
                    c.setColor(cn.getColor())
                    c.setQuantity(cn.getQuantity())
                    c.setPrice(cn.getPrice())
                    c.setSize(cn.getSize())
                    c.setImageUrl(cn.getImageUrl())
                    c.setProductId(cn.getProductId())
                    c.set_id(cn.get_id())
                    c.setColorId(cn.getColorId())
                    c.setTotalavailableQuantity(cn.getTotalavailableQuantity())
                    c.setSizeId(cn.getSizeId())
                    c.setOrginal_price(cn.getOrginal_price())
                    c.setDiscount(cn.getDiscount())
                    c.setLuluPoints(cn.getLuluPoints())
                    contactsList.add(c)
                }

            }

            if (sessionManager?.getUserId() != "") {

                // AsyncTask.execute runs onPreExecute on this thread before it returns, so
                // contactsList is already empty when the next statements run. The server rows
                // arrive later, in onPostExecute.
                if (detector?.isConnectingToInternet()!!)
                    LoadDataFromWeb().execute(sessionManager?.getUserId())
                else if (sessionManager?.getCart_JSON().equals("", ignoreCase = true)) detector?.showSettingsAlert()
                else Converting_Json()

            } else {
                // A guest's rows come only from the database, so the list is rebuilt from it on
                // every resume.
                contactsList.clear()
                val contacts = db?.getAllContacts()

                if (contacts != null) for (cn in contacts) {
                    val c = Contact()
                    c.set_name(cn.get_name())
                    c.setColor(cn.getColor())
                    c.setQuantity(cn.getQuantity())
                    c.setPrice(cn.getPrice())
                    c.setSize(cn.getSize())
                    c.setImageUrl(cn.getImageUrl())
                    c.setProductId(cn.getProductId())
                    c.set_id(cn.get_id())
                    c.setColorId(cn.getColorId())
                    c.setTotalavailableQuantity(cn.getTotalavailableQuantity())
                    c.setSizeId(cn.getSizeId())
                    c.setOrginal_price(cn.getOrginal_price())
                    c.setDiscount(cn.getDiscount())
                    c.setLuluPoints(cn.getLuluPoints())
                    contactsList.add(c)
                }

            }

            addToCartAdaptor?.notifyDataSetChanged()
            // The !! throws when the session returns null. The catch below only logs it, and the
            // upload is not sent.
            userId = sessionManager?.getUserId()!!
            if (userId != "") {

                // attribute keys for color and size, with defaults when none are stored
                val ColorId: String = if (sessionManager?.getColorId() == "") "92"
                else sessionManager?.getColorId()!!

                val SizeId: String = if (sessionManager?.getSizeId() == "") "142"
                else sessionManager?.getSizeId()!!

                // The items are read from the local database, because the server reload above
                // has already emptied contactsList.
                val localContacts: List<Contact> = db?.getAllContacts() ?: ArrayList()
                clearJsonElementsMain()

                // Worked example: a stored row with color id "7" and no size id becomes
                // {"product_id":...,"qty":...,"super_attribute":{"<ColorId>":"7"}}, where ColorId
                // is the stored key or the default above.
                for (i in 0..localContacts.size - 1) {

                    val product_json = JsonObject()
                    product_json.addProperty("product_id", localContacts[i].getProductId())
                    product_json.addProperty("qty", localContacts[i].getQuantity())

                    // special attribute for color and size
                    val objSuper = JsonObject()

                    if (localContacts[i].getColorId() != "")
                        objSuper.addProperty(ColorId, localContacts[i].getColorId())
                    if (localContacts[i].getSizeId() != "")
                        objSuper.addProperty(SizeId, localContacts[i].getSizeId())

                    val jsonArray = JsonArray()

                    jsonArray.add(objSuper)

                    // objSuper is added only when the row has at least one id, so products without
                    // options are sent with product_id and qty alone.
                    if (localContacts[i].getSizeId() != "" || localContacts[i].getColorId() != "")
                        product_json.add("super_attribute", objSuper)

                    jsonElementsMain.add(product_json)

                }

                // Three conditions: a payload, rows still in the database, and a connection.
                // getAssignedData deletes all local rows after a successful merge, so the next
                // resume finds a count of 0 and does not upload the same rows again.
                if (jsonElementsMain.size() != 0)
                    if (db?.getRecordsCount()!! > 0)
                        if (detector?.isConnectingToInternet()!!)
                            uploadDataOnService().execute(jsonElementsMain.toString(), sessionManager?.getUserId())
                        else detector?.showSettingsAlert()
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Guest price refresh. It rebuilds contactsList from the database, sums price times quantity
     * into totalRs, writes that sum to the subtotal, the grand total and the session, and resets
     * the badge text. A failure anywhere dismisses the progress dialog and leaves the totals as
     * far as they got.
     */
    fun updateCartPrice() {

        try {
            // Reuses the shared progress dialog or creates it once. The same dialog is dismissed
            // at the end of both paths.
            if (progressBar_similar != null) progressBar_similar?.show()
            else {
                progressBar_similar = CustomProgressDialog.createProgressDialog(activity)
                progressBar_similar?.show()
            }
            totalRs = 0
            // Clearing first means a parse failure leaves the subtotal blank instead of showing
            // the old sum.
            totalRsText?.text = ""
            contactsList.clear()
            val contacts = db?.getAllContacts()

            if (contacts != null) for (cn in contacts) {
                val c = Contact()
                c.set_name(cn.get_name())
                c.setColor(cn.getColor())
                c.setQuantity(cn.getQuantity())
                c.setPrice(cn.getPrice())
                c.setSize(cn.getSize())
                c.setImageUrl(cn.getImageUrl())
                c.setProductId(cn.getProductId())
                c.set_id(cn.get_id())
                c.setColorId(cn.getColorId())
                c.setTotalavailableQuantity(cn.getTotalavailableQuantity())
                c.setSizeId(cn.getSizeId())
                c.setOrginal_price(cn.getOrginal_price())
                c.setDiscount(cn.getDiscount())
                c.setLuluPoints(cn.getLuluPoints())
                contactsList.add(c)
            }

            for (i in 0..contactsList.size - 1) {
                // Thousands separators are stripped before parsing, so a price of "1,299" with
                // quantity 2 adds 2598. A decimal price is cut to whole rupees; a quantity that is
                // not an integer throws and is caught below.
                totalRs = totalRs + contactsList[i].getPrice().replace(",", "").toDouble().toInt() * Integer.parseInt(contactsList[i].getQuantity())
            }
            // No shipping or discount is added on this path, so the subtotal and the grand total
            // show the same figure.
            totalRsText?.text = rupeeFormat(totalRs.toString())
            totalCharge?.text = rupeeFormat(totalRs.toString())
            sessionManager?.setGRAND_TOTAL(totalRs.toString())
            addToCartAdaptor?.notifyDataSetChanged()
            // The badge text comes from the database count; its visibility is left as it was.
            cart_items?.text = db?.getRecordsCount().toString()
            progressBar_similar?.dismiss()
        } catch (e: Exception) {
            e.printStackTrace()
            progressBar_similar?.dismiss()
        }
    }

    /**
     * Reloads the server cart without a progress dialog. Offline, it only shows the settings
     * alert.
     */
    fun updateCartPriceWeb() {

        if (detector?.isConnectingToInternet()!!)
            LoadDataFromWeb2().execute(sessionManager?.getUserId())
        else detector?.showSettingsAlert()

    }

    /**
     * Builds a coupon-entry dialog. Its discount_textt_2 is a view of this dialog and hides the
     * field of the same name. Apply with text starts ApplyCoupon when online and closes the
     * dialog; empty text sets the error on the input layout and keeps the dialog open.
     */
    fun showDialog(activity: Context) {
        try {

            val dialog = Dialog(activity)

            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialog.setCancelable(false)
            dialog.setContentView(R.layout.apply_coupon)

            val mobileLayout = dialog.findViewById<View>(R.id.mobileLayout2) as TextInputLayout
            val discount_textt = dialog.findViewById<View>(R.id.discount_textt) as TextView
            val discount_textt_1 = dialog.findViewById<View>(R.id.discount_textt_1) as TextView
            val cancel = dialog.findViewById<View>(R.id.cancel) as TextView

            // dialogButton and apply_coupon are the same view. Both get the font, and the field
            // keeps the view reachable outside this method.
            dialogButton = dialog.findViewById<View>(R.id.apply_coupon) as TextView
            val apply_coupon = dialog.findViewById<View>(R.id.apply_coupon) as TextView
            blueDartCharge = dialog.findViewById<View>(R.id.blueDartCharge) as TextView

            val discount_textt_2 = dialog.findViewById<View>(R.id.discount_textt_2) as EditText
            discount_textt_2.typeface = face_one_text
            discount_textt.typeface = face_one_text
            discount_textt_1.typeface = face_one_text
            cancel.typeface = face_one_text
            dialogButton?.typeface = face_one_text
            apply_coupon.typeface = face_one_text

            dialogButton?.setOnClickListener {
                if (discount_textt_2.text.toString() != "") {

                    if (detector?.isConnectingToInternet()!!) {
                        ApplyCoupon().execute(sessionManager?.getUserId(), discount_textt_2.text.toString())
                    } else detector?.showSettingsAlert()

                    dialog.dismiss()
                } else mobileLayout.error = "Enter Coupon code"
            }

            cancel.setOnClickListener { dialog.dismiss() }

            dialog.show()

        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Confirmation dialog with the given message. Yes opens SignIn with login_status "1", and
     * cancel closes it. Back and outside touches do not close it.
     */
    fun showDialog(activity: Activity?, msg: String) {
        try {
            val dialog = Dialog(requireActivity())
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialog.setCancelable(false)
            dialog.setContentView(R.layout.alert_screen)
            val mobile = dialog.findViewById<TextView>(R.id.text)
            val yes = dialog.findViewById<TextView>(R.id.yes)
            val cancel = dialog.findViewById<TextView>(R.id.cancel)
            mobile.text = msg
            yes.setOnClickListener {
                dialog.dismiss()
                val intent_sign_in = Intent(getActivity(), SignIn::class.java)
                intent_sign_in.putExtra("login_status", "1")
                startActivity(intent_sign_in)
            }
            cancel.setOnClickListener { dialog.dismiss() }
            dialog.show()
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Three cases: 100 from the coupon list, RC_SIGN_IN from Google sign-in, and everything else,
     * which goes to the Facebook CallbackManager. The super call comes first so the base Fragment
     * still sees the result.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 100) {
            if (resultCode == Activity.RESULT_OK) {

                // Apply the coupon code, or remove the applied one
                if (discountPrice == 0) {
                    // The new code is applied only while discountPrice is 0. With a discount in
                    // effect, an OK result removes the current coupon instead of applying the new
                    // code.
                    if ((data?.getStringExtra("code")).toString() != "") {
                        if (detector?.isConnectingToInternet()!!) {
                            ApplyCoupon().execute(sessionManager?.userId, data?.getStringExtra("code"));
                        } else {
                            detector?.showSettingsAlert();
                        }

                    } else {
                        Toast.makeText(activity, "Enter Coupon code", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    if (detector?.isConnectingToInternet()!!) {
                        RemoveCoupon().execute(sessionManager?.userId)
                    } else {
                        detector?.showSettingsAlert();
                    }
                }
            }
        } else if (requestCode == RC_SIGN_IN) {
            // getSignInResultFromIntent reads the account or the failure status from the returned
            // intent. The !! throws if the sign-in screen returned no intent.
            val result = Auth.GoogleSignInApi.getSignInResultFromIntent(data!!);
            if (result != null) {
                hadleSignInResult(result);
            }
        } else {
            if (requestCode != 100)
                // The Facebook manager is always given RESULT_OK here, whatever the real result
                // code was. It is null until the login sheet has been opened, and then the call is
                // skipped.
                callbackManager?.onActivityResult(requestCode, Activity.RESULT_OK, data);
        }
    }

    /**
     * Shows the social login sheet with a Facebook button, a Google button and links to the
     * sign-in and sign-up pages of SignIn. Each call inflates a fresh sheet and stores it in
     * mBottomSheetDialog, which a successful social login dismisses.
     */
    fun openBottomSheet(v: View) {
        val view = layoutInflater.inflate(R.layout.login_popup, null)
        mBottomSheetDialog = Dialog(requireActivity(), R.style.MaterialDialogSheet)
        mBottomSheetDialog?.setContentView(view)
        mBottomSheetDialog?.setCancelable(true)
        mBottomSheetDialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mBottomSheetDialog?.window!!.setGravity(Gravity.BOTTOM);
        mBottomSheetDialog?.show()


        //Facebook Customized
        facebook = view.findViewById<View>(R.id.login_facebook_button) as LoginButton?
        CustmizedFacebookButton()

        //Google Plus Code
        val gso = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .build();
        // enableAutoManage ties the client's connection to the activity's lifecycle and allows one
        // auto-managed client per id on that activity. So the client is built only on the first
        // opening and reused afterwards.
        if (googleApiClient == null) {
            googleApiClient = GoogleApiClient.Builder(requireActivity())
                    .enableAutoManage(requireActivity() /* FragmentActivity */, this)
                    .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                    .build();
        }
        gplus = view.findViewById<View>(R.id.sign_in_button) as SignInButton?
        CustomizedgoogleButton()
        // Clicks on the Google button go to onClick's sign_in_button branch, which starts the
        // sign-in intent.
        gplus?.setOnClickListener(this)
        val signin = view.findViewById<TextView>(R.id.signin)
        val signUp = view.findViewById<TextView>(R.id.signup)

        // Signin TextView
        signin.setOnClickListener {
            val intent = Intent(activity, SignIn::class.java)
            intent.putExtra("login_status", "1")
            startActivity(intent)
            mBottomSheetDialog?.dismiss()
        }

        // Same target as sign in, but with setIndexForPager 1 so SignIn opens its second page.
        signUp.setOnClickListener {
            val intent = Intent(activity, SignIn::class.java)
            intent.putExtra("login_status", "1")
            intent.putExtra("setIndexForPager", 1)
            startActivity(intent)
            mBottomSheetDialog?.dismiss()
        }
    }


    /**
     * A new CallbackManager is created on each opening and replaces the previous one, so
     * onActivityResult forwards only to the button on the newest sheet.
     */
    private fun CustmizedFacebookButton() {
        callbackManager = CallbackManager.Factory.create()
        facebook?.setReadPermissions("public_profile", "email", "user_friends")
        facebook?.registerCallback(callbackManager!!, mCallBack)
    }

    private fun CustomizedgoogleButton() {
        gplus?.setSize(SignInButton.SIZE_ICON_ONLY)
        gplus?.setColorScheme(SignInButton.COLOR_LIGHT)
        // The second setSize overrides the first, so the button ends at the standard size; its
        // label is replaced next.
        gplus?.setSize(SignInButton.SIZE_STANDARD)
        setGooglePlusButtonText(gplus!!, "GOOGLE")
    }


    /**
     * SignInButton draws its label with a child TextView. The first TextView child gets the new
     * text, and a button without one is left unchanged.
     */
    protected fun setGooglePlusButtonText(signInButton: SignInButton, buttonText: String) {
        // Find the TextView that is inside of the SignInButton and set its text
        for (i in 0 until signInButton.childCount) {
            val v = signInButton.getChildAt(i)
            if (v is TextView) {
                v.setText(buttonText)
                return
            }
        }
    }


    /**
     * A failed result is dropped without a message. On success, the account's email and display
     * name go to the same social signup call as Facebook. The !! throws if either is missing,
     * although the options ask for the email.
     */
    private fun hadleSignInResult(result: GoogleSignInResult) {
        if (result.isSuccess) {
            //Getting google account
            val acct = result.signInAccount
            if (detector?.isConnectingToInternet()!!) {
                if (acct != null) {
                    LoginWithFacebook(acct.email!!, acct.email!! + "examplestore", acct.displayName!!);
                }
            } else {
                detector?.showSettingsAlert();
            }
        }
    }

    /**
     * Shared by Facebook and Google login. It posts email, password and first name to the social
     * signup endpoint with the session auth header and no caching. The two methods below handle
     * success and error, and both dismiss the progress dialog shown here. params stays empty, so
     * the error report carries "{}".
     */
    private fun LoginWithFacebook(social_email: String, social_id: String, social_firstname: String) {
        val progress = CustomProgressDialog.createProgressDialog(activity)
        progress?.show()
        val params: HashMap<String, String> = HashMap()
        val jsonBody = JSONObject()
        jsonBody.put("email", social_email)
        jsonBody.put("password", social_id)
        jsonBody.put("firstname", social_firstname)
        val jsonObjRequest: JsonObjectRequest = object : JsonObjectRequest(Request.Method.POST, "https://apiv3.examplestore.example/rest/V1/dosocialsignup", jsonBody, Response.Listener<JSONObject?> { response ->
            loginWithFacebookSuccess(this@AddToCart_Fragment, progress, response!!)
        }, Response.ErrorListener { error ->
            loginWithFacebookError(progress, this@AddToCart_Fragment, params, error)
        }) {
            @Throws(AuthFailureError::class)
            override fun getHeaders(): Map<String, String> {
                val headers: MutableMap<String, String> = HashMap()
                headers["Authorization"] = sessionManager!!.headerAuth
                headers["Cache-Control"] = "max-age=0"
                return headers
            }
        }
        // The first attempt waits 100 s, with Volley's default retry count and backoff multiplier.
        jsonObjRequest.setRetryPolicy(DefaultRetryPolicy(100000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT))
        Volley_Singleton.getsInstance().getRequestQueue().add(jsonObjRequest)
    }

    /**
     * On a "success" of true, it stops the Google client, stores the customer data and login state
     * in the session, refreshes the wishlist and registers the device token. It then merges any
     * guest rows from the local database into the server cart through the upload chain. A false
     * flag shows the server's message. The progress dialog is dismissed after every outcome.
     */
    private fun loginWithFacebookSuccess(
        addToCart_frag: AddToCart_Fragment,
        progressDialog: ProgressDialog?,
        jsonObject1: JSONObject
    ) {
        try {
            val jsonObject = JSONObject(jsonObject1.toString())
            // getBoolean throws if "success" is missing or not a boolean. The catch then logs it,
            // and only the progress dialog is closed.
            if (jsonObject.getBoolean("success")) {
                // The Google client is detached from the activity after any successful social
                // login, Facebook included.
                if (addToCart_frag.googleApiClient != null) {
                    addToCart_frag.googleApiClient?.stopAutoManage(addToCart_frag.requireActivity())
                    addToCart_frag.googleApiClient?.disconnect()
                }
                val jsonData = jsonObject.getJSONObject("data")
                // These session writes happen in order, and earlier ones stay if a later step
                // throws. A failure after setUserId can therefore leave a stored user id without
                // loginState set to true.
                addToCart_frag.sessionManager?.setAddressExits(jsonData.getBoolean("adressexists"))
                addToCart_frag.sessionManager?.setUserId(jsonData.optString("customerID"))
                addToCart_frag.userId = jsonData.optString("customerID")

                // optString yields the text "null" for a JSON null. Only that whole value is
                // removed here.
                addToCart_frag.sessionManager?.setUsername(jsonData.optString("username").replace(Regex("^null$"), ""))
                // The badge count is the server's item count plus the local rows about to be
                // uploaded: "3" from the server and 2 local rows store "5". A non-numeric "items"
                // value throws here and stops the rest of the login.
                addToCart_frag.sessionManager?.setCART_ITEM_COUNT((jsonData.optString("items").toInt() + addToCart_frag.db!!.recordsCount).toString())
                addToCart_frag.sessionManager?.setEMAIL_ID(jsonData.optString("email"))

                // loginState is set only after the user id, username, count and email are stored.
                addToCart_frag.sessionManager?.setLoginState(true)
                Calling_Home.gettingWishlist(activity)

                // optString never returns null, so only "" falls back to 0. A non-numeric value
                // throws into the catch.
                if (jsonData.optString("wishcount") != "" && jsonData.optString("wishcount") != null)
                    addToCart_frag.sessionManager?.setWishListCounter(Integer.parseInt(jsonData.optString("wishcount")))
                else
                    addToCart_frag.sessionManager?.setWishListCounter(Integer.parseInt("0"))


                //region device ID on server

                val sessionManagerFCM = SessionManagerFCM(activity)

                if (addToCart_frag.detector!!.isConnectingToInternet)
                    // Arguments by position for SendTokenOnServer: token, device type, first-login
                    // time, last-updated time (both the current date text), device serial and
                    // customer id.
                    addToCart_frag.SendTokenOnServer().execute(
                        sessionManagerFCM.deviceToken,
                        "android",
                        Date().toString(),
                        Date().toString(),
                        Build.SERIAL,
                        addToCart_frag.userId
                    )
                else
                    addToCart_frag.detector!!.showSettingsAlert()

                //endregion
                if (addToCart_frag.db!!.recordsCount > 0) {
                    // The guest rows are copied from the database into contactsList, so the loop
                    // below can build one payload entry per row.
                    addToCart_frag.contactsList!!.clear()

                    val contacts = addToCart_frag.db?.allContacts

                    if (contacts != null) {
                        for (cn in contacts) {
                            val contact: Contact?
                            contact = Contact()
                            contact.set_name(cn.get_name())
                            contact.color = cn.color
                            contact.quantity = cn.quantity
                            contact.price = cn.price
                            contact.size = cn.size
                            contact.imageUrl = cn.imageUrl
                            contact.productId = cn.productId
                            contact.set_id(cn.get_id())
                            contact.colorId = cn.colorId
                            contact.totalavailableQuantity = cn.totalavailableQuantity
                            contact.sizeId = cn.sizeId
                            contact.orginal_price = cn.orginal_price
                            contact.discount = cn.discount
                            contact.luluPoints = cn.luluPoints
                            addToCart_frag.contactsList!!.add(contact)
                        }

                    }


                    // When the session has no attribute keys stored, the same literal defaults as
                    // in onResume are used.
                    val stringColorId =
                        if (addToCart_frag.sessionManager?.colorId == "") "92" else addToCart_frag.sessionManager?.colorId!!
                    val stringSizeId =
                        if (addToCart_frag.sessionManager?.sizeId == "") "142" else addToCart_frag.sessionManager?.sizeId!!

                    // Emptied first, because jsonElementsMain may still hold an earlier payload.
                    addToCart_frag.clearJsonElementsMain()
                    for (i in addToCart_frag.contactsList!!.indices) {
                        val jsonObject_main = JsonObject()
                        jsonObject_main.addProperty("product_id", addToCart_frag.contactsList!![i].productId)
                        jsonObject_main.addProperty("qty", addToCart_frag.contactsList!![i].quantity)
                        val jsonObject_color = JsonObject()

                        if (addToCart_frag.contactsList!![i].colorId != "")
                            jsonObject_color.addProperty(stringColorId, addToCart_frag.contactsList!![i].colorId)

                        if (addToCart_frag.contactsList!![i].sizeId != "")
                            jsonObject_color.addProperty(stringSizeId, addToCart_frag.contactsList!![i].sizeId)
                        val  jsonArray =  JsonArray()
                        jsonArray.add(jsonObject_color)

                        // Rows without color and size ids are sent with product_id and qty only.
                        if (addToCart_frag.contactsList!![i].sizeId != "" || addToCart_frag.contactsList!![i].colorId != "") {
                            jsonObject_main.add("super_attribute", jsonObject_color)
                        }


                        addToCart_frag.jsonElementsMain!!.add(jsonObject_main)


                    }
                    // The sheet is closed only when there is something to upload. getAssignedData
                    // then deletes the local rows, and LoadDataFromWeb2 reloads the merged cart.
                    if (addToCart_frag.jsonElementsMain!!.size() != 0) {
                        addToCart_frag.mBottomSheetDialog?.dismiss()
                        if (addToCart_frag.detector!!.isConnectingToInternet)
                            addToCart_frag.uploadDataOnService().execute(
                                addToCart_frag.jsonElementsMain!!.toString(),
                                addToCart_frag.userId
                            )
                        else
                            addToCart_frag.detector?.showSettingsAlert()
                    }

                } else {

                    // With no local rows there is nothing to merge, so only the sheet is closed.
                    addToCart_frag.mBottomSheetDialog?.dismiss()
                }


            } else {

                Toast.makeText(
                    activity, jsonObject.optString("data"),
                    Toast.LENGTH_SHORT
                ).show()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Runs after the try on every path, including caught exceptions.
        progressDialog?.dismiss()
    }

    /**
     * Closes the progress dialog. Online, the Volley error goes to Calling_Home.Calling_Server1
     * under "doSocialLogin"; offline, only the settings alert appears.
     */
    private fun loginWithFacebookError(
        progressDialog: ProgressDialog?,
        addToCart_frag: AddToCart_Fragment,
        finalRequestedParams: HashMap<String, String>,
        objVolleyError: VolleyError
    ) {
        progressDialog?.dismiss()

        if (addToCart_frag.detector!!.isConnectingToInternet)
            Calling_Home.Calling_Server1(
                objVolleyError,
                activity,
                "doSocialLogin",
                finalRequestedParams.toString()
            )
        else
            addToCart_frag.detector?.showSettingsAlert()

    }

    override fun onStop() {

        super.onStop()
    }

    /**
     * GETs the cart banner with the session auth header. A success reply is cached in the session
     * for Converting_Banner and then drawn the same way. An error is reported through
     * Calling_Home.Calling_Server1 when online, and shows the settings alert when offline.
     */
    private fun GetTicker() {
        val params = HashMap<String, String>()


        // params is never filled; it reaches only the error report, as "{}".
        val postRequest = object : StringRequest(
            Request.Method.GET,
            "https://apiv3.shop.example/rest/V1/doCartDetailTicker",
            Response.Listener
            { response ->

                try {

                    val jsonObject = JSONObject(response)
                    if (jsonObject.getString("success") == "true") {
                        // The raw response is stored before drawing, so the offline path can
                        // redraw it even if drawing this one throws.
                        sessionManager?.setCart_Banner(response)
                        val banner = jsonObject.optJSONObject("data")

                        if (banner.optString("enable") != null) {
                            if (banner.optString("enable").equals("1", ignoreCase = true)) {

                                banner_layout?.setVisibility(View.VISIBLE)

                                banner_layout?.setBackgroundColor(
                                    Color.parseColor(
                                        banner.optString(
                                            "bgcolor"
                                        )
                                    )
                                )
                                ticker_title?.setTextColor(
                                    Color.parseColor(
                                        banner.optString(
                                            "textcolor"
                                        )
                                    )
                                )
                                ticker_text?.setTextColor(
                                    Color.parseColor(
                                        banner.optString(
                                            "textcolor"
                                        )
                                    )
                                )
                                // Same HTML handling as Converting_Banner: the flagged fromHtml on
                                // API 24 and later, the one-argument form before that.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                    ticker_title?.setText(
                                        Html.fromHtml(
                                            banner.optString("title3"),
                                            Html.FROM_HTML_MODE_COMPACT
                                        )
                                    )
                                    ticker_text?.setText(
                                        Html.fromHtml(
                                            banner.optString("title4"),
                                            Html.FROM_HTML_MODE_COMPACT
                                        )
                                    )
                                } else {
                                    ticker_title?.setText(Html.fromHtml(banner.optString("title3")))
                                    ticker_text?.setText(Html.fromHtml(banner.optString("title4")))
                                }

                                if (banner.optString("title1").equals("", ignoreCase = true)) {
                                    ticker_title?.visibility = View.GONE
                                } else if (banner.optString("title2").equals("", ignoreCase = true)) {
                                    ticker_text?.visibility = View.GONE

                                }

                            } else {

                                banner_layout?.setVisibility(View.GONE)

                            }
                        }


                    }


                } catch (e: Exception) {
                    e.printStackTrace()
                }


            },
            Response.ErrorListener { objVolleyError ->
                if (detector!!.isConnectingToInternet) {
                    Calling_Home.Calling_Server1(
                        objVolleyError,
                        activity,
                        "doCartDetailTicker",
                        params.toString()
                    )
                } else {
                    detector?.showSettingsAlert()
                }

            }) {

            override fun getHeaders(): Map<String, String> {
                val params2 = HashMap<String, String>()

                params2["Authorization"] = sessionManager?.headerAuth!!
                params2["Cache-Control"] = "max-age=0"
                return params2
            }
        }


        // The first attempt waits 100 s and there is one retry, which waits 200 s with the 1.0
        // multiplier.
        postRequest.retryPolicy = DefaultRetryPolicy(100000, 1, 1f)

        Volley_Singleton.getsInstance().requestQueue.add(postRequest)

    }


    private fun handleStatus(status: Status) {}


    override fun onConnectionFailed(connectionResult: ConnectionResult) {

    }

    /**
     * Although it is an AsyncTask, its background step returns null and all the work happens in
     * onPostExecute on the main thread. There it notifies the adapter, sets the badge from the
     * local row count, switches between the cart and empty layouts by the size of contactsList,
     * and sums price times quantity into totalRs.
     */
    inner class TopBrand : AsyncTask<String, String, String>() {


        override fun onPreExecute() {
            super.onPreExecute()
            // onPreExecute runs before onPostExecute, so totalRs starts from 0 on each pass.
            // Without this reset, the sum would add onto the previous run.
            totalRs = 0
        }

        override fun onPostExecute(result: String?)
        {
            try {
                addToCartAdaptor?.notifyDataSetChanged()
                // The badge always shows the local database count here, even for a logged-in user,
                // and is hidden when that count is 0.
                cart_items?.text = db?.recordsCount.toString() 

                if(db!=null && db?.recordsCount==0) {
                    cart_items?.visibility = View.GONE
                }


                if (contactsList.size > 0) {
                    proceedToPurchase?.visibility = View.VISIBLE
                    hideLayout?.visibility = View.VISIBLE
                    empty?.visibility = View.GONE
                    start_shopping?.visibility = View.GONE
                    mybag?.visibility = View.VISIBLE
                    view1?.visibility = View.VISIBLE
                    no_orders?.visibility = View.GONE
                    goto_wishlist?.visibility = View.VISIBLE
                    continue_shoping?.visibility = View.VISIBLE
                    hideLayout?.visibility = View.VISIBLE
                    grandTotalText2?.visibility = View.VISIBLE
                    totalCharge?.visibility = View.VISIBLE

                } else {
                    hideLayout?.visibility = View.GONE
                    grandTotalText2?.visibility = View.GONE
                    goto_wishlist?.visibility = View.GONE
                    continue_shoping?.visibility = View.GONE
                    start_shopping?.visibility = View.VISIBLE
                    mybag?.visibility = View.GONE
                    view1?.visibility = View.GONE
                    no_orders?.visibility = View.VISIBLE
                    empty?.visibility = View.VISIBLE
                    proceedToPurchase?.visibility = View.GONE
                    nested?.visibility = View.GONE
                }

                // Worked example: prices "1,050.75" and "999" with quantities "1" and "3" add 1050
                // and 2997, 4047 in all, since toInt cuts the fraction. A row with an empty price
                // is skipped.
                for (i in 0..contactsList.size - 1) {
                    if (contactsList[i].price != "") {
                        if (contactsList.get(i).price.contains(",")) {
                            totalRs += contactsList.get(i).price.replace(",", "").toDouble().toInt() * contactsList.get(i).quantity.toInt()
                        } else {
                            totalRs += contactsList.get(i).price.toDouble().toInt() * contactsList.get(i).quantity.toInt()
                        }
                    }
                }
                // This separate try means a formatting failure still leaves totalRs computed. A
                // non-integer quantity throws NumberFormatException in the loop above; the outer
                // catch handles it before any text is set, so the old totals stay.
                try {

                    totalRsText?.setText(rupeeFormat(totalRs.toString()))
                    totalCharge?.setText(rupeeFormat(totalRs.toString()))
                    // TOTAL_PRICE and GRAND_TOTAL both receive the same local sum.
                    sessionManager?.setTOTAL_PRICE(totalRs.toString())
                    sessionManager?.setGRAND_TOTAL(totalRs.toString())
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            } catch (e: NumberFormatException) {
                e.printStackTrace()
            }
        }

        override fun doInBackground(vararg p0: String?): String? {
            return null
        }

    }


    /**
     * First step of the merge chain. It posts the stored rows to the add-array-to-cart endpoint
     * and, on success, passes the returned quote id to getAssignedData. Both progress dialogs stay
     * shown from here until getAssignedData finishes; each failure path here dismisses them
     * itself.
     */
    private inner class uploadDataOnService : AsyncTask<String, String, String>() {

        /**
         * Shows both the shared progress dialog and the blocking dialog. Only the failure paths
         * below and getAssignedData dismiss them.
         */
        override fun onPreExecute() {
            super.onPreExecute()
            if (progressBar_similar != null)
            {
                progressBar_similar?.show()
            } else {
                progressBar_similar = CustomProgressDialog.createProgressDialog(activity)
                progressBar_similar?.show()
            }
            dialog?.show()
        }

        override fun doInBackground(vararg params: String): String? {

            val jsonObject = JSONObject()

            try {

                // arrProducts is put as a string, so the server receives the array as JSON text
                // inside a string value, not as a nested array.
                jsonObject.put("arrProducts", params[0])
                jsonObject.put("customerid", params[1])


            } catch (e: JSONException) {
                e.printStackTrace()
            }

            val response: okhttp3.Response?
            var responseStr: String? = null
            try {
                response = OkHttp_Call.Calling_Network_WithJSONObj("https://api.store.example/rest/V1/doaddarraytocart",
                        jsonObject, sessionManager?.headerAuth)
                if (null != response) {
                    if (response.body != null) {
                        // string() reads the whole body once and closes it.
                        responseStr = response.body?.string()
                    }
                }

            } catch (e: Exception) {
                e.printStackTrace()
            }


            // null stands for no response, no body or an exception. onPostExecute shows "Server
            // not responding" for it.
            return responseStr

        }

        override fun onPostExecute(result: String?) {
            try {
                if (result != null) {
                    // A body of only whitespace is treated like no response.
                    if (TextUtils.isEmpty(result.trim { it <= ' ' })) {

                        Toast.makeText(activity, "Server not responding", Toast.LENGTH_LONG).show()
                        if (progressBar_similar != null) progressBar_similar?.dismiss()
                        dialog?.dismiss()

                    } else {
                        try {
                            val jsonObject = JSONObject(result)
                            if (jsonObject.optString("success") == "true") {

                                val jsonObject1 = jsonObject.optJSONObject("databind")
                                // optJSONObject returns null when "databind" is missing. The call
                                // on it then throws, and the inner catch closes the dialogs and
                                // toasts the exception message.
                                val assignquote = jsonObject1.optString("quoteid")

                                // userId must already hold the customer id. checkOut, onResume and
                                // loginWithFacebookSuccess set it before they start the upload.
                                if (detector!!.isConnectingToInternet) {
                                    getAssignedData().execute(assignquote, userId)
                                } else if (detector == null) return else {
                                    dialog?.dismiss()
                                    detector?.showSettingsAlert()
                                }

                            } else {

                                // A failure response closes both dialogs and toasts the server's
                                // "data" text.
                                if (progressBar_similar != null) progressBar_similar?.dismiss()
                                dialog?.dismiss()
                                Toast.makeText(activity, jsonObject.optString("data"), Toast.LENGTH_LONG).show()
                            }

                        } catch (e: Exception) {

                            if (progressBar_similar != null) progressBar_similar?.dismiss()
                            dialog?.dismiss()
                            Toast.makeText(activity, e.message, Toast.LENGTH_LONG).show()
                        }

                    }

                } else {

                    Toast.makeText(activity, "Server not responding", Toast.LENGTH_LONG).show()
                    if (progressBar_similar != null) progressBar_similar?.dismiss()
                    dialog?.dismiss()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
    }

    /**
     * Second step of the merge chain: assigns the quote returned by the upload to the customer. On
     * success, all local rows are deleted and LoadDataFromWeb2 reloads the merged server cart.
     */
    private inner class getAssignedData : AsyncTask<String, String, String>() {


        /**
         * Posts quoteid and customerid, in that argument order.
         */
        override fun doInBackground(vararg params: String): String? {

            val jsonObject = JSONObject()

            try {

                jsonObject.put("quoteid", params[0])
                jsonObject.put("customerid", params[1])


            } catch (e: JSONException) {
                e.printStackTrace()
            }

            val response: okhttp3.Response?
            var responseStr: String? = null
            try {
                response = OkHttp_Call.Calling_Network_WithJSONObj("https://api.store.example/rest/V1/doAssignQuote", jsonObject, sessionManager?.headerAuth)

                if (null != response) {
                    if (response.body != null) {
                        responseStr = response.body?.string()
                    }
                }

            } catch (e: Exception) {
                e.printStackTrace()
            }


            return responseStr

        }

        override fun onPostExecute(result: String?) {
            try {
                // Both dialogs are dismissed before parsing, so the next task in the chain must
                // show its own dialog.
                if (progressBar_similar != null) {
                    progressBar_similar?.dismiss()
                }
                dialog?.dismiss()
                // A reply whose success is not "true" ends here without a message, and the local
                // rows stay in the database.
                if (result != null) {
                    /* Check is valid or not .*/
                    if (TextUtils.isEmpty(result.trim { it <= ' ' })) {

                        Toast.makeText(activity, "Server not responding", Toast.LENGTH_LONG).show()
                    } else {
                        try {

                            val jsonObject = JSONObject(result)
                            if (jsonObject.optString("success") == "true") {


                                // Deleting the local rows after a successful merge keeps onResume
                                // and later logins from uploading the same items again, because
                                // both upload only while the database has rows.
                                db?.deleteAll()

                                //  Load Data from web
                                if (detector!!.isConnectingToInternet) {
                                    // LoadDataFromWeb2 rebuilds contactsList from the server and
                                    // closes the blocking dialog if it is still up.
                                    LoadDataFromWeb2().execute(userId)
                                } else if (detector == null) return else detector?.showSettingsAlert()

                            }

                        } catch (e: Exception) {
                            Toast.makeText(activity, e.message, Toast.LENGTH_LONG).show()
                        }

                    }

                } else {
                    Toast.makeText(activity, "Server not responding", Toast.LENGTH_LONG).show()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
    }

    /**
     * Main server reload of a logged-in cart. It clears contactsList, posts customerid, then
     * rebuilds the rows, totals, shipping, coupon and GST views from the response. The raw
     * response is cached in the session for Converting_Json, and quoteId is updated for
     * postCartGstData. onResume, the coupon tasks, moveToWishlist, DeteteFromCart and
     * Calling_Webservice start it.
     */
    inner class LoadDataFromWeb : AsyncTask<String, String, String>() {
        override fun onPreExecute() {
            super.onPreExecute()

            // A dialog that exists and is showing is reused. One that exists but is hidden is
            // replaced by a new dialog. When there is none at all, one is created.
            if(progressBar_similar!=null) {
                if (progressBar_similar?.isShowing == false) {
                    progressBar_similar =
                        CustomProgressDialog.createProgressDialog(activity)
                    progressBar_similar?.show()
                }
            }
            else{
                progressBar_similar = CustomProgressDialog.createProgressDialog(activity)
                progressBar_similar?.show()
            }

            // The list is emptied before the request is sent. An empty or failed response leaves
            // it empty until another load.
            contactsList.clear()

        }

        override fun doInBackground(vararg params: String): String? {

            val jsonObject = JSONObject()

            try {
                jsonObject.put("customerid", params[0])
            } catch (e: JSONException) {
                e.printStackTrace()
            }

            val response: okhttp3.Response?
            var responseStr: String? = null

            try {
                // Same endpoint as LoadDataFromWeb2.
                response = OkHttp_Call.Calling_Network_WithJSONObj("https://api.store.example/rest/V1/doCartDetailLogin", jsonObject, sessionManager?.headerAuth)

                if (null != response) {

                    if (response.body != null) {
                        responseStr = response.body?.string()
                    }
                }

            } catch (e: Exception) {
                e.printStackTrace()
            }


            return responseStr

        }

        override fun onPostExecute(result: String?) {
         try {
            // With no response or a blank one, only the dialog is closed. contactsList stays empty
            // from onPreExecute, and the adapter is not told.
            if (result == null) {
                if (progressBar_similar != null) {
                    progressBar_similar?.dismiss()
                }
            } else if (result.trim { it <= ' ' } == "") {
                if (progressBar_similar != null) {
                    progressBar_similar?.dismiss()
                }

            } else {

                var resultObj: JSONObject? = null
                try {
                    resultObj = JSONObject(result)

                    if (resultObj!!.optString("success") == "true") {

                       // Stored before parsing, so Converting_Json can redraw this cart offline.
                       sessionManager?.setCart_JSON(result)

                        val databindObj: JSONObject
                        val jsonarray: JSONArray
                        var discountAmount: String
                        val grandTotal: String
                        val subTotal: String
                        var coupon: String
                        var shippingCharges: String
                        // A missing "databind" object throws here or at the first !! below. The
                        // inner catch logs it and closes the progress dialog.
                        databindObj = resultObj!!.optJSONObject("databind")

                        val gstIn = databindObj!!.optString("gst_in")
                        val gstBusinessName = databindObj!!.optString("gst_business_name")
                        // "1" shows the GST block; any other value hides it.
                        val showGstCheckbox = databindObj!!.optString("show_gst_checkbox")

                        if(showGstCheckbox.equals("1")){
                            linearGst!!.visibility=View.VISIBLE
                        }else{
                            linearGst!!.visibility=View.GONE
                        }

                        jsonarray = resultObj!!.optJSONArray("data")
                        subTotal = databindObj!!.optString("Sub Total")
                        // quoteId is the field postCartGstData sends, so GST changes made after
                        // this point go to this quote.
                        quoteId = databindObj!!.optString("Quote Id")
                        shippingCharges = databindObj!!.optString("shipping_charges")
                        sessionManager?.setQuoteId(quoteId)
                        grandTotal = databindObj!!.optString("Grand Total")
                        coupon = databindObj!!.optString("coupon")


                        // Here too, only the literal "null" counts as no coupon.
                        if (coupon != "null") {
                            coupen_applied?.visibility = View.VISIBLE
                        } else {
                            coupen_applied?.visibility = View.GONE
                        }

                        contactsList.clear()

              // With saved GST details, a server that no longer offers the checkbox ("0") gets the
              // details cleared; otherwise they are shown and the box is checked. The text is set
              // before isChecked, so the listener sees a number and does not reopen the GST sheet.
              if (gstIn != null && gstIn.isNotEmpty()) {
                  if(showGstCheckbox.equals("0")){
                      postCartGstData("","")

                  }else{
                      tvGstNumber!!.visibility = View.VISIBLE
                      tvGstNumber!!.text = "$gstIn, $gstBusinessName"
                      checkBoxGstInvoice!!.isChecked = true

                  }

              } else {
                  // Unchecking a checked box here fires onGstInvoiceChecked(false), which posts
                  // empty GST data. A box that is already unchecked fires nothing.
                  tvGstNumber!!.visibility = View.GONE
                  checkBoxGstInvoice!!.isChecked = false   // GST is empty, uncheck the checkbox
              }


                    // jsonarray!! throws when "data" is missing or not an array, and the inner
                    // catch handles it.
                    for (i in 0 until jsonarray!!.length()) {
                            val contact = jsonarray!!.getJSONObject(i)
                            // getJSONObject and getJSONArray throw when the key is missing. One
                            // item without "Options" therefore aborts the whole refresh through
                            // the inner catch. The list has already been cleared by then, so it is
                            // left partly rebuilt, and the catch notifies the adapter of it.
                            val jsonArrayAttrInfo = contact.getJSONObject("Options").getJSONArray("attributes_info")

                            // Items with no attributes are skipped and never shown, although
                            // "Total Items" may still count them.
                            if (jsonArrayAttrInfo!!.length() == 0) continue
                            when (jsonArrayAttrInfo!!.length()) {

                                // One attribute: "Size" fills size, and any other label fills
                                // color. Unlike Converting_Json, this copies category_id, which
                                // the delete path sends to analytics.
                                1 -> {
                                    val attrInfoObj = jsonArrayAttrInfo!!.getJSONObject(0)
                                    if (attrInfoObj!!.optString("label") == "Size") {

                                        val contactDetails = Contact()
                                        contactDetails.itemId = contact!!.optString("itemid")
                                        contactDetails._name = contact.optString("productname")
                                        contactDetails.category_id = contact.optString("category_id")
                                        contactDetails.quantity = contact.optString("productqty")
                                        contactDetails.price = contact.optString("productprice")
                                        contactDetails.setSize(attrInfoObj!!.optString("value"))
                                        contactDetails.setImageUrl(contact.optString("Image"))
                                        contactDetails.setTotalavailableQuantity(contact.optString("Stock"))
                                        contactDetails.setProductId(contact.optString("productid"))

                                        contactDetails._id = ""
                                        contactDetails.setColorId("")
                                        contactDetails.setSizeId("")
                                        contactDetails.orginal_price = (contact.optString("originalprice"))
                                        contactDetails.setDiscount((contact.optString("peroff")))
                                        contactDetails.setLuluPoints((contact.optString("lulupoints")))
                                        contactDetails.setWishlist((contact.optString("wishlist")))
                                        contactDetails.setReturnable(contact.optString("returnable"))
                                        contactsList.add(contactDetails)
                                    } else {

                                        val contactDetails = Contact()
                                        contactDetails.itemId = contact!!.optString("itemid")
                                        contactDetails._name = contact.optString("productname")
                                        contactDetails.category_id = contact.optString("category_id")
                                        contactDetails.color = attrInfoObj!!.optString("value")
                                        contactDetails.quantity = contact.optString("productqty")
                                        contactDetails.price = contact.optString("productprice")
                                        contactDetails.size = ""
                                        contactDetails.imageUrl = contact.optString("Image")
                                        contactDetails.setTotalavailableQuantity(contact.optString("Stock"))
                                        contactDetails.setProductId(contact.optString("productid"))
                                        contactDetails._id = ""
                                        contactDetails.setColorId("")
                                        contactDetails.setSizeId("")
                                        contactDetails.orginal_price = contact.optString("originalprice")
                                        contactDetails.setDiscount(contact.optString("peroff"))
                                        contactDetails.setLuluPoints(contact.optString("lulupoints"))
                                        contactDetails.setWishlist(contact.optString("wishlist"))
                                        contactDetails.setReturnable(contact.optString("returnable"))
                                        contactsList.add(contactDetails)
                                    }


                                }
                                else -> {
                                    // Two or more attributes: the first two are sorted by label,
                                    // "Color" to color and any other to size, and later entries
                                    // are ignored.
                                    val jsonObjectOne = jsonArrayAttrInfo!!.getJSONObject(0)
                                    val jsonObjecttwo = jsonArrayAttrInfo!!.getJSONObject(1)
                                    val contactDetails = Contact()
                                    if (jsonObjectOne!!.optString("label") == "Color") {
                                        contactDetails.color = (jsonObjectOne!!.optString("value"))
                                    } else {
                                        contactDetails.setSize(jsonObjectOne!!.optString("value"))
                                    }
                                    if (jsonObjecttwo!!.optString("label") == "Color") {
                                        contactDetails.color = (jsonObjecttwo!!.optString("value"))
                                    } else {
                                        contactDetails.setSize(jsonObjecttwo!!.optString("value"))
                                    }
                                    contactDetails.itemId = contact!!.optString("itemid")
                                    contactDetails._name = contact.optString("productname")
                                    contactDetails.category_id = contact.optString("category_id")
                                    contactDetails.quantity = contact.optString("productqty")
                                    contactDetails.price = contact.optString("productprice")
                                    contactDetails.setImageUrl(contact.optString("Image"))
                                    contactDetails.setTotalavailableQuantity(contact.optString("Stock"))
                                    contactDetails.setProductId(contact.optString("productid"))
                                    contactDetails._id = ""
                                    contactDetails.setColorId("")
                                    contactDetails.setSizeId("")
                                    contactDetails.orginal_price = (contact.optString("originalprice"))
                                    contactDetails.setDiscount((contact.optString("peroff")))
                                    contactDetails.setLuluPoints((contact.optString("lulupoints")))
                                    contactDetails.setWishlist(contact.optString("wishlist"))
                                    contactDetails.setReturnable(contact.optString("returnable"))
                                    contactsList.add(contactDetails)

                                }
                            }
                        }
                        // The count is stored before the adapter is notified. "0" hides the badge
                        // and keeps its old text.
                        sessionManager?.setCART_ITEM_COUNT(databindObj!!.optString("Total Items"))
                        if (addToCartAdaptor != null) {
                            addToCartAdaptor!!.notifyDataSetChanged()
                        }
                        if (databindObj!!.optString("Total Items") == "0") {
                            cart_items?.visibility = View.GONE
                        } else
                            cart_items?.text = databindObj.optString("Total Items")


                        try {
                            // The label gets the coupon text even when it is "null"; in that case
                            // hideLayout2 below hides the row.
                            ship_text?.setText("Discount (" + coupon + ") ")
                            if (coupon == "null") {
                                discount_textt_2?.setText("")
                                discount_textt_2?.setEnabled(true)
                            } else {
                                discount_textt_2?.setText("" + coupon!!)
                                discount_textt_2?.setEnabled(false)
                            }
                            if (coupon != "null") {
                                coupen_applied?.visibility = View.VISIBLE
                                hideLayout2?.visibility = View.VISIBLE
                            } else {
                                coupen_applied?.visibility = View.GONE
                                hideLayout2?.visibility = View.GONE

                            }

                            // The subtotal and grand total are shown as the server formatted them;
                            // only the shipping and discount figures go through rupeeFormat.
                            totalRsText?.text = (subTotal)
                            totalCharge?.text = (grandTotal)

                            deliveryChargesRl?.visibility = View.VISIBLE

                            when {
                                // "free" in any case shows FREE. Any other amount is grouped:
                                // "150" stays "150" and "1500" becomes "1,500". An empty value
                                // keeps the old text.
                                shippingCharges != "" -> {
                                    if (shippingCharges?.toString().equals("free", true))
                                        shipingFeeTv?.text = "FREE"
                                    else
                                        shipingFeeTv?.text = activity!!.getString(R.string.Rs) + rupeeFormat(shippingCharges?.toString()!!)
                                }
                                else -> { }
                            }

                            if (databindObj.optString("shipping_heading") != "") {
                                freeShipInfoTv?.text = databindObj.optString("shipping_heading")
                                freeShipInfoTv?.visibility = View.VISIBLE
                            } else freeShipInfoTv?.visibility = View.GONE



                         // INVISIBLE for "1", VISIBLE for every other value.
                         if(databindObj.optString("is_outofstock") == "1") {
    outOfStockTv?.visibility=View.INVISIBLE
}else outOfStockTv?.visibility=View.VISIBLE


                            if (databindObj.optString("deliverydate") != "" && databindObj.optString("deliverydate") != "null") {
                                estimatedDelTv?.text = "Estimated Delivery: " + databindObj.optString("deliverydate")
                                estimatedDelTv?.visibility = View.VISIBLE
                            } else estimatedDelTv?.visibility = View.GONE




                            if (databindObj.optString("earned_lulupoints") != "") {
                                lulu_points_info?.text = "Lulu points earned on this purchase " + activity!!.getString(R.string.Rs) + databindObj.optString("earned_lulupoints")
                                lulu_points_info?.visibility = View.VISIBLE
                            } else lulu_points_info?.visibility = View.GONE


                            // The totals and points are written to the session on every successful
                            // load.
                            sessionManager?.setGRAND_TOTAL(grandTotal)

                            sessionManager?.setSHIPPING_CHARGES(shippingCharges)



                            sessionManager?.setSUB_TOTAL(subTotal)
                            sessionManager?.setDISCOUNT_AMOUNT_CHECKOUT(databindObj.optString("discount_amount"))
                            sessionManager?.setEARNED_LULUPOINTS(databindObj.optString("earned_lulupoints"))

                            // discountPrice is written only on this path. With no coupon it keeps
                            // its earlier value, which is why RemoveCoupon resets it to 0 itself.
                            if (subTotal != "" && grandTotal != "") {
                                if (coupon != "null") {
                                    discountAmount = databindObj.optString("discount_amount")
                                    // Commas are stripped before parsing, so "1,200" gives 1200,
                                    // which is shown back as "1,200". A decimal amount such as
                                    // "12.50" makes parseInt throw. The catch below then skips
                                    // every later step and closes the progress dialog.
                                    discountPrice = Integer.parseInt(discountAmount.replace(",", ""))
                                    discountedPrice?.text = rupeeFormat(discountPrice.toString())
                                    sessionManager?.setDISCOUNT(discountedPrice?.text.toString())
                                    // A coupon yielding 0 shows APPLY CODE, so the next tap
                                    // applies a code instead of removing one.
                                    if (discountPrice == 0) {
                                        hideLayout2?.visibility = View.GONE
                                        hideLayout3?.visibility = View.GONE
                                        applycoupen?.text = "APPLY CODE"
                                        coupen_applied?.visibility = View.GONE
                                    } else {
                                        applycoupen?.text = "CANCEL CODE"
                                        coupen_applied?.visibility = View.VISIBLE
                                        hideLayout2?.visibility = View.VISIBLE
                                        if (sessionManager?.getShipping_ID() == "") hideLayout3?.visibility = View.GONE
                                        else {
                                            hideLayout3?.visibility = View.GONE
                                            applycoupen?.text = "CANCEL CODE"
                                            coupen_applied?.visibility = View.VISIBLE
                                        }
                                    }
                                }

                            }


                            // An empty cart hides the coupon controls.
                            if (contactsList.size == 0)
                            {
                                applycoupen?.visibility = View.GONE
                                coupen_applied?.visibility = View.GONE
                            } else {
                                applycoupen?.visibility = View.VISIBLE
                                if (coupon != "null") {
                                    coupen_applied?.visibility = View.VISIBLE
                                } else {
                                    coupen_applied?.visibility = View.GONE
                                }
                            }


                            // Switches layouts by the number of rows parsed.
                            if (contactsList.size > 0) {

                                proceedToPurchase?.visibility = View.VISIBLE
                                hideLayout?.visibility = View.VISIBLE
                                empty?.visibility = View.GONE
                                start_shopping?.visibility = View.GONE
                                mybag?.visibility = View.VISIBLE
                                view1?.visibility = View.VISIBLE
                                no_orders?.visibility = View.GONE
                                goto_wishlist?.visibility = View.VISIBLE
                                continue_shoping?.visibility = View.VISIBLE
                            } else {

                                start_shopping?.visibility = View.VISIBLE
                                mybag?.visibility = View.GONE
                                view1?.visibility = View.GONE
                                no_orders?.visibility = View.VISIBLE

                                empty?.visibility = View.VISIBLE
                                goto_wishlist?.visibility = View.GONE
                                continue_shoping?.visibility = View.GONE
                                proceedToPurchase?.visibility = View.GONE
                                hideLayout?.visibility = View.GONE
                                nested?.visibility = View.GONE
                            }


                            if (progressBar_similar != null) {
                                progressBar_similar?.dismiss()
                            }

                        } catch (e: Exception) {
                            e.printStackTrace()
                            progressBar_similar?.dismiss()
                        }

                    } else {
                        // A failure response shows the empty state with the server's "data" text
                        // and stores "0" as the count.
                        start_shopping?.visibility = View.VISIBLE
                        mybag?.visibility = View.GONE
                        view1?.visibility = View.GONE
                        no_orders?.visibility = View.VISIBLE

                        empty?.visibility = View.VISIBLE
                        goto_wishlist?.visibility = View.GONE
                        continue_shoping?.visibility = View.GONE
                        proceedToPurchase?.visibility = View.GONE
                        hideLayout?.visibility = View.GONE
                        nested?.visibility = View.GONE
                        cart_items?.visibility = View.GONE
                        empty?.text = "" + resultObj!!.optString("data")
                        sessionManager?.setCART_ITEM_COUNT("0")

                    }
                } catch (e: Exception) {
                    // After an error in parsing or in the view updates, the adapter is notified of
                    // whatever rows were added and the dialog is closed.
                    e.printStackTrace()
                    addToCartAdaptor?.notifyDataSetChanged()
                    progressBar_similar?.dismiss()
                }
            }
        } catch (ex: Exception) {
            // Only failures outside the inner try reach here. Parsing and view errors inside it
            // are logged there.
            ex.printStackTrace()
        }


        }
    }

    // Moves a cart item to the wishlist, then reloads the cart.
    inner class moveToWishlist : AsyncTask<String, String, String>() {
        /**
         * Reuses the shared progress dialog, or creates it if none exists yet.
         */
        override fun onPreExecute() {
            super.onPreExecute()
            if (progressBar_similar != null) {
                progressBar_similar?.show()
            } else {
                progressBar_similar = CustomProgressDialog.createProgressDialog(activity)
                progressBar_similar?.show()
            }
        }

        /**
         * Posts the item id and customer id. Any exception returns null, which onPostExecute
         * reports as "Server error".
         */
        override fun doInBackground(vararg args: String): String? {
            val object_Cart = JSONObject()
            var returnString: String? = null
            try {
                object_Cart.put("itemid", args[0])
                object_Cart.put("customerid", args[1])
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            try {
                val response = OkHttp_Call.Calling_Network_WithJSONObj(
                    "https://apiv3.shop.example/rest/V1/doMoveWishlist", object_Cart,sessionManager?.getHeaderAuth())
                if (response != null) {
                    returnString = response.body?.string()
                }
                return returnString
            } catch (e: Exception) {
                e.printStackTrace()
            }

            return null
        }

        override fun onPostExecute(data: String?) {
            try {
                if (progressBar_similar != null) {
                    progressBar_similar?.dismiss()
                }


                if (data != null) {
                    if (data.trim { it <= ' ' } != "") {
                        try {
                            val object_Cart = JSONObject(data)
                            val status_Code = object_Cart.optString("success")
                            // On success, the local wishlist counter goes up by one (4 becomes 5,
                            // for example) and the activity's badge shows it. The cart is reloaded
                            // because the item has left it. The server's "data" message is toasted
                            // whether or not the move succeeded.
                            if (status_Code == "true") {
                                val wishCounter: Int = sessionManager?.getCounterWishlist()!!
                                val counterValue = wishCounter + 1

                                sessionManager?.setWishListCounter(counterValue)
                                wishlist_items?.setText(counterValue.toString() + "")
                                // errorText is set to true so that checkOut continues to the
                                // address screen.
                                errorText = true;

                                val b = detector?.isConnectingToInternet()
                                if (b!!) {
                                    LoadDataFromWeb().execute(userId)
                                } else {
                                    detector?.showSettingsAlert()
                                }
                            }
                            Toast.makeText(activity, object_Cart.optString("data"), Toast.LENGTH_LONG).show()

                        } catch (e: Exception) {
                            Toast.makeText(activity, e.message, Toast.LENGTH_LONG).show()
                        }

                    } else {
                        Toast.makeText(activity, "Server error", Toast.LENGTH_LONG).show()
                    }
                } else {
                    Toast.makeText(activity, "Server error", Toast.LENGTH_LONG).show()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
    }

    // Deletes an item from the cart, reloads the cart and reports the removal to analytics.
    inner class DeteteFromCart:AsyncTask<String,String,String>(){
        /**
         * These fields are filled in doInBackground and read in onPostExecute. AsyncTask makes
         * fields set in the background step visible to onPostExecute.
         */
        private var productId:String?=null
        private var productName:String?=null
        private var quantity:String?=null
        private var category_id:String=""

        override fun onPreExecute() {
            super.onPreExecute()
            if (progressBar_similar != null) {
                progressBar_similar?.show()
            } else {
                progressBar_similar = CustomProgressDialog.createProgressDialog(activity)
                progressBar_similar?.show()
            }
        }

        override fun doInBackground(vararg args: String): String? {
            // Argument order from moveToDelete: 0 item id, 1 customer id, 2 product id, 3
            // quantity, 4 product name, 5 category id. Only the first two are sent; the rest feed
            // the analytics event.
            productId = args[2]
            quantity = args[3]
            productName = args[4]
            category_id = args[5]

            val object_Cart = JSONObject()
            var returnString: String? = null

            try{
                object_Cart.put("itemid",args[0])
                object_Cart.put("customerid",args[1])
            }catch (e:JSONException){
                e.printStackTrace()
            }

            try{
                val response = OkHttp_Call.Calling_Network_WithJSONObj("https://apiv3.shop.example/rest/V1/doUpdateItemDelete"
                    , object_Cart,sessionManager?.getHeaderAuth())
                if (response!=null){
                    returnString = response.body?.string()
                }
            }catch (e:Exception){
                e.printStackTrace()
                // A network exception returns null at once, which onPostExecute reports as "Server
                // not responding".
                return null
            }
            return returnString
        }

        override fun onPostExecute(result: String?) {
            try{
                if(progressBar_similar != null) {
                    progressBar_similar?.dismiss()
                }
                if (result!=null){
                    if (result.trim{it<=' '}!=""){
                        try{
                            val object_Cart = JSONObject(result)
                            val status_Code = object_Cart.optString("success")
                            // On success the cart is reloaded first, and then the removal is
                            // reported to analytics.
                            if (status_Code=="true"){
                                errorText = true;
                                val b = detector?.isConnectingToInternet()
                                if (b!!){
                                    LoadDataFromWeb().execute(userId)
                                }else{
                                    detector?.showSettingsAlert()
                                }
                                // The quantity must parse as an Int: "2" works, while "2.0"
                                // throws, and the catch then toasts the exception message after
                                // the reload has already started.
                                val product = Product()
                                    .setId(this.productId!!)
                                    .setName(this.productName!!)
                                    .setCategory(category_id)
                                    .setQuantity(this.quantity!!.toInt())

                                val action:ProductAction = ProductAction("remove")
                                // The remove action is sent with a screen-view hit for "Shopping
                                // Cart".
                                val builder:HitBuilders.HitBuilder<*> = HitBuilders.ScreenViewBuilder().addProduct(product).setProductAction(action)
                                val defaultTracker: Tracker = MyApplication.getDefaultTracker()
                                // Set screen name.
                                defaultTracker.setScreenName("Shopping Cart")
                                // Send a screen view.
                                defaultTracker.send(builder.build())

                                Toast.makeText(activity, object_Cart.optString("data"), Toast.LENGTH_LONG).show()
                            }else{
                                // Any other success value gets a fixed message.
                                Toast.makeText(activity, "Unable to delete from web service", Toast.LENGTH_LONG).show()
                            }
                        }catch (e:Exception){
                            Toast.makeText(activity, e.message, Toast.LENGTH_LONG).show()
                        }
                    }else{
                        Toast.makeText(activity, "Server not responding", Toast.LENGTH_LONG).show()
                    }
                }else{
                    Toast.makeText(activity, "Server not responding", Toast.LENGTH_LONG).show()
                }
            }catch (e:Exception){
                e.printStackTrace()
            }
        }
    }

    /**
     * Parses the cart response in onPostExecute, which AsyncTask runs on the main thread, so the
     * views can be touched directly.
     */
    // Loads the cart details of a logged-in customer.
    private inner class LoadDataFromWeb2 : AsyncTask<String, String, String>() {

        /**
         * Same request as LoadDataFromWeb, without a progress dialog of its own.
         */
        override fun doInBackground(vararg args: String): String? {
            val object_Cart = JSONObject()
            var returnString: String? = null
            try {
                object_Cart.put("customerid", args[0])
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            try {
                val response = OkHttp_Call.Calling_Network_WithJSONObj(
                    "https://apiv3.shop.example/rest/V1/doCartDetailLogin", object_Cart,sessionManager?.getHeaderAuth())
                if (response != null) {
                    returnString = response.body?.string()
                }
                return returnString
            } catch (e: Exception) {
                e.printStackTrace()
            }

            return null
        }

        /**
         * Closes the blocking dialog the upload chain opened, then parses the reply. Compared with
         * LoadDataFromWeb, it does not cache the response or set quoteId, and it leaves the GST
         * views, the coupon field and discountPrice alone. It refreshes the rows, totals,
         * shipping, badge and layouts.
         */
        override fun onPostExecute(s: String?) {
            var s = s
            try {
                if (dialog != null) {
                    dialog!!.dismiss()
                }
                if (s != null) {
                    s = s.trim { it <= ' ' }
                } else {
                    // A null or blank response returns without a message, keeping the previous
                    // rows.
                    return
                }
                if (s == "") {
                    return
                } else {
                    // Any exception inside this block is logged and ends the update. The views stay
                    // as far as they were updated when it was thrown.
                    try {
                        val jsonObject = JSONObject(s)
                        // A failure response shows the empty state. contactsList is cleared only
                        // on success, so the old rows stay in memory behind the empty state.
                        if (jsonObject.optString("success") != "true") {
                            start_shopping?.visibility=View.VISIBLE
                            mybag?.visibility=View.GONE
                            view1?.visibility=View.GONE
                            no_orders?.visibility=View.VISIBLE
                            empty?.visibility=View.VISIBLE
                            goto_wishlist?.visibility=View.GONE
                            continue_shoping?.visibility=View.GONE
                            proceedToPurchase?.visibility=View.GONE
                            hideLayout?.visibility=View.GONE
                            nested?.visibility=View.GONE
                            cart_items?.visibility=View.GONE
                            empty?.setText("" + jsonObject.optString("data"))
                            return
                        } else {
                            contactsList.clear()
                        }
                        val json = jsonObject.optJSONObject("databind")
                        val JSONArray = jsonObject.optJSONArray("data")
                        val Sub_Total = json.optString("Sub Total")
                        val Grand_Total = json.optString("Grand Total")
                        val Shipping_Charges = json.optString("shipping_charges")
                        val discountCoupon = json.optString("coupon")
                        val length = JSONArray.length()
                        if (length > 0) {
                            for (i in 0 until length) {
                                val jobject = JSONArray.getJSONObject(i)
                                // A missing "Options" or "attributes_info" throws and ends
                                // parsing. Rows already added stay in the list, and the catch
                                // notifies the adapter of them.
                                val jsonArray = jobject.getJSONObject("Options").getJSONArray("attributes_info")
                                if (jsonArray.length() == 0) {
                                    continue
                                }
                                val size = jsonArray.length()
                                var label: String
                                var value: String
                                // One attribute: "Size" fills size and any other label fills
                                // color. Two or more attributes use the first two, each sorted by
                                // its label.
                                if (size == 1) {
                                    val jcolor = jsonArray.getJSONObject(0)
                                    if (jcolor.optString("label") == "Size") {
                                        val contact = Contact()
                                        contact.setItemId(jobject.optString("itemid"))
                                        contact.set_name(jobject.optString("productname"))
                                        contact.setCategory_id(jobject.optString("category_id"))
                                        contact.setQuantity(jobject.optString("productqty"))
                                        contact.setPrice(jobject.optString("productprice"))
                                        contact.setSize(jcolor.optString("value"))
                                        contact.setImageUrl(jobject.optString("Image"))
                                        contact.setTotalavailableQuantity(jobject.optString("Stock"))
                                        contact.setProductId(jobject.optString("productid"))
                                        contact.set_id("")
                                        contact.setColorId("")
                                        contact.setSizeId("")
                                        contact.setOrginal_price(jobject.optString("originalprice"))
                                        contact.setDiscount(jobject.optString("peroff"))
                                        contact.setLuluPoints(jobject.optString("lulupoints"))
                                        contact.setWishlist(jobject.optString("wishlist"))
                                        contact.setReturnable(jobject.optString("returnable"))
                                        contactsList.add(contact)
                                    } else {
                                        val jcolor1 = jsonArray.getJSONObject(0)
                                        val contact = Contact()
                                        contact.setItemId(jobject.optString("itemid"))
                                        contact.set_name(jobject.optString("productname"))
                                        contact.setCategory_id(jobject.optString("category_id"))
                                        label = jcolor1.optString("value")
                                        contact.setColor(label)
                                        contact.setQuantity(jobject.optString("productqty"))
                                        contact.setPrice(jobject.optString("productprice"))
                                        contact.setSize("")
                                        contact.setImageUrl(jobject.optString("Image"))
                                        contact.setTotalavailableQuantity(jobject.optString("Stock"))
                                        contact.setProductId(jobject.optString("productid"))
                                        contact.set_id("")
                                        contact.setColorId("")
                                        contact.setSizeId("")
                                        contact.setOrginal_price(jobject.optString("originalprice"))
                                        contact.setDiscount(jobject.optString("peroff"))
                                        contact.setLuluPoints(jobject.optString("lulupoints"))
                                        contact.setWishlist(jobject.optString("wishlist"))
                                        contact.setReturnable(jobject.optString("returnable"))
                                        contactsList.add(contact)
                                    }
                                } else {
                                    val jcolor = jsonArray.getJSONObject(0)
                                    val jpos2 = jsonArray.getJSONObject(1)
                                    val contact = Contact()
                                    label = jcolor.optString("label")
                                    value = jcolor.optString("value")
                                    if (label == "Color") contact.setColor(value) else contact.setSize(value)
                                    label = jpos2.optString("label")
                                    value = jpos2.optString("value")
                                    if (label == "Color") contact.setColor(value) else contact.setSize(value)
                                    contact.setItemId(jobject.optString("itemid"))
                                    contact.set_name(jobject.optString("productname"))
                                    contact.setCategory_id(jobject.optString("category_id"))
                                    contact.setQuantity(jobject.optString("productqty"))
                                    contact.setPrice(jobject.optString("productprice"))
                                    contact.setImageUrl(jobject.optString("Image"))
                                    contact.setTotalavailableQuantity(jobject.optString("Stock"))
                                    contact.setProductId(jobject.optString("productid"))
                                    contact.set_id("")
                                    contact.setColorId("")
                                    contact.setSizeId("")
                                    contact.setOrginal_price(jobject.optString("originalprice"))
                                    contact.setDiscount(jobject.optString("peroff"))
                                    contact.setLuluPoints(jobject.optString("lulupoints"))
                                    contact.setWishlist(jobject.optString("wishlist"))
                                    contact.setReturnable(jobject.optString("returnable"))
                                    contactsList.add(contact)
                                }
                            }
                        }
                        // The count is stored and shown as text here; its visibility is decided at
                        // the end.
                        sessionManager?.setCART_ITEM_COUNT(json.optString("Total Items"))
                        cart_items?.text = json.optString("Total Items")
                        if (addToCartAdaptor != null) {
                            addToCartAdaptor!!.notifyDataSetChanged()
                        }
                        // The label is set even when the coupon is "null"; the row is hidden below
                        // in that case.
                        ship_text?.text ="Discount (" +discountCoupon + ") "
                        totalRsText?.text =  Sub_Total
                        totalCharge?.text = Grand_Total

                        //shipping charges
                       deliveryChargesRl?.visibility=View.VISIBLE

                        // Same shipping rule as LoadDataFromWeb: FREE for "free", otherwise the
                        // symbol plus the grouped amount.
                        if (Shipping_Charges != "") {
                            if (Shipping_Charges.equals("free", ignoreCase = true)) {
                             shipingFeeTv?.text ="FREE"
                            } else {
                              shipingFeeTv?.text =activity!!.getString(R.string.Rs )+rupeeFormat(Shipping_Charges.toString())
                            }
                        }
                        if (json.optString("shipping_heading") != "") {
                          freeShipInfoTv?.setText(json.optString("shipping_heading"))
                          freeShipInfoTv?.visibility=(View.VISIBLE)
                        } else {
                           freeShipInfoTv?.setVisibility(View.GONE)
                        }
                        if (json.optString("is_outofstock") == "1") {
                           outOfStockTv?.setVisibility(View.INVISIBLE)
                        } else {
                           outOfStockTv?.setVisibility(View.VISIBLE)
                        }
                        if (json.optString("deliverydate") != "" && json.optString(
                                "deliverydate"
                            ) != "null"
                        ) {
                          estimatedDelTv?.setText("Estimated Delivery: " + json.optString("deliverydate"))
                          estimatedDelTv?.visibility=(View.VISIBLE)
                        } else {
                          estimatedDelTv?.setVisibility(View.GONE)
                        }
                        if (json.optString("earned_lulupoints") != "") {
                          lulu_points_info?.setText("Lulu points earned on this purchase "+(activity?.getString(R.string.Rs))+json.optString(
                                  "earned_lulupoints"
                              )
                          )
                          lulu_points_info?.visibility=(View.VISIBLE)
                        } else {
                          lulu_points_info?.setVisibility(View.GONE)
                        }
                        if (discountCoupon != "null") {
                            ship_text?.text ="Discount (" +discountCoupon + ") "
                            hideLayout2?.visibility=View.VISIBLE
                        } else {
                            hideLayout2?.visibility=View.GONE
                        }
                        sessionManager?.setGRAND_TOTAL(Grand_Total)
                        sessionManager?.setSHIPPING_CHARGES(Shipping_Charges)
                        sessionManager?.setSUB_TOTAL(Sub_Total)
                        sessionManager?.setDISCOUNT_AMOUNT_CHECKOUT(json.optString("discount_amount"))
                        sessionManager?.setEARNED_LULUPOINTS(json.optString("earned_lulupoints"))
                        // Dicount is local, and discountPrice is not updated here, so the coupon
                        // button keeps its previous mode. A decimal amount makes toInt throw and
                        // ends the update through the catch.
                        if (Sub_Total != "" && Grand_Total != "" && discountCoupon != "null") {
                            val Dicount = json.optString("discount_amount").replace(",", "").toInt()
                            discountedPrice?.text = rupeeFormat(Dicount.toString())
                            if (Dicount == 0) {
                                hideLayout2?.visibility=View.GONE
                                hideLayout3?.visibility=View.GONE
                            } else {
                              hideLayout2?.visibility=View.VISIBLE
                                if (sessionManager?.shipping_ID == "") {
                                   hideLayout3?.visibility=View.GONE
                                } else {
                                   hideLayout3?.visibility=View.GONE
                                }
                            }
                        }
                        // Switches layouts by the number of rows parsed.
                        if (contactsList.size > 0) {
                            proceedToPurchase?.visibility=View.VISIBLE
                            hideLayout?.visibility=View.VISIBLE
                            empty?.visibility=View.GONE
                            mybag?.visibility=View.VISIBLE
                            view1?.visibility=View.VISIBLE
                            start_shopping?.visibility=View.GONE
                            no_orders?.visibility=View.GONE
                            goto_wishlist?.visibility=View.VISIBLE
                            continue_shoping?.visibility=View.VISIBLE
                        } else {
                            start_shopping?.visibility=View.VISIBLE
                            mybag?.visibility=View.GONE
                            view1?.visibility=View.GONE
                            no_orders?.visibility=View.VISIBLE
                            empty?.visibility=View.VISIBLE
                            goto_wishlist?.visibility=View.GONE
                            continue_shoping?.visibility=View.GONE
                            proceedToPurchase?.visibility=View.GONE
                            hideLayout?.visibility=View.GONE
                            nested?.visibility=View.GONE
                        }
                        // "0" hides the badge; any other count sets its text.
                        if (json.optString("Total Items") == "0") {
                          cart_items?.setVisibility(View.GONE)
                        } else {
                            cart_items?.setText(json.optString("Total Items"))
                        }
                        sessionManager?.setCART_ITEM_COUNT(json.optString("Total Items"))
                    } catch (ignored: Exception) {
                        ignored.printStackTrace()
                        addToCartAdaptor?.notifyDataSetChanged()
                    }
                }
            } catch (jsonEx: Exception) {
                jsonEx.printStackTrace()
            }
        }
    }

    /**
     * Sends customerid and couponcode, and toasts the server's "data" text for any reply it can
     * parse. On success it starts LoadDataFromWeb, whose result decides the final button label
     * through discountPrice.
     */
    private inner class ApplyCoupon : AsyncTask<String, String, String>() {
        /**
         * Held per task instance. Each execute uses a new instance, so onPreExecute creates and
         * shows a new dialog every time.
         */
        private var progressDialog: ProgressDialog? = null

        override fun onPreExecute() {
            super.onPreExecute()
            if (progressDialog == null) {
                progressDialog = CustomProgressDialog.createProgressDialog(activity)
                progressDialog?.show()
            } else if (progressDialog != null) {
                progressDialog?.show()
            }
        }

        override fun doInBackground(vararg args: String): String? {
            val jsonObject = JSONObject()
            try {
                jsonObject.put("customerid", args[0])
                jsonObject.put("couponcode", args[1])
            } catch (e: JSONException) {
                e.printStackTrace()
            }

            var json: String? = null

            try {
                val calling_interface = OkHttp_Call.Calling_Network_WithJSONObj("https://api.shop.example/rest/V1/doApplyCoupon", jsonObject, sessionManager?.headerAuth)
                if (calling_interface != null) {
                    val responseBody = calling_interface.body
                    if (responseBody != null)
                        json = responseBody.string()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

            return json
        }

        override fun onPostExecute(json: String?) {
            try {
                if (progressDialog != null) {
                    progressDialog?.dismiss()
                }
                if (json != null) {
                    try {
                        val jsonObject = JSONObject(json)
                        Toast.makeText(activity, jsonObject.optString("data"), Toast.LENGTH_SHORT).show()
                        // The label and marker set here appear at once. LoadDataFromWeb's reply
                        // later sets them again from the actual discount.
                        if (jsonObject.optString("success") == "true") {
                            val bitmap = detector?.isConnectingToInternet()
                            if (bitmap!!) {
                                val loadDataFromWeb = LoadDataFromWeb()
                                loadDataFromWeb.execute(sessionManager?.userId)
                            } else {
                                detector?.showSettingsAlert()
                            }
                            applycoupen?.text = "CANCEL CODE"
                            coupen_applied?.visibility = View.VISIBLE
                            // The session flag becomes false after a coupon is applied and true
                            // after one is removed.
                            sessionManager?.setApplyCoupon(false)
                        } else {
                            progressDialog?.dismiss()
                        }
                    } catch (e: Exception) {
                        progressDialog?.dismiss()
                    }

                } else {
                    progressDialog?.dismiss()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
    }

    /**
     * Mirror of ApplyCoupon for removal. It sends customerid only; on success it resets
     * discountPrice, reloads the cart and switches the button back to APPLY CODE.
     */
    private inner class RemoveCoupon : AsyncTask<String, String, String>() {
        private var progressDialog: ProgressDialog? = null

        override fun onPreExecute() {
            super.onPreExecute()
            if (progressDialog == null) {
                progressDialog = CustomProgressDialog.createProgressDialog(activity)
                progressDialog?.show()
            } else if (progressDialog != null) {
                progressDialog?.show()
            }
        }

        override fun doInBackground(vararg args: String): String? {
            val jsonObject = JSONObject()
            try {
                jsonObject.put("customerid", args[0])
            } catch (e: JSONException) {
                e.printStackTrace()
            }

            var json: String? = null

            try {
                val calling_interface = OkHttp_Call.Calling_Network_WithJSONObj("https://api.shop.example/rest/V1/doRemoveCoupon", jsonObject, sessionManager?.headerAuth)
                if (calling_interface != null) {
                    val responseBody = calling_interface.body
                    if (responseBody != null)
                        json = responseBody.string()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

            return json
        }

        override fun onPostExecute(json: String?) {
            try {
                if (progressDialog != null) {
                    progressDialog?.dismiss()
                }
                if (json != null) {
                    try {
                        val jsonObject = JSONObject(json)
                        Toast.makeText(activity, jsonObject.optString("data"), Toast.LENGTH_SHORT).show()
                        if (jsonObject.optString("success") == "true") {
                            // Reset before the reload because LoadDataFromWeb writes discountPrice
                            // only while a coupon is present. Without it, the next tap would try
                            // to remove a coupon again.
                            discountPrice = 0
                            val bitmap = detector?.isConnectingToInternet()
                            if (bitmap!!) {
                                val loadDataFromWeb = LoadDataFromWeb()
                                loadDataFromWeb.execute(sessionManager?.userId)
                            } else {
                                detector?.showSettingsAlert()
                            }
                            applycoupen?.text = "APPLY CODE"
                            coupen_applied?.visibility = View.GONE
                            sessionManager?.setApplyCoupon(true)
                        } else {
                            progressDialog?.dismiss()
                        }
                    } catch (e: Exception) {
                        progressDialog?.dismiss()
                    }

                } else {
                    progressDialog?.dismiss()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
    }

    /**
     * Registers the device's push token for the customer after a social login. The response is
     * read but not acted on.
     */
    private inner class SendTokenOnServer : AsyncTask<String, String, String>() {

        /**
         * Argument order from loginWithFacebookSuccess: token, device type, first-login time,
         * last-updated time, serial and customer id.
         */
        override fun doInBackground(vararg args: String): String? {
            val jsonObject = JSONObject()
            try {
                jsonObject.put("devicetoken", args[0])
                jsonObject.put("devicetype", args[1])
                jsonObject.put("firstlogin", args[2])
                jsonObject.put("lastupdated", args[3])
                jsonObject.put("devicesrno", args[4])

                jsonObject.put("customerid", args[5])
            } catch (e: JSONException) {
                e.printStackTrace()
            }

            var json: String? = null

            try {
                val calling_interface = OkHttp_Call.Calling_Network_WithJSONObj("https://api.shop.example/rest/V1/dotoken", jsonObject, sessionManager?.headerAuth)
                if (calling_interface != null) {
                    val responseBody = calling_interface.body
                    if (responseBody != null)
                        json = responseBody.string()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

            return json
        }

        override fun onPostExecute(s: String?) {
            super.onPostExecute(s)
        }
    }

    /**
     * Companion fields are shared by every instance of the fragment. The TextView fields point at
     * views of the most recently bound screen, so code here writes to whatever views the last
     * listMobile call stored.
     */
    companion object {

        /**
         * The cart badge in the host activity, which most of the refresh paths write to.
         */
        private var cart_items: TextView? = null
        private var wishlist_items: TextView? = null
        /**
         * checkOut reads it: true continues to the address screen, and false shows the
         * quantity-limit toast. This file sets it to true in onCreateView and after a successful
         * move or delete.
         */
        var errorText: Boolean = true
        /**
         * Grand total view, shared so that the tasks can write to it.
         */
        private var totalCharge: TextView? = null
        private var totalRsText: TextView? = null
        /**
         * Request code for the Google sign-in intent, matched in onActivityResult. It must differ
         * from 100, the coupon-list request.
         */
        private val RC_SIGN_IN = 9001

        fun newInstance(param1: String, param2: String): AddToCart_Fragment {
            val simlaidFragment = AddToCart_Fragment()
            return simlaidFragment
        }

        fun newInstance(): AddToCart_Fragment {
            return AddToCart_Fragment()

        }

        /**
         * Writes to the subtotal view of the last bound screen, and does nothing before any
         * binding.
         */
        fun updatePrice(updatePrice: String) {
            totalRsText?.text = updatePrice
        }

        // Groups digits Indian-style, e.g. 123456 -> 1,23,456
        fun rupeeFormat(value: String): String {
            // Sets the last digit aside, then walks the remaining characters from right to left
            // and puts a comma after every two, but never before the first character. Worked:
            // "1234" gives 4 and "1,23", so "1,234"; "1234567" gives "12,34,56" plus 7, so
            // "12,34,567". The last group therefore has three digits and the earlier groups two.
            var value = value
            // Existing commas are removed first, so text that is already formatted is grouped
            // again: "12,345" stays "12,345".
            value = value.replace(",", "")
            // An empty string has no last character and throws StringIndexOutOfBoundsException.
            // The callers pass Int.toString results or server text they have checked to be
            // non-empty.
            val lastDigit = value[value.length - 1]
            var result = ""
            val len = value.length - 1
            var nDigits = 0
            // Input of one digit skips the loop, so "7" returns "7". Two digits, such as "12",
            // return "12", since no comma goes before the first character.
            for (i in len - 1 downTo 0) {
                result = value[i] + result
                nDigits++
                if (nDigits % 2 == 0 && i > 0) {
                    result = ",$result"
                }
            }
            return result + lastDigit
        }


        /**
         * The companion's init block runs once, when the companion object is first initialized. It
         * turns on AppCompat's loading of vector drawables from resources for the whole process.
         */
        init {
            AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
        }
    }
}
