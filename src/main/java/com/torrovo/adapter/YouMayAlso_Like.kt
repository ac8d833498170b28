/*
 * Binds product cards (name, image, price, discount, NEW or SALE tag, stock and a wishlist heart)
 * from a copied list of product items, and lets a signed-in user add or remove items from the
 * server wishlist through Retrofit calls. A tap on the heart either adds at once, asks for
 * confirmation before removing, or prompts sign-in. The confirm button in showDialog then routes
 * to excuteWishlist, excuteWishlistRemove or the SignIn screen. A successful call updates the
 * shared AppConstant.Wishlist id set, the session's wishlist counter and the item's own flag,
 * redraws every row and notifies the registered ClickInteface. Both network calls share one lazily
 * created progress dialog and read the user id and auth header from SessionManager.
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
 * Items are shown from duplicate, not from the list the caller passed in, so getItemCount, every
 * bind and every click read that copy. Items the caller later adds to its own list are not seen
 * unless a new adapter is built.
 */
class YouMayAlso_Like : RecyclerView.Adapter<YouMayAlso_Like.MyViewHolder> {
    private val mContext: Context
    /**
     * Held only to fill duplicate in the constructors; nothing else reads it.
     */
    private var productlist: ArrayList<ProductDetaillistPojo>? = null
    /**
     * A separate list holding the same item objects as the caller's list, so writing an item's
     * wishlist flag here also changes that object for anyone else holding it.
     */
    private val duplicate = ArrayList<ProductDetaillistPojo>()
    private var face_one_text: Typeface? = null
    /**
     * Set through IntefaceClick and null until then; every callback is skipped while it is null.
     */
    private var clickInteface: ClickInteface? = null
    /**
     * Created on the first wishlist call and reused by both add and remove, so later calls show
     * the same dialog again instead of building another.
     */
    private var progressDialog: ProgressDialog? = null
    private var client: Retrofit? = null
    private var sessionManager: SessionManager? = null
    private val checking = 1
    /**
     * Item ids aligned by position with duplicate. When non-empty, each bind recomputes that row's
     * wishlist flag from whether its id is in AppConstant.Wishlist. Only the three-argument
     * constructor sets it; otherwise it stays null.
     */
    private var Wishlist: List<String>? = null

    /**
     * Host callbacks: clickfunction receives the tapped card's position and view, and
     * updateWishlist fires after a successful add or remove.
     */
    interface ClickInteface {
        fun clickfunction(pos: Int, view: View)
        fun updateWishlist()
    }

    /**
     * Registering again replaces the earlier listener; taps before registration reach no one.
     */
    fun IntefaceClick(clickInteface: ClickInteface) {
        this.clickInteface = clickInteface
    }

    constructor(c: Context, productlistData: ArrayList<ProductDetaillistPojo>) {
        this.mContext = c
        this.productlist = productlistData
        duplicate.addAll(productlist!!)
        sessionManager = SessionManager(mContext)
    }

    /**
     * Use this form when the caller has one id per product in the same order, so the heart follows
     * the shared AppConstant.Wishlist rather than each item's own flag.
     */
    constructor(c: Context, productlistData: ArrayList<ProductDetaillistPojo>, list: List<String>) {
        this.mContext = c
        this.productlist = productlistData
        duplicate.addAll(productlist!!)
        sessionManager = SessionManager(mContext)
        Wishlist = list
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val itemView = LayoutInflater.from(parent.context)
            .inflate(R.layout.custom_youmayalsolike, parent, false)
        return MyViewHolder(itemView)
    }

    /**
     * Views are set in both branches of each check because holders are recycled, and a branch that
     * left a view alone would show the previous row's state. Any exception thrown while binding is
     * printed, and the row keeps whatever it already showed.
     */
    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        try {
            holder.grid_text.text = duplicate[position].name
            holder.grid_image1.setVisibility(View.VISIBLE)
            if (checking == 1) {
                // Rows with an image show the loaded picture and the price. Rows whose image is
                // the empty string show the default drawable in grid_image1 and hide both price
                // views.
                if (duplicate[position].image != "") {
                    try {
                        // Load failures fall back to the same default drawable through error().
                        // Exceptions thrown while starting the load are ignored, so the rest of
                        // the row still binds.
                        Picaso_Lib.getsInstance().Getting_Data()
                            .load(duplicate[position].image)
                            .placeholder(R.drawable.category_default_img)
                            .error(R.drawable.category_default_img)
                            .into(holder.grid_image)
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
                // A special of "0" means no offer: only layout1 shows, and the strike-through bit
                // is cleared with and/inv so that a recycled row that was struck is reset. Any
                // other value strikes the regular price in gray and shows layout2 with the special
                // price.
                if (duplicate[position].special == "0") {
                    holder.layout1.setVisibility(View.VISIBLE)
                    holder.layout2.setVisibility(View.GONE)
                    holder.price.setPaintFlags(
                        holder.price.getPaintFlags() and Paint.STRIKE_THRU_TEXT_FLAG.inv()
                    )
                    holder.price.setTextColor(Color.parseColor("#000000"))
                } else {
                    holder.price.setPaintFlags(holder.price.getPaintFlags() or Paint.STRIKE_THRU_TEXT_FLAG)
                    holder.price.setTextColor(Color.GRAY)
                    holder.layout1.setVisibility(View.VISIBLE)
                    holder.layout2.setVisibility(View.VISIBLE)
                }
                holder.out_of_stock.bringToFront()
                if (duplicate[position].stock == "0") {
                    holder.out_of_stock.setVisibility(View.VISIBLE)
                    holder.out_of_stock.bringToFront()
                } else {
                    holder.out_of_stock.setVisibility(View.GONE)
                }
                // Example: with price "499", the text becomes the Rs string resource, a space, 499
                // and a trailing space.
                holder.price.text = mContext.getString(R.string.Rs) + " " + duplicate[position].price + " "
                holder.special_price.text = duplicate[position].special
                holder.out_of_stock.setTypeface(face_one_text)
                holder.price.setTypeface(face_one_text)
                holder.special_price.setTypeface(face_one_text)
                holder.percent.setTypeface(face_one_text)
                // Both "0" and an empty off hide the badge, using INVISIBLE, which keeps its space
                // in the layout. Example: off "20" shows "(20% OFF)".
                if (duplicate[position].off != "0" && duplicate[position].off != "") {
                    holder.percent.setVisibility(View.VISIBLE)
                    holder.percent.text = "(" + duplicate[position].off + "% OFF)"
                } else {
                    holder.percent.text = "(" + duplicate[position].off + "% OFF)"
                    holder.percent.setVisibility(View.INVISIBLE)
                }
                // NEW takes priority over SALE, so an item marked new gets the grey NEW tag even
                // when it has a discount. Otherwise a nonzero off gives the pink SALE tag. In
                // every branch new_sale stays INVISIBLE; only its drawable changes.
                val equals_new =
                    duplicate[position].new.equals("Yes", ignoreCase = true)
                if (equals_new) {
                    holder.new_sale.setVisibility(View.INVISIBLE)
                    holder.tag.text = "NEW"
                    holder.tag.setTextColor(mContext.getResources().getColor(R.color.light_grey))
                    holder.new_sale.setImageResource(R.drawable.new_sale)
                } else {
                    if (duplicate[position].off != "0" && duplicate[position].off != "") {
                        holder.tag.text = "SALE"
                        holder.tag.setTextColor(mContext.getResources().getColor(R.color.pink))
                        holder.new_sale.setVisibility(View.INVISIBLE)
                        holder.new_sale.setImageResource(R.drawable.sale_new)
                    } else {
                        holder.new_sale.setVisibility(View.INVISIBLE)
                    }
                }
                // Runs only when a position-aligned id list was given. The item's own flag is
                // overwritten, so an id already in AppConstant.Wishlist turns that heart pink even
                // if the item arrived with "No".
                if ((Wishlist?.size ?: 0) > 0) {
                    if (AppConstant.Wishlist.contains(Wishlist!![position])) {
                        duplicate[position].wishlist = "Yes"
                    } else {
                        duplicate[position].wishlist = "No"
                    }
                }
                // Tints the heart pink for "Yes" (ignoring case) and black for any other value.
                if (duplicate[position].wishlist.equals("Yes", ignoreCase = true)) {
                    holder.wishlist.setColorFilter(
                        ContextCompat.getColor(
                            mContext,
                            R.color.pink
                        ), PorterDuff.Mode.SRC_IN
                    )
                } else {
                    holder.wishlist.setColorFilter(
                        ContextCompat.getColor(
                            mContext,
                            R.color.black
                        ), PorterDuff.Mode.SRC_IN
                    )
                }
                // The listener captures this bind's position, and each notifyDataSetChanged
                // rebinds the rows and replaces the listeners. Signed-in taps on a "No" item add
                // straight away, and on a "Yes" item ask for confirmation first. Signed-out taps
                // open the sign-in prompt. A flag with neither value does nothing.
                holder.wishlist.setOnClickListener(View.OnClickListener {
                    if (sessionManager!!.loginState) {
                        if (duplicate[position].wishlist.equals("No", ignoreCase = true)) {
                            excuteWishlist(position)
                        } else if (duplicate[position].wishlist.equals("Yes", ignoreCase = true)) {
                            showDialog(
                                mContext,
                                "Sure you wanna remove it?",
                                position
                            )
                        }
                    } else {
                        showDialog(
                            mContext,
                            "Login to add items to wishlist",
                            position
                        )
                    }
                    // Runs right after the tap, before any network reply, so it only redraws the
                    // current flags. The heart changes colour later, when the callback sets the
                    // flag and notifies again.
                    notifyDataSetChanged()
                })
            } else {
                try {
                    Picaso_Lib.getsInstance().Getting_Data()
                        .load(duplicate[position].image)
                        .placeholder(R.drawable.category_default_img)
                        .error(R.drawable.category_default_img)
                        .into(holder.grid_image)
                } catch (e: Exception) {
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun getItemCount(): Int {
        return duplicate.size
    }

    /**
     * Looks up every child view once per holder and wires the card tap. As an inner class, it
     * reads the adapter's duplicate, clickInteface and mContext directly.
     */
    inner class MyViewHolder internal constructor(view: View) : RecyclerView.ViewHolder(view) {
        internal var image_: ImageView? = null
        internal var grid_text: TextView
        internal var rs: TextView
        internal var percent: TextView
        internal var special_rs: TextView
        internal var tag: TextView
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
            percent = view.findViewById(R.id.percent)
            special_rs = view.findViewById(R.id.rs1)
            tag = view.findViewById(R.id.tag)
            special_price = view.findViewById(R.id.price1)
            layout1 = view.findViewById(R.id.layout1)
            layout2 = view.findViewById(R.id.layout2)
            new_sale = view.findViewById(R.id.new_sale)
            gridLay = view.findViewById<FrameLayout>(R.id.gridLay)
            // A tap is forwarded only when the list is non-empty, the item's id is not the empty
            // string and a listener is registered.
            gridLay.setOnClickListener(View.OnClickListener { v ->
                if (duplicate.size != 0) {
                    if (duplicate[getPosition()].id != "") {
                        if (clickInteface != null) {
                            clickInteface!!.clickfunction(position, v)
                        }
                    }
                }
            })
            grid_image = view.findViewById(R.id.grid_image)
            grid_image1 = view.findViewById(R.id.grid_image1)
            price = view.findViewById(R.id.price)
            status = view.findViewById(R.id.status)
            wishlist = view.findViewById(R.id.wishlist)
            out_of_stock = view.findViewById(R.id.out_of_stock)
            // Hidden by default; onBindViewHolder shows it only for items whose stock is "0".
            out_of_stock.setVisibility(View.GONE)
            grid_text.setTypeface(Utils.SettingTypeFace(mContext))
            if (checking == 0) {
                tag.setVisibility(View.GONE)
                grid_text.setVisibility(View.GONE)
                layout1.setVisibility(View.GONE)
                layout2.setVisibility(View.GONE)
                percent.setVisibility(View.GONE)
            } else {
                tag.setVisibility(View.VISIBLE)
                grid_text.setVisibility(View.VISIBLE)
                layout1.setVisibility(View.VISIBLE)
                layout2.setVisibility(View.VISIBLE)
                percent.setVisibility(View.VISIBLE)
            }
        }
    }

    /**
     * Adds duplicate[pos] to the server wishlist. Without a connection nothing happens and the
     * user sees no message. The request carries the session user id and the item id.
     */
    fun excuteWishlist(pos: Int) {
        if (Utils.isConnectingToInternet(mContext)) {
            if (progressDialog == null) {
                progressDialog = CustomProgressDialog.createProgressDialog(
                    mContext
                )
                progressDialog?.show()
            } else if (progressDialog != null) {
                progressDialog?.show()
            }
            // Rebuilt on each call, reading headerAuth from the session at that moment.
            client = RetrofitClient.getRetrofitClientUserHeader(sessionManager?.headerAuth)
            val apInterface = client?.create(Controller::class.java)
            val call: Call<WishPojo>? =
                apInterface?.WishList(
                    DoWishListRequest(
                        sessionManager?.userId!!,
                        duplicate[pos].id.toString()
                    )
                )
            if (call != null) {
                call.enqueue(object : Callback<WishPojo> {
                    // The dialog is dismissed before the reply is checked, so it closes on any
                    // response, including an unsuccessful one.
                    override fun onResponse(call: Call<WishPojo>, response: Response<WishPojo>?) {
                        if (progressDialog != null) {
                            progressDialog?.dismiss()
                        }
                        // Counts as success only when the body and success are non-null and
                        // success equals "true" ignoring case. Any other reply leaves all local
                        // state unchanged.
                        if (response != null && response.body() != null && response.body()!!
                                .success != null && response.body()!!
                                .success
                                .equals("true", ignoreCase = true)
                        ) {
                            try {
                                if (response.body()!!.data != null) {
                                    // Order: set maxage, bump the stored counter (for example 3
                                    // becomes 4), set wishAddRem, record the id in the shared set,
                                    // toast the server's data text, mark the item "Yes", redraw,
                                    // then tell the host. An exception partway skips the remaining
                                    // steps and is dropped.
                                    AppConstant.maxage = true
                                    val check_counter = sessionManager!!.counterWishlist
                                    val add = check_counter + 1
                                    if (sessionManager != null) {
                                        sessionManager!!.setWishListCounter(add)
                                    }
                                    wishAddRem = 1
                                    AppConstant.Wishlist.add(duplicate[pos].id.toString())
                                    Toast.makeText(
                                        mContext,
                                        response.body()!!.data.toString(),
                                        Toast.LENGTH_LONG
                                    ).show()
                                    duplicate[pos].wishlist = "Yes"
                                    notifyDataSetChanged()
                                    if (clickInteface != null) {
                                        if (clickInteface != null) {
                                            clickInteface!!.updateWishlist()
                                        }
                                    }
                                }
                            } catch (e: Exception) {
                                e.message
                            }
                        }
                    }

                    // A failure only closes the dialog. The item's flag and the counter stay as
                    // they were, so the heart keeps its old colour.
                    override fun onFailure(call: Call<WishPojo>, t: Throwable) {
                        Log.e("inside failure", "");
                        if (progressDialog != null) {
                            progressDialog?.dismiss()
                        }
                    }
                })
            }
        }
    }

    /**
     * Builds a non-cancelable dialog from alert_screen showing msg. The cancel view only closes
     * it. The yes view acts on the session and the item's flag as they are at the moment it is
     * pressed.
     */
    fun showDialog(activity: Context?, msg: String, pos: Int) {
        val dialog = Dialog(activity!!)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setCancelable(false)
        dialog.setContentView(R.layout.alert_screen)
        val text = dialog.findViewById<View>(R.id.text) as TextView
        text.setText(msg)
        val ok = dialog.findViewById<View>(R.id.cancel) as TextView
        ok.setOnClickListener { dialog.dismiss() }
        val ok_yes = dialog.findViewById<View>(R.id.yes) as TextView
        ok_yes.setOnClickListener {
            try {
                dialog.dismiss()
                // Any flag other than "No" leads to removal here, whereas the heart tap checks for
                // "Yes" explicitly.
                if (sessionManager!!.loginState) {
                    if (duplicate[pos].wishlist.equals("No", ignoreCase = true)) {
                        excuteWishlist(pos)
                    } else {
                        excuteWishlistRemove(pos)
                    }
                } else {
                    // Signed-out users go to SignIn with login_status "1". In this case the dialog
                    // was opened with the sign-in message.
                    val intent: Intent = Intent(mContext, SignIn::class.java)
                    intent.putExtra("login_status", "1");
                    mContext.startActivity(intent)
                }
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }
        dialog.show()
    }

    /**
     * Mirrors excuteWishlist for removal. It uses the same connectivity check, shared dialog and
     * client setup, but calls WishListRemove and undoes the add.
     */
    fun excuteWishlistRemove(pos: Int) {
        if (Utils.isConnectingToInternet(mContext)) {
            if (progressDialog == null) {
                progressDialog = CustomProgressDialog.createProgressDialog(
                    mContext
                )
                progressDialog?.show()
            } else if (progressDialog != null) {
                progressDialog?.show()
            }
            client = RetrofitClient.getRetrofitClientUserHeader(sessionManager?.headerAuth)
            val apInterface = client?.create(Controller::class.java)
            val call: Call<RemovePojo>? = apInterface?.WishListRemove(
                DoWishListRemoveReq(sessionManager?.userId!!, duplicate[pos].id.toString())
            )
            if (call != null) {
                call.enqueue(object : Callback<RemovePojo> {
                    override fun onResponse(call: Call<RemovePojo>, response: Response<RemovePojo>?) {
                        if (progressDialog != null) {
                            progressDialog?.dismiss()
                        }
                        if (response != null && response.body() != null && response.body()!!
                                .success != null && response.body()!!
                                .success
                                .equals("true", ignoreCase = true)
                        ) {
                            try {
                                if (response.body()!!.data != null) {
                                    // The id leaves the shared set first. Then the counter drops
                                    // by one (for example 3 becomes 2), wishAddRem is set, and the
                                    // item is marked "No" before the redraw and the host callback.
                                    AppConstant.Wishlist.remove(duplicate[pos].id.toString())
                                    AppConstant.maxage = true
                                    val check_counter = sessionManager!!.counterWishlist
                                    val add = check_counter - 1
                                    if (sessionManager != null) {
                                        sessionManager!!.setWishListCounter(add)
                                    }
                                    wishAddRem = 1
                                    Toast.makeText(
                                        mContext,
                                        response.body()!!.data.toString(),
                                        Toast.LENGTH_LONG
                                    ).show()
                                    duplicate[pos].wishlist = "No"
                                    notifyDataSetChanged()
                                    if (clickInteface != null) {
                                        if (clickInteface != null) {
                                            clickInteface!!.updateWishlist()
                                        }
                                    }
                                }
                            } catch (e: Exception) {
                                e.message
                            }
                        }
                    }

                    // As with adding, a failure only closes the dialog and leaves the flag and
                    // counter unchanged.
                    override fun onFailure(call: Call<RemovePojo>, t: Throwable) {
                        Log.e("inside failure", "");
                        if (progressDialog != null) {
                            progressDialog?.dismiss()
                        }
                    }
                })
            }
        }
    }

    companion object {
        /**
         * Set to 1 after every successful add or remove and never reset in this adapter. It lives
         * in the companion object, so it is shared by every adapter instance.
         */
        var wishAddRem = 0
    }
}
