/*
 * Shows color swatches for a product and tracks the selection through the isCheck flag on each
 * AddressPojo1. A tap clears every flag, marks the tapped swatch, and copies its colorName and
 * colorSize into ProductDetailsActivity's shared static fields. Binding a checked swatch shows its
 * overlay and repeats the same copying. The CheckingColor listener receives the color id and the
 * size parsed as an Int, but only while horizontalList_size1 is empty.
 */
package com.torrovo.adapter

import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.torrovo.Pojo.AddressPojo
import com.torrovo.Pojo.AddressPojo1
import com.torrovo.Utils.Picaso_Lib
import com.torrovo.luluandsky.ProductDetailsActivity
import com.torrovo.luluandsky.R

class ColorListAdapter(horizontalList: ArrayList<AddressPojo1>, private val recyclerView: RecyclerView,
                       private val context: Context, private val horizontalList_size1: ArrayList<AddressPojo>) : RecyclerView.Adapter<ColorListAdapter.MyViewHolder>() {
    /**
     * This is the same list object the caller passed, not a copy, so the isCheck changes made here
     * are visible to the caller.
     */
    private val horizontalList: List<AddressPojo1>
    /**
     * Holds the type_address of the swatch most recently tapped or bound as checked, and is passed
     * to the listener as the color id.
     */
    private var color_id = ""
    private var checkingColor: CheckingColor? = null

    fun IntelizeingInterface(checkingColor: CheckingColor) {
        this.checkingColor = checkingColor
    }

    interface CheckingColor {
        fun ColorCheciing(size: Int, color: String)
    }

    inner class MyViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var txtView: ImageView
        var txtView1: ImageView

        init {
            txtView = view.findViewById<View>(R.id.txtView) as ImageView
            txtView1 = view.findViewById<View>(R.id.txtView1) as ImageView
            txtView.setOnClickListener {
                // Clearing every flag first keeps at most one swatch checked; for example, tapping
                // item 2 of 3 leaves the flags false, false, true.
                for (i in 0..horizontalList.size - 1) {
                    horizontalList[i].isCheck = false
                }
                color_id = horizontalList[adapterPosition].type_address
                Log.e("track_item", color_id)
                horizontalList[adapterPosition].isCheck = true
                ProductDetailsActivity.colorName = horizontalList[adapterPosition].colorName
                ProductDetailsActivity.qtyForColorSize = horizontalList[adapterPosition].colorSize
                ProductDetailsActivity.qtyForColorSize = horizontalList[adapterPosition].colorSize
                // The position is saved before notifyDataSetChanged, because after that call
                // adapterPosition can return NO_POSITION until the next layout pass.
                val position = adapterPosition
                // The rebind that follows runs the checked branch of onBindViewHolder for the new
                // swatch, so the shared fields are set again and the listener can be called a
                // second time from there.
                notifyDataSetChanged()
                if (checkingColor != null && horizontalList_size1.size==0) {
                    // colorSize is a string, so a value such as "3" reaches the listener as 3.
                    checkingColor!!.ColorCheciing(horizontalList[position].colorSize.toInt(),color_id)
                }
            }
        }
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): MyViewHolder {
        val view = LayoutInflater.from(viewGroup.context).inflate(R.layout.image_list, viewGroup, false)
        return MyViewHolder(view)
    }

    override fun onBindViewHolder(myViewHolder: MyViewHolder, position: Int) {
        try {
            if (horizontalList[position].isCheck) {
                myViewHolder.txtView1.visibility = View.VISIBLE
                // Raises the selection overlay above the swatch image within their shared parent
                // so it stays visible.
                myViewHolder.txtView1.bringToFront()
                color_id = horizontalList[position].type_address
                Log.e("track_item", color_id)
                horizontalList[position].isCheck = true
                ProductDetailsActivity.colorName = horizontalList[position].colorName
                ProductDetailsActivity.qtyForColorSize = horizontalList[position].colorSize
                ProductDetailsActivity.qtyForColorSize = horizontalList[position].colorSize
                if (checkingColor != null && horizontalList_size1.size==0) {
                    checkingColor!!.ColorCheciing(horizontalList[position].colorSize.toInt(), color_id)
                }
            }
            // The id field holds the image address. When it is empty, no load is started and the
            // view keeps whatever image it showed before.
            if (horizontalList[position].id != "") {
                Picaso_Lib.getsInstance().Getting_Data().load(horizontalList[position].id).error(R.drawable.horizontal_default).placeholder(R.drawable.horizontal_default).into(myViewHolder.txtView)
            }
        } catch (e: NumberFormatException) {
            e.printStackTrace()
        }
    }

    override fun getItemCount(): Int {
        return horizontalList.size
    }

    init {
        this.horizontalList = horizontalList
    }
}
