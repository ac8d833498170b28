package com.torrovo.fragments

import android.app.Dialog
import android.content.Intent
import android.util.TypedValue
import android.view.View
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.android.volley.DefaultRetryPolicy
import com.android.volley.Response
import com.android.volley.VolleyError
import com.android.volley.toolbox.JsonObjectRequest
import com.facebook.FacebookSdk
import com.google.android.gms.auth.api.Auth
import com.google.android.gms.common.api.GoogleApiClient
import com.torrovo.Netwok_Calling.Volley_Singleton
import com.torrovo.Pojo.ProductDetaillistPojo
import com.torrovo.Utils.ConnectionDetector
import com.torrovo.Utils.Constants
import com.torrovo.adapter.AddtoCartFragmentRecycle
import com.torrovo.adapter.CartYouLikeAdapter
import com.torrovo.adapter.YouMayAlso_Like
import com.torrovo.local_date.Contact
import com.torrovo.local_date.DatabaseHandler
import com.torrovo.luluandsky.MyWishListActivity
import com.torrovo.luluandsky.R
import com.torrovo.luluandsky.SignIn
import com.torrovo.support.SessionManager
import org.json.JSONException
import org.json.JSONObject

class AddToCart_Fragment : Fragment(), View.OnClickListener,
    AddtoCartFragmentRecycle.MoveToWish,
    AddtoCartFragmentRecycle.Delete,
    GoogleApiClient.OnConnectionFailedListener,
    AddtoCartFragmentRecycle.Calling_Interface, CartYouLikeAdapter.ClickInteface {
    private var list1: ArrayList<ProductDetaillistPojo>? = null
    private var shop_the_look: CartYouLikeAdapter? = null

    private val contactsList = ArrayList<Contact>()
    private var dialog: Dialog? = null
    private var sessionManager: SessionManager? = null
    private var discountPrice:Int = 0
    var shopthelook: TextView? = null
    private var db: DatabaseHandler? = null
    var detector: ConnectionDetector? = null
    private var discount_textt_2: EditText? = null
    private var shop_recycle: RecyclerView? = null
    private var userId = ""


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

                    // A zero discount means no coupon is applied yet, so this tap applies the
                    // typed code; otherwise the same button removes the current coupon.
                    if (discountPrice == 0) {
                        if (discount_textt_2?.getText().toString() != "") {

                            if (detector?.isConnectingToInternet()!!) {
                                //Webservice to apply coupon code
                                ApplyCoupon().execute(sessionManager?.userId, discount_textt_2?.getText().toString())
                            } else {
                                detector?.showSettingsAlert()
                            }
                            // The dialog closes whenever a code was entered, even when there is no
                            // connection and only the settings alert is shown.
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
            R.id.sign_in_button -> try {
                // Signing out first clears any cached Google account, so the sign-in intent asks
                // for an account again.
                Auth.GoogleSignInApi.signOut(googleApiClient!!)
                    .setResultCallback { }
                val signInIntent = Auth.GoogleSignInApi.getSignInIntent(googleApiClient!!)
                startActivityForResult(signInIntent, RC_SIGN_IN)


            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    private var googleApiClient: GoogleApiClient? = null

    fun getDataYouMayLike(){

        var params = JSONObject()
        // A product id of "0" asks for suggestions that are not tied to one product.
        params.put("productid", "0")

        val YouMayAlsoLikeRequest = object : JsonObjectRequest(com.android.volley.Request.Method.POST, Constants.getURLAllProductsYoumaylike(), params,
            object : Response.Listener<JSONObject> {

                override fun onResponse(obj: JSONObject) {

                    try {

                        val ob = JSONObject(obj.toString())
                        val strtst = ob.optString("success")
                        // Comparing with the string "true" also accepts a JSON boolean true,
                        // because optString turns it into "true".
                        val isSuccess = strtst == "true"

                        if (isSuccess) {
                            val list = java.util.ArrayList<ProductDetaillistPojo>()
                            val listid = java.util.ArrayList<String>()
                            try {
                                val jsonArray = ob.optJSONArray("data")
                                if (jsonArray != null) {
                                    for (index in 0 until jsonArray.length()) {

                                        val object1 = jsonArray.optJSONObject(index)
                                        val poja = ProductDetaillistPojo()
                                        poja.setId(object1.optString("id"))
                                        poja.setName(object1.optString("name"))
                                        poja.setImage(object1.optString("image"))
                                        poja.setWishlist(object1.optString("wishlist"))
                                        poja.setSpecial(object1.optString("special"))
                                        poja.setTypename(object1.optString("typename"))
                                        poja.setStock(object1.optString("stock"))
                                        poja.setPrice(object1.optString("price"))
                                        poja.setOff(object1.optString("off"))
                                        poja.setNew(object1.optString("newtag"))

                                        // The static wishlist flag on YouMayAlso_Like is reset to
                                        // 0 for each parsed item.
                                        YouMayAlso_Like.wishAddRem = 0

                                        list.add(poja)
                                        // listid is filled in step with list, so each id has the
                                        // same index as its product.
                                        listid.add(object1.optString("id"));

                                    }

                                    if (list.size > 0) {
                                        // Items are appended to list1, not replacing it. If list1
                                        // is null, no adapter is built and the list stays empty.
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
                // Network errors are ignored, so the section keeps whatever visibility it already
                // had.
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
            // The "shop" tag lets the queue cancel this request by tag.
            YouMayAlsoLikeRequest.setTag("shop")
            // A 100000 ms timeout with one retry and a 1.0 backoff multiplier keeps the retry at
            // 100 s too, so a request can take about 200 s before it fails.
            YouMayAlsoLikeRequest.setRetryPolicy(DefaultRetryPolicy(100000, 1, 1.0f))
            Volley_Singleton.getsInstance().getRequestQueue()
                .add(YouMayAlsoLikeRequest);
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun moveToWishList(pos: Int) {
        // An empty userId is treated as signed out. In this class, userId is assigned only in the
        // signed-in branch of moveToDelete.
        if (userId != "") {
            try {
                if (detector?.isConnectingToInternet()!!) {
                    // The wishlist value is compared without regard to case. An out-of-range pos
                    // is caught below and shown as a retry message.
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

    override fun moveToDelete(pos: Int) {
        try {
            // Guests delete from the local database by row _id. Signed-in users delete through the
            // web service by itemId.
            if (!sessionManager?.loginState!!) {
                // Guest cart lives in the local database
                val id = contactsList[pos]._id
                if (id != null) {
                    if (db?.deleteTitle(id.toInt())!!) {
                        Toast.makeText(FacebookSdk.getApplicationContext(), "Item deleted successfully", Toast.LENGTH_SHORT).show()
                        // After a delete, contactsList is rebuilt from every database row so
                        // positions match the stored cart. Each row is copied field by field. The
                        // copies do not carry itemId, wishlist or category_id.
                        contactsList.clear()
                        val contacts = db?.allContacts
                        if (contacts != null) {
                            for (contact in contacts) {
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
                        // The badge shows the new row count and is hidden when the cart is empty.
                        // This method never makes it visible again.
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
                userId = sessionManager?.userId!!
                if (userId != "") {
                    try {
                        if (contactsList[pos].itemId != "") {
                            if (detector?.isConnectingToInternet()!!) {
                                // The web delete sends the product id, quantity, name and category
                                // along with the item id and user id.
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

    override fun Calling_Webservice(userId: String) {
        LoadDataFromWeb().execute(userId)
    }

    override fun Calling_Topbrand() {
        try {
            TopBrand().execute()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun updateCartPrice1() {
        updateCartPrice()
    }

    override fun updatPrice_Web() {
        updateCartPriceWeb()
    }


    /**
     * Converts dp to pixels for the current display density and truncates the result. For example,
     * 8 dp at density 2.0 gives 16 px.
     */
    private fun dp2px(dp: Int): Int {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), resources.displayMetrics).toInt()
    }

    companion object {
        /**
         * Request code for the Google sign-in intent started from onClick.
         */
        private val RC_SIGN_IN = 0
        /**
         * The badge is static, so count changes made through this class all reach one shared view.
         */
        var cart_items: TextView? = null
    }


}
