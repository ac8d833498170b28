/*
 * Binds a list of product records into grid cells of a RecyclerView, and lets the user add or
 * remove each product from a server-side wishlist. onBindViewHolder fills each cell from its
 * ProductDetaillistPojo: name, Picasso image, regular and special price, discount badges, stock
 * overlay, NEW/SALE and buy tags, and the tint of the wishlist heart. A heart tap goes through a
 * login check, and sometimes a confirmation dialog from showDialog, to excuteWishlist or
 * excuteWishlistRemove. Those methods call the server through Retrofit and then update the item's
 * wishlist flag, the global AppConstant.Wishlist list, the session's wishlist counter and the
 * wishlist_items badge. After that they call notifyItemChanged so only that cell rebinds.
 * SimilarProductsInteface has to be called before user taps, because the similar-icon and item
 * clicks are delivered only through the callbacks it stores.
 */
package com.torrovo.adapter

import android.app.Dialog
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.Typeface
import android.util.Log
import android.view.Gravity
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
import com.squareup.picasso.Callback
import com.squareup.picasso.Picasso
import com.torrovo.Controller.Controller
import com.torrovo.Netwok_Calling.RetrofitClient
import com.torrovo.Pojo.DoWishListRemoveReq
import com.torrovo.Pojo.DoWishListRequest
import com.torrovo.Pojo.ProductDetaillistPojo
import com.torrovo.Pojo.RemovePojo
import com.torrovo.Pojo.WishPojo
import com.torrovo.Utils.ConnectionDetector
import com.torrovo.Utils.Exception_Class
import com.torrovo.Utils.Utils
import com.torrovo.luluandsky.CustomProgressDialog
import com.torrovo.luluandsky.R
import com.torrovo.luluandsky.SignIn
import com.torrovo.support.AppConstant
import com.torrovo.support.SessionManager

import java.util.ArrayList

import retrofit2.Call
import retrofit2.Response
import retrofit2.Retrofit

/**
 * c supplies resources, the session and connection checks, and is the owner of dialogs and started
 * activities. productlistData is kept as the same list reference, so wishlist flags written by
 * this adapter are visible to the caller. wishlist_items is the badge that shows the stored
 * wishlist count, and wish_List is indexed with the same positions as the product list.
 */
class CustomGridAdapterRecycle(
    c: Context,
    productlistData: ArrayList<ProductDetaillistPojo>,
    count: Int,
    wishlist_items: TextView,
    size: TextView,
    wish_List: List<String>
) : RecyclerView.Adapter<CustomGridAdapterRecycle.ViewHolder>() {
    /**
     * When non-empty, its entry at a position is looked up in AppConstant.Wishlist on every bind
     * to set that item's wishlist flag to "Yes" or "No".
     */
    internal lateinit var WishList: List<String>
    /**
     * Used for strings, colours, drawables, the dialogs and startActivity; several uses assert it
     * non-null with !!.
     */
    private var mContext: Context? = null
    private lateinit var list_shiv: ArrayList<ProductDetaillistPojo>
    /**
     * The three typefaces are adapter-level fields but are reloaded from assets each time a
     * ViewHolder is created.
     */
    private var face_one_text: Typeface? = null
    private var typefaceSemiBold: Typeface? = null
    private var typefaceBold: Typeface? = null
    internal var imageLoader: ImageLoader? = null
    internal var similarProducts: SimilarProducts? = null
    internal var clickAdapter: ClickAdapter? = null
    /**
     * Counts Picasso load failures that happen while online, across all rows; on the ninth one the
     * whole grid is rebound and the count restarts at 0.
     */
    internal var counting_error = 0
    /**
     * Keeps the network settings alert to one showing per offline spell; it is cleared only when
     * the error counter passes 8.
     */
    internal var checking_network = false
    internal var detector: ConnectionDetector? = null
    private var size_: TextView? = null
    internal var count = 0
    private var wishlist_items: TextView? = null

    private var sessionManager: SessionManager? = null

    /**
     * Created lazily on the first wishlist call and then reused for every later add or remove
     * call.
     */
    private var progressDialog: ProgressDialog? = null
    /**
     * Rebuilt on every wishlist call, so each request carries the header auth current at that
     * moment.
     */
    private var client: Retrofit? = null

    /**
     * A single flag shared by all rows, linking a long press to the click that Android delivers
     * after it.
     */
    private var flaglongpress = false

    /**
     * Stores the arguments and builds the SessionManager and ConnectionDetector from the same
     * context; any exception is printed and swallowed.
     */
    init {
        try {
            mContext = c
            list_shiv = productlistData
            this.count = count
            this.wishlist_items = wishlist_items
            size_ = size
            sessionManager = SessionManager(c)
            WishList = wish_List
            detector = ConnectionDetector(c)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Until this runs, both callbacks are null, so taps on the similar icon and on the item itself
     * are silently ignored.
     */
    fun SimilarProductsInteface(
        similarProducts: SimilarProducts,
        clickAdapter: ClickAdapter,

        ) {
        try {
            this.similarProducts = similarProducts
            this.clickAdapter = clickAdapter

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // create new views
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // create a new view
        val itemView = LayoutInflater.from(parent.context)
            .inflate(R.layout.grid_list_glide_new, parent, false)

        return ViewHolder(itemView)
    }

    // replace the contents of a views (invoked by the layout manager)
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // - get data from your itemsList at this position
        // - replace the contents of the views with that element
        try {
            // Binding runs in a fixed order: name, listeners, image, price layout, stock, price
            // text, percent, wishlist flag, NEW/SALE tag, heart tint, buy tag, then percent
            // placement. Later steps can override visibility set earlier; for example, the
            // show_percentage_off flags override what the off value chose for percent and
            // frame_off.
            if (holder.grid_text != null) {
                holder.grid_text!!.text = list_shiv[position].name
            }
            if (holder.grid_image1 != null) {
                holder.grid_image1!!.visibility = View.VISIBLE
            }

            if (holder.similar != null) {
                // The lambda captures the position at bind time, unlike the item listeners below,
                // which read it from the view tag.
                holder.similar!!.setOnClickListener {
                    if (similarProducts != null) {
                        similarProducts?.showSimilarProduct(it, position)

                    }
                }
            }
            // The tag is rewritten on every bind, so a recycled view's click listeners report the
            // position of the product now shown.
            holder.itemView.tag = position
            // Returning false leaves the long press unconsumed, so Android still sends a click
            // when the finger lifts. flaglongpress makes that trailing click skip clickAdapter1
            // and only reset the flag.
            holder.itemView.setOnLongClickListener { view ->
                val position = view.tag as Int
                flaglongpress = true
                clickAdapter?.clickAdapter1(position, true)

                false
            }

            holder.itemView.setOnClickListener { view ->
                val position = view.tag as Int

                // A plain tap reports clickAdapter1(position, false). The tap right after a long
                // press falls to the else branch, which clears the flag without a callback.
                if (clickAdapter != null && !flaglongpress) {
                    clickAdapter?.clickAdapter1(position, false)
                } else {
                    flaglongpress = false
                }

            }
            //---------------------------------------Image Loading--------------------------------------------------
            if (list_shiv[position].image != "") {
                // For a non-empty image URL, both image views are first reset to the default
                // drawable, so a recycled cell does not show the previous product while Picasso
                // loads.
                if (holder.similar != null) {
                    holder.similar!!.visibility = View.GONE
                }
                holder.grid_image1?.setImageResource(R.drawable.category_default_img)
                holder.grid_image?.setImageResource(R.drawable.category_default_img)
                try {
                    // fit() waits for grid_image to be measured and scales the image to its bounds
                    // with centerCrop. The placeholder shows until the load finishes, and only
                    // onError does any work.
                    val picasso = Picasso.get()
                    picasso.load(list_shiv[position].image)
                        .placeholder(R.drawable.category_default_img)
                        .fit().centerCrop().into(holder.grid_image, object : Callback {
                            override fun onSuccess() {}
                            // While online, each failure increments counting_error. On the ninth,
                            // notifyDataSetChanged rebinds every row and so restarts all image
                            // loads, the counter goes back to 0, the error is reported, and the
                            // settings alert is re-armed. While offline, the settings alert is
                            // shown only if it has not already been shown.
                            override fun onError(e: Exception) {
                                if (detector != null) {
                                    if (detector?.isConnectingToInternet()!!) {
                                        counting_error++
                                        if (counting_error > 8) {
                                            notifyDataSetChanged()
                                            counting_error = 0
                                            Exception_Class.Exception_Handler("$javaClass$e")
                                            checking_network = false
                                        }
                                    } else {
                                        if (!checking_network) {
                                            detector?.showSettingsAlert()
                                            checking_network = true
                                        }
                                    }
                                }
                            }
                        })
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                // After the load is started, the real image view and the price are shown, and both
                // currency labels are hidden.
                if (holder.grid_image != null) {
                    holder.grid_image!!.visibility = View.VISIBLE
                }
                if (holder.rs != null) {
                    holder.rs!!.visibility = View.GONE
                }
                if (holder.special_rs != null) {
                    holder.special_rs!!.visibility = View.GONE
                }
                if (holder.price != null) {
                    holder.price!!.visibility = View.VISIBLE
                }
            } else {
                // An empty image URL leaves only grid_image1 with the default drawable, and hides
                // the price entirely.
                if (holder.similar != null) {
                    holder.similar!!.visibility = View.GONE
                }
                if (holder.rs != null) {
                    holder.rs!!.visibility = View.GONE
                }
                if (holder.grid_image != null) {
                    holder.grid_image!!.visibility = View.GONE
                }
                if (holder.grid_image1 != null) {
                    holder.grid_image1!!.visibility = View.VISIBLE
                }
                if (holder.special_rs != null) {
                    holder.special_rs!!.visibility = View.GONE
                }
                if (holder.grid_image1 != null) {
                    holder.grid_image1!!.setImageResource(R.drawable.category_default_img)
                }
                if (holder.price != null) {
                    holder.price!!.visibility = View.GONE
                }
            }

            //-----------------------------------------Price and Special Price_--------------------------------------------
            if (list_shiv[position].special == "0") {
                // A special value of "0" means no special price: only layout1 is shown, centred,
                // with the price in plain black and no background.
                if (holder.layout1 != null) {
                    holder.layout1!!.visibility = View.VISIBLE
                }
                if (holder.layout2 != null) {
                    holder.layout2!!.visibility = View.GONE
                }
                if (holder.layout1 != null) {
                    holder.layout1!!.gravity = Gravity.CENTER
                }
                holder.price?.background = null
                holder.price?.setTextColor(Color.parseColor("#000000"))
            } else {
                // With a special price, the regular price gets the R.drawable.back background and
                // layout2 with the special price is shown as well.
                holder.price?.background =
                    mContext?.let { ContextCompat.getDrawable(it, R.drawable.back) }
                if (list_shiv[position].main_price_color != null) {
                    // Color.parseColor throws IllegalArgumentException for a malformed colour
                    // string; it is caught here, so the price keeps whatever colour it had before.
                    try {
                        holder.price?.setTextColor(Color.parseColor(list_shiv[position].main_price_color))
                    } catch (e: IllegalArgumentException) {
                        e.printStackTrace()
                    }
                }
                if (holder.layout1 != null) {
                    holder.layout1!!.visibility = View.VISIBLE
                }
                if (holder.layout2 != null) {
                    holder.layout2!!.visibility = View.VISIBLE
                }
            }
            //-----------------------------------------out of stock----------------------------------------------------------
            if (holder.out_of_stock != null) {
                // Raises the overlay above its siblings so it draws on top of the image when
                // visible.
                holder.out_of_stock!!.bringToFront()
            }
            // A stock value of exactly "0" shows the out-of-stock overlay; any other value,
            // including empty, hides it.
            if (list_shiv[position].stock == "0") {
                if (holder.out_of_stock != null) {
                    holder.out_of_stock!!.visibility = View.VISIBLE
                }
                if (holder.out_of_stock != null) {
                    holder.out_of_stock!!.bringToFront()
                }

            } else {
                if (holder.out_of_stock != null) {
                    holder.out_of_stock!!.visibility = View.GONE
                }
            }

            //--------------------------------setPrice and special Price values ----------------------------------------
            if (holder.price != null) {
                // Prefixes the value with the R.string.Rs text; a price of "499" becomes that
                // string followed by "499". The special price text is written even when special is
                // "0", while layout2 stays hidden.
                holder.price!!.text =
                    mContext!!.getString(R.string.Rs) + list_shiv[position].price
            }
            if (holder.special_price != null) {
                holder.special_price!!.text =
                    mContext!!.getString(R.string.Rs) + list_shiv[position].special
            }
            // The special price colour is changed only when a colour string is present; otherwise
            // the view keeps its current colour.
            if (!list_shiv[position].special_price_color.isNullOrEmpty()) {
                if (holder.special_price != null) {
                    holder.special_price!!.setTextColor(Color.parseColor(list_shiv[position].special_price_color))
                }
            }
            // Set Percent
            if (list_shiv[position].off == "0" || list_shiv[position].off == "") {
                // An off value of "0" or empty hides both the percent text and the frame_off
                // badge. Otherwise, for off "20", percent reads "(20% Off)" and tv_off reads
                // "-20%".
                if (holder.percent != null) {
                    holder.percent!!.text = "(" + list_shiv[position].off + "% Off)"
                }
                if (holder.percent != null) {
                    holder.percent!!.visibility = View.GONE
                }
                holder.frame_off!!.visibility = View.GONE

            } else {
                if (holder.percent != null) {
                    holder.percent!!.visibility = View.VISIBLE
                }
                if (holder.percent != null) {
                    holder.percent!!.text = "(" + list_shiv[position].off + "% Off)"
                }
                holder.frame_off!!.visibility = View.VISIBLE
                holder.tv_off!!.text = "-" + list_shiv[position].off + "%"
            }
            // Recomputes the flag from the global wishlist on every bind, overwriting any
            // "Yes"/"No" value the item already had.
            if (WishList.size > 0) {
                if (AppConstant.Wishlist.contains(WishList[position])) {
                    list_shiv[position].wishlist = "Yes"
                } else {
                    list_shiv[position].wishlist = "No"
                }
            }
            // A "Yes" in new, in any case, takes precedence over SALE. In both the NEW and SALE
            // branches new_sale stays INVISIBLE, and only the tag text, colour and drawable
            // change. With no discount and not new, new_sale is GONE and the tag text is left as
            // it was.
            if (list_shiv[position].new.equals("Yes", ignoreCase = true)) {
                if (holder.new_sale != null) {
                    holder.new_sale!!.visibility = View.INVISIBLE
                }
                if (holder.tag != null) {
                    holder.tag!!.text = "NEW"
                }
                if (holder.new_sale != null) {
                    holder.new_sale!!.visibility = View.INVISIBLE
                }
                if (holder.tag != null) {
                    holder.tag!!.setTextColor(
                        ContextCompat.getColor(
                            mContext!!,
                            R.color.light_grey
                        )
                    )
                }
                if (holder.new_sale != null) {
                    holder.new_sale!!.setImageResource(R.drawable.new_sale)
                }
            } else if (list_shiv[position].off == "0" || list_shiv[position].off == "") {
                if (holder.new_sale != null) {
                    holder.new_sale!!.visibility = View.INVISIBLE
                }
                if (holder.new_sale != null) {
                    holder.new_sale!!.visibility = View.GONE
                }
            } else {
                if (holder.new_sale != null) {
                    holder.new_sale!!.visibility = View.INVISIBLE
                }
                if (holder.new_sale != null) {
                    holder.new_sale!!.visibility = View.INVISIBLE
                }
                if (holder.tag != null) {
                    holder.tag!!.text = "SALE"
                }
                if (holder.tag != null) {
                    holder.tag!!.setTextColor(ContextCompat.getColor(mContext!!, R.color.discount))
                }
                if (holder.new_sale != null) {
                    holder.new_sale!!.setImageResource(R.drawable.sale_new)
                }
            }
            //----------------------------------wishlist code-------------------------------------

            if (list_shiv[position].wishlist.equals("Yes", ignoreCase = true)) {
                // SRC_IN replaces the heart drawable's colours with the tint: pink when the item
                // is on the wishlist, black otherwise.
                if (holder.wishlist != null) {
                    holder.wishlist!!.setColorFilter(
                        ContextCompat.getColor(
                            mContext!!,
                            R.color.pink
                        ), PorterDuff.Mode.SRC_IN
                    )
                }
            } else {
                if (holder.wishlist != null) {
                    holder.wishlist!!.setColorFilter(
                        ContextCompat.getColor(
                            mContext!!,
                            R.color.black
                        ), PorterDuff.Mode.SRC_IN
                    )
                }
            }

            // An empty buy_tag hides frame_tag, but tv_tag still receives product_tag. A non-empty
            // buy_tag is shown in the visible frame.
            if (list_shiv[position].buy_tag.equals("", ignoreCase = false)) {
                holder.frame_tag!!.visibility = View.GONE
                holder.tv_tag!!.text = list_shiv[position].product_tag
            } else {
                holder.frame_tag!!.visibility = View.VISIBLE
                holder.tv_tag!!.text = list_shiv[position].buy_tag
            }

            // The two flags act as a table. Top 1 and bottom 0 hides only percent and leaves
            // frame_off as set earlier. Top 0 and bottom 1 shows only percent. Both 1 shows both,
            // even when off is "0". Any other combination hides both.
            if (list_shiv[position].show_percentage_off_top.equals(
                    "1",
                    ignoreCase = false
                ) && list_shiv[position].show_percentage_off_bottom.equals(
                    "0",
                    ignoreCase = false
                )
            ) {
                holder.percent!!.visibility = View.GONE
            } else if (list_shiv[position].show_percentage_off_top.equals(
                    "0",
                    ignoreCase = false
                ) && list_shiv[position].show_percentage_off_bottom.equals(
                    "1",
                    ignoreCase = false
                )
            ) {
                holder.frame_off!!.visibility = View.GONE
                holder.percent!!.visibility = View.VISIBLE
            } else if (list_shiv[position].show_percentage_off_top.equals(
                    "1",
                    ignoreCase = false
                ) && list_shiv[position].show_percentage_off_bottom.equals(
                    "1",
                    ignoreCase = false
                )
            ) {
                holder.frame_off!!.visibility = View.VISIBLE
                holder.percent!!.visibility = View.VISIBLE
            } else {
                holder.frame_off!!.visibility = View.GONE
                holder.percent!!.visibility = View.GONE
            }


            // Logged in with "No" adds the item straight away, and logged in with "Yes" asks for
            // confirmation before removing. A user who is not logged in gets a dialog whose yes
            // button opens SignIn.
            if (holder.wishlist != null) {
                holder.wishlist!!.setOnClickListener {
                    if (sessionManager?.getLoginState()!!) {
                        if (list_shiv[position].wishlist.equals("No", ignoreCase = true)) {
                            excuteWishlist(position)
                        } else if (list_shiv[position].wishlist.equals("Yes", ignoreCase = true)) {
                            showDialog(mContext, "Sure you wanna remove it?", position)
                        }
                    } else {
                        showDialog(mContext, "Login to add items to wishlist", position)
                    }
                }
            }
        } catch (e: Resources.NotFoundException) {
            // Only these two exception types are caught here; any other exception thrown during
            // binding propagates out of onBindViewHolder.
            e.printStackTrace()
            Exception_Class.Exception_Handler(this.javaClass.toString() + " Android" + e)
        } catch (e: IndexOutOfBoundsException) {
            Exception_Class.Exception_Handler(this.javaClass.toString() + e)
            e.printStackTrace()
        }
    }

    /**
     * Reads the size of the shared list, so the caller's changes to it appear after a notify call.
     */
    override fun getItemCount(): Int {
        return list_shiv.size
    }

    /**
     * Implemented by the host to react to a tap on a cell's similar icon; it receives the tapped
     * view and the bind-time position.
     */
    interface SimilarProducts {
        fun showSimilarProduct(v: View?, position: Int)
    }

    /**
     * falg is true when called from a long press and false for a normal tap; pos comes from the
     * item view's tag.
     */
    interface ClickAdapter {
        fun clickAdapter1(pos: Int, falg: Boolean)
    }

    /**
     * An inner class, so its init block can reach mContext and write the adapter's typeface
     * fields.
     */
    inner class ViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        var grid_text: TextView? = null
        var rs: TextView? = null

        var percent: TextView? = null
        var new_sale: ImageView? = null
        var tag: TextView? = null
        var special_rs: TextView? = null
        var layout1: LinearLayout? = null
        var layout2: LinearLayout? = null
        var similar: ImageView? = null

        var grid_image: ImageView? = null
        var grid_image1: ImageView? = null
        var price: TextView? = null
        var special_price: TextView? = null
        var status: TextView? = null
        var wishlist: ImageView? = null
        var out_of_stock: TextView? = null

        var frame_tag: FrameLayout? = null
        var tv_tag: TextView? = null

        var frame_off: FrameLayout? = null
        var tv_off: TextView? = null

        init {
            try {
                // Any exception here, from font loading or from a findViewById cast, ends the
                // block early and leaves the remaining view fields null.
                face_one_text = Typeface.createFromAsset(
                    mContext?.assets,
                    "fonts/source-sans-pro.regular.ttf"
                )
                typefaceSemiBold = Typeface.createFromAsset(
                    mContext?.assets,
                    "fonts/AvenirNextLTPro-Regular.otf"
                )
                typefaceBold = Typeface.createFromAsset(
                    mContext?.assets,
                    "fonts/source-sans-pro.semibold.ttf"
                )
                grid_text = itemView.findViewById<View>(R.id.grid_text) as TextView
                rs = itemView.findViewById<View>(R.id.rs) as TextView
                percent = itemView.findViewById<View>(R.id.percent) as TextView
                tag = itemView.findViewById<View>(R.id.tag) as TextView
                special_rs = itemView.findViewById<View>(R.id.rs1) as TextView
                layout1 = itemView.findViewById<View>(R.id.layout1) as LinearLayout
                layout2 = itemView.findViewById<View>(R.id.layout2) as LinearLayout
                similar = itemView.findViewById<View>(R.id.similar) as ImageView
                new_sale = itemView.findViewById<View>(R.id.new_sale) as ImageView
                grid_image = itemView.findViewById<View>(R.id.grid_image) as ImageView
                grid_image1 = itemView.findViewById<View>(R.id.grid_image1) as ImageView
                price = itemView.findViewById<View>(R.id.price) as TextView
                special_price = itemView.findViewById<View>(R.id.price1) as TextView
                status = itemView.findViewById<View>(R.id.status) as TextView
                wishlist = itemView.findViewById<View>(R.id.wishlist) as ImageView
                out_of_stock = itemView.findViewById<View>(R.id.out_of_stock) as TextView

                frame_tag = itemView.findViewById<View>(R.id.frame_tag) as FrameLayout
                tv_tag = itemView.findViewById<View>(R.id.tv_tag) as TextView

                frame_off = itemView.findViewById<View>(R.id.frame_off) as FrameLayout
                tv_off = itemView.findViewById<View>(R.id.tv_off) as TextView

                // Starts hidden; onBindViewHolder then sets it from each item's stock value.
                out_of_stock?.setVisibility(View.GONE)

                grid_text?.setTypeface(typefaceSemiBold)
                out_of_stock?.setTypeface(face_one_text)
                price?.setTypeface(face_one_text)
                special_price?.setTypeface(typefaceBold)
                percent?.setTypeface(face_one_text)
                tv_tag?.setTypeface(face_one_text)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Builds a dialog with no title that cannot be dismissed by back or by an outside tap, so only
     * cancel or yes close it. The yes button re-checks login state and the item's flag when
     * tapped: logged in with "No" adds, logged in with "Yes" removes, and logged out opens SignIn.
     * activity must be non-null, or the !! throws and the catch below swallows it.
     */
    fun showDialog(activity: Context?, msg: String, pos: Int) {
        try {
            val dialog = Dialog(activity!!)
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialog.setCancelable(false)
            dialog.setContentView(R.layout.alert_screen)
            val text = dialog.findViewById<TextView>(R.id.text)
            text.text = msg
            val cancel = dialog.findViewById<TextView>(R.id.cancel)
            cancel.setOnClickListener { dialog.dismiss() }
            val yes = dialog.findViewById<TextView>(R.id.yes)
            yes.setOnClickListener {
                dialog.dismiss()
                try {
                    if (sessionManager?.getLoginState()!!) {
                        if (list_shiv[pos].wishlist.equals("No", ignoreCase = true)) {
                            excuteWishlist(pos)
                        } else if (list_shiv[pos].wishlist.equals("Yes", ignoreCase = true)) {
                            excuteWishlistRemove(pos)
                        }
                    } else {
                        val intent = Intent(mContext, SignIn::class.java)
                        // The extra login_status "1" is passed to SignIn with the intent.
                        intent.putExtra("login_status", "1")
                        mContext?.startActivity(intent)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            dialog.show()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * Runs only when Utils reports a connection; otherwise the call returns without a request or a
     * message. The progress dialog is shown before the call is queued, and both callbacks dismiss
     * it.
     */
    fun excuteWishlistRemove(pos: Int) {

        if (Utils.isConnectingToInternet(mContext!!)) {

            if (progressDialog == null) {
                progressDialog = CustomProgressDialog.createProgressDialog(mContext)
                progressDialog?.show()

            } else {
                progressDialog?.show()
            }



            // The client is built with the session's header auth, and the Controller is created
            // from it.
            client = RetrofitClient.getRetrofitClientUserHeader(sessionManager?.getHeaderAuth())
            val controller: Controller? = client?.create(Controller::class.java)

            // The request carries the session user id, asserted non-null, and the product id
            // converted to a string.
            val call: Call<RemovePojo>? = controller?.WishListRemove(
                DoWishListRemoveReq(
                    sessionManager?.getUserId()!!
                    ,list_shiv[pos].id.toString()
                )
            )

            call?.enqueue(object : retrofit2.Callback<RemovePojo> {
                override fun onResponse(call: Call<RemovePojo>, response: Response<RemovePojo>?) {
                    try {

                        // The dialog closes before the body is examined, so it is dismissed for
                        // every response, including unsuccessful ones.
                        if (progressDialog != null) {
                            progressDialog?.dismiss()
                        }

                        if (response != null) {

                            if (response.body() != null) {

                                if (response.body()!!.success != null) {
                                    // State changes only when success is "true", in any case, and
                                    // data is non-null; any other reply leaves everything
                                    // untouched.
                                    if (response.body()!!.success.equals("true",ignoreCase = true)) {
                                        if (response.body()!!.data != null) {
                                            // wishAddRem is a companion value set to 1 after a
                                            // successful add or remove, readable by other classes.
                                            wishAddRem = 1
                                            // The stored counter drops by one; for example 3
                                            // becomes 2 and the badge shows "2", and a counter of
                                            // 0 hides the badge.
                                            var i = sessionManager?.getCounterWishlist()!!
                                            i -= 1
                                            sessionManager?.setWishListCounter(i)
                                            if (sessionManager?.getCounterWishlist() == 0) {
                                                wishlist_items?.setVisibility(View.GONE)
                                            } else {
                                                wishlist_items?.setVisibility(View.VISIBLE)
                                            }
                                            wishlist_items?.setText("" + sessionManager?.getCounterWishlist())
                                            Toast.makeText(mContext, response.body()!!.data.toString(), Toast.LENGTH_LONG).show()
                                            // The id leaves the global list and the item flag
                                            // becomes "No". The rebind from notifyItemChanged then
                                            // tints just this heart black, and when WishList is
                                            // non-empty that rebind re-reads AppConstant.Wishlist.
                                            AppConstant.Wishlist.remove(list_shiv[pos].id.toString())
                                            list_shiv[pos].wishlist = "No"
                                            notifyItemChanged(pos)

                                        }
                                    }
                                }
                            }
                        }
                    } catch (e: Exception) {
                        // Exceptions while handling the response are caught and discarded without
                        // logging.
                        e.message
                    }
                }

                // A network failure only closes the progress dialog, leaving the item, counter and
                // badge as they were.
                override fun onFailure(call: Call<RemovePojo>, t: Throwable) {
                    Log.e("inside failure", "")

                    if (progressDialog != null) {
                        progressDialog?.dismiss()
                    }

                }
            })
        }
    }

    /**
     * Mirrors excuteWishlistRemove, but calls the add endpoint, increments the counter and marks
     * the item "Yes".
     */
    fun excuteWishlist(pos: Int) {

        if (Utils.isConnectingToInternet(mContext!!)) {

            if (progressDialog == null) {
                progressDialog = CustomProgressDialog.createProgressDialog(mContext)
                progressDialog?.show()
            } else {
                progressDialog?.show()
            }


            client = RetrofitClient.getRetrofitClientUserHeader(sessionManager?.getHeaderAuth())

            // The controller is created from a client that carries the session's current header
            // auth.
            val controller: Controller? = client?.create<Controller>(Controller::class.java)

            // Here the product id is sent as stored on the item, not converted to a string as in
            // the remove request.
            val call: Call<WishPojo>? = controller?.WishList(
                DoWishListRequest(
                    sessionManager?.getUserId()!!, list_shiv[pos].id
                )
            )

            call?.enqueue(object : retrofit2.Callback<WishPojo> {
                override fun onResponse(call: Call<WishPojo>, response: Response<WishPojo>?) {
                    try {
                        // progressDialog is assigned before the call is queued, so it is non-null
                        // when this callback runs.
                        progressDialog!!.dismiss()

                        if (response != null) {

                            if (response.body() != null) {
                                if (response.body()!!.success != null) {
                                    if (response.body()!!.success.equals("true",ignoreCase = true)) {

                                        // The stored counter, badge, toast and item state change
                                        // only when data is also non-null. AppConstant.maxage is
                                        // set to true on every "true" response.
                                        AppConstant.maxage = true

                                        if (response.body()!!.data != null) {
                                            // The stored counter rises by one; for example 2
                                            // becomes 3, and the badge is shown with "3".
                                            var i = sessionManager?.getCounterWishlist()!!
                                            i += 1
                                            sessionManager?.setWishListCounter(i)
                                            wishAddRem = 1
                                            if (sessionManager?.getCounterWishlist() == 0) {
                                                wishlist_items?.setVisibility(View.GONE)
                                            } else {
                                                wishlist_items?.setVisibility(View.VISIBLE)
                                            }
                                            wishlist_items?.setText("" + sessionManager?.getCounterWishlist())

                                            Toast.makeText(
                                                mContext,
                                                response.body()!!.data.toString(),
                                                Toast.LENGTH_LONG
                                            )
                                                .show()
                                            // Adds the id to the global list so that later
                                            // rebinds, which check AppConstant.Wishlist, keep the
                                            // heart pink.
                                            list_shiv[pos].wishlist = "Yes"
                                            AppConstant.Wishlist.add(list_shiv[pos].id.toString())
                                            notifyItemChanged(pos)

                                        }
                                    }
                                }
                            }
                        }
                    } catch (e: Exception) {
                        e.message
                    }
                }

                // A network failure only dismisses the progress dialog; the try guards the dismiss
                // call itself.
                override fun onFailure(call: Call<WishPojo>, t: Throwable) {
                    Log.e("inside failure", "")
                    try {
                        if (progressDialog != null) {
                            progressDialog?.dismiss()
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            })
        }
    }

    companion object {
        /**
         * A single value shared by every instance of this adapter; this class only ever sets it to
         * 1, after a successful add or remove.
         */
        var wishAddRem = 0
    }
}
