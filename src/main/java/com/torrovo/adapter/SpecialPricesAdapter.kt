/*
 * Binds each Specialprice in productlist to a new_arrivals_row view, reading the list by position,
 * so the item count is simply the list's size. Images load through the shared Picaso_Lib Picasso
 * instance, with the category default image used as both placeholder and error image. Holders are
 * reused, so each bind sets visibility, strike-through and colour in both branches, which stops an
 * earlier row's state from showing through.
 */
package com.torrovo.adapter

import android.content.Context
import android.graphics.Color
import android.graphics.Paint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.torrovo.Pojo.homepagePojo.Specialprice
import com.torrovo.Utils.Picaso_Lib
import com.torrovo.luluandsky.R

/**
 * The home page's special-price products, laid out like the new arrivals: image, name, price struck
 * through with the special price beside it, and the percent off. A tap hands the row to the
 * listener.
 */
class SpecialPricesAdapter(
    private val mContext: Context,
    private val productlist: ArrayList<Specialprice>,
    wish_List: List<String>
) : RecyclerView.Adapter<SpecialPricesAdapter.MyViewHolder>() {

    /**
     * Set through IntefaceClick. While it is null, taps on a row are ignored.
     */
    internal var clickInteface: ClickInteface? = null

    interface ClickInteface {
        /**
         * Receives the tapped row's layout position and the tapped view, which is the row's
         * gridLay frame.
         */
        fun Function2(pos: Int, simpleImageArcView: View)
    }

    fun IntefaceClick(clickInteface: ClickInteface) {
        this.clickInteface = clickInteface
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.new_arrivals_row, parent, false)
        return MyViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        try {
            // If anything in this block throws, the exception is caught at the end and printed,
            // and views not yet set keep what they showed before.
            val item = productlist[position]
            holder.grid_text.text = item.name
            // An image of "" switches to the fallback view grid_image1 and hides the price. Any
            // other value keeps grid_image and the price visible, even if the load later fails.
            if (item.image != "") {
                try {
                    Picaso_Lib.getsInstance().Getting_Data()
                        .load(item.image)
                        .placeholder(R.drawable.category_default_img)
                        .error(R.drawable.category_default_img)
                        .into(holder.grid_image)
                } catch (e: Exception) {
                    // If starting the load throws, the pending request on this view is cancelled
                    // so that a late result cannot overwrite the default image set next.
                    Picaso_Lib.getsInstance().Getting_Data().cancelRequest(holder.grid_image)
                    holder.grid_image.setImageResource(R.drawable.category_default_img)
                }
                holder.grid_image.visibility = View.VISIBLE
                holder.grid_image1.visibility = View.GONE
                holder.price.visibility = View.VISIBLE
            } else {
                holder.grid_image.visibility = View.GONE
                holder.grid_image1.visibility = View.VISIBLE
                holder.grid_image1.setImageResource(R.drawable.category_default_img)
                holder.price.visibility = View.GONE
            }

            // The text is the Rs string, a space, the price and a trailing space. For example,
            // price "999" gives the Rs text followed by " 999 ".
            holder.price.text = mContext.getString(R.string.Rs) + " " + item.price + " "
            holder.special_price.text = item.special
            // A special of "0" means no offer: the price alone, not struck through.
            if (item.special == "0") {
                holder.layout2.visibility = View.GONE
                // and/inv clears only the strike-through bit and keeps the view's other paint
                // flags. This is needed because a recycled view may still carry the flag from an
                // offer row.
                holder.price.paintFlags = holder.price.paintFlags and Paint.STRIKE_THRU_TEXT_FLAG.inv()
                holder.price.setTextColor(Color.BLACK)
            } else {
                holder.layout2.visibility = View.VISIBLE
                holder.price.paintFlags = holder.price.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                holder.price.setTextColor(Color.GRAY)
            }

            holder.percent.text = "(" + item.off + "% OFF)"
            // INVISIBLE keeps the label's space in the row. For example, off "20" shows "(20%
            // OFF)", while "0" or "" hides it.
            holder.percent.visibility = if (item.off == "0" || item.off == "") View.INVISIBLE else View.VISIBLE

            // Only a stock of exactly "0" shows the label. bringToFront keeps the label drawn
            // above the image.
            holder.out_of_stock.visibility = if (item.stock == "0") View.VISIBLE else View.GONE
            holder.out_of_stock.bringToFront()

            holder.wishlist.visibility = View.GONE
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun getItemCount(): Int {
        return productlist.size
    }

    inner class MyViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        internal var grid_text: TextView = view.findViewById(R.id.grid_text)
        internal var percent: TextView = view.findViewById(R.id.percent)
        internal var special_price: TextView = view.findViewById(R.id.price1)
        internal var layout2: LinearLayout = view.findViewById(R.id.layout2)
        internal var gridLay: FrameLayout = view.findViewById(R.id.gridLay)
        internal var grid_image: ImageView = view.findViewById(R.id.grid_image)
        internal var grid_image1: ImageView = view.findViewById(R.id.grid_image1)
        internal var price: TextView = view.findViewById(R.id.price)
        internal var wishlist: ImageView = view.findViewById(R.id.wishlist)
        internal var out_of_stock: TextView = view.findViewById(R.id.out_of_stock)

        init {
            gridLay.setOnClickListener { v ->
                if (productlist.size != 0 && productlist[layoutPosition].id != "") {
                    clickInteface?.Function2(layoutPosition, v)
                }
            }
        }
    }
}
