/*
 * Supplies rows for one group of a filter list, chosen by the index given to Intiliazeinterfrace.
 * Its row count is read from the shared AppConstant.parent_title and AppConstant.expandblelist
 * rather than from the map passed to the constructor.
 */
package com.torrovo.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.torrovo.Pojo.CustomArray
import com.torrovo.luluandsky.R
import com.torrovo.support.AppConstant

class FilterChildAdaptor(
    private val context: Context,
    private val listHashMap: HashMap<CustomArray, List<CustomArray>>
) : RecyclerView.Adapter<FilterChildAdaptor.ViewHolder>() {
    private var positionparent = 0

    private var expandInterface: ExpandInterfaces? = null
    /**
     * The group index stays 0 until this is called.
     */
    fun Intiliazeinterfrace(positionparent: Int) {
        this.positionparent = positionparent
    }

    fun Intiliazeinterfrace(expandInterface: ExpandInterfaces, balnks: String) {
        this.expandInterface = expandInterface
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {

        val v = LayoutInflater.from(parent.context)
            .inflate(R.layout.filter_expand_child_item, parent, false)
        return ViewHolder(v)
    }

    override fun getItemCount(): Int {
        // With three titles, an index of 2 counts the entries under parent_title[2], and an index
        // of 3 gives 0. An empty map also gives 0, but a title missing from a non-empty map
        // throws.
        return if (AppConstant.parent_title.size > positionparent && AppConstant.expandblelist.size > 0) {
            AppConstant.expandblelist[AppConstant.parent_title[positionparent]]!!.size
        } else {
            0
        }
    }

    override fun getItemViewType(position: Int): Int {
        // Every row uses the same single view type.
        return -1
    }

    override fun onBindViewHolder(chiledHolder: ViewHolder, position: Int) {

    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var imgCheck: ImageView? = itemView.findViewById(R.id.imgCheck)
        var textName: TextView? = itemView.findViewById(R.id.textName)
        var tvCount: TextView? = itemView.findViewById(R.id.tvCount)
    }

    interface ExpandInterfaces {
        fun ChildClickListView(group_position: String?, child_position: Int)
    }
}
