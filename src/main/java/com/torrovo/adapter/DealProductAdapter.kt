/*
 * Binds a list of Dealproduct items into RecyclerView rows inflated from custom_dealproduct. Each
 * row shows the item's title and, when the item has an image URL, loads that image through
 * Picaso_Lib with a default drawable as placeholder and error image. The adapter copies the
 * constructor list into its own list once, and both item count and binding read that copy. Row
 * taps go from the view holder to a ClickInteface callback, which must be registered through
 * IntefaceClick before any tap reaches it.
 */
package com.torrovo.adapter

import android.app.ProgressDialog
import android.content.Context
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.android.volley.toolbox.ImageLoader
import com.torrovo.Pojo.homepagePojo.Dealproduct
import com.torrovo.Utils.Picaso_Lib
import com.torrovo.Utils.Utils
import com.torrovo.luluandsky.R
import com.torrovo.support.SessionManager

import retrofit2.Retrofit

class DealProductAdapter(
    private val mContext: Context,
    private val productlist: ArrayList<Dealproduct>,
    wish_List: List<String>
) : RecyclerView.Adapter<DealProductAdapter.MyViewHolder>() {

    internal var Wish_List: List<String>? = ArrayList()
    /**
     * Holds the rows actually shown. It is filled only in init, so later changes to the caller's
     * list do not appear in the adapter.
     */
    private val duplicate = ArrayList<Dealproduct>()

    internal var face_one_text: Typeface? = null
    internal var sessionManager = SessionManager(mContext)
    private var client: Retrofit? = null
    private var progressDialog: ProgressDialog? = null
    private var flags = false
    internal var clickInteface: ClickInteface? = null
    internal var pos = 0
    internal var imageLoader: ImageLoader? = null

    init {
        // Copies the item references into a separate list, so getItemCount and the click check see
        // the items as they were at construction.
        duplicate.addAll(productlist)
        Wish_List = wish_List
    }

    companion object {
        /**
         * Lives in the companion object, so every adapter instance shares one value.
         */
        var wishAddRem = 0
    }

    /**
     * Replaces any earlier callback. Until this is called, row taps do nothing.
     */
    fun IntefaceClick(clickInteface: ClickInteface) {
        this.clickInteface = clickInteface
    }

    interface ClickInteface {
        fun onDealProductClick(pos: Int, view: View)
    }

    public override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.custom_dealproduct, parent, false)
        return MyViewHolder(view)
    }

    /**
     * Views are recycled, so each visibility is set in both image branches to clear state left
     * over from an earlier item.
     */
    override fun onBindViewHolder(viewHolder: MyViewHolder, position: Int) {
        try {

            viewHolder.grid_text.text = duplicate[position].title

            viewHolder.grid_image1.visibility = View.VISIBLE
            // Any value other than the empty string takes the image branch. A URL that fails to
            // load still ends with the default drawable set by error().
            if (duplicate[position].image != "") {

                // An exception thrown while starting the load is swallowed, so the row's text and
                // visibility settings below still run.
                try {
                    Picaso_Lib.getsInstance().Getting_Data()
                        .load(duplicate[position].image)
                        .placeholder(R.drawable.category_default_img)
                        .error(R.drawable.category_default_img)
                        .into(viewHolder.grid_image)
                } catch (e: Exception) {
                }

                viewHolder.grid_image.visibility = View.VISIBLE
            viewHolder.rs.visibility = View.GONE
            viewHolder.special_rs.visibility = View.VISIBLE
            viewHolder.price.visibility = View.VISIBLE

            } else {
                // With no image, the loaded image view and both price views are hidden, and
                // grid_image1 shows the default drawable instead.
                viewHolder.rs.visibility = View.GONE
                viewHolder.grid_image.visibility = View.GONE
                viewHolder.grid_image1.visibility = View.VISIBLE
                viewHolder.special_rs.visibility = View.GONE
                viewHolder.grid_image1.setImageResource(R.drawable.category_default_img)
                viewHolder.price.visibility = View.GONE
            }

            if (flags) {
                viewHolder.wishlist.visibility = View.GONE
                viewHolder.tag.visibility = View.GONE
            }
         // Runs whatever flags holds, so the wishlist icon is hidden on every bound row.
         viewHolder.wishlist.visibility = View.GONE
        } catch (e: Exception) {
            // If binding fails partway, the rest of the steps are skipped, and the recycled row
            // keeps whatever its earlier item left in it.
            e.printStackTrace()
        }
    }

    override fun getItemCount(): Int {
        return duplicate.size
    }

    /**
     * Inner, so the click listener can read the adapter's list and callback.
     */
    inner  class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        internal lateinit var grid_text: TextView
        internal lateinit var rs: TextView
        internal lateinit var percent: TextView
        internal lateinit var tag: TextView
        internal lateinit var special_rs: TextView
        internal lateinit var special_price: TextView
        internal lateinit var layout1: LinearLayout
        internal lateinit var layout2: LinearLayout
        internal lateinit var new_sale: ImageView
        internal lateinit var gridLay: FrameLayout
        internal lateinit var grid_image: ImageView
        internal lateinit var grid_image1: ImageView
        internal lateinit var price: TextView
        internal lateinit var status: TextView
        internal lateinit var wishlist: ImageView
        internal var image_: ImageView? = null
        internal lateinit var out_of_stock: TextView

        init {
            grid_text = itemView.findViewById(R.id.grid_text)
            rs = itemView.findViewById(R.id.rs)
            percent = itemView.findViewById(R.id.percent)
            tag = itemView.findViewById(R.id.tag)
            special_rs = itemView.findViewById(R.id.rs1)
            special_price = itemView.findViewById(R.id.price1)
            layout1 = itemView.findViewById(R.id.layout1)
            layout2 = itemView.findViewById(R.id.layout2)
            new_sale = itemView.findViewById(R.id.new_sale)
            gridLay = itemView.findViewById(R.id.gridLay)
            gridLay.setOnClickListener { view ->
                if (duplicate.size != 0) {
                    // adapterPosition is read at tap time, so it reflects the row's current place.
                    // Items with an empty productId do not reach the callback.
                    if (duplicate[adapterPosition].productId != "") {

                        if (clickInteface != null)
                            clickInteface!!.onDealProductClick(adapterPosition, view)
                    }
                }
            }
            grid_image = itemView.findViewById(R.id.grid_image)
            grid_image1 = itemView.findViewById(R.id.grid_image1)
            price = itemView.findViewById(R.id.price)
            status = itemView.findViewById(R.id.status)
            wishlist = itemView.findViewById(R.id.wishlist)

            out_of_stock = itemView.findViewById(R.id.out_of_stock)
            // Set once when the holder is created, never in onBindViewHolder, so the out-of-stock
            // label stays hidden for every row.
            out_of_stock.visibility = View.GONE
            grid_text.typeface = Utils.SettingTypeFace(mContext)

        }

    }
}
