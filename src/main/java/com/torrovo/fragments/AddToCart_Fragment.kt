package com.torrovo.fragments

import android.app.Dialog
import android.app.ProgressDialog
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.util.Log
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
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.GraphRequest
import com.facebook.login.LoginResult
import com.facebook.login.widget.LoginButton
import com.google.android.gms.common.SignInButton
import com.google.android.gms.common.api.GoogleApiClient
import com.google.gson.JsonArray
import com.torrovo.Pojo.ProductDetaillistPojo
import com.torrovo.Utils.ConnectionDetector
import com.torrovo.adapter.AddtoCartFragmentRecycle
import com.torrovo.adapter.CartYouLikeAdapter
import com.torrovo.local_date.Contact
import com.torrovo.local_date.DatabaseHandler
import com.torrovo.luluandsky.ProductDetailsActivityNew
import com.torrovo.luluandsky.R
import com.torrovo.support.SessionManager
import java.util.ArrayList

class AddToCart_Fragment : Fragment(),
    View.OnClickListener,
    AddtoCartFragmentRecycle.MoveToWish,
    AddtoCartFragmentRecycle.Delete,
    GoogleApiClient.OnConnectionFailedListener,
    AddtoCartFragmentRecycle.Calling_Interface,
    CartYouLikeAdapter.ClickInteface {

    var detector: ConnectionDetector? = null
    internal var view: View? = null
    private val jsonElementsMain = JsonArray()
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
    private var checkBoxGstInvoice: CheckBox? = null
    private var linearGst: LinearLayout? = null
    private var editBName: EditText? = null
    private var nested: NestedScrollView? = null
    private var discount_textt_2: EditText? = null

    private var list1: ArrayList<ProductDetaillistPojo>? = null
    private val contactsList = ArrayList<Contact>()
    private var userId = ""
    private var quoteId = ""
    private var facebook: LoginButton? = null
    private var gplus: SignInButton? = null
    private var callbackManager: CallbackManager? = null
    private var googleApiClient: GoogleApiClient? = null
    private var width: Float = 0.toFloat()

    private var mBottomSheetDialog: Dialog? = null
    private var editGstn: EditText? = null
    private var dialogButton: TextView? = null
    var progressBar_similar: ProgressDialog? = null
    private var shop_recycle: RecyclerView? = null
    private var brandList: RecyclerView? = null
    private var shop_the_look: CartYouLikeAdapter? = null
    private var addToCartAdaptor: AddtoCartFragmentRecycle? = null
    private var dialog: Dialog? = null
    private var db: DatabaseHandler? = null

    // economic values..
    private var totalRs: Int = 0
    private var discountPrice: Int = 0


    private val mCallBack = object : FacebookCallback<LoginResult> {
        override fun onSuccess(loginResult: LoginResult) {
            val accessToken = loginResult.accessToken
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

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        view = inflater.inflate(R.layout.addtocartfragment1, container, false)
        try {
            contactsList.clear()
            AddToCart_Fragment.errorText = true
            dialog = Dialog(requireActivity())
            dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialog?.setCancelable(false)
            dialog?.setContentView(R.layout.progress)

            try {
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

    override fun onProductClick(pos: Int, view: View) {
        val i = Intent(activity, ProductDetailsActivityNew::class.java)
        try {
            i.putExtra("product_id", list1!!.get(pos).id)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        startActivity(i)
    }

    companion object {

        private var cart_items: TextView? = null
        private var wishlist_items: TextView? = null
        private var errorText = true
        private var totalCharge: TextView? = null
        private var totalRsText: TextView? = null
        private val RC_SIGN_IN = 9001

        init {
            AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
        }
    }
}
