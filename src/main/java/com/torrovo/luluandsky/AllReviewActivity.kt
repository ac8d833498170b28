/*
 * Shows every review of one product. onCreate reads the product id from the launching intent, then
 * findViewById() binds the views, styles the toolbar and, when online, calls excuteOrderlist().
 * That method posts the id through Retrofit, and the async callback fills the rating summary and
 * three lists: star-rating rows, a horizontal strip of customer photos and the review entries. The
 * fonts and session loaded in onCreate must exist before findViewById() runs, and the views it
 * binds must exist before the response arrives. onResume refreshes the cart badge, and taps on the
 * toolbar icons open the cart, wishlist or sign-in screens.
 */
package com.torrovo.luluandsky

import android.app.ProgressDialog
import android.content.Intent
import android.graphics.PorterDuff
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.torrovo.Controller.Controller
import com.torrovo.Netwok_Calling.RetrofitClient
import com.torrovo.Pojo.review.ProductReviewMain
import com.torrovo.Pojo.review.ProductReviewRequest
import com.torrovo.Pojo.review.RatingProgressNum
import com.torrovo.Pojo.review.ReviewImage
import com.torrovo.Pojo.review.ReviewsDatum
import com.torrovo.Utils.ConnectionDetector
import com.torrovo.Utils.Utils
import com.torrovo.adapter.ReviewPhotosAdapter
import com.torrovo.adapter.ReviewPhotosTextAdapter
import com.torrovo.adapter.ReviewProgressAdapter
import com.torrovo.local_date.DatabaseHandler
import com.torrovo.support.SessionManager

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit

/**
 * Registers itself as the click listener for the cart and wishlist toolbar icons, so onClick tells
 * them apart by view id.
 */
class AllReviewActivity : AppCompatActivity(), View.OnClickListener  {
    private var client: Retrofit? = null
    private var progressDialog: ProgressDialog? = null
    /**
     * Holds null when the launching intent has no "productId" extra, because getStringExtra
     * returns null in that case.
     */
    var productId:String?=""
    private var adapter: ReviewProgressAdapter?=null
    private var photosAdapter: ReviewPhotosAdapter?=null
    private var photosTextAdapter: ReviewPhotosTextAdapter?=null
    private var sessionManager: SessionManager?=null
    /**
     * These lateinit views are assigned only in findViewById(). Reading one that was never
     * assigned, for example after binding failed partway, throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var addReviewTv: TextView
    private lateinit var reviewLabelTv: TextView
    private lateinit var ratingCountTv: TextView
    private lateinit var customerPhotoTv: TextView
    private lateinit var customerReviewTv: TextView
    private var progressbarReviewRv: RecyclerView?=null
    private var photosReviewRv: RecyclerView?=null
    private var allreviewsRv:RecyclerView?=null
    private lateinit var nestedL: NestedScrollView
    private  var search: ImageView? = null
    private var cart_items: TextView? = null
    private var cart: ImageView? = null
    private  var wishlitItem: ImageView? = null
    private var face_one_text: Typeface? = null
    private var face_one_text1: Typeface? = null
    private  var toolbar: Toolbar? = null
    private var detector: ConnectionDetector? = null
    /**
     * Created when the activity object is constructed, before onCreate runs. onResume reads its
     * recordsCount for guests.
     */
    private val db = DatabaseHandler(this)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If inflation, font loading, session creation or reading the extra throws, onCreate
        // returns early, so no views are bound and no request is made.
        try {
            setContentView(R.layout.activity_all_review)
            face_one_text = Typeface.createFromAsset(assets, "fonts/source-sans-pro.regular.ttf")
            face_one_text1 = Typeface.createFromAsset(assets, "fonts/source-sans-pro.semibold.ttf")
            sessionManager= SessionManager(this)
            productId=intent.getStringExtra("productId")
        } catch (e: Exception) {
            e.printStackTrace()
            return
        }
        // Exceptions thrown out of findViewById() stop here without a log. This covers the
        // detector!! check and anything raised while the request is being set up.
        try {
            findViewById()
        } catch (e: Exception) {
        }
        try {
            // From Lollipop on, the status bar takes the header color. On older versions only the
            // flag is added and the color is left as it was.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                getWindow().setStatusBarColor(ContextCompat.getColor(this,R.color.header_status_bar))
            } else {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            }
        } catch (e: Exception) {
        }
    }
    /**
     * Binds the views, applies fonts, wires the toolbar and then starts the review request. Its
     * inner try/catch covers only the binding. The connectivity check and excuteOrderlist() run
     * after it, so their exceptions reach onCreate.
     */
    fun findViewById() {

        try {
            toolbar = findViewById<Toolbar>(R.id.toolbar1)
            cart_items = findViewById(R.id.cart_items)
            search=toolbar?.findViewById(R.id.search)
            search?.visibility=View.VISIBLE
            progressbarReviewRv=findViewById(R.id.progressbarReview)
            nestedL=findViewById(R.id.nested)
            photosReviewRv=findViewById(R.id.recyclerView3)
            allreviewsRv=findViewById(R.id.allreviewsRv)
            addReviewTv=findViewById(R.id.textView32)
            reviewLabelTv=findViewById(R.id.textView34)
            ratingCountTv=findViewById(R.id.textView35)
            customerPhotoTv=findViewById(R.id.textView36)
            customerReviewTv=findViewById(R.id.textView37)
            // Relies on face_one_text1 having been loaded in onCreate, so this method has to run
            // after that step.
            addReviewTv.typeface=face_one_text1
            reviewLabelTv.typeface=face_one_text1
            ratingCountTv.typeface=face_one_text1
            customerPhotoTv.typeface=face_one_text1
            customerReviewTv.typeface=face_one_text1

            val wishlist_items = findViewById<TextView>(R.id.wishlist_items)
            search?.setOnClickListener {
                startActivity(Intent(this, Search_list::class.java))
            }
            val login_bt = findViewById<ImageView>(R.id.logo_img)
            login_bt.setOnClickListener { v ->
                Calling_Home.Calling_home_Fun(this)
            }

            cart = toolbar?.findViewById(R.id.cart)
            wishlitItem = toolbar?.findViewById(R.id.wishlist)
            cart?.setOnClickListener(this)
            wishlitItem?.setOnClickListener(this)
            // The wishlist badge is hidden only when a session exists and its count is exactly 0.
            // Otherwise it shows the count as text.
            if (sessionManager != null && sessionManager!!.counterWishlist ==0) {
                wishlist_items.visibility = View.GONE
            } else {
                wishlist_items.visibility = View.VISIBLE
            }
            wishlist_items.text = "" + sessionManager?.counterWishlist
            detector = ConnectionDetector(this)
            setSupportActionBar(toolbar)
            val upArrow = resources.getDrawable(R.drawable.abc_ic_ab_back_material)
            // SRC_ATOP keeps the back arrow's shape and replaces its color with black.
            upArrow.setColorFilter(
                resources.getColor(R.color.black),
                PorterDuff.Mode.SRC_ATOP
            )
            supportActionBar?.setHomeAsUpIndicator(upArrow)
            supportActionBar?.setDisplayHomeAsUpEnabled(true)
            supportActionBar?.setDisplayShowHomeEnabled(true)
            supportActionBar?.setDisplayShowTitleEnabled(false)
            try {
                intent.extras
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } catch (e: Exception) {
        }
        // If binding threw before detector was assigned, detector!! throws here. In that case
        // onCreate's catch swallows it and no request is sent.
        if (detector!!.isConnectingToInternet) {
            excuteOrderlist()
        } else {
            detector?.showSettingsAlert()
        }
    }

    override fun onResume() {
        super.onResume()
        try {
            // An empty userId marks a guest, whose cart count comes from the local database. A
            // signed-in user's count comes from the session.
            if (sessionManager?.userId.equals("")) {
                cart_items?.text = db.recordsCount.toString()

            } else {
                cart_items?.text = sessionManager?.getCART_ITEM_COUNT().toString()

            }
            // The badge hides only when the text is exactly "0". Any other text, including a
            // missing count, leaves it visible.
            if (cart_items?.text.toString() == "0") {
                cart_items?.visibility = View.GONE
            } else {
                cart_items?.visibility = View.VISIBLE
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        when (item.itemId) {
            // The toolbar up arrow closes this screen. super is still called and its result is
            // returned.
            android.R.id.home -> finish()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.cart -> {
                val cartAct = Intent(this, AddToCart::class.java)
                startActivity(cartAct)
            }
            // The wishlist opens only when loginState is true. Otherwise SignIn starts with
            // login_status "1".
            R.id.wishlist -> if (sessionManager?.loginState!!)
                startActivity(Intent(this, MyWishListActivity::class.java))
            else {
                val signInAct = Intent(this, SignIn::class.java)
                signInAct.putExtra("login_status", "1")
                startActivity(signInAct)
            }
        }
    }
    /**
     * Sends the review request asynchronously. The progress dialog stays up until onResponse or
     * onFailure dismisses it.
     */
    fun excuteOrderlist() {
        // This is a second connectivity check. When it fails the method does nothing at all: there
        // is no dialog and no alert.
        if (Utils.isConnectingToInternet(this)) {
            val requestProductId = productId!!
            // The dialog is created on the first call and reused on later calls.
            if (progressDialog == null) {
                progressDialog = CustomProgressDialog.createProgressDialog(this)
                progressDialog?.show()
            } else {
                progressDialog?.show()
            }
            // prepare call
            client = RetrofitClient.getRetrofitClientUserHeader(sessionManager?.headerAuth)
            // productId!! above throws when the intent carried no "productId" extra. That exception
            // reaches the catch around findViewById() in onCreate, so no request is sent and no
            // dialog is shown.
            val stringCall: Call<ProductReviewMain?>? =
                client?.create(Controller::class.java)?.GetHelpOrders( ProductReviewRequest(requestProductId))

            // execute the call
            stringCall?.enqueue(object : Callback<ProductReviewMain?> {
                // The dialog is dismissed before the body is examined, so it closes whatever the
                // outcome.
                override fun onResponse(
                    call: Call<ProductReviewMain?>,
                    response: Response<ProductReviewMain?>?) {
                    try {
                        progressDialog?.dismiss()
                        response?.body()?.let {
                            if (it.success != null) {
                                // Only a success value of "true", in any letter case, leads to
                                // rendering. Any other value leaves the screen as the layout left
                                // it.
                                if (it.success.equals("true", ignoreCase = true)) {
                                    try {
                                        // The gate checks data, but every value rendered below is
                                        // read from databind.
                                        if (it.data != null) {
                                            nestedL.visibility = View.VISIBLE
                                            val databind =it.databind
                                            ratingCountTv.text=databind?.ratingSummary
                                            val  rateList = ArrayList<RatingProgressNum>()
                                            // Builds five rows in the order 5, 4, 3, 2, 1 stars.
                                            // Each row pairs a count with a percentage and a star
                                            // label, so the vertical list puts 5 stars first.
                                            rateList.add(RatingProgressNum(databind?.ratingsData?.rating5, databind?.ratingsData?.ratingPer5,"5"))
                                            rateList.add(RatingProgressNum(databind?.ratingsData?.rating4, databind?.ratingsData?.ratingPer4,"4"))
                                            rateList.add(RatingProgressNum(databind?.ratingsData?.rating3, databind?.ratingsData?.ratingPer3,"3"))
                                            rateList.add(RatingProgressNum(databind?.ratingsData?.rating2, databind?.ratingsData?.ratingPer2,"2"))
                                            rateList.add(RatingProgressNum(databind?.ratingsData?.rating1, databind?.ratingsData?.ratingPer1,"1"))
                                            adapter = ReviewProgressAdapter(
                                                this@AllReviewActivity,
                                                rateList
                                            )
                                            val mLayoutManager =
                                                LinearLayoutManager(this@AllReviewActivity)
                                            mLayoutManager.orientation = LinearLayoutManager.VERTICAL
                                            progressbarReviewRv?.layoutManager = mLayoutManager
                                            progressbarReviewRv?.adapter = adapter
                                            progressbarReviewRv?.invalidate()
                                            adapter?.notifyDataSetChanged()

                                            // If reviewImages is null, the title reads "CUSTOMER
                                            // PHOTOS (null)" and the cast below throws. The catch
                                            // then logs it, and the photo and review lists stay
                                            // unset while the rating rows already attached remain.
                                            customerPhotoTv.text="CUSTOMER PHOTOS (${databind?.reviewImages?.size})"
                                            photosAdapter = ReviewPhotosAdapter(
                                                this@AllReviewActivity,
                                                databind?.reviewImages as ArrayList<ReviewImage>
                                            )
                                            val mLayoutManager1 =
                                                LinearLayoutManager(this@AllReviewActivity)
                                            mLayoutManager1.orientation = LinearLayoutManager.HORIZONTAL
                                            photosReviewRv?.layoutManager = mLayoutManager1
                                            photosReviewRv?.adapter = photosAdapter
                                            photosReviewRv?.invalidate()
                                            photosAdapter?.notifyDataSetChanged()

                                            photosTextAdapter = ReviewPhotosTextAdapter(
                                                this@AllReviewActivity,
                                                databind?.reviewsData as ArrayList<ReviewsDatum>
                                            )
                                            val mLayoutManager2 =
                                                LinearLayoutManager(this@AllReviewActivity)
                                            mLayoutManager2.orientation = LinearLayoutManager.VERTICAL
                                            allreviewsRv?.layoutManager = mLayoutManager2
                                            allreviewsRv?.adapter = photosTextAdapter
                                            allreviewsRv?.invalidate()
                                            photosTextAdapter?.notifyDataSetChanged()
                                        }
                                    } catch (exp: Exception) {
                                        Log.e("AllReviewActivity", "review data", exp)
                                    }
                                }
                            }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

                // Runs on network or conversion failure. It only closes the dialog, so the screen
                // keeps whatever it showed before.
                override fun onFailure(call: Call<ProductReviewMain?>, t: Throwable) {
                    // Log error here since request failed
                    Log.e("inside failure", "")
                    try {
                        if (progressDialog != null) progressDialog?.dismiss()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            })
        }
    }
}
