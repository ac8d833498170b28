/*
 * Shows a row of colour thumbnails for a product, one per OthercolorsItem. Each bind loads the
 * item's image with Glide, outlines the entry whose id matches productId, and passes taps to the
 * shared listener with the fixed type "colors" and the position bound at that time.
 */
package com.torrovo.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.torrovo.Interface.OnItemClickListenerWithType
import com.torrovo.Pojo.OthercolorsItem
import com.torrovo.luluandsky.R

class ColorsAdapter(val context: Context?, var otherColorsList: List<OthercolorsItem>, val productId: String?, val onItemClickListenerWithType: OnItemClickListenerWithType) : RecyclerView.Adapter<ColorsAdapter.MyViewHolder>() {

    inner class MyViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        internal var pImage: ImageView = view.findViewById(R.id.pImage)
        internal var borderView: View = view.findViewById(R.id.borderView)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val itemView = LayoutInflater.from(parent.context)
                .inflate(R.layout.colors_item, parent, false)
        return MyViewHolder(itemView)
    }

    /**
     * A null context makes context!! throw inside the try, so the stack trace is printed and
     * binding goes on with the border and click steps; the image view then keeps whatever it
     * showed before.
     */
    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        try {
            Glide.with(context!!)
                    .load(otherColorsList[position].image)
                    .placeholder(R.drawable.category_default_img)
                    .error(R.drawable.category_default_img)
                    .into(holder.pImage)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Mark the colour that belongs to the product currently shown
        if (otherColorsList[position].id.equals(productId)){
            holder.borderView.visibility = View.VISIBLE
        } else{
            // Hiding explicitly matters because a recycled holder may still show the border from
            // an earlier, matching row.
            holder.borderView.visibility = View.GONE
        }

        holder.itemView.setOnClickListener{
            onItemClickListenerWithType.onItemClick("colors", position)
        }
    }

    override fun getItemCount(): Int {
        return otherColorsList.size
    }


}
