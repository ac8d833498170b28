/*
 * Feeds an ExpandableListView with a two-level category list: groups come from parent_title, and
 * each group's children are the list stored under that group object in listHashMap. Each row's
 * colour comes from its item's isColor_check flag, so the selection lives in the data objects.
 * Taps on a group row or a child label go through ExpandInterface, which must first be set with
 * Intiliazeinterfrace. A child tap also moves the single child selection and calls
 * notifyDataSetChanged, so every visible row repaints.
 */
package com.torrovo.adapter

import android.content.Context
import android.content.res.Resources
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseExpandableListAdapter
import android.widget.ExpandableListView
import android.widget.LinearLayout
import android.widget.TextView
import com.torrovo.Pojo.GetterSetter
import com.torrovo.Pojo.MyOrderData
import com.torrovo.luluandsky.R
import java.util.HashMap

/**
 * Both collections are held by reference, so the caller's edits and the flags set by a child tap
 * show up on the next redraw. Every parent_title entry needs a key in listHashMap, or the !!
 * lookups below throw.
 */
class Profile_CustomExpandListView(context: Context, listHashMap: HashMap<GetterSetter, List<GetterSetter>>, parent_title: List<GetterSetter>, expandableListView: ExpandableListView) : BaseExpandableListAdapter() {
    internal var context: Context
    private val listHashMap: HashMap<GetterSetter, List<GetterSetter>>
    internal var expandableListView: ExpandableListView
    private val parent_title: List<GetterSetter>
    /**
     * Stays null until Intiliazeinterfrace is called, and while it is null the click handlers do
     * nothing.
     */
    internal var expandInterface: ExpandInterface? = null

    init {
        this.context = context
        this.listHashMap = listHashMap
        this.expandableListView = expandableListView
        this.parent_title = parent_title
    }

    interface ExpandInterface {
        fun ChildClickListView(v: View, group_position: Int, child_position: Int)
        fun GroupClickListView(v: View, group_position: Int)
    }

    fun Intiliazeinterfrace(expandInterface: ExpandInterface) {
        this.expandInterface = expandInterface

    }

    override fun getGroupCount(): Int {
        // The count comes from the map, but positions index parent_title, so both must hold the
        // same groups. With 3 map keys and 2 titles, getGroup(2) throws IndexOutOfBoundsException.
        return listHashMap.size              //return arr of group size
    }

    override fun getChildrenCount(groupPosition: Int): Int {
        // Throws NullPointerException if the group has no map entry. An empty list gives 0, which
        // hides the expand marker.
        return listHashMap[parent_title[groupPosition]]!!.size

    }

    override fun getGroup(groupPosition: Int): Any {
        return parent_title[groupPosition]
    }

    override fun getChild(groupPosition: Int, childPosition: Int): Any {
        return listHashMap[parent_title[groupPosition]]!![childPosition]
    }

    override fun getGroupId(groupPosition: Int): Long {
        return groupPosition.toLong()
    }

    override fun getChildId(groupPosition: Int, childPosition: Int): Long {
        return childPosition.toLong()
    }

    override fun hasStableIds(): Boolean {
        return false
    }

    override fun getGroupView(groupPosition: Int, isExpanded: Boolean, convertview: View?, parent: ViewGroup): View? {
        var convertview: View? = convertview
        val listTitle = getGroup(groupPosition) as GetterSetter
        // A new holder is built on every call and never stored on the row, so these view lookups
        // repeat on every bind, recycled rows included.
        val holder = ParentHolder()
        if (convertview == null) {
            val layoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            convertview = layoutInflater.inflate(R.layout.list_group1, null)
        }
        // Any exception while binding is swallowed, and the row is returned only partly filled.
        try {
            holder.image = convertview!!.findViewById(R.id.arrowImage)
            holder.listgroup = convertview.findViewById(R.id.listgroup)

            if (listTitle.isColor_check) {
                holder.listgroup!!.setBackgroundColor(context.resources.getColor(R.color.selected_color))
            } else {
                holder.listgroup!!.setBackgroundColor(context.resources.getColor(com.cyranor.media.R.color.white))
            }

            // The tag holds the position this row was last bound to, so a recycled row reports its
            // current group when tapped.
            holder.listgroup!!.setTag(groupPosition)
            holder.listgroup!!.setOnClickListener { v ->
                try {
                    if (expandInterface != null)         //if interface is set
                    {
                        val i = v.tag as Int
                        expandInterface!!.GroupClickListView(v,i)
                    }
                } catch (e: Exception) {

                }
            }


            try {
                // The marker follows the list view's own expansion state: '-' for an open group,
                // '+' for a closed one.
                if (expandableListView.isGroupExpanded(groupPosition)) {
                    holder.image!!.text = "-"
                } else {
                    holder.image!!.text = "+"
                }
            } catch (e: Exception) {

            }
            if (getChildrenCount(groupPosition) == 0) {
                holder.image!!.visibility = View.INVISIBLE
            } else {
                holder.image!!.visibility = View.VISIBLE
            }
            holder.listTitleTextView = convertview!!.findViewById(R.id.listTitle)
            holder.listTitleTextView!!.text = listTitle.cat_name.toString()
        } catch (e: Exception) {
        }

        return convertview
    }

    override fun getChildView(groupPosition: Int, chiledPosition: Int, isLastChiled: Boolean, convertview: View?, parent: ViewGroup): View? {
        var convertview: View? = convertview

        // Only Resources.NotFoundException is caught here; other failures, such as a missing map
        // entry in getChild, escape the bind.
        try {

            val holder = ChiledHolder()
            val expandedListTitle = getChild(groupPosition, chiledPosition) as GetterSetter

            if (convertview == null) {
                val layoutInflater = context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
                convertview = layoutInflater.inflate(R.layout.list_item, null)
            }

            holder.expandedListTextView = convertview!!.findViewById(R.id.expandedListItem)
            holder.child_linear = convertview.findViewById(R.id.child_linear)
            holder.expandedListTextView!!.text = expandedListTitle.cat_name


            // Both positions go into the tag so the click handler knows which child this row
            // showed when it was tapped.
            val mydata = MyOrderData(groupPosition, chiledPosition)
            holder.expandedListTextView!!.setTag(mydata)

            if(expandedListTitle.isColor_check) {
                holder.child_linear!!.setBackgroundColor(context.resources.getColor(R.color.selected_color))
            }else
            {
                holder.child_linear!!.setBackgroundColor(context.resources.getColor(com.cyranor.media.R.color.white))
            }
            // Only one child in the whole tree is selected at a time. With group 1 child 2
            // selected, a tap on group 0 child 0 clears every child flag, sets only the tapped
            // one, calls back with (0, 0) and redraws. Group flags are not touched, and without an
            // interface set the selection does not change.
            holder.expandedListTextView!!.setOnClickListener { v ->
                val hh = v.tag as MyOrderData
                val i = hh as MyOrderData
                if (expandInterface != null)         //if interface is set
                {
                    // clear the selection on every child before marking the clicked one
                    for (sz in 0..parent_title.size-1)
                    {

                        val fgf = listHashMap[parent_title[sz]]!!
                        for (lis in 0..fgf.size-1)
                        {

                            val fg = fgf[lis]
                            fg.isColor_check = false

                        }
                    }
                    val fgf = listHashMap[parent_title[i.parent]]!!
                    fgf[i.chiled].isColor_check = true

                    expandInterface!!.ChildClickListView(v,i.parent,i.chiled)
                    // Needed so rows already on screen rebind and pick up the cleared and new
                    // background colours.
                    notifyDataSetChanged()
                }
            }
        } catch (e: Resources.NotFoundException) {

            e.printStackTrace()
        }

        return convertview
    }

    override fun isChildSelectable(groupPosition: Int, chiledPosition: Int): Boolean {
        return true
    }

    inner class ParentHolder {
        internal var listTitleTextView: TextView? = null
        internal var image: TextView? = null
        internal var listgroup: LinearLayout? = null
    }

    inner class ChiledHolder {
        internal var expandedListTextView: TextView? = null
        internal var child_linear: LinearLayout? = null
    }
}
