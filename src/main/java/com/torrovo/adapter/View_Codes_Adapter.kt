/*
 * Lists wallet entries in a RecyclerView, showing each entry's id as the code and its customer_id
 * as the description. Row taps are reported by position to a Click listener registered through
 * SetClick.
 */
package com.torrovo.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.torrovo.Pojo.Pojo_Wallet
import com.torrovo.luluandsky.R

class View_Codes_Adapter(private val context: Context, private val list: List<Pojo_Wallet>) : RecyclerView.Adapter<View_Codes_Adapter.ViewHolder>() {


    private var click: Click? = null

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        internal var code: TextView
        internal var description: TextView


        init {
            code = itemView.findViewById(R.id.title)
            description = itemView.findViewById(R.id.discrption)
            // position is read when the tap happens. With no listener set, taps are ignored.
            itemView.setOnClickListener { if (click != null) click!!.Clicking(position) }

        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val v = LayoutInflater.from(parent.context)
                .inflate(R.layout.custom_viewcode, parent, false)
        return ViewHolder(v)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Concatenating with an empty string turns each value into text, whatever its type.
        holder.code.text = "" + list[position].id
        holder.description.text = "" + list[position].customer_id

    }

    override fun getItemCount(): Int {
        return list.size
    }

    fun SetClick(click: Click) {
        this.click = click
    }

    interface Click {
        fun Clicking(pos: Int)
    }
}
