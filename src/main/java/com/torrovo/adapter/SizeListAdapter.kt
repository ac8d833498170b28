/*
 * Shows a list of AddressPojo entries as size chips in a RecyclerView and lets the user pick one.
 * Each bind styles a chip from its isCheck flag and from product_qty parsed as an integer. A tap
 * clears isCheck on every entry and sets it on the tapped one. It then copies that entry's id,
 * type_address and quantity into static fields on ProductDetailsActivity and redraws all rows.
 * Last, it passes the quantity, type_address and sizeDescription to the SizeCheck listener, if one
 * was registered through IntelizeingInterface.
 */
package com.torrovo.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.util.Log
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.torrovo.Pojo.AddressPojo
import com.torrovo.luluandsky.ProductDetailsActivity
import com.torrovo.luluandsky.R
import java.util.ArrayList

class SizeListAdapter(horizontalList: ArrayList<AddressPojo>, private val recyclerView: RecyclerView, private val context: Context) : RecyclerView.Adapter<SizeListAdapter.MyViewHolder>() {
    /**
     * Holds the caller's list itself, not a copy, so isCheck changes made here are visible through
     * the caller's ArrayList too.
     */
    private val horizontalList: List<AddressPojo>
    /**
     * type_address of the most recently tapped entry; empty until the first tap.
     */
    private var size_id: String = ""
    /**
     * Stays null until IntelizeingInterface is called; taps before then still change the selection
     * but notify no listener.
     */
    private var sizeCheck: SizeCheck? = null
    private var sizeList: RecyclerView? = null
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val itemView = LayoutInflater.from(parent.context)
            .inflate(R.layout.horizontal_item_view, parent, false)
        return MyViewHolder(itemView)
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        // product_qty is parsed again on every bind. A value of 0 leaves the text enabled and
        // clickable; any other value leaves it disabled.
        if (horizontalList[position].product_qty.toInt() == 0) {
            holder.txtView.setEnabled(true)
            holder.txtView.setClickable(true)
        } else {
            holder.txtView.setEnabled(false)
            holder.txtView.setClickable(false)
        }
        // Longer size labels get a smaller font
        if (horizontalList[position].id.trim().length > 3) {
            holder.txtView.setTextSize(14f)
        } else {
            // A recycled holder may still carry 14sp from an earlier long label, so the layout's
            // own size is restored in pixels. For example, "XL" (2 characters) gets the default
            // size and "XXXL" (4 characters) gets 14sp.
            holder.txtView.setTextSize(TypedValue.COMPLEX_UNIT_PX, holder.defaultTextSize)
        }
        // A selected chip gets black text on image_shpae_new; view_tag is hidden in both branches.
        if (horizontalList[position].isCheck) {
            holder.txtView.setTextColor(context.getResources().getColor(com.cyranor.media.R.color.black))
            holder.txtView.setBackground(context.getResources().getDrawable(R.drawable.image_shpae_new))
            holder.view_tag.setVisibility(View.GONE)
            holder.txtView.text = horizontalList[position].id
        } else {
            holder.view_tag.setVisibility(View.GONE)
            holder.txtView.setBackground(context.getResources().getDrawable(R.drawable.image_shpae_new_front))
            holder.txtView.text = horizontalList[position].id
            // An unselected chip gets reset_text colour when its quantity is 0 and black
            // otherwise.
            if (horizontalList[position].product_qty.toInt() == 0) {
                holder.txtView.setTextColor(context.getResources().getColor(R.color.reset_text))
            } else {
                holder.txtView.setBackground(context.getResources().getDrawable(R.drawable.image_shpae_new_front))
                holder.txtView.setTextColor(context.getResources().getColor(com.cyranor.media.R.color.black))
            }
        }
    }

    inner class MyViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var txtView: TextView
        var view_tag: View
        /**
         * Read once from the freshly inflated layout, in pixels, before any bind can change it.
         */
        val defaultTextSize: Float

        init {
            txtView = view.findViewById(R.id.txtView) as TextView
            defaultTextSize = txtView.textSize
            view_tag = view.findViewById(R.id.view_bg) as View
            // The listener sits on the whole item view and reads the holder's position at the
            // moment of the tap, not at creation.
            view.setOnClickListener(View.OnClickListener {
                try {
                    // Clearing every flag first keeps at most one entry checked.
                    for (i in 0..horizontalList.size - 1) horizontalList[i].isCheck = false
                    size_id = horizontalList[position].type_address

                    Log.e("track_item", size_id)
                    horizontalList[position].isCheck = true
                    ProductDetailsActivity.sizeName = horizontalList[position].id
                    ProductDetailsActivity.sizeNameId = horizontalList[position].type_address

                    ProductDetailsActivity.maxQty = horizontalList[position].product_qty
                    // Rebinds every row so that both the old and the new selection redraw.
                    notifyDataSetChanged()
                    if (sizeCheck != null) sizeCheck?.SizeChecking(
                        horizontalList[position].product_qty.toInt(),
                        size_id,
                        horizontalList[position].sizeDescription
                    )
                } catch (nfe: NumberFormatException) {
                    // Reached when product_qty is not an integer. By then the flags and the
                    // activity fields are already updated, so only the callback is skipped.
                    nfe.printStackTrace()
                }
            })
        }
    }

    override fun getItemCount(): Int {
        return horizontalList.size
    }

    /**
     * Stores a single listener; a later call replaces the earlier one.
     */
    fun IntelizeingInterface(sizeCheck: SizeCheck) {
        this.sizeCheck = sizeCheck
    }

    interface SizeCheck {
        fun SizeChecking(size: Int, size_id: String, sizeDescription: String)
    }

    init {
        this.horizontalList = horizontalList
    }
}
