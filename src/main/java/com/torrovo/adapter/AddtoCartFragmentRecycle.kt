/*
 * Shows each cart line in a RecyclerView list of Contact rows and lets the user change its
 * quantity, delete it, move it to a wishlist or open the product page. onBindViewHolder fills the
 * row's texts and visibility flags and sets the click listeners. Delete and wishlist taps are
 * passed to callbacks the host sets through InitializeInterface; price refreshes go through the
 * callback set by InitializeInterface1. A confirmed new quantity goes to the server through
 * UpdateQuantity when a user id exists, and otherwise into the local DatabaseHandler table. Both
 * paths and the stock check set the shared AddToCart_Fragment.errorText flag.
 */
package com.torrovo.adapter

import android.app.Dialog
import android.app.ProgressDialog
import android.content.Context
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

import com.torrovo.Netwok_Calling.OkHttp_Call
import com.torrovo.Utils.Exception_Class
import com.torrovo.Utils.Picaso_Lib
import com.torrovo.fragments.AddToCart_Fragment
import com.torrovo.local_date.Contact
import com.torrovo.local_date.DatabaseHandler
import com.torrovo.luluandsky.CustomProgressDialog
import com.torrovo.luluandsky.ProductDetailsActivityNew
import com.torrovo.luluandsky.R
import com.torrovo.support.SessionManager

import java.util.ArrayList

import org.json.JSONException
import org.json.JSONObject

/**
 * Adapter over a caller-owned list. Positions passed to callbacks index into listData, so the host
 * must keep this list and its own data in step and call the adapter's notify methods after it
 * changes them.
 */
class AddtoCartFragmentRecycle(
    private val context: Context,
    private val listData: ArrayList<Contact>
) : RecyclerView.Adapter<AddtoCartFragmentRecycle.ViewHolder>() {

    private val layoutInflater: LayoutInflater = LayoutInflater.from(context)
    private var face_one_text: Typeface? = null
    /**
     * Supplies loginState for the points display and the auth header for the quantity update
     * request.
     */
    private val sessionManager = SessionManager(context)
    /**
     * The three callbacks stay null until the InitializeInterface methods run. Until then, taps on
     * the matching controls do nothing.
     */
    private var moveToWish: MoveToWish? = null
    private var delete: Delete? = null
    private var calling_interface: Calling_Interface? = null
    private val db = DatabaseHandler(context)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.add_cart_item_test,
                parent,
                false
            )
        )
    }

    /**
     * Every step sits in one try block. If any field is malformed, such as a non-numeric quantity
     * at the stock check, the rest of the binding is skipped and the error goes to
     * Exception_Class.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        try {
            val contact = listData[position]
            holder.productName.text = contact._name

            // An empty colour hides the colour view. Any other value shows it.
            if (contact.color == "") holder.productColor.visibility =
                View.GONE else holder.productColor.visibility = View.VISIBLE
            // Logged-in users see luluPoints as stored. Guests see per-unit points times quantity,
            // so 10 points with quantity 3 shows "+ 30 Lulu Points". An empty or non-numeric value
            // counts as 0.
            var tempPoint: String =
                if (sessionManager.loginState) "<font color='#000000'> " + contact.luluPoints + "</font>" else "<font color='#000000'> " + (contact.luluPoints.toIntOrNull() ?: 0) * (contact.quantity.toIntOrNull() ?: 0) + "</font>"
            // The points text is built as HTML so the plus sign and the number can carry their own
            // colour; legacy mode turns the font tags into spans.
            holder.lulu_points.text = HtmlCompat.fromHtml(
                "<font color='#000000'>+</font>" + tempPoint + " Lulu Points",
                HtmlCompat.FROM_HTML_MODE_LEGACY
            )
            holder.productColor.text = "" + contact.color
            val productActualPrice = contact.price
            // Price text comes from rupeeFormat with no currency prefix, unlike the original price
            // below.
            holder.productPrice.text = rupeeFormat(productActualPrice)
            if (contact.size == "") holder.productSize.visibility =
                View.GONE else holder.productSize.visibility = View.VISIBLE
            holder.productSize.text = "" + contact.size
            holder.productQuantity.text = "" + contact.quantity
            holder.changeQuantity.tag = position
            val productCutPrice = contact.orginal_price

            // The discount label shows only for a value that is neither "0" nor empty. It is still
            // filled in the hidden case, so a recycled row never keeps an old label.
            if (contact.discount != "0" && contact.discount != "") {
                holder.discount!!.visibility = View.VISIBLE
                holder.discount!!.text = "(" + contact.discount + "% Off)"
            } else {
                holder.discount!!.text = "(" + contact.discount + "% Off)"
                holder.discount!!.visibility = View.GONE
            }
            // The original price gets the Rs string resource as a prefix, then the same Indian
            // grouping as the price.
            val str = context.getString(R.string.Rs)+ rupeeFormat(productCutPrice)
            holder.orginal_price!!.text = str
            holder.orginal_price!!.background =
                ContextCompat.getDrawable(context, R.drawable.back)
            holder.orginal_price!!.setTextColor(Color.GRAY)

            // The listener passes the position captured at bind time, not the holder's current
            // position.
            holder.movetowishlist.setOnClickListener {
                if (moveToWish != null) {
                    moveToWish!!.moveToWishList(position)
                }
            }
            holder.delete.setOnClickListener {
                if (delete != null) {
                    delete!!.moveToDelete(position)
                }
            }
            // A row is flagged out of stock only when both values are present and the quantity in
            // the cart is above available stock. For example, quantity 4 with 3 available shows
            // the warning and sets errorText to false. Quantity 3 with 3 available hides it. An
            // empty value on either side hides the warning.
            if (contact.quantity != "" && contact.totalavailableQuantity != "") {
                if (contact.quantity.toInt() <= contact.totalavailableQuantity.toInt()) {
                    holder.viewLine.visibility = View.GONE
                    holder.pinkLL.visibility = View.GONE
                    holder.outOfStockTv.visibility = View.INVISIBLE
                } else {
                    holder.viewLine.visibility = View.VISIBLE
                    holder.pinkLL.visibility = View.VISIBLE
                    holder.outOfStockTv.visibility = View.VISIBLE
                    // The shared flag goes false whenever any bound row is over stock. It goes
                    // back to true only after a successful quantity update further below.
                    AddToCart_Fragment.errorText = false
                }
            } else {
                holder.viewLine.visibility = View.GONE
                holder.pinkLL.visibility = View.GONE
                holder.outOfStockTv.visibility = View.INVISIBLE
            }
            // Only the exact string "1" counts as returnable. Any other value, empty included,
            // shows the non-returnable label.
            if (contact.returnable == "1") {
                holder.nonReturnTv.visibility = View.INVISIBLE
            } else {
                holder.nonReturnTv.visibility = View.VISIBLE
            }

            // Each tap builds a new dialog, preloaded with the quantity now shown in the row, with
            // the cursor placed at the end of the text.
            holder.changeQuantity.setOnClickListener {
                val dialog = Dialog(context)
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
                dialog.setContentView(R.layout.add_to_cart_dialog)
                val quantityEditText = dialog.findViewById<EditText>(R.id.editText)
                quantityEditText.setText(holder.productQuantity.text.toString().trim { it <= ' ' })
                quantityEditText.setSelection(quantityEditText.text.length)
                val yesBtn = dialog.findViewById<Button>(R.id.ok)
                val noBtn = dialog.findViewById<Button>(R.id.cancel)
                noBtn.setOnClickListener { dialog.dismiss() }
                yesBtn.setOnClickListener {
                    dialog.dismiss()
                    // An empty entry becomes "0", so it fails the positive check and shows the
                    // minimum-quantity toast.
                    var typedQuantity:String=quantityEditText.text.toString()
                    if(typedQuantity=="")
                        typedQuantity="0"
                    // BigInteger parsing accepts numbers of any size. A non-numeric entry gives
                    // null, which counts as 0 and is rejected. A huge but positive entry passes
                    // here, but then quantity.toInt() throws, and the catch below shows the
                    // exception message as a toast.
                    if((typedQuantity.toBigIntegerOrNull()?.signum() ?: 0) > 0) {

                        try {
                            val sm = SessionManager(context)
                            val cusId = sm.userId
                            val maximumQuantity =
                                listData[position].totalavailableQuantity
                            val quantity = typedQuantity
                            // The quantity cannot be empty at this point. If available stock is
                            // empty, nothing is updated and no message is shown.
                            if (maximumQuantity != "" && quantity != "") {
                                if (maximumQuantity.toInt() >= quantity.toInt()) {
                                    // A non-empty user id sends the change to the server. An empty
                                    // id is treated as a guest, and the change is written to the
                                    // local table instead.
                                    if (cusId != "") {
                                        // Arguments go in the order doInBackground reads them:
                                        // item id, customer id, quantity. The task runs off the
                                        // main thread, so the updatPrice_Web call just after it
                                        // runs right away without waiting for the response. It
                                        // runs again from onPostExecute if the server reports
                                        // success.
                                        val stringAsync = UpdateQuantity()
                                        stringAsync.execute(
                                            listData[position].itemId,
                                            cusId,
                                            quantity
                                        )
                                        if (calling_interface != null) {
                                            calling_interface!!.updatPrice_Web()
                                        }
                                    } else {
                                        // Guest cart lives in the local database
                                        val db = DatabaseHandler(context)
                                        // Writes to the local row whose id is _id, which must
                                        // parse as an Int. luluPoints is passed on unchanged as
                                        // the per-unit value, which onBindViewHolder multiplies by
                                        // quantity for guests.
                                        db.updateTable(
                                            listData[position]._id.toInt(),
                                            quantity,
                                            listData[position].luluPoints
                                        )
                                        if (calling_interface != null) {
                                            calling_interface!!.updateCartPrice1()
                                        }
                                        // A guest write counts as a successful update, so the
                                        // shared error flag is cleared right away.
                                        AddToCart_Fragment.errorText = true
                                    }
                                } else {
                                    Toast.makeText(
                                        context,
                                        "Quantity exceeds the maximum quantity available",
                                        Toast.LENGTH_SHORT
                                    ).show()
                                }
                            }
                        } catch (e: Exception) {
                            Toast.makeText(context, e.message, Toast.LENGTH_SHORT).show()
                        }
                    }else{
                        Toast.makeText(context, "You have to select atleast 1 quantity", Toast.LENGTH_SHORT).show()
                    }

                }
                dialog.show()
            }
            // Loads the product image, with the default category image shown while loading and on
            // failure.
            Picaso_Lib.getsInstance().Getting_Data().load(contact.imageUrl)
                .placeholder(R.drawable.category_default_img)
                .error(R.drawable.category_default_img).into(holder.brandIcon)
        } catch (e: Exception) {
            Exception_Class.Exception_Handler("$javaClass Android$e")
        }

    }


    override fun getItemCount(): Int {
        return listData.size
    }

    /**
     * Inner class, so the click listener can read the adapter's listData and context. Views are
     * looked up once per holder and reused across bindings.
     */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        lateinit var brandIcon: ImageView
        lateinit var productName: TextView
        lateinit var productPrice: TextView
        lateinit var productSize: TextView
        lateinit var productQuantity: TextView
        lateinit var productColor: TextView
        lateinit var changeQuantity: LinearLayout
        lateinit var layoutError: LinearLayout
        lateinit var pinkLL: LinearLayout
        lateinit var change_qty: ImageView
        lateinit var viewLine: View
        lateinit var outOfStockTv: TextView
        lateinit var delete: TextView
        lateinit var orginal_price: TextView
        lateinit var discount: TextView
        lateinit var lulu_points: TextView
        var price_text: TextView? = null
        var orginal_rs: TextView? = null
        lateinit var productSize1: TextView
        lateinit var productQuantity1: TextView
        lateinit var productColor1: TextView
        lateinit var movetowishlist: TextView
        lateinit var nonReturnTv: TextView

        init {
            brandIcon = itemView.findViewById(R.id.productImage)
            productName = itemView.findViewById(R.id.productName)
            productPrice = itemView.findViewById(R.id.productPrice)
            productSize = itemView.findViewById(R.id.productSize)
            productQuantity = itemView.findViewById(R.id.productQuantity)
            productColor = itemView.findViewById(R.id.productColor)
            changeQuantity = itemView.findViewById(R.id.changeQuantity)
            layoutError = itemView.findViewById(R.id.layoutError)
            pinkLL = itemView.findViewById(R.id.pinkLL)
            change_qty = itemView.findViewById(R.id.change_qty)
            viewLine = itemView.findViewById(R.id.viewLine)
            outOfStockTv = itemView.findViewById(R.id.outOfStockTv)
            delete = itemView.findViewById(R.id.remove)
            orginal_price = itemView.findViewById(R.id.orginal_price)
            discount = itemView.findViewById(R.id.discount)
            lulu_points = itemView.findViewById(R.id.lulu_points)
            productSize1 = itemView.findViewById(R.id.productSize1)
            productQuantity1 = itemView.findViewById(R.id.productQuantity1)
            productColor1 = itemView.findViewById(R.id.productColor1)
            movetowishlist = itemView.findViewById(R.id.movetowishlist)
            nonReturnTv= itemView.findViewById(R.id.nonReturnTv)

            // Every holder loads each typeface again from assets. face_one_text is an adapter
            // field, so each new holder overwrites it.
            face_one_text = Typeface.createFromAsset(
                context.getAssets(),
                "fonts/LuluSaansRegular.ttf"
            )
            productName.typeface = Typeface.createFromAsset(
                context.getAssets(),
                "fonts/LuluSaansRegular.ttf"
            )
            movetowishlist.typeface = Typeface.createFromAsset(
                context.getAssets(),
                "fonts/LuluSans-Light.ttf"
            )
            delete.typeface = Typeface.createFromAsset(
                context.getAssets(),
                "fonts/LuluSans-Light.ttf"
            )
            productSize1.typeface = Typeface.createFromAsset(
                context.getAssets(),
                "fonts/LuluSans-Light.ttf"
            )
            productColor1.typeface = Typeface.createFromAsset(
                context.getAssets(),
                "fonts/LuluSans-Light.ttf"
            )
            productQuantity1.typeface = Typeface.createFromAsset(
                context.getAssets(),
                "fonts/LuluSans-Light.ttf"
            )
            productSize.typeface = Typeface.createFromAsset(
                context.getAssets(),
                "fonts/LuluSans-Bold.ttf"
            )
            productPrice.typeface = Typeface.createFromAsset(
                context.getAssets(),
                "fonts/LuluSans-Bold.ttf"
            )
            orginal_price.typeface = Typeface.createFromAsset(
                context.getAssets(),
                "fonts/LuluSans-Light.ttf"
            )
            discount.typeface = Typeface.createFromAsset(
                context.getAssets(),
                "fonts/LuluSans-Light.ttf"
            )
            productQuantity.typeface = Typeface.createFromAsset(
                context.getAssets(),
                "fonts/LuluSans-Bold.ttf"
            )
            productColor.typeface = Typeface.createFromAsset(
                context.getAssets(),
                "fonts/LuluSans-Bold.ttf"
            )
            outOfStockTv.typeface = Typeface.createFromAsset(
                context.getAssets(),
                "fonts/LuluSans-Light.ttf"
            )
            lulu_points.typeface = Typeface.createFromAsset(
                context.getAssets(),
                "fonts/LuluSans-Bold.ttf"
            )
            nonReturnTv.typeface = Typeface.createFromAsset(
                context.getAssets(),
                "fonts/LuluSans-Light.ttf"
            )
            // Reads adapterPosition when tapped, so the product opened matches the row's current
            // place in the list. A row without a productId does nothing. An invalid position makes
            // the list index throw, and the catch absorbs it.
            brandIcon!!.setOnClickListener {
                try {
                    if (listData[adapterPosition].productId != "") {
                        val intent =
                            Intent(context, ProductDetailsActivityNew::class.java)
                        intent.putExtra("product_id", listData[adapterPosition].productId)
                        context.startActivity(intent)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }


    }


    /**
     * Inner task, so it can reach the adapter's context, sessionManager and calling_interface. A
     * new instance is made for each confirmed quantity change.
     */
    private inner class UpdateQuantity : AsyncTask<String?, String?, String?>() {
        private var pDialog: ProgressDialog? = null
        /**
         * Shows a progress dialog before the request starts. The dialog is created the first time
         * this instance runs.
         */
        override fun onPreExecute() {
            super.onPreExecute()
            if (pDialog == null) {
                pDialog = CustomProgressDialog.createProgressDialog(context)
                pDialog?.show()
            } else {
                pDialog?.show()
            }
        }

        /**
         * Builds a JSON body with the keys itemid, customerid and qty from args 0 to 2, and posts
         * it with the session's auth header. It returns the raw response body, or null if the call
         * throws or gives no response.
         */
        override fun doInBackground(vararg args: String?): String? {
            var stringResponse: String? = null
            val jsonObject = JSONObject()
            try {
                jsonObject.put("itemid", args[0])
                jsonObject.put("customerid", args[1])
                jsonObject.put("qty", args[2])
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            try {
                stringResponse =  OkHttp_Call.Calling_Network_WithJSONObj(
                    "https://api.shop.example/rest/V1/doUpdateCart",
                    jsonObject,
                    sessionManager.headerAuth
                )?.body?.string()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return stringResponse
        }

        /**
         * Dismisses the progress dialog first. Only a response whose "success" field is the string
         * "true" shows the "data" text as a toast, asks the host to refresh prices and clears
         * errorText. A null body, a JSON parse failure or any other success value only dismisses
         * the dialog, with no message to the user.
         */
        override fun onPostExecute(result: String?) {
            try {
                if (pDialog != null) {
                    pDialog!!.dismiss()
                }
                if (result != null) {
                    try {
                        val jsonObject = JSONObject(result)
                        val responseString = jsonObject.optString("success")
                        if (responseString == "true") {
                            val data = jsonObject.optString("data")
                            Toast.makeText(context, data, Toast.LENGTH_SHORT).show()
                            if (calling_interface != null) {
                                calling_interface!!.updatPrice_Web()
                            }
                            AddToCart_Fragment.errorText = true
                        } else {
                            if (pDialog != null) {
                                pDialog!!.dismiss()
                            }
                        }
                    } catch (e: Exception) {
                        if (pDialog != null) {
                            pDialog!!.dismiss()
                        }
                    }
                } else {
                    if (pDialog != null) {
                        pDialog!!.dismiss()
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Implemented by the host to act on a wishlist tap for the given list position.
     */
    interface MoveToWish {
        fun moveToWishList(pos: Int)
    }

    /**
     * Implemented by the host to remove the item at the given list position. This adapter does not
     * change listData itself.
     */
    interface Delete {
        fun moveToDelete(pos: Int)
    }

    /**
     * Must be called before delete or wishlist taps have any effect.
     */
    fun InitializeInterface(moveToWish: MoveToWish, delete: Delete) {
        this.moveToWish = moveToWish
        this.delete = delete
    }

    /**
     * Within this adapter, only updatPrice_Web, after a server update, and updateCartPrice1, after
     * a guest update, are called on this callback.
     */
    fun InitializeInterface1(calling_interface: Calling_Interface) {
        this.calling_interface = calling_interface
    }

    interface Calling_Interface {
        fun Calling_Topbrand()
        fun updatPrice_Web()
        fun updateCartPrice1()
        fun Calling_Webservice(userId: String)
    }

    companion object {
        // Indian digit grouping: commas every two digits, last digit kept apart
        fun rupeeFormat(value: String): String {
            var value = value
            value = value.replace(",", "")
            var lastVal = value.substring(value.length - 1)
            value = value.substring(0, value.length - 1)
            var newString = ""
            var k = 0
            var i = value.length - 1
            while (i >= 0) {
                newString = value[i] + newString
                k++
                if (k % 2 == 0 && i > 0) {
                    newString = ",$newString"
                }
                i--
            }
            return newString + lastVal
        }
    }
}
