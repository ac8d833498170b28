/*
 * Shows a list of products as grid rows in a RecyclerView and lets a signed-in user add or remove
 * each product from the wishlist. Each constructor copies the given products into its own list,
 * and every bind, count and click reads that copy. A tap on a row goes to the ClickInteface set
 * through IntefaceClick. A wishlist tap either calls excuteWishlist directly or goes through
 * showDialog, which then calls excuteWishlist, excuteWishlistRemove or opens SignIn. After a
 * successful network reply, the code updates the global AppConstant.Wishlist, the session's
 * wishlist counter, the product's wishlist flag and the companion's wishAddRem, then redraws the
 * list and calls updateWishlist.
 */
package com.torrovo.adapter

import android.app.Dialog
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.Typeface
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.android.volley.toolbox.ImageLoader
import com.torrovo.Controller.Controller
import com.torrovo.Netwok_Calling.RetrofitClient
import com.torrovo.Pojo.DoWishListRemoveReq
import com.torrovo.Pojo.DoWishListRequest
import com.torrovo.Pojo.ProductDetaillistPojo
import com.torrovo.Pojo.RemovePojo
import com.torrovo.Pojo.WishPojo
import com.torrovo.Utils.Picaso_Lib
import com.torrovo.Utils.Utils
import com.torrovo.luluandsky.CustomProgressDialog
import com.torrovo.luluandsky.R
import com.torrovo.luluandsky.SignIn
import com.torrovo.support.AppConstant
import com.torrovo.support.SessionManager

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit

class NewArrivalAdapter : RecyclerView.Adapter<NewArrivalAdapter.MyViewHolder> {
    private val mContext: Context
    private val productlist: ArrayList<ProductDetaillistPojo>
    /**
     * Filled once in each constructor with the same product objects the caller passed.
     * getItemCount and onBindViewHolder read only this list, so items the caller later adds to or
     * removes from its own list are not shown, while edits to the shared product objects are.
     */
    private val duplicate = ArrayList<ProductDetaillistPojo>()
    internal var sessionManager: SessionManager
    internal var clickInteface: ClickInteface? = null
    /**
     * Set only by the second constructor; when true, the bind step hides the wishlist icon and the
     * tag view.
     */
    private var flags: Boolean = false
    /**
     * Created on the first wishlist request and reused for later ones; each network callback
     * dismisses it.
     */
    private var progressDialog: ProgressDialog? = null
    private var client: Retrofit? = null
    /**
     * Product ids read by row position during binding. The second constructor leaves this as an
     * empty list, so the size check in onBindViewHolder skips the wishlist lookup and each product
     * keeps its own wishlist value.
     */
    internal var Wish_List: List<String>? = ArrayList()
    internal var pos: Int = 0
    internal var imageLoader: ImageLoader? = null
    internal var face_one_text: Typeface? = null

    /**
     * Function receives the layout position and the tapped view for a row tap. updateWishlist is
     * called after an add or remove succeeds, so the host can refresh its own wishlist data.
     */
    interface ClickInteface {
        fun Function(pos: Int, view: View)
        fun updateWishlist()
    }

    /**
     * Used when the caller knows which product ids are wishlisted; flags stays false, so the
     * wishlist and tag views are not hidden by it.
     */
    constructor(c: Context, productlistData: ArrayList<ProductDetaillistPojo>, wish_List: List<String>) {
        this.mContext = c
        this.productlist = productlistData
        duplicate.addAll(productlistData)
        sessionManager = SessionManager(c)
        Wish_List = wish_List
    }

    /**
     * Used when the caller wants the wishlist and tag views hidden through fags; no id list is
     * given here.
     */
    constructor(c: Context, productlistData: ArrayList<ProductDetaillistPojo>, fags: Boolean) {
        this.mContext = c
        this.productlist = productlistData
        duplicate.addAll(productlistData)
        sessionManager = SessionManager(c)
        flags = fags
    }

    /**
     * Until this is called, clickInteface is null, so row taps and wishlist updates are not passed
     * to any listener.
     */
    fun IntefaceClick(clickInteface: ClickInteface) {
        this.clickInteface = clickInteface
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val itemView =
            LayoutInflater.from(parent.context).inflate(R.layout.new_arrivals_row, parent, false)
        return MyViewHolder(itemView)
    }


    /**
     * Fills one row from duplicate[position] and covers image, price, discount, stock, wishlist
     * tint and the wishlist click. Any exception is caught and printed, so a failing row stays
     * partly bound instead of crashing the list.
     */
    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        try {
            holder.grid_text.text = duplicate[position].name
            holder.grid_image1.visibility = View.VISIBLE

            // An empty image string shows the static default image and hides the price. Otherwise
            // Picasso loads the URL into grid_image and falls back to the default drawable on
            // error.
            if (duplicate[position].image != "") {

                try {

                    Picaso_Lib.getsInstance()
                        .Getting_Data().load(duplicate[position].image)
                        .placeholder(R.drawable.category_default_img)
                        .error(R.drawable.category_default_img)
                        .into(holder.grid_image)
                } catch (e: Exception) {
                }

                holder.grid_image.visibility = View.VISIBLE

                holder.rs.visibility = View.GONE
                holder.special_rs.visibility = View.VISIBLE

                holder.price.visibility = View.VISIBLE
            } else {
                holder.rs.visibility = View.GONE
                holder.grid_image.visibility = View.GONE

                holder.grid_image1.visibility = View.VISIBLE
                holder.special_rs.visibility = View.GONE

                holder.grid_image1.setImageResource(R.drawable.category_default_img)

                holder.price.visibility = View.GONE
            }
            // A special of "0" means there is no special price. The regular price is then drawn in
            // plain black and layout2 stays hidden. Any other value strikes through the price in
            // gray and shows both layouts, for example price 999 struck through next to special
            // 799.
            if (duplicate[position].special == "0") {
                holder.layout1.visibility = View.VISIBLE
                holder.layout2.visibility = View.GONE
                // The strike flag is cleared explicitly because a recycled holder may still carry
                // it from a row that had a special price.
                holder.price.paintFlags =
                    holder.price.paintFlags and Paint.STRIKE_THRU_TEXT_FLAG.inv()
                holder.price.setTextColor(Color.parseColor("#000000"))
            } else {
                holder.price.paintFlags = holder.price.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                holder.price.setTextColor(Color.GRAY)

                holder.layout1.visibility = View.VISIBLE
                holder.layout2.visibility = View.VISIBLE
            }

            holder.out_of_stock.bringToFront()

            // A stock of "0" shows the out-of-stock overlay and raises it above the other children
            // so the image does not cover it.
            if (duplicate[position].stock == "0") {
                holder.out_of_stock.visibility = View.VISIBLE
                holder.out_of_stock.bringToFront()
            } else {
                holder.out_of_stock.visibility = View.GONE
            }

            // With a price of "499", this yields the Rs string resource followed by " 499 ".
            holder.price.text = mContext.getString(R.string.Rs) + " " + duplicate[position].price + " "
            holder.special_price.text = duplicate[position].special

            holder.out_of_stock.setTypeface(face_one_text)
            holder.price.setTypeface(face_one_text)
            holder.special_price.setTypeface(face_one_text)
            holder.percent.setTypeface(face_one_text)

            // INVISIBLE rather than GONE keeps the percent view's space, so rows with and without
            // a discount line up. With off "20", the text reads "(20% OFF)".
            if (duplicate[position].off == "0" || duplicate[position].off == "") {

                holder.percent.text = "(" + duplicate[position].off + "% OFF)"
                holder.percent.visibility = View.INVISIBLE

            } else {
                holder.percent.visibility = View.VISIBLE

                holder.percent.text = "(" + duplicate[position].off + "% OFF)"
            }

            // Looks up the id at the same position in the global AppConstant.Wishlist and writes
            // "Yes" or "No" into the product, so the tint below and the click handler agree. For
            // example, if Wish_List[2] is "57" and AppConstant.Wishlist contains "57", product 2
            // becomes "Yes".
            if (Wish_List != null) {
                if (Wish_List!!.size > 0) {
                    if (AppConstant.Wishlist.contains(Wish_List!![position])) {
                        duplicate[position].wishlist = "Yes"
                    } else {
                        duplicate[position].wishlist = "No"
                    }
                }
            }
            duplicate[position].new.equals("Yes", ignoreCase = true)

            // The product's wishlist value is compared ignoring case, so "YES" and "yes" also give
            // the pink tint; anything else is tinted black.
            if (duplicate[position].wishlist.equals("Yes", ignoreCase = true)) {

                holder.wishlist.setColorFilter(
                    ContextCompat.getColor(mContext, com.cyranor.scan.R.color.pink),
                    PorterDuff.Mode.SRC_IN
                )
            } else {

                holder.wishlist.setColorFilter(ContextCompat.getColor(mContext, com.cyranor.media.R.color.black), PorterDuff.Mode.SRC_IN)
            }

            if (flags) {

                holder.wishlist.visibility = View.GONE
                holder.tag.visibility = View.GONE
            }

            holder.wishlist.visibility = View.GONE

            // The listener captures the position at bind time. A logged-in user adds a "No" item
            // at once, while a "Yes" item needs confirmation through showDialog. A logged-out user
            // gets a dialog whose yes button opens SignIn. notifyDataSetChanged runs straight
            // away, before any network reply.
            holder.wishlist.setOnClickListener(View.OnClickListener {
                if (sessionManager.loginState!!) {
                    if (duplicate[position].wishlist.equals("No", ignoreCase = true)) {

                        excuteWishlist(position)
                    } else if (duplicate[position].wishlist.equals("Yes", ignoreCase = true)) {

                        showDialog(mContext, "Sure you wanna remove it?", position)

                    }
                } else {

                    showDialog(mContext, "Login to add items to wishlist", position)
                }
                notifyDataSetChanged()
            })

        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    override fun getItemCount(): Int {
        return duplicate.size
    }

    /**
     * Looks up all row views once per holder. Row taps use layoutPosition at tap time, not the
     * position captured at bind time.
     */
    inner class MyViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        internal var image_: ImageView? = null
        internal var grid_text: TextView
        internal var rs: TextView
        internal var percent: TextView
        internal var tag: TextView
        internal var special_rs: TextView
        internal var special_price: TextView
        internal var layout1: LinearLayout
        internal var layout2: LinearLayout
        internal var new_sale: ImageView
        internal var gridLay: FrameLayout
        internal var grid_image: ImageView
        internal var grid_image1: ImageView
        internal var price: TextView
        internal var status: TextView
        internal var wishlist: ImageView
        internal var out_of_stock: TextView

        init {
            grid_text = view.findViewById(R.id.grid_text)
            rs = view.findViewById(R.id.rs)
            percent = view.findViewById(com.payu.ui.R.id.percent)
            tag = view.findViewById(R.id.tag)
            special_rs = view.findViewById(R.id.rs1)
            special_price = view.findViewById(R.id.price1)

            layout1 = view.findViewById(R.id.layout1)
            layout2 = view.findViewById(R.id.layout2)

            new_sale = view.findViewById(R.id.new_sale)
            gridLay = view.findViewById(R.id.gridLay)

            // A tap is passed on only when the list is non-empty, the product at that position has
            // a non-empty id, and a ClickInteface has been set.
            gridLay.setOnClickListener { view ->
                if (duplicate.size != 0 && duplicate[layoutPosition].id != "") {
                    if (clickInteface != null) {
                        clickInteface!!.Function(layoutPosition, view)
                    }
                }
            }

            grid_image = view.findViewById(R.id.grid_image)
            grid_image1 = view.findViewById(R.id.grid_image1)
            price = view.findViewById(R.id.price)
            status = view.findViewById(R.id.status)
            wishlist = view.findViewById(R.id.wishlist)
            out_of_stock = view.findViewById(R.id.out_of_stock)

            // Starts hidden so a new holder shows no overlay before onBindViewHolder decides from
            // the stock value.
            out_of_stock.visibility = View.GONE

            grid_text.setTypeface(Utils.SettingTypeFace(mContext))
        }
    }

    /**
     * Shows a titleless dialog that cannot be cancelled, using the alert_screen layout and msg as
     * its text. Cancel only dismisses it. Yes dismisses it and then acts on the product at pos.
     */
    fun showDialog(activity: Context, msg: String, pos: Int) {
        val dialog = Dialog(activity)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setCancelable(false)
        dialog.setContentView(com.torrovo.luluandsky.R.layout.alert_screen)

        val text = dialog.findViewById(com.payu.ui.R.id.text) as TextView
        text.text = msg
        val dialogButton = dialog.findViewById(com.torrovo.luluandsky.R.id.cancel) as TextView
        dialogButton.setOnClickListener { dialog.dismiss() }

        val dialogButton1 = dialog.findViewById(com.torrovo.luluandsky.R.id.yes) as TextView
        dialogButton1.setOnClickListener(View.OnClickListener {
            try {
                dialog.dismiss()
                // Login is checked again at confirm time. If logged in, a "No" item is added and
                // any other value removes it. If not, SignIn is opened with login_status "1".
                if (sessionManager.loginState!!) {

                    if (duplicate[pos].wishlist.equals("No", ignoreCase = true)) {

                        excuteWishlist(pos)
                    } else {

                        excuteWishlistRemove(pos)
                    }
                } else {
                    val intent = Intent(mContext, SignIn::class.java)
                    intent.putExtra("login_status", "1")
                    mContext.startActivity(intent)
                }

            } catch (e: Exception) {
                e.printStackTrace()
            }

        })

        dialog.show()
    }


    /**
     * Sends a wishlist removal for the product at pos using the session's user id and auth header.
     * It does nothing when there is no connection. Retrofit's enqueue on Android delivers the
     * callback on the main thread, so the UI can be touched there.
     */
    fun excuteWishlistRemove(pos: Int) {

        if (Utils.isConnectingToInternet(mContext)) {

            // Builds the progress dialog only once and shows the same instance on later calls.
            if (progressDialog == null) {
                progressDialog = CustomProgressDialog.createProgressDialog(mContext)
                progressDialog?.show()
            } else progressDialog?.show()
            client = RetrofitClient.getRetrofitClientUserHeader(sessionManager.headerAuth)
            val controller = client!!.create<Controller>(Controller::class.java)
            val call = controller.WishListRemove(
                DoWishListRemoveReq(
                    sessionManager.userId!!,
                    duplicate[pos].id!!.toString()
                )
            )
            call.enqueue(object : Callback<RemovePojo> {
                override fun onResponse(call: Call<RemovePojo>, response: Response<RemovePojo>) {

                    progressDialog!!.dismiss()

                    // A reply counts as success only when the body exists and its success field
                    // equals "true", ignoring case. Any other reply just dismisses the progress
                    // dialog and leaves the state unchanged.
                    if (response.body() != null && response.body()!!.success != null && response.body()!!.success.equals(
                            "true",
                            ignoreCase = true
                        )
                    ) {
                        // Here these two globals are set as soon as success is "true", before the
                        // data check. excuteWishlist sets them only after data is found non-null.
                        AppConstant.maxage = true
                        Utils.wishlist = true

                        try {
                            if (response.body()!!.data != null) {
                                wishAddRem = 1
                                // Lowers the stored wishlist count by one, for example 3 to 2,
                                // then removes the id from the global set so later binds tint this
                                // item black.
                                val num = sessionManager.counterWishlist - 1
                                sessionManager.setWishListCounter(num)

                                AppConstant.Wishlist.remove(duplicate[pos].id!!.toString())
                                Toast.makeText(mContext, response.body()!!.data.toString(), Toast.LENGTH_LONG).show()

                                duplicate[pos].wishlist = "No"

                                notifyDataSetChanged()
                                if (clickInteface != null) {

                                    clickInteface!!.updateWishlist()

                                }
                            }
                        } catch (e: Exception) {
                            e.message
                        }

                    }
                }

                // A failed request only dismisses the progress dialog. The product flag, the
                // global set and the counter stay as they were.
                override fun onFailure(call: Call<RemovePojo>, t: Throwable) {
                    Log.e("inside failure", "")
                    progressDialog!!.dismiss()
                }
            })
        }
    }

    /**
     * Adds the product at pos to the wishlist in the same way excuteWishlistRemove removes it. On
     * a successful reply with data, it raises the counter, adds the id to AppConstant.Wishlist,
     * marks the product "Yes", redraws the list and notifies the listener.
     */
    fun excuteWishlist(pos: Int) {

        if (Utils.isConnectingToInternet(mContext)) {

            if (progressDialog == null) {
                progressDialog = CustomProgressDialog.createProgressDialog(mContext)
                progressDialog!!.show()
            } else progressDialog!!.show()
            client = RetrofitClient.getRetrofitClientUserHeader(sessionManager.headerAuth)
            val controller = client!!.create<Controller>(Controller::class.java)
            val call = controller.WishList(
                DoWishListRequest(
                    sessionManager.userId!!,
                    duplicate[pos].id!!.toString()
                )
            )
            call.enqueue(object : Callback<WishPojo> {
                override fun onResponse(call: Call<WishPojo>, response: Response<WishPojo>) {

                    progressDialog!!.dismiss()

                    if (response.body() != null && response.body()!!.success != null && response.body()!!.success.equals(
                            "true",
                            ignoreCase = true
                        )
                    ) {
                        try {

                            if (response.body()!!.data != null) {

                                AppConstant.maxage = true
                                Utils.wishlist = true
                                // Raises the stored wishlist count by one, for example 2 to 3.
                                val num = sessionManager.counterWishlist + 1
                                sessionManager.setWishListCounter(num)

                                wishAddRem = 1

                                AppConstant.Wishlist.add(duplicate[pos].id!!.toString())
                                Toast.makeText(mContext, response.body()!!.data!!.toString(), Toast.LENGTH_LONG)
                                    .show()

                                duplicate[pos].wishlist = "Yes"

                                notifyDataSetChanged()
                                if (clickInteface != null) {

                                    clickInteface!!.updateWishlist()

                                }
                            }
                        } catch (e: Exception) {
                            e.message
                        }

                    }
                }

                // As with removal, a failure only dismisses the progress dialog and changes no
                // wishlist state.
                override fun onFailure(call: Call<WishPojo>, t: Throwable) {
                    Log.e("inside failure", "")
                    progressDialog!!.dismiss()
                }
            })
        }
    }


    /**
     * wishAddRem is shared by every adapter instance. Both wishlist calls set it to 1 after a
     * successful change, and nothing here resets it.
     */
    companion object {
        var wishAddRem: Int = 0
    }
}
