/*
 * Lists wallet entries from Pojo_Wallet, one row each, with four text views that all use the Lato
 * Regular font. The holder sets the font once when it is created, so binding only writes text: the
 * id, then customer_id after an "Order Id- " prefix, then amount after an "Expiry: " prefix, then
 * status.
 */
package com.torrovo.adapter

import android.content.Context
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.torrovo.Pojo.Pojo_Wallet
import com.torrovo.luluandsky.R

import java.util.ArrayList

class Custom_Lulu_Points(transactions_debit_list: ArrayList<Pojo_Wallet>, private val context: Context) : RecyclerView.Adapter<Custom_Lulu_Points.ViewHolder>() {
    private val list: List<Pojo_Wallet>


    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var promotional_text: TextView
        var tv_order: TextView
        var tv_date: TextView
        var tv_amount: TextView

        init {
            // The typeface is read from assets for each holder created, not once per adapter, and
            // the path must match a file in the app's assets.
            val typeface = Typeface.createFromAsset(context.assets, "fonts/Lato-Regular.ttf")
            promotional_text = itemView.findViewById(R.id.promotional_text)
            tv_order = itemView.findViewById(R.id.tv_order)
            tv_date = itemView.findViewById(R.id.tv_date)
            tv_amount = itemView.findViewById(R.id.tv_amount)
            promotional_text.setTypeface(typeface)
            tv_order.setTypeface(typeface)
            tv_date.setTypeface(typeface)
            tv_amount.setTypeface(typeface)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.custom_lulu_points, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.promotional_text.text = """${list[position].id}"""
        holder.tv_order.text = "Order Id- " + list[position].customer_id
        holder.tv_date.text = "Expiry: " + list[position].amount
        holder.tv_amount.text = list[position].status
    }

    override fun getItemCount(): Int {
        return list.size
    }

    init {
        // The list is the same ArrayList object passed in, so later changes to it appear only
        // after the caller notifies the adapter.
        list = transactions_debit_list
    }
}
