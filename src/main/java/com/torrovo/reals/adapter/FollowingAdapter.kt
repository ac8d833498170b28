/*
 * Binds rows for followed accounts into the same row layout as followers and reports taps through
 * OnItemClick with the row position. The button's text is "Following" when isActive equals 1 and
 * "Follow" otherwise. A tap on the button sends an empty action, and a tap on the profile area
 * sends "openProfile".
 */
package com.torrovo.reals.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.imageview.ShapeableImageView
import com.torrovo.Utils.loadCenterCropImageFromUrl
import com.torrovo.Utils.OnItemClick
import com.torrovo.luluandsky.R
import com.torrovo.reals.pojo.FollowingDataItem

class FollowingAdapter(
    private val context: Context,
    private val followingData: java.util.ArrayList<FollowingDataItem>?,
    val onItemClick: OnItemClick
) : RecyclerView.Adapter<FollowingAdapter.MyViewHolder>() {

    class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val linearProfile: LinearLayout = itemView.findViewById(R.id.linear_profile)
        val image_profile: ShapeableImageView = itemView.findViewById(R.id.image_profile)
        val tv_name: TextView = itemView.findViewById(R.id.tv_name)
        val tv_tag_name: TextView = itemView.findViewById(R.id.tv_tag_name)
        val btn_remove: Button = itemView.findViewById(R.id.btn_remove)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        // Reuses layout_followers_item, so the holder reads the same view ids as the followers
        // adapter.
        val view = LayoutInflater.from(context)
            .inflate(R.layout.layout_followers_item, parent, false)
        return MyViewHolder(view)
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        holder.image_profile.loadCenterCropImageFromUrl(
            followingData?.get(position)?.profileImage
        )
        holder.tv_name.text = followingData?.get(position)?.customerName
        holder.tv_tag_name.text = followingData?.get(position)?.username

        // Any isActive other than 1, null included, shows "Follow". Setting the text in both
        // branches keeps recycled rows from showing the previous row's label.
        if (followingData?.get(position)?.isActive == 1) {
            holder.btn_remove.text = "Following"
        } else {
            holder.btn_remove.text = "Follow"
        }

        holder.linearProfile.setOnClickListener {
            onItemClick.onClick("openProfile", position)
        }

        // The position is captured when the row is bound, and the receiver decides what the empty
        // action does.
        holder.btn_remove.setOnClickListener {
            onItemClick.onClick("", position)
        }
    }

    /**
     * followingData must be non-null when the list asks for its size.
     */
    override fun getItemCount(): Int {
        return followingData!!.size
    }
}
