/*
 * Binds ReelsItem entries to rows from layout_my_videos_item, each showing the reel thumbnail, its
 * view count and the linked product's image, name, price and special price. Images load through
 * Glide, with the same placeholder shown while loading and on error. The isUserProfile flag shows
 * or hides the delete icon on every row. Taps are passed on by position: the icon goes to
 * realsDelete and the row goes to onItemClick. Both the list and the flag are read with !!, so
 * neither may be null when the adapter binds or counts.
 */
package com.torrovo.reals.adapter

import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.torrovo.Utils.OnItemClick
import com.torrovo.luluandsky.R
import com.torrovo.reals.pojo.RealsDelete
import com.torrovo.reals.pojo.ReelsItem

class MyVideosAdapter(
    private val context: Context,
    private var realsItem: ArrayList<ReelsItem?>?,
    private var isUserProfile: Boolean?,
    private val onItemClick: OnItemClick,
    private val realsDelete: RealsDelete
) : RecyclerView.Adapter<MyVideosAdapter.ViewHolder>() {

    /**
     * Looks up every child view once per inflated row, so binding does not repeat findViewById.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val img_reals_thumb: ImageView = itemView.findViewById(R.id.img_reals_thumb)
        val tvTotalViews: TextView = itemView.findViewById(R.id.tvTotalViews)
        val linear_product_views: LinearLayout = itemView.findViewById(R.id.linear_product_views)
        val image_product: ImageView = itemView.findViewById(R.id.image_product)
        val tv_name: TextView = itemView.findViewById(R.id.tv_name)
        val tv_price: TextView = itemView.findViewById(R.id.tv_price)
        val tv_special_price: TextView = itemView.findViewById(R.id.tv_special_price)
        val img_delete: ImageView = itemView.findViewById(R.id.img_delete)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view =
            LayoutInflater.from(context)
                .inflate(R.layout.layout_my_videos_item, parent, false)
        return ViewHolder(view)
    }

    /**
     * Each access reads the item at position again. productData is dereferenced with !!, so every
     * item bound here needs productData set.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Deleting is hidden when showing another user's profile
        if (isUserProfile!!) {
            holder.img_delete.visibility = View.GONE
        } else
            holder.img_delete.visibility = View.VISIBLE

        Glide.with(context).load(realsItem!![position]?.thumbnailUrl)
            .placeholder(com.cyranor.video.R.drawable.placeholder)
            .error(com.cyranor.video.R.drawable.placeholder)
            .into(holder.img_reals_thumb)
        Log.e("totalViews => ", "" + realsItem!![position]?.totalViews)
        holder.tvTotalViews.text = realsItem!![position]?.totalViews
        // The product views are filled only when the product image string is not empty; otherwise
        // they keep whatever they already held.
        if (realsItem!![position]?.productData!!.image != "") {
            // Any exception thrown while starting the image load is swallowed, so the name and
            // prices below are still set.
            try {
                Glide.with(context).load(realsItem!![position]?.productData!!.image)
                    .placeholder(com.cyranor.video.R.drawable.placeholder)
                    .error(com.cyranor.video.R.drawable.placeholder)
                    .into(holder.image_product)
            } catch (_: Exception) {
            }
            holder.tv_name.text = realsItem!![position]?.productData!!.name
            holder.tv_price.text = realsItem!![position]?.productData!!.price
            holder.tv_special_price.text =
                realsItem!![position]?.productData!!.specialPrice
        }
        // The listener captures the position given to this bind, and a tap reports that index.
        holder.img_delete.setOnClickListener {
            realsDelete.onRealsDelete(position)
        }
        holder.itemView.setOnClickListener {
            onItemClick.onClick("", position)
        }
    }

    override fun getItemCount(): Int {
        return realsItem!!.size
    }

    /**
     * Item ids are the positions themselves, not values from the data.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    /**
     * Returning the position makes each row its own view type, so RecyclerView only reuses a
     * holder for the same position.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }
}
