/*
 * Binds follower rows (image, name and username) from a nullable list and reports taps through
 * OnItemClick as an action string plus the row position. The remove button is shown only when
 * myProfile is true. Its tap sends an empty action, and a tap on the profile area sends
 * "openProfile".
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
import com.torrovo.reals.pojo.FollowersDataItem

class FollowersAdapter(
    private val context: Context,
    private val myProfile: Boolean,
    private val followersData: java.util.ArrayList<FollowersDataItem>?,
    val onItemClick: OnItemClick
) : RecyclerView.Adapter<FollowersAdapter.MyViewHolder>() {

    /**
     * Looks up each child view once per inflated row, so binding does not search the view tree
     * again.
     */
    class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val linearProfile: LinearLayout = itemView.findViewById(R.id.linear_profile)
        val image_profile: ShapeableImageView = itemView.findViewById(R.id.image_profile)
        val tv_name: TextView = itemView.findViewById(R.id.tv_name)
        val tv_tag_name: TextView = itemView.findViewById(R.id.tv_tag_name)
        val btn_remove: Button = itemView.findViewById(R.id.btn_remove)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val view = LayoutInflater.from(context)
            .inflate(R.layout.layout_followers_item, parent, false)
        return MyViewHolder(view)
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        holder.image_profile.loadCenterCropImageFromUrl(followersData?.get(position)?.profileImage)
        holder.tv_name.text = followersData?.get(position)?.customerName
        holder.tv_tag_name.text = followersData?.get(position)?.username

        // Visibility is set in both branches because a recycled row keeps whatever the previous
        // row left.
        if (myProfile) {
            holder.btn_remove.visibility = View.VISIBLE
        } else {
            holder.btn_remove.visibility = View.GONE
        }

        // Each listener captures the position at bind time and hands it to onItemClick, which
        // decides what the action string means.
        holder.linearProfile.setOnClickListener {
            onItemClick.onClick("openProfile", position)
        }

        holder.btn_remove.setOnClickListener {
            onItemClick.onClick("", position)
        }
    }

    /**
     * followersData must be non-null here; the count is its size.
     */
    override fun getItemCount(): Int {
        return followersData!!.size
    }
}
