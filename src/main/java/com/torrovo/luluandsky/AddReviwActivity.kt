/*
 * Shows one ordered product from intent extras and lets the user rate it, write a review and
 * optionally attach a JPEG or PNG picked from the gallery, then posts the review to the server.
 * onCreate loads fonts and the session, then calls findViewById, which binds the views, fills the
 * product details and wires the picker, remove and submit listeners; it ends by asking for storage
 * read permission. The shared imageUri is set by onActivityResult and cleared by the remove
 * button, and at submit time it decides the upload path. A set imageUri sends a multipart upload
 * through excuteReviewOrder; a null one sends a plain request body through uploadReviewNoImg. Both
 * paths share progressDialog and close the screen when the server reports success with a message.
 */
package com.torrovo.luluandsky

import android.Manifest
import android.app.Activity
import android.app.ProgressDialog
import android.content.ContentResolver
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.PorterDuff
import android.graphics.Typeface
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.OpenableColumns
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

import com.google.gson.Gson
import com.squareup.picasso.Picasso
import com.torrovo.Controller.Controller
import com.torrovo.Netwok_Calling.RetrofitClient
import com.torrovo.Pojo.review.CreateReviewRequest
import com.torrovo.Pojo.review.UploadResultMain
import com.torrovo.Utils.ConnectionDetector
import com.torrovo.Utils.Picaso_Lib
import com.torrovo.Utils.Utils
import com.torrovo.local_date.DatabaseHandler
import com.torrovo.support.SessionManager

import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream

import me.zhanghai.android.materialratingbar.MaterialRatingBar

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit

/**
 * Also serves as the click listener for the toolbar cart and wishlist icons, which onClick tells
 * apart by view id.
 */
class AddReviwActivity : AppCompatActivity(), View.OnClickListener {
    private var cart_items: TextView? = null
    private var cart: ImageView? = null
    private var wishlitItem: ImageView? = null
    private var toolbar: Toolbar? = null
    private var detector: ConnectionDetector? = null
    private var face_one_text: Typeface? = null
    private var face_one_text1: Typeface? = null
    private var sessionManager: SessionManager? = null
    /**
     * imageView and button are assigned only in the second try block of findViewById, after the
     * product details have been filled.
     */
    public lateinit var imageView: ImageView
    public lateinit var button: ImageButton
    private val REQUEST_CODE_PICK_IMAGE = 100
    /**
     * Built at field initialisation with the activity as context; onResume reads its record count
     * as the cart badge for users with an empty user id.
     */
    private val db = DatabaseHandler(this)
    private var image_path = ""
    private var search: ImageView? = null
    /**
     * These strings are filled from intent extras in findViewById; product_id, orderitemid and the
     * rating bar value are forwarded to whichever upload runs on submit.
     */
    private lateinit var name: String
    private lateinit var size: String
    private lateinit var color: String
    private lateinit var price: String
    private lateinit var quantity: String
    private lateinit var productImage: String
    private lateinit var product_id: String
    private lateinit var rating: String
    private lateinit var orderitemid: String

    public lateinit var ratingBar: MaterialRatingBar

    private lateinit var productNameTv: TextView
    private lateinit var pricesTv: TextView
    private lateinit var colorTv: TextView
    private lateinit var quantityTv: TextView
    private lateinit var sizesTv: TextView
    private lateinit var price_nameTv: TextView
    private lateinit var addReviewTv: TextView
    private lateinit var submitBtn: TextView
    private lateinit var reviewET: EditText
    private lateinit var imageOrder: ImageView
    private lateinit var removeImg: ImageButton

    private var progressDialog: ProgressDialog? = null
    private var client: Retrofit? = null
    /**
     * A null value makes submit take the no-image path; a non-null value is opened through the
     * content resolver in excuteReviewOrder.
     */
    private var imageUri: Uri?=null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If inflating the layout or loading a font throws, the stack trace is printed, permission
        // is still requested, and onCreate returns before any view binding.
        try {

            setContentView(R.layout.activity_add_reviw)
            face_one_text = Typeface.createFromAsset(assets, "fonts/source-sans-pro.regular.ttf")
            face_one_text1 = Typeface.createFromAsset(assets, "fonts/source-sans-pro.semibold.ttf")
            sessionManager = SessionManager(this)


        }catch (e:Exception){
            e.printStackTrace()
            handlePermission()
            return
        }
        try {

            // Any exception from view binding is swallowed here, so the screen can show with some
            // listeners unwired.
            findViewById()
        }catch (e:Exception){

        }

        try {
            // Both branches add the system-bar flag; only API 21 and above also tint the status
            // bar with header_status_bar.
            if (Build.VERSION.SDK_INT >= 21) {
                // Do something for lollipop and above versions
                this.window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                this.window.setStatusBarColor(
                    ContextCompat.getColor(
                        this,
                        R.color.header_status_bar
                    )
                )
            } else {
                // do something for phones running an SDK before lollipop
                this.window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)

            }
        }catch (e:Exception){

        }
        // Asks for READ_EXTERNAL_STORAGE up front, so the picker button usually finds the
        // permission already granted.
        handlePermission()
    }

    /**
     * This overload has no parameters, so each findViewById(id) call inside it resolves to the
     * Activity version. A failure in the outer try returns before the picker, submit and remove
     * listeners are wired. A failure while reading extras is caught by the inner try, so those
     * listeners are still wired.
     */
    fun findViewById(){

        try {
            toolbar = findViewById(R.id.toolbar1) as Toolbar
            cart_items = findViewById(R.id.cart_items) as TextView
            search = toolbar?.findViewById(R.id.search)
            search?.setVisibility(View.VISIBLE)
            addReviewTv=findViewById(R.id.textView32) as TextView
            productNameTv=findViewById(R.id.productName) as TextView
            pricesTv=findViewById(R.id.prices) as TextView
            colorTv=findViewById(R.id.color) as TextView
            quantityTv=findViewById(R.id.quantity) as TextView
            sizesTv=findViewById(R.id.sizes) as TextView
            price_nameTv=findViewById(R.id.price) as TextView
            reviewET=findViewById(R.id.Comment) as EditText
            removeImg=findViewById(R.id.imageButton2) as ImageButton
            submitBtn=findViewById(R.id.signin) as TextView
            imageOrder=findViewById(R.id.imageOrder) as ImageView
            ratingBar=findViewById(R.id.ratingBar) as MaterialRatingBar

            productNameTv.setTypeface(face_one_text1)
            pricesTv.setTypeface(face_one_text)
            colorTv.setTypeface(face_one_text)
            sizesTv.setTypeface(face_one_text)
            price_nameTv.setTypeface(face_one_text)
            quantityTv.setTypeface(face_one_text)
            addReviewTv.setTypeface(face_one_text1)
            submitBtn.setTypeface(face_one_text)
            val wishlist_items = findViewById(R.id.wishlist_items) as TextView
            search?.setOnClickListener(View.OnClickListener { startActivity(Intent(this,Search_list::class.java)) })
            findViewById<View>(R.id.logo_img).setOnClickListener(View.OnClickListener {
                Calling_Home.Calling_home_Fun(
                    this
                )
            })


            cart = toolbar?.findViewById(R.id.cart)
            wishlitItem = toolbar?.findViewById(R.id.wishlist)


            cart?.setOnClickListener(this)
            wishlitItem?.setOnClickListener(this)


            // The wishlist badge is hidden only when a session exists and its count is 0; the
            // count text is set either way.
            if (sessionManager != null && sessionManager!!.getCounterWishlist() == 0) {
                wishlist_items.setVisibility(View.GONE)
            } else {
                wishlist_items.setVisibility(View.VISIBLE)
            }
            wishlist_items.setText("" + sessionManager?.getCounterWishlist())
            detector = ConnectionDetector(this)
            setSupportActionBar(toolbar)
            // The stock back arrow is tinted black with SRC_ATOP so only its shape takes the
            // colour.
            val upArrow = resources.getDrawable(R.drawable.abc_ic_ab_back_material)
            upArrow!!.setColorFilter(
                resources.getColor(R.color.black),
                PorterDuff.Mode.SRC_ATOP
            )
            getSupportActionBar()?.setHomeAsUpIndicator(upArrow)
            getSupportActionBar()?.setDisplayHomeAsUpEnabled(true)
            getSupportActionBar()?.setDisplayShowHomeEnabled(true)
            getSupportActionBar()?.setDisplayShowTitleEnabled(false)
            try {
                val intent = getIntent()
                val extras = intent.extras
                // Each extra is force-unwrapped, so a missing key throws here; the inner catch
                // then leaves this and every later field unassigned.
                product_id = extras!!.getString("product_id")!!
                name = extras.getString("name")!!
                size = extras.getString("size")!!
                price = extras.getString("price")!!
                color = extras.getString("color")!!
                quantity = extras.getString("quantity")!!
                productImage = extras.getString("image")!!
                orderitemid = extras.getString("orderitemid")!!
                rating = extras.getString("rating")!!


                // The rating extra must be numeric. For example, "4" becomes 4.0f and fills four
                // stars, while non-numeric text throws NumberFormatException and skips the text
                // and image setup below.
                ratingBar.setRating(rating.toFloat())


                productNameTv.setText(name)
                pricesTv.setText("" + price)
                colorTv.setText("Color")
                colorTv.setText("Color : " + color)
                quantityTv.setText("Quantity : " + quantity);
                sizesTv.setText("Size : " + size)

                // Picasso comes from the Picaso_Lib singleton. The default thumbnail shows while
                // loading and on error, and fit().centerCrop() scales the image to imageOrder's
                // bounds.
                val picasso: Picasso = Picaso_Lib.getsInstance().Getting_Data()
                picasso.load(productImage)
                    .placeholder(R.drawable.category_default_thumb_img)
                    .error(R.drawable.category_default_thumb_img)
                    .fit().centerCrop()
                    .into(imageOrder)



            }catch (e:Exception){
                e.printStackTrace()
            }
        }catch (e:Exception){
            return
        }

        try {
            imageView = findViewById(R.id.imageView11)
            button = findViewById(R.id.imageButton)


            // The gallery opens only when permission is already granted. Otherwise permission is
            // requested again, and because a grant triggers nothing further, the user must tap
            // once more.
            button.setOnClickListener {
                if (checkPermissionGranted()) {
                    val intent = Intent(Intent.ACTION_PICK)
                    intent.type = "image/*"
                    intent.putExtra(Intent.EXTRA_MIME_TYPES, arrayOf("image/jpeg", "image/png"))
                    startActivityForResult(intent, REQUEST_CODE_PICK_IMAGE)
                } else {
                    handlePermission()
                }
            }

            submitBtn.setOnClickListener{
                if (detector!!.isConnectingToInternet) {
                    // getRating returns a float, so an unrated bar gives 0f, which prints as
                    // "0.0". Any nonzero value, even 0.5, passes this check.
                    if (ratingBar.getRating().toString() == "0.0") {
                        Toast.makeText(this, "Please rate this product!", Toast.LENGTH_LONG).show()
                    } else if (reviewET!!.getText().toString().trim { it <= ' ' }.length == 0) {
                        Toast.makeText(this, "Please add review!", Toast.LENGTH_LONG)
                            .show()
                    } else {

                        // If the session or user id is null, the elvis returns from the click
                        // lambda and nothing is sent or shown. The rating goes as float text, such
                        // as "4.0".
                        if(imageUri!=null){
                            excuteReviewOrder(  product_id, sessionManager?.getUserId() ?: return@setOnClickListener,  reviewET!!.getText().toString(),  ratingBar.getRating().toString() , orderitemid)
                        }else{
                            uploadReviewNoImg(  product_id, sessionManager?.getUserId() ?: return@setOnClickListener,  reviewET!!.getText().toString(),  ratingBar.getRating().toString() , orderitemid)
                        }



                    }
                } else {
                    // When offline, no request is made; the detector shows its settings prompt
                    // instead.
                    detector?.showSettingsAlert()
                }
            }

            // Clearing imageUri along with the preview makes the next submit use
            // uploadReviewNoImg.
            removeImg?.setOnClickListener(View.OnClickListener {

                imageView.setImageDrawable(null)
                imageUri = null
            })

        }catch (e:Exception){

        }
    }
    /**
     * Runs on every return to the screen, so the cart badge reflects changes made in other
     * screens. Guests with an empty user id get the local database count; everyone else gets the
     * session counter. The badge is hidden when the text is exactly "0".
     */
    override fun onResume() {
        super.onResume()
        try {
            if (sessionManager?.getUserId() == "") {
                cart_items?.setText(db.recordsCount.toString() + "")
            } else {
                cart_items?.setText("" + sessionManager?.getCART_ITEM_COUNT())
            }
            if (cart_items?.getText().toString() == "0") {
                cart_items?.setVisibility(View.GONE)
            } else {
                cart_items?.setVisibility(View.VISIBLE)
            }
        }catch (e:Exception){
            e.printStackTrace()
        }
    }
    /**
     * The toolbar up arrow closes this screen; other items go to the default handling.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.cart -> startActivity(Intent(this, AddToCart::class.java))
            R.id.wishlist -> {
                // A wishlist tap without a login goes to SignIn with login_status "1" instead of
                // the wishlist.
                if (!sessionManager!!.loginState) {
                    val in1 = Intent(this, SignIn::class.java)
                    in1.putExtra("login_status", "1")
                    startActivity(in1)
                } else {
                    startActivity(Intent(this, MyWishListActivity::class.java))
                }
            }
        }
    }

    /**
     * Only a successful result for REQUEST_CODE_PICK_IMAGE is used. If the result carries no data
     * Uri, imageUri becomes null and the preview is cleared, so submit sends no image.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_PICK_IMAGE) {
            val selectedImageUri = data?.data
            imageUri=selectedImageUri
            imageView.setImageURI(selectedImageUri)
        }
    }

    /**
     * Called only when imageUri is non-null. If Utils reports no connection, the method does
     * nothing at all. The progress dialog is created on first use and reused afterwards.
     */
    fun excuteReviewOrder(productid:String,customerid:String, description:String, rating:String,orderitemid:String){

        if (Utils.isConnectingToInternet(this)) {
            if (progressDialog == null) {
                progressDialog =
                    CustomProgressDialog.createProgressDialog(this)
                progressDialog?.show()
            } else if (progressDialog != null) {
                progressDialog?.show()
            }
            // A Retrofit client carrying the session's auth header is built on every submit and
            // kept in client.
            client =
                RetrofitClient.getRetrofitClientUserHeader(sessionManager?.headerAuth)
            val controller: Controller? = client?.create(
                Controller::class.java
            )


            // Copy the picked image into the cache dir so it can be sent as a file part
            val file = File(cacheDir, File(contentResolver.getFileName(imageUri!!)).name)
            // File(...).name keeps only the last path segment, and this check requires the
            // resolved file to sit directly in cacheDir. For example, a display name of ".."
            // resolves to cacheDir's parent, so the dialog is dismissed and nothing is sent.
            if (file.canonicalFile.parentFile != cacheDir.canonicalFile) {
                progressDialog?.dismiss()
                return
            }
            // If the provider returns no descriptor, the method returns without sending.
            val parcelFileDescriptor = contentResolver.openFileDescriptor(imageUri!!, "r", null) ?: return
            // The nested use blocks close the descriptor and both streams even if the copy throws.
            // FileOutputStream truncates a cached file that has the same name before writing.
            parcelFileDescriptor.use { pfd ->
                FileInputStream(pfd.fileDescriptor).use { inputStream ->
                    FileOutputStream(file).use { outputStream ->
                        inputStream.copyTo(outputStream)
                    }
                }
            }

            // The image and every text field are typed multipart/form-data, so the server reads
            // the text fields as plain form values.
            val requestFile: RequestBody = file.asRequestBody("multipart/form-data".toMediaTypeOrNull())

            // qtyBody carries productid, not a quantity; each part is matched by its position in
            // the uploadReview call below.
            val qtyBody: RequestBody = productid.toRequestBody("multipart/form-data".toMediaTypeOrNull())

            val cusidy: RequestBody = customerid.toRequestBody("multipart/form-data".toMediaTypeOrNull())

            val desid: RequestBody = description.toRequestBody("multipart/form-data".toMediaTypeOrNull())

            val ratingBody: RequestBody = rating.toRequestBody("multipart/form-data".toMediaTypeOrNull())

            val orderid: RequestBody = orderitemid.toRequestBody("multipart/form-data".toMediaTypeOrNull())



            // The image goes under the form field "review_image" and uses the cached file's name
            // as its filename.
            val imagePart = MultipartBody.Part.createFormData("review_image", file.name, requestFile)


            // The arguments run in this order: image, product id, customer id, description,
            // rating, order item id. If the controller is null, the safe call sends nothing.
            controller?.uploadReview(imagePart,qtyBody,cusidy,desid,ratingBody,orderid)
                ?.apply {
                    enqueue(object : Callback<UploadResultMain?> {
                        // The response body is logged as JSON before the dialog is dismissed. A
                        // null response, body or success field ends the handler silently.
                        override fun onResponse(call: Call<UploadResultMain?>, response: Response<UploadResultMain?>?) {
                            val gson = Gson()
                            Log.d(
                                "reviewdata",
                                gson.toJson(response?.body())
                            )
                            try {
                                progressDialog?.dismiss()
                                if (response == null || response.body() == null) {
                                    return
                                }
                                if (response.body()!!.success == null) {
                                    return
                                }
                                // The success check ignores case, so "TRUE" counts. The screen
                                // closes only when data is also non-null, after showing data as a
                                // toast; otherwise the user stays with no message.
                                if (response.body()!!.success.equals("true",ignoreCase = true)) {
                                    try {
                                        if (response.body()!!.data != null) {
                                            Toast.makeText(
                                                this@AddReviwActivity,
                                                response.body()!!.data,
                                                Toast.LENGTH_LONG
                                            ).show()
                                            finish()
                                        }
                                    } catch (e: Exception) {
                                        e.message
                                    }
                                }

                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }

                        // On network failure the only action is to dismiss the dialog, so the form
                        // stays filled and the user can submit again.
                        override fun onFailure(call: Call<UploadResultMain?>, t: Throwable) {
                            Log.e("inside failure", "")

                            try {
                                progressDialog?.dismiss()
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                    })
                }
        }

    }
    /**
     * This is the path for a review without an image. It has the same connectivity gate, dialog
     * reuse and per-call client as excuteReviewOrder, but it sends one CreateReviewRequest instead
     * of multipart parts.
     */
    fun uploadReviewNoImg(productid:String,customerid:String, description:String, rating:String,orderitemid:String){

        if (Utils.isConnectingToInternet(this)) {
            if (progressDialog == null) {
                progressDialog =
                    CustomProgressDialog.createProgressDialog(this)
                progressDialog?.show()
            } else if (progressDialog != null) {
                progressDialog?.show()
            }
            client =
                RetrofitClient.getRetrofitClientUserHeader(sessionManager?.headerAuth)
            val controller: Controller? = client?.create(
                Controller::class.java
            )



            // If the client cannot create a controller, no request is made and the dialog stays as
            // it was.
            if(controller!=null){
                val reviewRequest=CreateReviewRequest(productid,customerid,description,rating,orderitemid)
                controller.uploadReviewNoImg(reviewRequest).enqueue(object : Callback<UploadResultMain?> {
                    // Responses are handled the same way as on the image path: quiet return on a
                    // missing body or success field, and a toast plus finish only on a
                    // case-insensitive "true" with non-null data.
                    override fun onResponse(call: Call<UploadResultMain?>, response: Response<UploadResultMain?>?) {
                        val gson = Gson()
                        Log.d(
                            "reviewdata",
                            gson.toJson(response?.body())
                        )
                        try {
                            progressDialog?.dismiss()
                            if (response == null || response.body() == null) {
                                return
                            }
                            if (response.body()!!.success == null) {
                                return
                            }
                            if (response.body()!!.success.equals("true",ignoreCase = true)) {
                                try {
                                    if (response.body()!!.data != null) {
                                        Toast.makeText(
                                            this@AddReviwActivity,
                                            response.body()!!.data,
                                            Toast.LENGTH_LONG
                                        ).show()
                                        finish()
                                    }
                                } catch (e: Exception) {
                                    e.message
                                }
                            }

                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }

                    // A failure only dismisses the dialog; the user stays on the filled form.
                    override fun onFailure(call: Call<UploadResultMain?>, t: Throwable) {
                        Log.e("inside failure", "")

                        try {
                            progressDialog?.dismiss()
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                })
            }

        }

    }


    /**
     * Below API 23 the method returns at once, since those versions grant permissions at install
     * time. Both branches send the same request with code 1, which onRequestPermissionsResult
     * matches.
     */
    private fun handlePermission() {

        if (Build.VERSION.SDK_INT < 23) {
            return
        }

        if (ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.READ_EXTERNAL_STORAGE
            ) != PackageManager.PERMISSION_GRANTED
        ) {

            // Should we show an explanation?
            if (ActivityCompat.shouldShowRequestPermissionRationale(
                    this,
                    Manifest.permission.READ_EXTERNAL_STORAGE
                )
            ) {

                // The rationale branch asks again directly without showing any explanation first.
                ActivityCompat.requestPermissions(
                    this,
                    arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE),
                    1
                )

            } else {

                // No explanation needed, we can request the permission.

                ActivityCompat.requestPermissions(
                    this,
                    arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE),
                    1
                )
            }
        }


    }
    /**
     * Unlike handlePermission there is no API-level check; the result comes straight from
     * checkSelfPermission.
     */
    private fun checkPermissionGranted(): Boolean {

        if (ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.READ_EXTERNAL_STORAGE
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            return true
        } else
            return false
    }
    /**
     * Only request code 1 is handled. A grant does nothing more, while a denial or a cancelled
     * request with empty results shows a short toast.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>, grantResults: IntArray
    ) {
        if (requestCode == 1) {

            // If request is cancelled, the result arrays are empty.
            if (grantResults.size > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED
            ) {

                if (ContextCompat.checkSelfPermission(
                        this,
                        Manifest.permission.READ_EXTERNAL_STORAGE
                    ) == PackageManager.PERMISSION_GRANTED
                ) {

                }

            } else {
                Toast.makeText(
                    this,
                    "You must need to provide this permission for further process.",
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
    }
    /**
     * This extension is declared inside the activity, so it can only be called here. It reads the
     * DISPLAY_NAME column from the first row of the query, and a null cursor gives the initial
     * empty name.
     */
    fun ContentResolver.getFileName(fileUri: Uri): String {
        var name = ""
        val returnCursor = this.query(fileUri, null, null, null, null)
        if (returnCursor != null) {
            val nameIndex = returnCursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)
            returnCursor.moveToFirst()
            name = returnCursor.getString(nameIndex)
            returnCursor.close()
        }
        return name
    }
}
