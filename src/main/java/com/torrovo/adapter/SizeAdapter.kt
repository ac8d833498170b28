/*
 * Shows selectable size chips from sizeList, styling each by the stock and selection state held in
 * the ValuesItem objects themselves. A chip with qty above 0 is black and plain, otherwise grey
 * with strike-through, and a selected chip gets the selected background. Tapping an in-stock chip
 * moves the selection to it, reports it to onItemClick with a type string and redraws every chip.
 */
package com.torrovo.adapter

import android.content.Context
import android.graphics.Color
import android.graphics.Paint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.torrovo.Interface.OnItemClickListenerWithType
import com.torrovo.Pojo.ValuesItem
import com.torrovo.luluandsky.R

class SizeAdapter(
    val context: Context?, var sizeList: List<ValuesItem?>, var isSelectFromBottomSheet:Boolean,
    val onItemClick: OnItemClickListenerWithType
) :
    RecyclerView.Adapter<SizeAdapter.MyViewHolder>() {

    inner class MyViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        internal var tvSize: TextView = view.findViewById(R.id.txtView)
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SizeAdapter.MyViewHolder {
        val itemView =
            LayoutInflater.from(parent.context).inflate(R.layout.horizontal_item_view, parent, false)
        return MyViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: SizeAdapter.MyViewHolder, position: Int) {
        // qty is turned to text and parsed, so a qty of 3 becomes "3" and then 3, which counts as
        // in stock; every item and its isSelected must be non-null, as the !! checks throw
        // otherwise.
        if (sizeList[position]!!.qty.toString().toInt() > 0){
            holder.tvSize.setTextColor(Color.parseColor("#000000"))
            // Clearing the strike-through flag removes the strike-through a reused row may carry,
            // leaving the other paint flags as they are.
            holder.tvSize.paintFlags = holder.tvSize.paintFlags and Paint.STRIKE_THRU_TEXT_FLAG.inv()
        }else{
            holder.tvSize.setTextColor(Color.parseColor("#969696"))
            holder.tvSize.paintFlags = holder.tvSize.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
        }

        if (sizeList[position]!!.isSelected!!){
            holder.tvSize.setBackgroundResource(R.drawable.selected_size_bg)
        }else{
            holder.tvSize.setBackgroundResource(R.drawable.front)
        }
            holder.tvSize.text = sizeList[position]!!.name
        holder.itemView.setOnClickListener {
            // Taps on out-of-stock sizes do nothing; the position used here is the one captured
            // when the row was bound.
            if (sizeList[position]!!.qty.toString().toInt() > 0 ) {
                // Clearing every item first keeps at most one size selected.
                sizeList.forEach {
                    it!!.isSelected = false
                }
                sizeList[position]!!.isSelected = true

                // The type string lets the listener tell bottom-sheet picks ("sizeFromBottom")
                // from other picks ("size").
                if (isSelectFromBottomSheet){
                    onItemClick.onItemClick("sizeFromBottom",position)
                } else{
                    onItemClick.onItemClick("size",position)
                }
                // Rebinding all rows is needed so the previously selected chip drops its selected
                // background.
                notifyDataSetChanged()
            }
        }
    }

    override fun getItemCount(): Int {
        return sizeList.size
    }
}
