package com.torrovo.fragments

import android.app.ProgressDialog
import android.os.AsyncTask
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.google.android.gms.analytics.HitBuilders
import com.google.android.gms.analytics.Tracker
import com.google.android.gms.analytics.ecommerce.Product
import com.google.android.gms.analytics.ecommerce.ProductAction
import com.google.android.gms.common.api.GoogleApiClient
import com.torrovo.Netwok_Calling.OkHttp_Call
import com.torrovo.Utils.ConnectionDetector
import com.torrovo.adapter.AddtoCartFragmentRecycle
import com.torrovo.adapter.CartYouLikeAdapter
import com.torrovo.luluandsky.CustomProgressDialog
import com.torrovo.luluandsky.MyApplication
import com.torrovo.support.SessionManager
import org.json.JSONException
import org.json.JSONObject

class AddToCart_Fragment : Fragment(),View.OnClickListener,
    AddtoCartFragmentRecycle.MoveToWish,AddtoCartFragmentRecycle.Delete, GoogleApiClient.OnConnectionFailedListener,
    AddtoCartFragmentRecycle.Calling_Interface,CartYouLikeAdapter.ClickInteface {




    var detector: ConnectionDetector? =null
    var sessionManager:SessionManager?=null
    /**
     * One dialog shared by every task in this fragment. It is created on first use and then
     * reused, so overlapping tasks show and dismiss the same instance.
     */
    var progressBar_similar: ProgressDialog? = null

    private var view: View? = null
    private var userId = ""

    // Moves a cart item to the wishlist, then reloads the cart.
    inner class moveToWishlist : AsyncTask<String, String, String>() {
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
         * Expects args[0] as the item id and args[1] as the customer id. A JSONException on put is
         * only logged, and the request is still sent.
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
                    // The body is read here on the background thread because reading it blocks on
                    // the network. An OkHttp body can be consumed only once.
                    returnString = response.body?.string()
                }
                // Returns null when there is no response or the call throws. onPostExecute reports
                // both cases as "Server error".
                return returnString
            } catch (e: Exception) {
                e.printStackTrace()
            }

            return null
        }

        override fun onPostExecute(data: String?) {
            try {
                // The dialog is dismissed before any parsing, so it closes on every path,
                // including failures.
                if (progressBar_similar != null) {
                    progressBar_similar?.dismiss()
                }


                if (data != null) {
                    if (data.trim { it <= ' ' } != "") {
                        try {
                            val object_Cart = JSONObject(data)
                            val status_Code = object_Cart.optString("success")
                            // optString gives "" for a missing key and "true" for a boolean true,
                            // so only an explicit success counts.
                            if (status_Code == "true") {
                                // The wishlist counter is bumped locally by one rather than
                                // re-read from the server. A null sessionManager throws here, and
                                // the inner catch shows the exception message as a toast.
                                val wishCounter: Int = sessionManager?.getCounterWishlist()!!
                                val counterValue = wishCounter + 1

                                sessionManager?.setWishListCounter(counterValue)
                                wishlist_items?.setText(counterValue.toString() + "")
                                isErrorText = true;

                                val b = detector?.isConnectingToInternet()
                                if (b!!) {
                                    // Reloading after success keeps the cart list in step with the
                                    // server.
                                    LoadDataFromWeb().execute(userId)
                                } else {
                                    detector?.showSettingsAlert()
                                }
                            }
                            // The server's "data" text is shown whether or not the move succeeded.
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

        /**
         * Needs at least six args: item id, customer id, product id, quantity, product name and
         * category id. Indexes 2 to 5 are kept in fields so onPostExecute can build the analytics
         * hit.
         */
        override fun doInBackground(vararg args: String): String? {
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
                // On an exception this returns null, which onPostExecute reports as "Server not
                // responding".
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
                            if (status_Code=="true"){
                                isErrorText = true;
                                val b = detector?.isConnectingToInternet()
                                if (b!!){
                                    // The reload starts before the analytics hit is built. If
                                    // building the hit fails, the reload still runs, but the
                                    // success toast is replaced by the exception message.
                                    LoadDataFromWeb().execute(userId)
                                }else{
                                    detector?.showSettingsAlert()
                                }
                                // Quantity must parse as an Int. For example, "2" works, but ""
                                // throws NumberFormatException, which the inner catch turns into a
                                // toast.
                                val product = Product()
                                    .setId(this.productId!!)
                                    .setName(this.productName!!)
                                    .setCategory(category_id)
                                    .setQuantity(this.quantity!!.toInt())

                                // "remove" marks this product as taken out of the cart. The action
                                // rides on a screen-view hit.
                                val action:ProductAction = ProductAction("remove")
                                val builder:HitBuilders.HitBuilder<*> = HitBuilders.ScreenViewBuilder().addProduct(product).setProductAction(action)
                                val defaultTracker: Tracker = MyApplication.getDefaultTracker()
                                // Set screen name.
                                defaultTracker.setScreenName("Shopping Cart")
                                // Send a screen view.
                                defaultTracker.send(builder.build())

                                Toast.makeText(activity, object_Cart.optString("data"), Toast.LENGTH_LONG).show()
                            }else{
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


    // Loads the cart details of a logged-in customer.
    private inner class LoadDataFromWeb2 : AsyncTask<String, String, String>() {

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
    }

    companion object {
        /**
         * Being in the companion object, this reference is shared by all instances of this
         * fragment.
         */
        private var wishlist_items: TextView? = null

    }
}
