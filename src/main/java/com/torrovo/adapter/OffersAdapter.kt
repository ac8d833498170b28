/*
 * Shows each offer in a list as a row with its texts and a copy button, and reports taps to the
 * listener with a type tag. The selection state lives in the items themselves. Tapping copy clears
 * isSelected on every item, sets it on the tapped one, reports "offerCopy", then redraws all rows
 * so only that row reads "Copied". Tapping anywhere else on a row reports "offer" with its
 * position.
 */
package com.torrovo.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.torrovo.Interface.OnItemClickListenerWithType
import com.torrovo.Pojo.ProductOffersItem
import com.torrovo.Utils.VerticalTextView
import com.torrovo.luluandsky.R

class OffersAdapter(
    val context: Context?,
    var offerList: ArrayList<ProductOffersItem?>?,
    val onItemClickListenerWithType: OnItemClickListenerWithType
) : RecyclerView.Adapter<OffersAdapter.MyViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val itemView =
            LayoutInflater.from(parent.context).inflate(R.layout.available_offer_item, parent, false)
        return MyViewHolder(itemView)
    }

    /**
     * Both the list and each item are forced non-null, so every entry must be present when its row
     * is bound.
     */
    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        holder.tvVerticalText.text = offerList!![position]!!.leftText
        holder.tvExtraOff.text = offerList!![position]!!.mainTitle
        holder.tvOfferTitle.text = offerList!![position]!!.offerTitle
        holder.tvOffCode.text = offerList!![position]!!.offerCode
        // isSelected must be non-null for each item. Rows are recycled, so both branches set the
        // label.
        if (offerList!![position]!!.isSelected!!) {
            holder.tvCopy.text = "Copied"
        } else {
            holder.tvCopy.text = "Copy"
        }

        // The position is the one captured when this row was bound.
        holder.itemView.setOnClickListener {
            onItemClickListenerWithType.onItemClick("offer", position)
        }

        holder.tvCopy.setOnClickListener {
            // Only one offer can be marked as copied at a time
            for (i in 0..offerList!!.size - 1) {
                offerList!![i]!!.isSelected = false
            }
            offerList!![position]!!.isSelected = true

            // The listener is called after the flags change, so it sees the new selection.
            onItemClickListenerWithType.onItemClick("offerCopy", position)

            // All rows are redrawn because the previously selected row, wherever it is, must
            // switch back to "Copy".
            notifyDataSetChanged()
        }
    }

    override fun getItemCount(): Int {
        return offerList!!.size
    }

    /**
     * Looks up the row's views once per holder so binding only sets their values.
     */
    inner class MyViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        internal var tvVerticalText: VerticalTextView = view.findViewById(R.id.tvVerticalText)
            internal var tvExtraOff: TextView = view.findViewById(R.id.tvExtraOff)
            internal var tvOfferTitle: TextView = view.findViewById(R.id.tvOfferTitle)
            internal var tvOffCode: TextView = view.findViewById(R.id.tvOffCode)
            internal var tvCopy: TextView = view.findViewById(R.id.tvCopy)
        }
    }
