/*
 * Lists the filter group titles from list and reports which title was tapped. A tap is ignored
 * until Intiliazeinterfrace supplies the listener. Once it is set, a tap records the row as
 * positionclickshow, then calls GroupClickListView, then ChildClickListView with the same index,
 * the position and the group's value. While binding, the row at positionclickshow gets filtercolor
 * and the others get light_grey. Because positionclickshow starts at 0, the first title is
 * highlighted at first.
 */
package com.torrovo.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.torrovo.Pojo.CustomArray
import com.torrovo.luluandsky.R


public class FilterExpandParentAdaptor(private val context: Context, private val list: List<CustomArray>) : RecyclerView.Adapter<FilterExpandParentAdaptor.ViewHolder>() {
    private var expandInterface: ExpandInterface? = null
    private var positionclickshow = 0
    fun Intiliazeinterfrace(expandInterface: ExpandInterface) {
        this.expandInterface = expandInterface
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view: View = LayoutInflater.from(parent.context).inflate(R.layout.filterexpandparentitem, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.listTitle?.text = list.get(position).name.toString()
        // The position stored as the tag is read back as group_position in the click handler.
        holder.listgroup?.setTag(position)
        holder.listgroup?.setOnClickListener { v ->
            try {
                // Any exception thrown in the block, including a null group value, is caught and
                // discarded, so the tap simply has no effect.
                if (expandInterface != null) {
                    val group_position = v.tag as Int
                    // The adapter does not rebind after this, so the highlight moves when the rows
                    // are next bound.
                    this@FilterExpandParentAdaptor.positionclickshow = group_position
                    if (expandInterface != null) expandInterface!!.GroupClickListView(v, group_position)
                    if (expandInterface != null) expandInterface!!.ChildClickListView(v, group_position, position, list.get(position).value!!)
                }
            } catch (e: Exception) {
            }
        }
        if (positionclickshow == position){
            holder.listTitle?.setTextColor(ContextCompat.getColor(context, R.color.filtercolor))
        }else{
            holder.listTitle?.setTextColor(ContextCompat.getColor(context, R.color.light_grey))
        }

    }

    /**
     * Looks up the title, the arrow and the clickable row container once for each inflated view.
     */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var listTitle: TextView? = null
        var arrowImage: ImageView? = null
        var listgroup: View? = null

        init {
            listTitle = itemView.findViewById<View>(R.id.listTitle) as TextView?
            arrowImage = itemView.findViewById<View>(R.id.arrowImage) as ImageView?
            listgroup =itemView.findViewById<View>(R.id.listgroup)
        }
    }

    /**
     * Implemented by the host to receive taps on group titles.
     */
    interface ExpandInterface {
        fun GroupClickListView(v: View, group_position: Int)
        fun ChildClickListView(v: View, group_position: Int, child_position: Int, group_positions: String)
    }
}
