/*
 * A RecyclerView adapter that shows each Contact in listData as a cart row with name, colour,
 * size, quantity, prices, discount, points, stock warning and image, and handles delete, quantity
 * change, move-to-wishlist and opening the product page. Guests (loginState false) are served from
 * the local DatabaseHandler. Logged-in users go through the UpdateQuantity and DeteteFromCart
 * AsyncTasks, which post JSON to the server and report back through Calling_Interface.
 * InitializeInterface and InitializeInterface1 must be called before the user taps a row, or the
 * callbacks are skipped by the safe calls. The static AddToCart.errorText is set false while
 * binding any over-stock row and set true again after each successful delete or quantity update.
 */
package com.torrovo.adapter

import android.app.Dialog
import android.app.ProgressDialog
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.os.AsyncTask
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat
import androidx.recyclerview.widget.RecyclerView

import com.facebook.FacebookSdk
import com.google.android.gms.analytics.HitBuilders
import com.google.android.gms.analytics.ecommerce.Product
import com.google.android.gms.analytics.ecommerce.ProductAction
import com.torrovo.Netwok_Calling.OkHttp_Call
import com.torrovo.Utils.Picaso_Lib
import com.torrovo.local_date.Contact
import com.torrovo.local_date.DatabaseHandler
import com.torrovo.luluandsky.AddToCart
import com.torrovo.luluandsky.CustomProgressDialog
import com.torrovo.luluandsky.MyApplication
import com.torrovo.luluandsky.ProductDetailsActivityNew
import com.torrovo.luluandsky.R
import com.torrovo.support.SessionManager

import org.json.JSONException
import org.json.JSONObject

/**
 * The adapter writes to listData directly: a guest delete clears it and refills it from the
 * database, so the caller's list changes too.
 */
class AddToCartAdaptro_Recycle(private val context: AddToCart, private val listData: ArrayList<Contact>) :
        RecyclerView.Adapter<AddToCartAdaptro_Recycle.ViewHolder>() {

    private val sessionManager = SessionManager(context)
    /**
     * Filled from the session when a logged-in user taps delete, then read again in
     * DeteteFromCart.onPostExecute to refresh the cart for that user.
     */
    private var userId: String = ""
    private val addToCart: AddToCart = context
    private var calling_interface: Calling_Interface? = null
    private var moveToWish: MoveToWish? = null
    private var face_one_text: Typeface? = null

    companion object {
        /**
         * Held in the companion, so every adapter shares one handler, and each new adapter
         * replaces it in init.
         */
        private var db: DatabaseHandler? = null

        // Groups digits the Indian way: the last three together, the rest in pairs.
        fun rupeeFormat(value: String): String {
            var amount = value
            amount = amount.replace(",", "")
            val lastVal = amount[amount.length - 1]
            var afterdot = ""
            var snos = 0
            // Starts one left of the last character, so that character joins the final pair to
            // make the trailing group of three.
            var i = amount.length - 2
            while (i >= 0) {
                val cnos = amount[i]
                afterdot = cnos + afterdot
                snos++
                if (snos % 2 == 0 && i != 0) {
                    afterdot = ",$afterdot"
                }
                i--
            }
            return afterdot + lastVal
        }
    }

    init {
        db = DatabaseHandler(context)
    }

    fun InitializeInterface(moveToWish: MoveToWish) {
        this.moveToWish = moveToWish
    }

    fun InitializeInterface1(calling_interface: Calling_Interface) {
        this.calling_interface = calling_interface
    }

    interface Calling_Interface {
        fun Calling_Topbrand()

        fun Calling_Webservice(userId: String)
        fun updateCartPrice1()
        fun updatPrice_Web()
    }

    interface MoveToWish {
        fun moveToWishList(pos: Int)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.add_cart_item_test, parent, false)
        return ViewHolder(view)
    }

    /**
     * The whole body is in one try with an empty catch, so a bad field, such as non-numeric stock
     * text, leaves the row only partly bound and shows no error.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        try {
            val contactList: Contact = listData[position]

            holder.productName.text = contactList._name
            // Colour and size are hidden when their text is empty, but their text is still set, so
            // a recycled row never shows the previous row's value.
            if (contactList.color == "") {
                holder.productColor.visibility = View.GONE
            } else {
                holder.productColor.visibility = View.VISIBLE
            }
            holder.productColor.text = "" + contactList.color

            var lulupoint = ""

            // Logged-in rows show luluPoints unchanged. Guest rows multiply it by quantity, for
            // example 20 points × 3 = 60. Empty or non-numeric text counts as 0.
            if (sessionManager.loginState) {
                lulupoint = "<font color='#000000'> " + contactList.luluPoints + "</font>"
            } else {
                lulupoint = "<font color='#000000'> " + (contactList.luluPoints.toIntOrNull() ?: 0) * (contactList.quantity.toIntOrNull() ?: 0) + "</font>"
            }
            var lulupointa = "<font color='#000000'>" + "+" + "</font>"

            holder.lulu_points.text = HtmlCompat.fromHtml(lulupointa + lulupoint + " Lulu Points", 0)
            holder.productPrice.text = rupeeFormat(contactList.price)
            if (contactList.size == "") {
                holder.productSize.visibility = View.GONE
            } else {
                holder.productSize.visibility = View.VISIBLE
            }
            holder.productSize.text = "" + contactList.size
            holder.productQuantity.text = "" + contactList.quantity
            holder.changeQuantity.setTag(position)

            // A discount of "0" or "" hides the label. Otherwise it reads, for example, "(20%
            // Off)".
            if (contactList.discount == "0" || contactList.discount == "") {
                holder.discount.text = "(" + contactList.discount + "% Off)"
                holder.discount.visibility = View.GONE
            } else {
                holder.discount.visibility = View.VISIBLE
                holder.discount.text = "(" + contactList.discount + "% Off)"
            }

            // The original price gets the currency string prefix and the R.drawable.back
            // background in grey, shown beside the formatted current price.
            holder.orginal_price.text = context.getString(R.string.Rs) + rupeeFormat(contactList.orginal_price)
            holder.orginal_price.background = ContextCompat.getDrawable(context, R.drawable.back)
            holder.orginal_price.setTextColor(Color.GRAY)

            // The click listeners capture the bind-time position, so they depend on
            // notifyDataSetChanged rebinding the rows after listData changes.
            holder.movetowishlist.setOnClickListener {
                moveToWish?.moveToWishList(position)
            }

            holder.delete.setOnClickListener {

                try {
                    // Guests delete the row from the local table by its _id and rebuild listData
                    // from every stored row. Logged-in users call the server.
                    if (!sessionManager.loginState) {
                        val deleteStatus = listData[position]._id
                        if (deleteStatus != null) {
                            val deleteStatus1 = db?.deleteTitle(deleteStatus.toInt())
                            // The !! throws if db is null, and the outer catch swallows that.
                            if (deleteStatus1!!) {

                                Toast.makeText(FacebookSdk.getApplicationContext(), "Item deleted successfully", Toast.LENGTH_SHORT).show()
                                listData.clear()
                                val contactsCart = db?.getAllContacts()

                                if (contactsCart != null) {
                                    // Each stored row is copied field by field into a new Contact,
                                    // so only the fields listed here carry over into the rebuilt
                                    // list.
                                    for (cn in contactsCart) {
                                        val contact = Contact()
                                        contact._name = (cn._name)
                                        contact.color = (cn.color)
                                        contact.quantity = (cn.quantity)
                                        contact.price = (cn.price)
                                        contact.size = (cn.size)
                                        contact.imageUrl = (cn.imageUrl)
                                        contact.productId = (cn.productId)
                                        contact._id = (cn._id)
                                        contact.colorId = (cn.colorId)
                                        contact.totalavailableQuantity = (cn.totalavailableQuantity)
                                        contact.sizeId = (cn.sizeId)
                                        contact.orginal_price = (cn.orginal_price)
                                        contact.discount = (cn.discount)
                                        contact.luluPoints = (cn.luluPoints)
                                        listData.add(contact)
                                    }
                                }
                                // Rebinding sets it to false again for a row still over its stock.
                                AddToCart.errorText = true
                                notifyDataSetChanged()

                                // Asks the activity to reload its list, then updates the item
                                // count shown and hides it once the cart is empty.
                                addToCart.listMobile()
                                val topText = AddToCart().cartItems
                                if (topText != null) {
                                    topText.text = "" + listData.size
                                }

                                if (listData.size == 0) {
                                    val text5 = AddToCart().cartItems
                                    if (text5 != null) {
                                        text5.visibility = View.GONE
                                    }
                                }
                                // Lets the host refresh its own sections after a local delete.
                                calling_interface?.Calling_Topbrand()

                            } else {
                                Toast.makeText(FacebookSdk.getApplicationContext(), "Unable to delete", Toast.LENGTH_SHORT).show()
                            }
                        } else {
                            Toast.makeText(FacebookSdk.getApplicationContext(), "Unable to delete", Toast.LENGTH_SHORT).show()
                        }
                    } else {

                        // A logged-in delete needs a non-empty session user id and a non-empty
                        // itemId. Otherwise nothing is sent.
                        userId = sessionManager.userId
                        if (!userId.equals("")) {
                            try {

                                if (listData.get(position).itemId != "") {
                                    // The argument order matters: DeteteFromCart reads itemId,
                                    // customer id, productId, quantity, name and category_id from
                                    // args[0] to args[5].
                                    DeteteFromCart().execute(listData.get(position).itemId, userId, listData.get(position).productId,
                                            listData.get(position).quantity, listData.get(position)._name, listData.get(position).category_id)
                                } else {
                                    Toast.makeText(context, "Unable to delete", Toast.LENGTH_SHORT).show()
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
            // Over-stock check. For example, quantity "5" with "3" available shows the line, pink
            // box and out-of-stock text and sets errorText false. Quantity "3" with "5" available
            // hides them. If either value is empty, the warning is hidden.
            if (contactList.quantity != "" && contactList.totalavailableQuantity != "") {
                if (contactList.quantity.toInt() <= contactList.totalavailableQuantity.toInt()) {
                    holder.viewLine.visibility = View.GONE
                    holder.pinkLL.visibility = View.GONE
                    holder.outOfStockTv.visibility = View.INVISIBLE
                } else {
                    holder.viewLine.visibility = View.VISIBLE
                    holder.pinkLL.visibility = View.VISIBLE
                    holder.outOfStockTv.visibility = View.VISIBLE
                    AddToCart.errorText = false
                }
            } else {
                holder.viewLine.visibility = View.GONE
                holder.pinkLL.visibility = View.GONE
                holder.outOfStockTv.visibility = View.INVISIBLE
            }


            // Only the exact text "1" counts as returnable. Any other value, including empty,
            // shows the non-returnable label.
            if (contactList.returnable.equals("1"))
                holder.nonReturnTv.visibility = View.INVISIBLE
            else
                holder.nonReturnTv.visibility = View.VISIBLE



            holder.changeQuantity.setOnClickListener(View.OnClickListener {
                val dialog = Dialog(context)
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
                dialog.setContentView(R.layout.add_to_cart_dialog)
                val editText = dialog.findViewById<View>(R.id.editText) as EditText
                // The dialog is pre-filled with the quantity currently shown, trimmed, with the
                // cursor placed at the end.
                val stringValue = holder.productQuantity.text.toString()
                val trimmedQuantity = stringValue.trim { it <= ' ' }
                editText.setText(trimmedQuantity)
                editText.setSelection(editText.text.length)
                val ok = dialog.findViewById<View>(R.id.ok) as Button
                val cancel = dialog.findViewById<View>(R.id.cancel) as Button
                cancel.setOnClickListener { dialog.dismiss() }
                ok.setOnClickListener {
                    var string = ""
                    dialog.dismiss()
                    string = editText.text.toString()
                    // Empty input becomes "0" so it fails the positive check below and gets the
                    // "at least 1" toast.
                    if (string == "") {
                        string = "0"
                    }
                    // Parsing as BigInteger lets very long input pass this check without overflow,
                    // and non-numeric input counts as 0. A value beyond Int range then fails in
                    // toInt below, and the catch shows the exception message.
                    if ((string.toBigIntegerOrNull()?.signum() ?: 0) > 0) {
                        try {
                            val userId = SessionManager(context).userId
                            val qQuantity = listData[position].totalavailableQuantity
                            // If the stock text is empty, nothing is done and no message is shown.
                            if (qQuantity != "" && !string.equals("")) {
                                // Example: 5 available, entering "3" proceeds and entering "7"
                                // shows the "exceeds" toast.
                                if (qQuantity.toInt() >= string.toInt()) {
                                    if (userId != "") {
                                        val itemId = listData[position].itemId
                                        if (itemId != null && userId != null) {
                                            // The server update runs in the background.
                                            // updatPrice_Web is called at once without waiting for
                                            // it, and UpdateQuantity calls it again when the
                                            // server reports success.
                                            UpdateQuantity().execute(itemId, userId, string)
                                        }
                                        calling_interface?.updatPrice_Web()

                                    } else {
                                        // Guests update the stored row by _id with the new
                                        // quantity and the row's points. Guest rows show points
                                        // times quantity.
                                        DatabaseHandler(context).updateTable(
                                                listData[position]._id.toInt(),
                                                string,
                                                listData[position].luluPoints
                                        )
                                        calling_interface?.updateCartPrice1()
                                        AddToCart.errorText = true
                                    }
                                } else {
                                    Toast.makeText(context, "Quantity exceeds the maximum quantity available", Toast.LENGTH_SHORT).show()
                                }
                            }

                        } catch (e: Exception) {
                            Toast.makeText(context, e.message, Toast.LENGTH_SHORT).show()
                        }
                    } else {
                        Toast.makeText(context, "You have to select atleast 1 quantity", Toast.LENGTH_SHORT).show()
                    }
                }
                dialog.show()
            })
            // The placeholder shows while the image loads, and the same image is shown if the load
            // fails.
            Picaso_Lib.getsInstance().Getting_Data().load(contactList.imageUrl)
                    .placeholder(R.drawable.category_default_img)
                    .error(R.drawable.category_default_img)
                    .into(holder.brandIcon)

        } catch (e: Exception) {

        }

    }

    override fun getItemCount(): Int = listData.size

    /**
     * Looks up every view once per holder and sets fonts, loading each Typeface from assets again
     * for every view.
     */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var brandIcon: ImageView
        var productName: TextView
        var productPrice: TextView
        var productSize: TextView
        var productQuantity: TextView
        var productColor: TextView
        var changeQuantity: LinearLayout
        var layoutError: LinearLayout
        var pinkLL: LinearLayout
        var outOfStockTv: TextView
        var orginal_rs: TextView? = null
        var change_qty: ImageView
        var viewLine: View
        var delete: TextView
        var orginal_price: TextView
        var discount: TextView
        var lulu_points: TextView
        var productSize1: TextView
        var productQuantity1: TextView
        var productColor1: TextView
        var movetowishlist: TextView
        var nonReturnTv: TextView
        var price_text: TextView? = null

        init {
            brandIcon = itemView.findViewById<View>(R.id.productImage) as ImageView
            productName = itemView.findViewById<View>(R.id.productName) as TextView
            productPrice = itemView.findViewById<View>(R.id.productPrice) as TextView
            productSize = itemView.findViewById<View>(R.id.productSize) as TextView
            productQuantity = itemView.findViewById<View>(R.id.productQuantity) as TextView
            productColor = itemView.findViewById<View>(R.id.productColor) as TextView
            changeQuantity = itemView.findViewById<View>(R.id.changeQuantity) as LinearLayout
            layoutError = itemView.findViewById<View>(R.id.layoutError) as LinearLayout
            pinkLL = itemView.findViewById<View>(R.id.pinkLL) as LinearLayout
            outOfStockTv = itemView.findViewById<View>(R.id.outOfStockTv) as TextView
            change_qty = itemView.findViewById<View>(R.id.change_qty) as ImageView
            viewLine = itemView.findViewById<View>(R.id.viewLine)
            delete = itemView.findViewById<View>(R.id.remove) as TextView
            orginal_price = itemView.findViewById<View>(R.id.orginal_price) as TextView
            discount = itemView.findViewById<View>(R.id.discount) as TextView
            lulu_points = itemView.findViewById<View>(R.id.lulu_points) as TextView

            productSize1 = itemView.findViewById<View>(R.id.productSize1) as TextView
            productQuantity1 = itemView.findViewById<View>(R.id.productQuantity1) as TextView
            productColor1 = itemView.findViewById<View>(R.id.productColor1) as TextView
            movetowishlist = itemView.findViewById<View>(R.id.movetowishlist) as TextView
            nonReturnTv = itemView.findViewById<View>(R.id.nonReturnTv) as TextView

            face_one_text = Typeface.createFromAsset(context.assets, "fonts/LuluSaansRegular.ttf")
            productName.typeface = Typeface.createFromAsset(context.assets, "fonts/LuluSaansRegular.ttf")

            movetowishlist.typeface = Typeface.createFromAsset(context.assets, "fonts/LuluSans-Light.ttf")
            delete.typeface = Typeface.createFromAsset(context.assets, "fonts/LuluSans-Light.ttf")
            productSize1.typeface = Typeface.createFromAsset(context.assets, "fonts/LuluSans-Light.ttf")
            productColor1.typeface = Typeface.createFromAsset(context.assets, "fonts/LuluSans-Light.ttf")
            productQuantity1.typeface = Typeface.createFromAsset(context.assets, "fonts/LuluSans-Light.ttf")
            productSize.typeface = Typeface.createFromAsset(context.assets, "fonts/LuluSans-Bold.ttf")
            productPrice.typeface = Typeface.createFromAsset(context.assets, "fonts/LuluSans-Bold.ttf")
            orginal_price.typeface = Typeface.createFromAsset(context.assets, "fonts/LuluSans-Light.ttf")
            discount.typeface = Typeface.createFromAsset(context.assets, "fonts/LuluSans-Light.ttf")
            productQuantity.typeface = Typeface.createFromAsset(context.assets, "fonts/LuluSans-Bold.ttf")
            productColor.typeface = Typeface.createFromAsset(context.assets, "fonts/LuluSans-Bold.ttf")
            outOfStockTv.typeface = Typeface.createFromAsset(context.assets, "fonts/LuluSans-Light.ttf")
            lulu_points.typeface = Typeface.createFromAsset(context.assets, "fonts/LuluSans-Bold.ttf")
            nonReturnTv.typeface = Typeface.createFromAsset(context.assets, "fonts/LuluSans-Light.ttf")
            // Unlike the row listeners, this uses adapterPosition at click time. A holder with no
            // position gives -1, and the catch absorbs the index error.
            brandIcon.setOnClickListener {
                try {
                    if (listData[adapterPosition].productId != "") {
                        val product_activity = Intent(context, ProductDetailsActivityNew::class.java)
                        product_activity.putExtra("product_id", listData[adapterPosition].productId)
                        context.startActivity(product_activity)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

        }
    }

    /**
     * Posts the item id, customer id and new quantity as JSON with the session's auth header, and
     * hands the raw response body, or null on any failure, to onPostExecute.
     */
    private inner class UpdateQuantity : AsyncTask<String, String, String>() {
        private var progressDialog: ProgressDialog? = null

        override fun onPreExecute() {
            super.onPreExecute()
            // A new task is created for each update, so the dialog always starts null here and is
            // built on this task's first run.
            if (progressDialog == null) {
                progressDialog = CustomProgressDialog.createProgressDialog(this@AddToCartAdaptro_Recycle.context)
                progressDialog?.show()
            } else {
                progressDialog!!.show()
            }
        }

        override fun doInBackground(vararg args: String): String? {
            val itemId = args[0]
            val customerId = args[1]
            val qty = args[2]
            val SENDJSON = JSONObject()
            try {
                SENDJSON.put("itemid", itemId)
                SENDJSON.put("customerid", customerId)
                SENDJSON.put("qty", qty)
            } catch (e: JSONException) {
                e.printStackTrace()
            }


            try {

                val response = OkHttp_Call.Calling_Network_WithJSONObj("https://api.store.example/rest/V1/doUpdateCart", SENDJSON, sessionManager.headerAuth)


                // A null response and any exception both come back as null, which onPostExecute
                // treats as no result.
                return if (response != null) {
                    response.body!!.string()
                } else {
                    null
                }
            } catch (e: Exception) {
                e.printStackTrace()
                return null
            }


        }

        /**
         * The dialog is dismissed first. Only a "success" value of the text "true" shows the
         * server's "data" message, refreshes the price and sets errorText true. Any other result,
         * or JSON that fails to parse, is dropped silently.
         */
        override fun onPostExecute(result: String?) {
            try {
                if (progressDialog != null)
                    progressDialog!!.dismiss()

                if (result != null) {
                    try {
                        val responce = JSONObject(result)
                        val Status = responce.optString("success")
                        if (Status == "true") {
                            Toast.makeText(context, responce.optString("data"), Toast.LENGTH_SHORT).show()
                            calling_interface?.updatPrice_Web()
                            AddToCart.errorText = true

                        } else if (progressDialog != null) {
                            progressDialog!!.dismiss()
                        }
                    } catch (e: Exception) {
                        if (progressDialog != null)
                            progressDialog!!.dismiss()
                    }


                } else {
                    if (progressDialog != null)
                        progressDialog!!.dismiss()
                }

            } catch (e: Exception) {
                e.printStackTrace()
            }

        }

    }


    /**
     * Sends the delete to the server and, when it succeeds, refreshes the cart through
     * Calling_Webservice and records a remove event with the analytics tracker.
     */
    inner class DeteteFromCart : AsyncTask<String, String, String>() {
        /**
         * These are set in doInBackground and read in onPostExecute to build the analytics
         * Product.
         */
        private var productId: String? = null
        private var quantity: String? = null
        private var productName: String? = null
        private  var category_id:String = ""

        override fun onPreExecute() {
            super.onPreExecute()
            // Uses the activity's progress indicator rather than a dialog of its own, and only if
            // the activity has one.
            if (addToCart.progressBar_similar != null) {
                addToCart.progressBar_similar!!.show()
            }
        }

        override fun doInBackground(vararg args: String): String? {
            productId = args[2]
            quantity = args[3]
            productName = args[4]
            category_id = args[5]
            val itemId = args[0]
            val customerId = args[1]

            val SENDJSON = JSONObject()
            try {
                SENDJSON.put("itemid", itemId)
                SENDJSON.put("customerid", customerId)
            } catch (e: JSONException) {
                e.printStackTrace()
            }


            try {

                // Only the item id and customer id are sent. The other arguments are kept for
                // analytics.
                val response = OkHttp_Call.Calling_Network_WithJSONObj("https://api.store.example/rest/V1/doUpdateItemDelete", SENDJSON, sessionManager.headerAuth)


                return if (response != null) {
                    response.body!!.string()
                } else {
                    null
                }
            } catch (e: Exception) {
                e.printStackTrace()
                return null
            }


        }

        override fun onPostExecute(result: String?) {
            try {
                if (addToCart.progressBar_similar != null) {
                    addToCart.progressBar_similar!!.dismiss()
                }
                // A null or blank body shows "Server not responding".
                if (result != null && result.trim { it <= ' ' } != "") {
                    try {
                        val responce = JSONObject(result.toString())
                        val Status = responce.optString("success")
                        // The cart refresh runs before the analytics code. If quantity is not
                        // numeric, toInt throws after the refresh, and the catch shows the
                        // exception message in place of the server's text.
                        if (Status == "true") {
                            AddToCart.errorText = true
                            calling_interface?.Calling_Webservice(userId)

                            // Report the removal to analytics
                            val product = Product()
                                    .setId(productId!!)
                                    .setName(productName!!)
                                    .setCategory(category_id)
                                    .setQuantity(quantity!!.toInt())

                            // The "remove" action is attached to a screen-view hit sent under the
                            // screen name "Shopping Cart".
                            val productAction = ProductAction("remove")
                            val builder = HitBuilders.ScreenViewBuilder()
                                    .addProduct(product)
                                    .setProductAction(productAction)

                            val t = MyApplication.getDefaultTracker()
                            t.setScreenName("Shopping Cart")
                            t.send(builder.build())

                            Toast.makeText(context, responce.optString("data"), Toast.LENGTH_LONG).show()
                        } else {
                            Toast.makeText(context, "Unable to delete from web service", Toast.LENGTH_LONG).show()
                        }
                    } catch (e: Exception) {
                        Toast.makeText(context, e.message, Toast.LENGTH_LONG).show()
                    }


                } else {
                    Toast.makeText(context, "Server not responding", Toast.LENGTH_LONG).show()
                }

            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
    }
}
