/*
 * Shows profile menu entries as plain text rows, one per GetterSetter, with cat_name as the label.
 * The adapter handles no taps itself. Each row passes its position to the OnItemClick callback
 * supplied by the owner.
 */
package com.torrovo.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.annotation.NonNull
import androidx.recyclerview.widget.RecyclerView

import com.torrovo.Interface.OnItemClick
import com.torrovo.Pojo.GetterSetter
import com.torrovo.luluandsky.R

class ProfileMenuAdapter(var context: Context?, var profileMenus: List<GetterSetter>, var onItemClick: OnItemClick) : RecyclerView.Adapter<ProfileMenuAdapter.MyViewHolder>() {
    @NonNull
    override fun onCreateViewHolder(@NonNull parent: ViewGroup, viewType: Int): MyViewHolder {
        val itemView: View = LayoutInflater.from(parent.context).inflate(R.layout.list_item, parent, false)
        return MyViewHolder(itemView)
    }

    override fun onBindViewHolder(@NonNull holder: MyViewHolder, position: Int) {
        holder.expandedListItem.setText(profileMenus.get(position).cat_name)
        // Passes the bind-time position, which the owner can use as an index into profileMenus.
        holder.itemView.setOnClickListener(View.OnClickListener {
            onItemClick.onItemClick(position)
        })
    }

    override fun getItemCount(): Int {
        return profileMenus.size
    }

    /**
     * Looks up the label view once per created holder, so each bind only sets its text.
     */
    inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var expandedListItem: TextView

        init {
            expandedListItem = itemView.findViewById(R.id.expandedListItem)
        }
    }

}
