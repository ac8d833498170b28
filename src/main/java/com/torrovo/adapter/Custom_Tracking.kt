/*
 * Lists order tracking steps, one CustomArray per row, with the step's type in one view, its label
 * and value in another, and a connector view between steps.
 */
package com.torrovo.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.torrovo.Pojo.CustomArray
import com.torrovo.luluandsky.R

class Custom_Tracking(private val context: Context, private val list: List<CustomArray>) : RecyclerView.Adapter<Custom_Tracking.ViewHolder>() {
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var text1: TextView = itemView.findViewById(R.id.text1)
        var text2: TextView = itemView.findViewById(R.id.text2)
        var veiw: TextView = itemView.findViewById(R.id.view1)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.custom_tracking, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // The opening bracket here and the closing one in text2 make the pair read "type (label
        // value)": type "Packed", label "By" and value "Hub" give "Packed (" and "By Hub)".
        holder.text1.text = list[position].type + " ("
        holder.text2.text = list[position].str_label + " " + list[position].str_value + ")"
        // Hide the connector line after the last tracking step
        if (position == list.size - 1) {
            holder.veiw.visibility = View.GONE
        } else {
            // Setting VISIBLE again matters because a holder recycled from the last row would
            // otherwise keep its connector hidden.
            holder.veiw.visibility = View.VISIBLE
        }
    }

    override fun getItemCount(): Int {
        return list.size
    }

}
