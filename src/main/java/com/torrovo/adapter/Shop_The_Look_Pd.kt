/*
 * A RecyclerView adapter that shows product cards and lets the user add or remove each product
 * from a server-side wishlist. onBindViewHolder fills each card from its ProductDetaillistPojo:
 * name, image, price (struck through when there is a special price), discount percent, NEW or SALE
 * tag, out-of-stock badge and a heart tinted by the item's wishlist flag. Tapping the heart goes
 * through a login check and sometimes a confirmation dialog, then runs excuteWishlist or
 * excuteWishlistRemove. Those methods make a Retrofit call and, on success, update the shared
 * AppConstant.Wishlist set, the session wishlist counter and the row flag, then refresh the list.
 * Card taps and wishlist changes reach the host through ClickInteface, which IntefaceClick must
 * register first; without it, taps are ignored.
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
 * Has two constructors: one takes a list of product ids that decide each row's wishlist state, the
 * other takes a boolean that hides the heart and tag.
 */
class Shop_The_Look_Pd : RecyclerView.Adapter<Shop_The_Look_Pd.MyViewHolder> {
    /**
     * Used for strings, colors, the progress and confirm dialogs, and starting the sign-in screen;
     * every use unwraps it with !!.
     */
    private var mContext: Context?
    private val productlist: ArrayList<ProductDetaillistPojo>
    /**
     * A separate list filled by copying the caller's element references at construction; binding,
     * counting and clicks all read it, so later adds to the caller's list are not seen, but
     * wishlist flag changes on the shared pojos are.
     */
    private val duplicate = ArrayList<ProductDetaillistPojo>()
    private var face_one_text: Typeface? = null
    private var client: Retrofit? = null
    private var sessionManager: SessionManager?
    private var Wish_List = ArrayList<String>()
    /**
     * Created lazily by the first wishlist call and then reused by both add and remove; each
     * callback dismisses it.
     */
    private var progressDialog: ProgressDialog? = null
    private var clickInteface: ClickInteface? = null

    /**
     * Set only by the second constructor; when true, the bind hides the heart and the tag.
     */
    private var flags = false

    // class constructor to get and set values from external sources
    constructor(
        c: Context,
        productlistData: ArrayList<ProductDetaillistPojo>,
        wish_List: List<String>
    ) {
        mContext = c
        productlist = productlistData
        duplicate.addAll(productlistData)
        sessionManager = SessionManager(c)
        // The cast needs the caller to pass an actual ArrayList; any other List implementation
        // throws ClassCastException here.
        Wish_List = wish_List as ArrayList<String>
    }

    // class constructor to get and set values from external sources
    constructor(c: Context, productlistData: ArrayList<ProductDetaillistPojo>, fags: Boolean) {
        mContext = c
        productlist = productlistData
        duplicate.addAll(productlistData)
        sessionManager = SessionManager(c)
        flags = fags
    }

    // registers the click callback
    fun IntefaceClick(clickInteface: ClickInteface) {
        // Must be called before card taps or wishlist updates can reach the host; until then
        // clickInteface stays null and both are skipped.
        this.clickInteface = clickInteface
    }

    //clicking interface
    interface ClickInteface {
        fun Function(pos: Int, view: View)
        fun updateWishlist()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val itemView =
            LayoutInflater.from(parent.context).inflate(R.layout.custom_youmayalsolike, parent, false)
        return MyViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        // The whole bind is wrapped, so any exception is printed and the row is left partly bound
        // instead of crashing.
        try {
            holder.grid_text.text = duplicate[position].name
            holder.grid_image1.visibility = View.VISIBLE
            // An empty image string shows the default drawable in grid_image1 and hides
            // grid_image, the special label and the price; any other string is loaded by Picasso
            // into grid_image.
            if (duplicate[position].image != "") {
                // Load errors are swallowed so the visibility changes below still run.
                try {
                    Picaso_Lib.getsInstance()
                        .Getting_Data()
                        .load(duplicate[position].image)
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
            // A special of "0" means no special price: only layout1 shows. Otherwise the regular
            // price is struck through in gray and layout2 shows the special. For example, price
            // "1200" with special "999" shows the 1200 crossed out next to 999.
            if (duplicate[position].special == "0") {
                holder.layout1.visibility = View.VISIBLE
                holder.layout2.visibility = View.GONE
                // Clearing the strike-through flag matters because a recycled holder may still
                // carry it from an earlier discounted row.
                holder.price.paintFlags = holder.price.paintFlags and Paint.STRIKE_THRU_TEXT_FLAG.inv()
                holder.price.setTextColor(Color.parseColor("#000000"))
            } else {
                holder.price.paintFlags = holder.price.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                holder.price.setTextColor(Color.GRAY)
                holder.layout1.visibility = View.VISIBLE
                holder.layout2.visibility = View.VISIBLE
            }
            holder.out_of_stock.bringToFront()
            // Only the exact string "0" counts as out of stock; the badge is brought to the front
            // so the image does not cover it.
            if (duplicate[position].stock == "0") {
                holder.out_of_stock.visibility = View.VISIBLE
                holder.out_of_stock.bringToFront()
            } else {
                holder.out_of_stock.visibility = View.GONE
            }
            holder.price.text =
                mContext!!.getString(R.string.Rs) + " " + duplicate[position].price + " "
            holder.special_price.text = duplicate[position].special
            holder.out_of_stock.setTypeface(face_one_text)
            holder.price.setTypeface(face_one_text)
            holder.special_price.setTypeface(face_one_text)
            holder.percent.setTypeface(face_one_text)
            // An off of "25" shows "(25% OFF)". For "0" or empty, the text is still set but the
            // view is INVISIBLE, so it keeps its space in the layout.
            if (duplicate[position].off != "0" && duplicate[position].off != "") {
                holder.percent.visibility = View.VISIBLE
                holder.percent.text = "(" + duplicate[position].off + "% OFF)"
            } else {
                holder.percent.text = "(" + duplicate[position].off + "% OFF)"
                holder.percent.visibility = View.INVISIBLE
            }
            // When ids were supplied, the row flag is replaced by whether the id at the same index
            // is in AppConstant.Wishlist; otherwise the flag from the pojo is kept.
            if (Wish_List != null && Wish_List.size > 0) {
                if (AppConstant.Wishlist.contains(Wish_List[position])) {
                    duplicate[position].wishlist = "Yes"
                } else {
                    duplicate[position].wishlist = "No"
                }
            }
            // NEW wins over SALE: a product marked new with a discount still gets the "NEW" tag.
            // new_sale stays INVISIBLE in every branch; only its drawable changes.
            if (duplicate[position].new.equals("Yes", ignoreCase = true)) {
                holder.new_sale.visibility = View.INVISIBLE
                holder.new_sale.setImageResource(R.drawable.new_sale)
                holder.tag.text = "NEW"
                holder.tag.setTextColor(mContext?.resources?.getColor(R.color.light_grey)!!)
            } else if (duplicate[position].off != "0" && duplicate[position].off != "") {
                holder.new_sale.visibility = View.INVISIBLE
                holder.tag.text = "SALE"
                holder.tag.setTextColor(mContext?.resources?.getColor(R.color.pink)!!
                )
                holder.new_sale.setImageResource(R.drawable.sale_new)
            } else {
                holder.new_sale.visibility = View.INVISIBLE
            }
            // SRC_IN tints the heart with the chosen color, pink for "Yes" and black otherwise.
            if (duplicate[position].wishlist.equals("Yes", ignoreCase = true)) {
                holder.wishlist.setColorFilter(
                    ContextCompat.getColor(mContext!!, R.color.pink),
                    PorterDuff.Mode.SRC_IN
                )
            } else {
                holder.wishlist.setColorFilter(
                    ContextCompat.getColor(mContext!!, R.color.black),
                    PorterDuff.Mode.SRC_IN
                )
            }
            if (flags) {
                holder.wishlist.visibility = View.GONE
                holder.tag.visibility = View.GONE
            }
            // The listener captures the bind-time position. When logged in, a "No" item is added
            // at once and a "Yes" item asks for confirmation first. When logged out, a dialog
            // offers sign-in.
            holder.wishlist.setOnClickListener { view ->
                val id = sessionManager?.loginState!!
                if (id) {
                    if (duplicate[position].wishlist.equals("No", ignoreCase = true)) {
                        excuteWishlist(position)
                    } else if (duplicate[position].wishlist.equals("Yes", ignoreCase = true)) {
                        showDialog(mContext, "Sure you wanna remove it?", position)
                    }
                } else {
                    showDialog(mContext, "Login to add items to wishlist", position)
                }
                // Refreshes right away, before any network result arrives; the success callbacks
                // refresh again once the flag changes.
                notifyDataSetChanged()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Numbers 11 to 13 take "th"; others go by their last digit. For example, 21 gives "st", 12
     * gives "th", 23 gives "rd" and 112 gives "nd".
     */
    private fun getDayNumberSuffix(day: Int): String {
        if (day >= 11 && day <= 13) {
            return "th"
        }
        return when (day % 10) {
            1 -> "st"
            2 -> "nd"
            3 -> "rd"
            else -> "th"
        }
    }

    /**
     * Returns "text" when both strings are empty and "image" when only the image is set. Any
     * non-empty video gives "video", even if an image is also set.
     */
    private fun CheckingCondition(image_url: String, video_url: String): String {
        if (image_url == "" && video_url == "") {
            return "text"
        } else if (video_url == "" && image_url != "") {
            return "image"
        } else {
            return "video"
        }
    }

    // number of items shown
    override fun getItemCount(): Int {
        // Counts the copied list, not the caller's list.
        return duplicate.size
    }

    /**
     * Looks up each card view once so binding does not search the view tree again.
     */
    inner class MyViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        internal var grid_text: TextView
        internal var grid_image: ImageView
        internal var price: TextView
        internal var percent: TextView
        internal var status: TextView
        internal var tag: TextView
        internal var rs: TextView
        internal var special_price: TextView
        internal var layout1: LinearLayout
        internal var layout2: LinearLayout
        internal var special_rs: TextView
        internal var new_sale: ImageView
        internal var gridLay: FrameLayout
        internal var image_: ImageView? = null
        internal var wishlist: ImageView
        internal var grid_image1: ImageView
        internal var out_of_stock: TextView

        init {
            grid_text = view.findViewById(R.id.grid_text)
            rs = view.findViewById(R.id.rs)
            percent = view.findViewById(R.id.percent)
            tag = view.findViewById(R.id.tag)
            special_rs = view.findViewById(R.id.rs1)
            special_price = view.findViewById(R.id.price1)
            layout1 = view.findViewById(R.id.layout1)
            layout2 = view.findViewById(R.id.layout2)
            new_sale = view.findViewById(R.id.new_sale)
            gridLay = view.findViewById(R.id.gridLay)
            // Uses layoutPosition at tap time, not bind time. The tap is dropped when the list is
            // empty, the product id is empty or no callback is registered.
            gridLay.setOnClickListener(View.OnClickListener { view ->
                if (duplicate.size != 0 && duplicate[layoutPosition].id != "" && clickInteface != null) {
                    clickInteface?.Function(layoutPosition, view)
                }
            })
            grid_image = view.findViewById(R.id.grid_image)
            grid_image1 = view.findViewById(R.id.grid_image1)
            price = view.findViewById(R.id.price)
            status = view.findViewById(R.id.status)
            wishlist = view.findViewById(R.id.wishlist)
            out_of_stock = view.findViewById(R.id.out_of_stock)
            // Hidden at creation; each bind then shows or hides it based on stock.
            out_of_stock.visibility = View.GONE
            grid_text.typeface = Utils.SettingTypeFace(mContext!!)
        }
    }

    companion object {
        var wishAddRem: Int = 0
    }

    /**
     * Does nothing when offline, with no message. Otherwise it shows the progress dialog and
     * builds a client carrying the session auth header. It then posts the user id and product id,
     * and the changes are applied only in onResponse.
     */
    fun excuteWishlist(pos: Int) {
        if (Utils.isConnectingToInternet(mContext!!)) {
            // Creates the dialog once and re-shows it on later calls; the null check guards
            // against the factory returning null.
            if (progressDialog == null) {
                progressDialog = CustomProgressDialog.createProgressDialog(mContext)
                if (progressDialog != null) {
                    progressDialog!!.show()
                }
            } else if (progressDialog != null) {
                progressDialog!!.show()
            }
            // A new client is built on every call with the current header.
            client = RetrofitClient.getRetrofitClientUserHeader(sessionManager?.headerAuth)
            val apiInterface = client?.create(
                Controller::class.java
            )

            apiInterface?.WishList(
                DoWishListRequest(sessionManager?.userId!!,duplicate[pos].id.toString()
                )
            )?.enqueue(object : Callback<WishPojo> {
                // The response is nullable. Local and shared state change only when the response
                // and body are non-null, success equals "true" ignoring case, and data is
                // non-null; in every other case only the dialog is dismissed.
                override fun onResponse(call: Call<WishPojo>, response: Response<WishPojo>?) {
                    if (progressDialog != null) {
                        progressDialog!!.dismiss()
                    }
                    if (response != null) {
                        if (response.body() != null) {
                            if (response.body()!!.success != null) {
                                if (response.body()!!.success.equals("true", ignoreCase = true)) {
                                    try {
                                        if (response.body()!!.data != null) {
                                            AppConstant.maxage = true
                                            Utils.wishlist = true
                                            // The session counter goes up by one, for example from
                                            // 4 to 5. It is kept in step with the id added to
                                            // AppConstant.Wishlist.
                                            var i = sessionManager?.counterWishlist!!
                                            i = i + 1
                                            sessionManager?.setWishListCounter(i)
                                            Shop_The_Look.wishAddRem = 1
                                            AppConstant.Wishlist.add(duplicate[pos].id.toString())
                                            Toast.makeText(
                                                mContext,
                                                response.body()!!.data.toString(),
                                                Toast.LENGTH_LONG
                                            ).show()
                                            // Marking the row "Yes" before the refresh makes the
                                            // heart rebind pink and routes the next heart tap to
                                            // the remove confirmation.
                                            duplicate[pos].wishlist = "Yes"
                                            notifyDataSetChanged()
                                            if (clickInteface != null) {
                                                clickInteface?.updateWishlist()
                                            }
                                        }
                                    } catch (e: Exception) {
                                        // Exceptions in the success block are swallowed, so a
                                        // partly applied update is not rolled back.
                                        e.message
                                    }
                                }
                            }
                        }
                    }
                }

                // A network failure only dismisses the dialog; the row flag, counter and shared
                // set stay unchanged.
                override fun onFailure(call: Call<WishPojo>, t: Throwable) {
                    Log.e("inside failure", "")
                    if (progressDialog != null) {
                        progressDialog!!.dismiss()
                    }
                }
            })
        }
    }

    /**
     * The dialog cannot be dismissed by tapping outside it, so the user must choose. Cancel only
     * closes it.
     */
    fun showDialog(activity: Context?, msg: String, pos: Int) {
        val dialog = Dialog(activity!!)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setCancelable(false)
        dialog.setContentView(R.layout.alert_screen)
        val text = dialog.findViewById<View>(R.id.text) as TextView
        text.text = msg
        dialog.findViewById<View>(R.id.cancel).setOnClickListener { dialog.dismiss() }
        dialog.findViewById<View>(R.id.yes)
            .setOnClickListener(View.OnClickListener {
                try {
                    dialog.dismiss()
                    // Login is checked again at confirm time. A logged-in user adds a "No" item or
                    // removes anything else. A logged-out user is sent to SignIn with login_status
                    // "1".
                    val id = sessionManager?.loginState!!
                    if (id) {
                        if (duplicate[pos].wishlist.equals("No", ignoreCase = true)) {
                            excuteWishlist(pos)
                        } else {
                            excuteWishlistRemove(pos)
                        }
                    } else {
                        val intent = Intent(mContext, SignIn::class.java)
                        intent.putExtra("login_status", "1")
                        mContext!!.startActivity(intent)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            })
        dialog.show()
    }

    /**
     * Mirrors excuteWishlist but calls the remove endpoint, and the success path reverses each
     * effect of the add.
     */
    fun excuteWishlistRemove(pos: Int) {
        if (Utils.isConnectingToInternet(mContext!!)) {
            if (progressDialog == null) {
                progressDialog = CustomProgressDialog.createProgressDialog(mContext)
                if (progressDialog != null) {
                    progressDialog!!.show()
                }
            } else if (progressDialog != null) {
                progressDialog!!.show()
            }
            client = RetrofitClient.getRetrofitClientUserHeader(sessionManager?.headerAuth)
            val apiInterface =
                client?.create(Controller::class.java)
           apiInterface?.WishListRemove(
                DoWishListRemoveReq(
                    sessionManager?.userId!!,duplicate[pos].id.toString()
                )
            )?.enqueue(object : Callback<RemovePojo> {
                override fun onResponse(call: Call<RemovePojo>, response: Response<RemovePojo>?) {
                    if (progressDialog != null) {
                        progressDialog!!.dismiss()
                    }
                    if (response != null) {
                        if (response.body() != null) {
                            if (response.body()!!.success != null) {
                                if (response.body()!!.success
                                        .equals("true", ignoreCase = true)
                                ) {
                                    // These two flags are set as soon as success is "true", even
                                    // if data turns out null. The add path sets them only after
                                    // the data check.
                                    AppConstant.maxage = true
                                    Utils.wishlist = true
                                    try {
                                        if (response.body()!!.data != null) {

                                            Shop_The_Look.wishAddRem = 1
                                            var i = sessionManager?.counterWishlist!!
                                            // The counter drops by one, for example from 5 to 4,
                                            // with no lower bound applied here.
                                            i = i - 1
                                            sessionManager?.setWishListCounter(i)
                                            AppConstant.Wishlist.remove(duplicate[pos].id.toString())
                                            Toast.makeText(
                                                mContext,
                                                response.body()!!.data.toString(),
                                                Toast.LENGTH_LONG
                                            ).show()
                                            // Setting "No" makes the heart rebind black and lets
                                            // the next tap add the item again without a dialog.
                                            duplicate[pos].wishlist = "No"
                                            notifyDataSetChanged()

                                            if (clickInteface != null) {
                                                clickInteface?.updateWishlist()
                                            }
                                        }
                                    } catch (e: Exception) {
                                        e.message
                                    }
                                }
                            }
                        }
                    }
                }

                // As with adding, failure only dismisses the progress dialog.
                override fun onFailure(call: Call<RemovePojo>, t: Throwable) {
                    Log.e("inside failure", "")
                    if (progressDialog != null) {
                        progressDialog!!.dismiss()
                    }
                }
            })
        }
    }
}
