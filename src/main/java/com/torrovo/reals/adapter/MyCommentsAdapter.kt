/*
 * Shows a list of comments in a RecyclerView, one row per entry of myList. Binding fills each
 * row's name, text, time and profile image, and shows the delete option only when userId matches
 * the comment's customerId. Taps are handed on rather than handled here: a profile image tap goes
 * to onItemClick and a delete tap goes to realsDelete, each with the row's position.
 */
package com.torrovo.reals.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.imageview.ShapeableImageView
import com.torrovo.Utils.OnItemClick
import com.torrovo.Utils.loadCenterCropImageFromUrl
import com.torrovo.luluandsky.R
import com.torrovo.reals.pojo.RealsCommentDataItem
import com.torrovo.reals.pojo.RealsDelete

/**
 * myList must be non-null before the adapter is used, because both binding and getItemCount
 * dereference it with !!.
 */
class MyCommentsAdapter(
    private val context: Context,
    private var userId: String?,
    private val myList: ArrayList<RealsCommentDataItem>?,
    private val realsDelete: RealsDelete,
    val onItemClick: OnItemClick,
) : RecyclerView.Adapter<MyCommentsAdapter.ViewHolder>() {

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tv_customer_name: TextView = itemView.findViewById(R.id.tv_customer_name)
        val tv_comments: TextView = itemView.findViewById(R.id.tv_comments)
        val tv_time: TextView = itemView.findViewById(R.id.tv_time)
        val tvDelete: TextView = itemView.findViewById(R.id.tv_delete)
        val image_profile: ShapeableImageView = itemView.findViewById(R.id.image_profile)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view =
            LayoutInflater.from(context).inflate(R.layout.layout_comments_item, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // The delete option is only shown on the current user's own comments
        if (userId.equals(myList!![position].customerId)){
            holder.tvDelete.visibility = View.VISIBLE
        }else{
            holder.tvDelete.visibility = View.GONE
        }
        holder.tv_customer_name.text = myList!![position].customerName
        holder.tv_comments.text = myList[position].comment
        holder.tv_time.text = myList[position].createdAt
      holder.image_profile.loadCenterCropImageFromUrl(myList[position].customerProfile)

        holder.image_profile.setOnClickListener {
            // The position sent is the one captured at bind time, and the first argument is always
            // an empty string.
            onItemClick.onClick("", position)
        }
        holder.tvDelete.setOnClickListener {
            realsDelete.onRealsDelete(position)
        }

    }

    override fun getItemCount(): Int {
        return myList!!.size
    }
}
