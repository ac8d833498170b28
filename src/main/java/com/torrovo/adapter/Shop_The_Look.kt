/*
 * Shows a grid of products in a RecyclerView and lets a signed-in user add or remove each one from
 * a server-side wishlist. Rows are drawn from a copy of the product list taken at construction,
 * and each row's look depends on its image, special price, discount, stock and "new" fields. A
 * wishlist tap adds the item straight away, or opens a confirmation dialog whose yes button
 * removes it or, for a signed-out user, opens the sign-in screen. Add and remove calls go through
 * Retrofit; on success they update the session counter, the shared AppConstant.Wishlist id set and
 * the row's flag, then redraw and tell the registered ClickInteface.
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

/**
 * Two constructors set up the adapter; whichever runs decides whether the shared wishlist ids are
 * synced per row and whether wishlist and tag views are hidden.
 */
class Shop_The_Look: RecyclerView.Adapter<Shop_The_Look.MyViewHolder> {
    /**
     * Holds references to the same item objects as productlist, so setting an item's wishlist flag
     * here also changes the caller's objects, while adding or removing entries in productlist
     * later does not change what is shown.
     */
    private val duplicate = ArrayList<ProductDetaillistPojo>()
    private var mContext: Context
    private val productlist: ArrayList<ProductDetaillistPojo>
    private var clickInteface: ClickInteface? = null
    private var client: Retrofit? = null
    private var sessionManager: SessionManager? = null
    private var Wish_List = ArrayList<String>()
    private var face_one_text: Typeface? = null
    private var progressDialog: ProgressDialog? = null
    /**
     * When true, every row hides its wishlist icon and its tag text.
     */
    private var flags = false

    /**
     * Keeps the passed wishlist id list itself, without copying it, and lines it up with rows by
     * position in onBindViewHolder.
     */
    constructor(c: Context, productlistData: ArrayList<ProductDetaillistPojo>, wish_List: List<String>) {
        mContext = c
        this.productlist = productlistData
        duplicate.addAll(productlistData)
        sessionManager = SessionManager(c)
        Wish_List = wish_List as ArrayList<String>
    }

    /**
     * Leaves Wish_List empty, so the per-row sync against AppConstant.Wishlist is skipped and each
     * item's own wishlist field is used as it stands.
     */
    constructor(c: Context, productlistData: ArrayList<ProductDetaillistPojo>, fags: Boolean) {
        mContext = c
        this.productlist = productlistData
        duplicate.addAll(productlistData)
        sessionManager = SessionManager(c)
        flags = fags
    }

    /**
     * Registers the listener that receives row taps and wishlist updates; until it is called, both
     * are silently ignored.
     */
    fun IntefaceClick(clickInteface: ClickInteface) {
        this.clickInteface = clickInteface
    }


    /**
     * attachToRoot is false because RecyclerView attaches the row view itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val v = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_youmayalsolike, parent, false)
        val mvh = MyViewHolder(v)
        return mvh
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        try {
            holder.grid_text.setText(duplicate.get(position).name)

            // The fallback image is made visible in both branches below; only grid_image is
            // toggled.
            holder.grid_image1.setVisibility(View.VISIBLE)
            // A non-empty image URL is loaded with the default category drawable as placeholder
            // and on error; Picasso exceptions are swallowed so the rest of the row still binds.
            if (duplicate.get(position).image != "") {
                try {
                    Picaso_Lib.getsInstance().Getting_Data().load(duplicate.get(position).image).placeholder(R.drawable.category_default_img).error(R.drawable.category_default_img).into(holder.grid_image)
                } catch (e: Exception) {
                }
                holder.grid_image.setVisibility(View.VISIBLE)
                holder.rs.setVisibility(View.GONE)
                holder.special_rs.setVisibility(View.VISIBLE)
                holder.price.setVisibility(View.VISIBLE)
            } else {
                holder.rs.setVisibility(View.GONE)
                holder.grid_image.setVisibility(View.GONE)
                holder.grid_image1.setVisibility(View.VISIBLE)
                holder.special_rs.setVisibility(View.GONE)
                holder.grid_image1.setImageResource(R.drawable.category_default_img)
                holder.price.setVisibility(View.GONE)
            }

            // A special value of "0" means no special price: strike-through is cleared and the
            // price is black, and layout2 with the special price is hidden; any other value, say
            // "799", strikes the regular price in gray and shows layout2.
            if (duplicate.get(position).special == "0") {
                holder.layout1.setVisibility(View.VISIBLE)
                holder.layout2.setVisibility(View.GONE)
                holder.price.setPaintFlags(holder.price.getPaintFlags() and Paint.STRIKE_THRU_TEXT_FLAG.inv())
                holder.price.setTextColor(Color.parseColor("#000000"))
            } else {
                holder.price.setPaintFlags(holder.price.getPaintFlags() or Paint.STRIKE_THRU_TEXT_FLAG)
                holder.price.setTextColor(Color.GRAY)
                holder.layout1.setVisibility(View.VISIBLE)
                holder.layout2.setVisibility(View.VISIBLE)
            }
            // Raised above its siblings before the stock check so that, when shown, the
            // out-of-stock label draws over the product image.
            holder.out_of_stock.bringToFront()
            if (duplicate.get(position).stock == "0") {
                holder.out_of_stock.setVisibility(View.VISIBLE)
                holder.out_of_stock.bringToFront()
            } else {
                holder.out_of_stock.setVisibility(View.GONE)
            }
            // Builds the label from the currency string resource, e.g. price "999" gives the
            // resource text, a space, "999" and a trailing space.
            holder.price.setText(mContext.getString(R.string.Rs)+" "+duplicate.get(position).price+" ")
            holder.special_price.setText(duplicate.get(position).special)

            holder.out_of_stock.setTypeface(face_one_text)
            holder.price.setTypeface(face_one_text)
            holder.special_price.setTypeface(face_one_text)
            holder.percent.setTypeface(face_one_text)
            // A discount of "0" or empty hides the percent label with INVISIBLE, so its space is
            // kept; a value of "25" shows "(25% OFF)".
            if (duplicate.get(position).off == "0" || duplicate.get(position).off == "") {
                holder.percent.setText("(" + duplicate.get(position).off + "% OFF)")
                holder.percent.setVisibility(View.INVISIBLE)
            } else {
                holder.percent.setVisibility(View.VISIBLE)
                holder.percent.setText("(" + duplicate.get(position).off + "% OFF)")
            }
            // Sync the item's wishlist flag with the globally known wishlist ids
            if (Wish_List.size > 0) {
                // Wish_List is read at the adapter position, so its entry at each index is taken
                // as the id of the row at that index.
                if (AppConstant.Wishlist.contains(Wish_List.get(position))) {
                    duplicate.get(position).wishlist = "Yes"
                } else {
                    duplicate.get(position).wishlist = "No"
                }
            }


            // The "new" flag wins over a discount, so an item that is both new and discounted is
            // tagged "NEW"; the new_sale image is invisible in every branch and only the tag text
            // shows.
            if (duplicate.get(position).new.equals("Yes", ignoreCase = true)) {
                holder.new_sale.setVisibility(View.INVISIBLE)
                holder.new_sale.setImageResource(R.drawable.new_sale)
                holder.tag.text = "NEW"
                holder.tag.setTextColor(mContext.getResources()?.getColor(R.color.light_grey)!!)
            } else if (duplicate.get(position).off != "0" && duplicate.get(position).off != "") {
                holder.new_sale.setVisibility(View.INVISIBLE)
                holder.tag.setText("SALE")
                holder.tag.setTextColor(mContext.getResources()?.getColor(R.color.pink)!!)
                holder.new_sale.setImageResource(R.drawable.sale_new)
            } else {
                holder.new_sale.setVisibility(View.INVISIBLE)
            }


            // The wishlist icon is tinted pink for a wishlisted item and black otherwise.
            if (duplicate.get(position).wishlist.equals("Yes", ignoreCase = true)) {
                holder.wishlist.setColorFilter(ContextCompat.getColor(mContext, R.color.pink), PorterDuff.Mode.SRC_IN)
            } else {
                holder.wishlist.setColorFilter(ContextCompat.getColor(mContext, R.color.black), PorterDuff.Mode.SRC_IN)
            }

            if (flags) {
                holder.wishlist.setVisibility(View.GONE)
                holder.tag.setVisibility(View.GONE)
            } else {
                holder.wishlist.setVisibility(View.VISIBLE)
            }
            // The listener captures the bind-time position; a signed-in user adds an unlisted item
            // directly and confirms before removing a listed one, and a signed-out user gets a
            // dialog whose yes button opens sign-in.
            holder.wishlist.setOnClickListener {
                if (sessionManager?.getLoginState()!!) {
                    if (duplicate.get(position).wishlist.equals("No", ignoreCase = true)) {
                        excuteWishlist(position)
                    } else if (duplicate.get(position).wishlist.equals("Yes", ignoreCase = true)) {
                        showDialog(mContext, "Sure you wanna remove it?", position)
                    }
                } else {
                    showDialog(mContext, "Login to add items to wishlist", position)
                }
                // Redraws right after the tap, before any network result arrives; the row changes
                // again only when a call succeeds.
                notifyDataSetChanged()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Teens always get "th", otherwise the last digit decides: 1 gives "st", 22 gives "nd", 13
     * gives "th", 23 gives "rd".
     */
    private fun getDayNumberSuffix(day: Int): String {
        if (day in 11..13) {
            return "th"
        }
        when (day % 10) {
            1 -> return "st"
            2 -> return "nd"
            3 -> return "rd"
            else -> return "th"
        }
    }

    /**
     * Both URLs empty gives "text", only a non-empty image gives "image", and any non-empty video
     * URL gives "video" whatever the image is.
     */
    private fun CheckingCondition(image_url: String, video_url: String): String {
        var status: String
        status = if (image_url.equals("") && video_url.equals("")) {
            "text"
        } else if (video_url.equals("") && !image_url.equals("")) {
            "image"
        } else {
            "video"
        }
        return status
    }


    /**
     * Function receives the tapped row's position and view; updateWishlist is called after each
     * successful add or remove.
     */
    interface ClickInteface {
        fun Function(pos: Int, view: View)
        fun updateWishlist()
    }

    /**
     * Declared inner so the row click handler can read the adapter's duplicate list, listener and
     * context.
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
            grid_text = view.findViewById<View>(R.id.grid_text) as TextView
            rs = view.findViewById<View>(R.id.rs) as TextView
            percent = view.findViewById<View>(R.id.percent) as TextView
            tag = view.findViewById<View>(R.id.tag) as TextView
            special_rs = view.findViewById<View>(R.id.rs1) as TextView
            special_price = view.findViewById<View>(R.id.price1) as TextView
            layout1 = view.findViewById<View>(R.id.layout1) as LinearLayout
            layout2 = view.findViewById<View>(R.id.layout2) as LinearLayout
            new_sale = view.findViewById<View>(R.id.new_sale) as ImageView
            gridLay = view.findViewById<View>(R.id.gridLay) as FrameLayout
            // Uses the layout position at click time, not bind time, and only forwards the tap
            // when the list is non-empty, the item id is non-empty and a listener is set.
            gridLay.setOnClickListener { v ->
                if (duplicate.size != 0)
                    if (duplicate.get(this@MyViewHolder.getLayoutPosition()).id != "") {
                        if (clickInteface != null) {
                            clickInteface!!.Function(this@MyViewHolder.getLayoutPosition(), v)
                        }
                    }
            }
            grid_image = view.findViewById<View>(R.id.grid_image) as ImageView
            grid_image1 = view.findViewById<View>(R.id.grid_image1) as ImageView
            price = view.findViewById<View>(R.id.price) as TextView
            status = view.findViewById<View>(R.id.status) as TextView
            wishlist = view.findViewById<View>(R.id.wishlist) as ImageView
            out_of_stock = view.findViewById<View>(R.id.out_of_stock) as TextView
            // Hidden by default; onBindViewHolder shows it only for items whose stock is "0".
            out_of_stock.setVisibility(View.GONE)
            grid_text.setTypeface(Utils.SettingTypeFace(mContext))
        }

    }

    override fun getItemCount(): Int {
        return duplicate.size
    }

    /**
     * Does nothing without connectivity; otherwise it shows the shared progress dialog, creating
     * it on first use, and posts an add request for the item's id.
     */
    fun excuteWishlist(pos: Int) {
        if (Utils.isConnectingToInternet(mContext)) {
            if (progressDialog == null) {
                progressDialog = CustomProgressDialog.createProgressDialog(mContext)
                progressDialog?.show()
            } else if (progressDialog != null) {
                progressDialog!!.show()
            }
            // The client is rebuilt on each call so that the current auth header from the session
            // is used.
            client = RetrofitClient.getRetrofitClientUserHeader(sessionManager?.getHeaderAuth())
            val note1 = client?.create(Controller::class.java)
            val categoryPojoCall = note1?.WishList(
                    DoWishListRequest(sessionManager?.getUserId()!!, duplicate.get(pos).id.toString()))
            categoryPojoCall?.enqueue(object : Callback<WishPojo> {
                override fun onResponse(call: Call<WishPojo>, response: Response<WishPojo>?) {
                    if (progressDialog != null) progressDialog!!.dismiss()
                    // The dialog is dismissed on every response, but state changes only when the
                    // body's success equals "true" case-insensitively and data is non-null.
                    if (response?.body() != null) {
                        if (response.body()!!.success != null){
                            if (response.body()!!.success.equals("true", ignoreCase = true)) {
                                try {
                                    if (response.body()!!.data != null) {
                                        // On success the global flags are set, the session
                                        // wishlist counter goes up by one, the id joins
                                        // AppConstant.Wishlist so later binds show it as listed,
                                        // and the row is marked "Yes" and redrawn.
                                        AppConstant.maxage = true
                                        Utils.wishlist = true
                                        sessionManager?.setWishListCounter(sessionManager?.getCounterWishlist()?.plus(1)!!)
                                        wishAddRem = 1
                                        AppConstant.Wishlist.add(duplicate.get(pos).id.toString())
                                        Toast.makeText(mContext, response.body()!!.data.toString(), Toast.LENGTH_LONG).show()
                                        duplicate.get(pos).wishlist = "Yes"
                                        notifyDataSetChanged()
                                        if (clickInteface != null) clickInteface!!.updateWishlist()
                                    }
                                } catch (e: Exception) {
                                    // Any exception while applying a successful result is
                                    // swallowed, so the toast, redraw or listener call after the
                                    // failing step are skipped.
                                    e.message
                                }
                            }
                        }
                   }
                }

                // A network failure only closes the progress dialog; the row keeps its previous
                // wishlist state.
                override fun onFailure(call: Call<WishPojo>, t: Throwable) {
                    Log.e("inside failure", "")
                    if (progressDialog != null) progressDialog!!.dismiss()
                }
            })

        }
    }

    /**
     * The dialog cannot be dismissed by back or outside taps, so the user must press cancel or
     * yes.
     */
    fun showDialog(activity: Context?, msg: String, pos: Int) {
        val dialog = Dialog(activity!!)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setCancelable(false)
        dialog.setContentView(R.layout.alert_screen)
        (dialog.findViewById<View>(R.id.text) as TextView).text = msg
        val no = dialog.findViewById<View>(R.id.cancel) as TextView
        no.setOnClickListener { dialog.dismiss() }
        val yes = dialog.findViewById<View>(R.id.yes) as TextView
        yes.setOnClickListener {
            try {
                dialog.dismiss()
                // Login state and the wishlist flag are read again when yes is pressed: a
                // signed-in user adds an item flagged "No" and removes any other, and a signed-out
                // user is sent to SignIn with login_status "1".
                if (sessionManager?.getLoginState()!!) {
                    if (duplicate.get(pos).wishlist.equals("No", ignoreCase = true)) {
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
        }
        dialog.show()
    }

    /**
     * Mirrors excuteWishlist for removal, using the same shared progress dialog and a fresh client
     * with the session's auth header.
     */
    fun excuteWishlistRemove(pos: Int) {
        if (Utils.isConnectingToInternet(mContext)) {
            if (progressDialog == null) {
                progressDialog = CustomProgressDialog.createProgressDialog(mContext)
                progressDialog?.show()
            } else if (progressDialog != null) progressDialog!!.show()
            client = RetrofitClient.getRetrofitClientUserHeader(sessionManager?.getHeaderAuth())
            val note1 = client?.create(Controller::class.java)
            val categoryPojoCall = note1?.WishListRemove(
                    DoWishListRemoveReq(sessionManager?.getUserId()!!, duplicate[pos].id.toString()))
            categoryPojoCall?.enqueue(object : Callback<RemovePojo> {
                override fun onResponse(call: Call<RemovePojo>, response: Response<RemovePojo>?) {
                    if (progressDialog != null) progressDialog!!.dismiss()
                    if (response != null && response.body() != null) {
                        if (response.body()!!.success != null) {
                            if (response.body()!!.success.equals("true", ignoreCase = true)) {
                                // Unlike the add path, the global flags are set as soon as success
                                // is "true", even when data turns out to be null.
                                AppConstant.maxage = true
                                Utils.wishlist = true
                                try {
                                    if (response.body()!!.data != null) {
                                        // With data present, the counter drops by one, the id
                                        // leaves AppConstant.Wishlist, and the row is marked "No",
                                        // redrawn and reported to the listener.
                                        wishAddRem = 1
                                        sessionManager?.setWishListCounter(sessionManager?.getCounterWishlist()?.minus(1)!!)
                                        AppConstant.Wishlist.remove(duplicate.get(pos).id.toString())
                                        Toast.makeText(mContext, response.body()!!.data.toString(), Toast.LENGTH_LONG).show()
                                        duplicate[pos].wishlist = "No"
                                        notifyDataSetChanged()
                                        if (clickInteface != null) clickInteface!!.updateWishlist()
                                    }
                                } catch (e: Exception) {
                                    e.message
                                }
                            }
                        }
                    }
                }

                // As with adding, a failure just closes the progress dialog and leaves the row
                // unchanged.
                override fun onFailure(call: Call<RemovePojo>, t: Throwable) {
                    Log.e("inside failure", "")
                    if (progressDialog != null) progressDialog!!.dismiss()
                }
            })
        }
    }

    companion object {
       /**
        * Set to 1 after any successful add or remove; this class never sets it back to 0.
        */
       public var wishAddRem = 0
    }
}
