/*
 * Binds a list of ProductB2B price tiers into rows inflated from layout_b2b_item, showing each
 * tier's range and price and striking both through when isAvailable is "0". Binds and the count
 * read productB2bPrice directly, so changing it needs a notify call to refresh.
 */
package com.torrovo.adapter

import android.content.Context
import android.graphics.Paint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.torrovo.Expanding.ProductB2B
import com.torrovo.Interface.OnItemClick
import com.torrovo.luluandsky.R

class BulkItemsAdapter(
    val context: Context?,
    var productB2bPrice: ArrayList<ProductB2B>,
    val onItemClick: OnItemClick
) : RecyclerView.Adapter<BulkItemsAdapter.MyViewHolder>() {


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        // attachToRoot is false because RecyclerView attaches the row itself; parent only supplies
        // layout params.
        val view = LayoutInflater.from(context).inflate(R.layout.layout_b2b_item, parent, false)
        return MyViewHolder(view)
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {

        holder.tvPieces.text = productB2bPrice[position].range
        holder.tvPrice.text = productB2bPrice[position].price

        // Unavailable price tiers are shown struck through
        if (productB2bPrice[position].isAvailable == "0"){
            holder.tvPieces.paintFlags = holder.tvPieces.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
            holder.tvPrice.paintFlags = holder.tvPrice.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
        } else {
            // Holders are recycled, so the flag must be cleared: a row that last showed an
            // unavailable tier would otherwise stay struck through.
            holder.tvPieces.paintFlags = holder.tvPieces.paintFlags and Paint.STRIKE_THRU_TEXT_FLAG.inv()
            holder.tvPrice.paintFlags = holder.tvPrice.paintFlags and Paint.STRIKE_THRU_TEXT_FLAG.inv()
        }
    }

    override fun getItemCount(): Int {
        return productB2bPrice.size
    }

    class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Views are looked up once per holder and reused on every bind.
         */
        val tvPieces: TextView = itemView.findViewById(R.id.tvPieces)
        val tvPrice: TextView = itemView.findViewById(R.id.tvPrice)
    }

}
