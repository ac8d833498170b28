/*
 * Shows a grid of product cards from a list of product records, each with name, image, regular and
 * special price, discount percent, stock overlay and a NEW or SALE tag. All binding reads
 * `duplicate`, a list filled from the constructor's product list. When `Wish_List` is non-empty,
 * each card's wishlist flag is worked out by checking that position's entry against
 * `AppConstant.Wishlist`. A tap on a card goes to the `ClickInteface` set through `IntefaceClick`.
 * A tap on the wishlist icon opens a dialog from `showDialog`, which either clears the item's
 * wishlist flag or starts `SignIn`.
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
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.torrovo.Pojo.ProductDetaillistPojo
import com.torrovo.Utils.Picaso_Lib
import com.torrovo.Utils.Utils
import com.torrovo.luluandsky.R
import com.torrovo.luluandsky.SignIn
import com.torrovo.support.AppConstant
import com.torrovo.support.SessionManager

import java.util.ArrayList

import retrofit2.Retrofit

class CartYouLikeAdapter : RecyclerView.Adapter<CartYouLikeAdapter.MyViewHolder> {

    companion object{
        var wishAddRem = 0
    }

    private lateinit var mContext: Context
    private val productlist:ArrayList<ProductDetaillistPojo>
    /**
     * Filled once in each constructor with the same item objects as `productlist`, so wishlist
     * values written here also show in the caller's items; `getItemCount` and binding use only
     * this list.
     */
    private val duplicate= ArrayList<ProductDetaillistPojo>()
    private var progressDialog: ProgressDialog?=null
    private var sessionManager:SessionManager?=null
    private var client: Retrofit?=null
    /**
     * Read by adapter position in `onBindViewHolder`, so it must hold at least as many entries as
     * `duplicate`. Only the first constructor replaces the empty list, so the lookup is skipped
     * for adapters built with the second one.
     */
    private var Wish_List:ArrayList<String>?=ArrayList()
    private var flags:Boolean=false
    private var face_one_text: Typeface?=null

    constructor(c: Context, productlistData:ArrayList<ProductDetaillistPojo>,
                wish_List: List<String>) {
        this.mContext=c
        this.productlist=productlistData
        this.duplicate.addAll(productlistData)
        this.sessionManager= SessionManager(c)
        // The list passed in must really be an `ArrayList`, or this cast throws
        // `ClassCastException`.
        this.Wish_List= wish_List as ArrayList<String>?
    }

    constructor(c: Context, productlistData:ArrayList<ProductDetaillistPojo>,fags:Boolean){

        this.mContext=c
        this.productlist=productlistData
        this.duplicate.addAll(productlistData)
        this.sessionManager= SessionManager(c)
        this.flags=fags
    }


    private var clickInteface: ClickInteface?=null

    /**
     * Receives the adapter position of the tapped card and the view that was tapped.
     */
    interface ClickInteface {
        fun onProductClick(pos: Int, view: View)
    }

    /**
     * Stores a single listener and replaces any earlier one; until this is called, card taps are
     * ignored.
     */
    fun IntefaceClick(clickInteface: ClickInteface){
        this.clickInteface=clickInteface
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CartYouLikeAdapter.MyViewHolder {

        // `attachToRoot` is false because the `RecyclerView` attaches the row itself.
        val view=LayoutInflater.from(parent.context).inflate(R.layout.custom_youmayalsolike,parent,false)
        return MyViewHolder(view)
    }

    override fun onBindViewHolder(holder: CartYouLikeAdapter.MyViewHolder, position: Int) {


        // Any exception in binding is printed, and the row keeps whatever state it had reached,
        // including values left over from a recycled item.
        try {

            holder.grid_text.setText(duplicate[position].name)
            holder.grid_image1.visibility=View.VISIBLE


            // An empty image string shows the default image in `grid_image1` and hides `price` and
            // `special_rs`.
            if (duplicate[position].image!="") {
                try {
                    // Picasso shows the placeholder while loading and the same drawable on error.
                    // A thrown exception is ignored, so the visibility changes below still run.
                    Picaso_Lib.getsInstance().Getting_Data()?.load(duplicate[position].image)
                        ?.placeholder(R.drawable.category_default_img)?.error(R.drawable.category_default_img)
                        ?.into(holder.grid_image)
                }catch (e:Exception){

                }
                holder.grid_image.visibility = View.VISIBLE
                holder.rs.visibility=View.GONE
                holder.special_rs.visibility=View.VISIBLE
                holder.price.visibility=View.VISIBLE
            }else{
                holder.rs.visibility=View.GONE
                holder.grid_image.visibility=View.GONE
                holder.grid_image1.visibility=View.VISIBLE
                holder.special_rs.visibility=View.GONE
                holder.grid_image1.setImageResource(R.drawable.category_default_img)
                holder.price.visibility = View.GONE

            }

            // A special of "0" means there is no special price. The price then has its
            // strike-through bit cleared by `and inv()` and is drawn in black. Otherwise the bit
            // is set with `or`, the price turns gray and `layout2` shows the special price. Both
            // branches set the bit explicitly because recycled views keep their old paint flags.
            if (duplicate[position].special.equals("0")) {
                holder.layout1.visibility = View.VISIBLE
                holder.layout2.visibility = View.GONE

                holder.price.setPaintFlags(holder.price.getPaintFlags() and Paint.STRIKE_THRU_TEXT_FLAG.inv())
                holder.price.setTextColor(Color.parseColor("#000000"))

            } else {
                holder.price.setPaintFlags(holder.price.getPaintFlags() or Paint.STRIKE_THRU_TEXT_FLAG)
                holder.price.setTextColor(Color.GRAY)
                holder.layout1.visibility = View.VISIBLE
                holder.layout2.visibility = View.VISIBLE
            }
            // Raises the out-of-stock label above the image in the same parent, so it is drawn
            // over it when shown.
            holder.out_of_stock.bringToFront()

            if (duplicate[position].stock.equals("0")){
                holder.out_of_stock.visibility=View.VISIBLE
                holder.out_of_stock.bringToFront()
            }else{
                holder.out_of_stock.visibility=View.GONE
            }

            // For example, a price of "499" gives the `Rs` string followed by " 499 ".
            holder.price.text=mContext.getString(R.string.Rs) +" "+ duplicate[position].price+" "
            holder.special_price.text=duplicate[position].special

            holder.out_of_stock.typeface=face_one_text
            holder.price.typeface=face_one_text
            holder.special_price.typeface=face_one_text
            holder.percent.typeface=face_one_text

            // Only a non-empty value other than "0" shows the percent. For example, "25" gives
            // "(25% OFF)". Otherwise the text is still set, but `INVISIBLE` keeps its space in the
            // layout.
            if (duplicate[position].off != "0" && duplicate[position].off != "") {
                holder.percent.visibility = View.VISIBLE
                holder.percent.text = "(" + duplicate[position].off + "% OFF)"
            } else {
                holder.percent.text = "(" + duplicate[position].off + "% OFF)"
                holder.percent.visibility = View.INVISIBLE
            }

            // If `Wish_List` is shorter than `duplicate`, `get(position)` throws, and the outer
            // catch skips the rest of this binding. The result is written back into the shared
            // item.
            if (Wish_List!=null && Wish_List!!.size>0){
                if (AppConstant.Wishlist.contains(Wish_List!!.get(position))){
                    duplicate[position].wishlist="Yes"
                }else{
                    duplicate[position].wishlist="No"
                }
            }

            //================== New_Sale_Image ======================

            if (duplicate[position].new.equals("Yes", ignoreCase = true)) {
                holder.new_sale.visibility = View.INVISIBLE
                holder.new_sale.setImageResource(R.drawable.new_sale)
                holder.tag.setText("NEW")
                holder.tag.setTextColor(ContextCompat.getColor(mContext, R.color.light_grey))
            } else {
                // "Yes" in `new` gives the NEW tag ahead of any discount. A discount without NEW
                // gives SALE. In all three branches the `new_sale` image stays `INVISIBLE`.
                if (duplicate[position].off != "0"  &&  duplicate[position].off != "") {
                    holder.new_sale.visibility = View.INVISIBLE
                    holder.tag.setText("SALE")
                    holder.tag.setTextColor(ContextCompat.getColor(mContext, R.color.pink))
                    holder.new_sale.setImageResource(R.drawable.sale_new)
                } else {
                    holder.new_sale.visibility = View.INVISIBLE
                }
            }

            // `SRC_IN` tints the whole icon: pink when the flag is "Yes" (any case), black
            // otherwise.
            if (duplicate[position].wishlist.equals("Yes",true)){
                holder.wishlist.setColorFilter(ContextCompat.getColor(mContext, R.color.pink), PorterDuff.Mode.SRC_IN)
            }else{
                holder.wishlist.setColorFilter(ContextCompat.getColor(mContext, R.color.black), PorterDuff.Mode.SRC_IN)
            }

            if (flags==true){
                holder.wishlist.visibility=View.GONE
                holder.tag.visibility=View.GONE
            }else{
                holder.wishlist.visibility=View.GONE
                holder.tag.visibility=View.GONE
            }


            // `position` is captured at bind time. When logged in, only items marked "Yes" open
            // the removal dialog, and "No" does nothing. When logged out, a login prompt opens.
            holder.wishlist.setOnClickListener{

                if (sessionManager?.getLoginState()!!) {
                    if (!duplicate[position].wishlist.equals("No",true)) {

                        if (duplicate[position].wishlist.equals("Yes", true)) {
                            showDialog(mContext, "Sure you wanna remove it?", position)
                        }
                    }
                } else {
                    showDialog(mContext, "Login to add items to wishlist", position)

                }

                // This runs as soon as the dialog opens, before any answer. The change made by the
                // yes button in `showDialog` shows only at a later rebind.
                notifyDataSetChanged()
            }
        }catch (e:Exception){
            e.printStackTrace()
        }
    }


    /**
     * Days 11 to 13 always get "th". Other days use their last digit: for example 21 gives "st",
     * 22 gives "nd", 23 gives "rd" and 24 gives "th".
     */
    private fun getDayNumberSuffix(day:Int):String {
        if (day in 11..13) {
            return "th";
        }
        return when (day % 10) {
            1 -> "st"
            2 -> "nd"
            3 -> "rd"
            else -> "th"
        }
    }

    /**
     * Any non-empty video gives "video", even without an image. An image alone gives "image", and
     * both empty give "text".
     */
    private fun CheckingCondition(image_url:String,video_url:String):String {
        if (image_url.equals("") && video_url.equals("")) {
            return "text"
        } else if (video_url.equals("")){
            return "image"
        }
        else {
            return "video"
        }
    }

    override fun getItemCount(): Int {

        return duplicate.size
    }

    /**
     * Declared `inner` so its listeners can reach `duplicate`, `clickInteface` and `mContext`.
     */
    inner class MyViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        internal lateinit var grid_text:TextView
        internal lateinit var rs:TextView
        internal lateinit var percent:TextView
        internal lateinit var tag:TextView
        internal lateinit var special_rs:TextView
        internal lateinit var special_price:TextView
        internal lateinit var layout1:LinearLayout
        internal lateinit var layout2:LinearLayout
        internal lateinit var new_sale:ImageView
        internal lateinit var gridLay:FrameLayout
        internal lateinit var grid_image:ImageView
        internal lateinit var grid_image1: ImageView
        internal lateinit var price:TextView
        internal lateinit var status:TextView
        internal lateinit var wishlist:ImageView
        internal lateinit var out_of_stock:TextView

        internal var image_:ImageView?=null
        init {
            grid_text=view.findViewById<TextView>(R.id.grid_text)
            rs=view.findViewById<TextView>(R.id.rs)
            percent=view.findViewById<TextView>(R.id.percent)
            tag=view.findViewById<TextView>(R.id.tag)
            special_rs=view.findViewById<TextView>(R.id.rs1)
            special_price=view.findViewById<TextView>(R.id.price1)
            layout1 = view.findViewById<LinearLayout>(R.id.layout1)
            layout2 = view.findViewById<LinearLayout>(R.id.layout2)
            new_sale=view.findViewById<ImageView>(R.id.new_sale)
            gridLay=view.findViewById<FrameLayout>(R.id.gridLay)
            // The position is read when the tap happens, not at bind time. Taps are dropped when
            // the list is empty, when the item's id is empty, or when no listener is set.
            gridLay.setOnClickListener(View.OnClickListener {
                val listner = clickInteface
                if ((duplicate.size != 0) && duplicate[getLayoutPosition()].id != "") {
                    if (listner != null) {
                        listner.onProductClick(getLayoutPosition(), it)
                    }
                }

            })
            grid_image=view.findViewById<ImageView>(R.id.grid_image)
            grid_image1=view.findViewById<ImageView>(R.id.grid_image1)
            price=view.findViewById<TextView>(R.id.price)
            status=view.findViewById<TextView>(R.id.status)
            wishlist=view.findViewById<ImageView>(R.id.wishlist)
            out_of_stock=view.findViewById<TextView>(R.id.out_of_stock)
            // Starts hidden; binding shows it only for items whose stock is "0".
            out_of_stock.visibility=View.GONE
            grid_text.setTypeface(Utils.SettingTypeFace(mContext))
        }
    }

    /**
     * `activity` must not be null, or the `!!` throws before the dialog is built.
     */
    fun showDialog(activity: Context?, msg: String,pos:Int) {

        val dialog = Dialog(activity!!)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // Back and outside taps do nothing, so the dialog closes only through its cancel or yes
        // button.
        dialog.setCancelable(false)
        dialog.setContentView(R.layout.alert_screen)

        val text = dialog.findViewById<View>(R.id.text) as TextView
        text.text = msg


        val dialogButtonCancel = dialog
            .findViewById<View>(R.id.cancel) as TextView
        // if button is clicked, close the custom dialog
        dialogButtonCancel.setOnClickListener(View.OnClickListener {
            dialog.dismiss()
        })

        // Both buttons dismiss the dialog first.
        val dialogButtonyes = dialog.findViewById<View>(R.id.yes) as TextView
        // if button is clicked, close the custom dialog
        dialogButtonyes.setOnClickListener(View.OnClickListener {
            dialog.dismiss()

            try {
                // The login state is checked again here, so the same dialog serves two cases.
                // Logged in, the item's flag is set to "No". Logged out, `SignIn` starts with
                // "login_status" set to "1".
                if (sessionManager?.getLoginState()!!) {
                    duplicate.get(pos).wishlist = "No"
                } else {
                    val intent=Intent(mContext, SignIn::class.java)
                    intent.putExtra("login_status","1")
                    mContext.startActivity(intent)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        })
        dialog.show()
    }
}
