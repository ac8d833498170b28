/*
 * Shows saved reels, each row with a thumbnail, a view count and, when present, the linked
 * product's image, name and prices. Both images load through Picasso, which shows the same
 * placeholder drawable while loading and on error. A tap on a row is forwarded to onItemClick with
 * that row's position.
 */
package com.torrovo.reals.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.squareup.picasso.Picasso
import com.torrovo.Utils.OnItemClick
import com.torrovo.luluandsky.R
import com.torrovo.reals.pojo.SavedReelsItem

class MySavedAdapter(
    private val context: Context,
    private var reelsMySavedVideos: ArrayList<SavedReelsItem?>?,
    private val onItemClick: OnItemClick,
) : RecyclerView.Adapter<MySavedAdapter.ViewHolder>() {
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val linear_product_views: LinearLayout = itemView.findViewById(R.id.linear_product_views)
        val img_reals_thumb: ImageView = itemView.findViewById(R.id.img_reals_thumb)
        val image_product: ImageView = itemView.findViewById(R.id.image_product)
        val tvTotalViews: TextView = itemView.findViewById(R.id.tvTotalViews)
        val tv_name: TextView = itemView.findViewById(R.id.tv_name)
        val tv_price: TextView = itemView.findViewById(R.id.tv_price)
        val tv_special_price: TextView = itemView.findViewById(R.id.tv_special_price)

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.layout_my_videos_item, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        Picasso.get().load(reelsMySavedVideos!![position]?.thumbnailUrl)
            .placeholder(com.cyranor.video.R.drawable.placeholder).error(com.cyranor.video.R.drawable.placeholder)
            .into(holder.img_reals_thumb)
        holder.tvTotalViews.text = reelsMySavedVideos!![position]?.totalViews

            // The product image and text are set only when the product image string is non-empty.
            // Otherwise those views are left untouched.
            if (!reelsMySavedVideos!![position]?.productData!!.image.equals("")) {
                // The catch covers exceptions thrown synchronously by load or into, such as
                // Picasso rejecting a blank path. Failures during the asynchronous load show the
                // error drawable instead.
                try {
                    Picasso.get().load(reelsMySavedVideos!![position]?.productData!!.image)
                        .placeholder(com.cyranor.video.R.drawable.placeholder).error(com.cyranor.video.R.drawable.placeholder)
                        .into(holder.image_product)
                } catch (e: Exception) {
                    // A failed product image load is ignored
                }
                holder.tv_name.text = reelsMySavedVideos!![position]?.productData!!.name
                holder.tv_price.text = reelsMySavedVideos!![position]?.productData!!.price
                holder.tv_special_price.text = reelsMySavedVideos!![position]?.productData!!.specialPrice

            }
        holder.itemView.setOnClickListener {
            onItemClick.onClick("", position)
        }
    }

    override fun getItemCount(): Int {
        return reelsMySavedVideos!!.size
    }

    /**
     * Ids equal positions, so an id names a slot rather than a particular saved reel.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    /**
     * Each position becomes its own view type, so RecyclerView reuses a holder only for that same
     * position. onCreateViewHolder ignores viewType and inflates the same layout every time.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }
}
