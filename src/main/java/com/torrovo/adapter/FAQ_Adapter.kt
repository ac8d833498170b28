/*
 * Builds the rows of an expandable FAQ list: headers come from parent_title in order, and each
 * header's answers are the list that listHashMap holds under that header object. Both row kinds
 * look up their views on every call and render cat_name as HTML. Taps are forwarded to the
 * ExpandInterface set through Intiliazeinterfrace. A child tap first makes that child the only one
 * flagged with isColor_check across all groups. Without an interface, taps do nothing.
 */
package com.torrovo.adapter

import android.content.Context
import android.content.res.Resources
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseExpandableListAdapter
import android.widget.ExpandableListView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.text.HtmlCompat

import com.torrovo.Pojo.GetterSetter
import com.torrovo.Pojo.MyOrderData
import com.torrovo.luluandsky.R

class FAQ_Adapter(
    private val context: Context,
    private val listHashMap: HashMap<GetterSetter, List<GetterSetter>>,
    private val parent_title: List<GetterSetter>,
    private val expandableListView: ExpandableListView
) : BaseExpandableListAdapter() {
    private var expandInterface: ExpandInterface? = null
    private var face_one_text: Typeface? = null

    fun Intiliazeinterfrace(expandInterface: ExpandInterface) {
        this.expandInterface = expandInterface
    }


    /**
     * The count comes from the map, while groups are read by index from parent_title, so both must
     * hold the same headers or indexing past parent_title fails.
     */
    override fun getGroupCount(): Int {
        return listHashMap.size
    }


    override fun getChildrenCount(i: Int): Int {
        // A header with no map entry throws NullPointerException here rather than counting as zero
        // children.
        return listHashMap[parent_title[i]]?.size!!
    }


    override fun getGroup(i: Int): Any? {
        return parent_title[i]
    }


    override fun getChild(i: Int, i1: Int): Any? {
        return listHashMap[parent_title[i]]!![i1]
    }


    override fun getGroupId(i: Int): Long {
        return i.toLong()
    }


    override fun getChildId(i: Int, i1: Int): Long {
        return i1.toLong()
    }


    override fun hasStableIds(): Boolean {
        return false
    }

    override fun getGroupView(i: Int, b: Boolean, view: View?, viewGroup: ViewGroup): View? {
        var view = view
        val group = getGroup(i) as GetterSetter
        val holder = ParentHolder()
        if (view == null) {
            val layoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)
            view = (layoutInflater as LayoutInflater).inflate(R.layout.faq_list_group, null)
        }
        try {
            holder.image = view?.findViewById(R.id.arrowImage)
            holder.listgroup = view?.findViewById(R.id.listgroup)
            if (holder.listgroup != null) {
                // The group position is stored on the row so that the click listener reads the
                // right group even when the row is recycled.
                holder.listgroup!!.tag = i
            }

            if (holder.listgroup != null) {
                // Clicks on the row go only to GroupClickListView with the stored position, and
                // any exception from the callback is swallowed.
                holder.listgroup!!.setOnClickListener { v: View ->
                    try {
                        if (expandInterface != null) {
                            val pos = v.tag as Int
                            if (expandInterface != null) {
                                expandInterface!!.GroupClickListView(v, pos)
                            }
                        }
                    } catch (ignored: Exception) {
                    }
                }
            }
            try {
                // The indicator shows the list view's current state: "-" while the group is open
                // and "+" while it is closed.
                if (expandableListView.isGroupExpanded(i)) {
                    if (holder.image != null) {
                        holder.image!!.text = "-"
                    }
                } else {
                    if (holder.image != null) {
                        holder.image!!.text = "+"
                    }
                }
            } catch (ignored: Exception) {
            }
            // This is loaded on every group bind. Child rows also read face_one_text, and it is
            // assigned only here.
            face_one_text = Typeface.createFromAsset(context.assets, "fonts/source-sans-pro.regular.ttf")

            if (getChildrenCount(i) == 0) {
                if (holder.image != null) {
                    holder.image!!.visibility = View.INVISIBLE
                }
            } else {
                if (holder.image != null) {
                    holder.image!!.visibility = View.VISIBLE
                }
            }
            holder.listTitleTextView = view?.findViewById(R.id.listTitle)
            if (holder.listTitleTextView != null) {
                holder.listTitleTextView!!.typeface = face_one_text
            }
            if (holder.listTitleTextView != null) {
                // Characters up to the space code, including tabs and newlines, are trimmed before
                // the text is parsed as legacy HTML, so markup in cat_name is rendered rather than
                // shown.
                holder.listTitleTextView!!.text = HtmlCompat.fromHtml(
                    group.cat_name.toString().trim { it <= ' ' },
                    HtmlCompat.FROM_HTML_MODE_LEGACY
                )
            }
        } catch (ignored: Exception) {
        }
        return view
    }

    override fun getChildView(i: Int, i1: Int, b: Boolean, view: View?, viewGroup: ViewGroup): View? {
        var view = view
        // Only Resources.NotFoundException is caught here, so a missing map entry or a wrong item
        // type still reaches the caller.
        try {
            val holder = ChiledHolder()
            val child = getChild(i, i1) as GetterSetter
            if (view == null) {
                val layoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)
                view = (layoutInflater as LayoutInflater).inflate(R.layout.faq_list_item, null)
            }
            holder.expandedListTextView = view!!.findViewById(R.id.expandedListItem)
            holder.child_linear = view.findViewById(R.id.child_linear)
            holder.expandedListTextView!!.typeface = face_one_text
            holder.expandedListTextView!!.text = HtmlCompat.fromHtml(
                child.cat_name.trim { it <= ' ' }, HtmlCompat.FROM_HTML_MODE_LEGACY
            )

            val data = MyOrderData(i, i1)
            holder.expandedListTextView!!.tag = data
            holder.expandedListTextView!!.setOnClickListener { v: View ->
                val data1 = v.tag as MyOrderData
                if (expandInterface != null) {
                    // Clears isColor_check on every child of every group first, so after the tap
                    // exactly one child is flagged. A header without a map entry throws here.
                    for (k in 0 until parent_title.size) {
                        val arr = listHashMap[parent_title[k]]!!.size
                        if (arr > 0) {
                            for (s in 0 until arr) {
                                val group1 = listHashMap[parent_title[k]]
                                group1!![s].isColor_check = false
                            }
                        }
                    }

                    val group = listHashMap[parent_title[data1.parent]]
                    group!![data1.chiled].isColor_check = true
                    // The interface is told after the flags change, and notifyDataSetChanged then
                    // rebinds all visible rows.
                    expandInterface!!.ChildClickListView(v, data1.parent, data1.chiled)
                    notifyDataSetChanged()
                }
            }
        } catch (e: Resources.NotFoundException) {
            e.printStackTrace()
        }
        return view
    }

    override fun isChildSelectable(i: Int, i1: Int): Boolean {
        return true
    }

    /**
     * Implemented by the host to react to taps. Positions are the group index in parent_title and
     * the child index within that group's list.
     */
    interface ExpandInterface {
        fun GroupClickListView(v: View, group_position: Int)

        fun ChildClickListView(v: View, group_position: Int, child_position: Int)
    }

    /**
     * Holders are created anew on each getGroupView or getChildView call and never stored as view
     * tags, so they only group the lookups of a single bind.
     */
    internal inner class ParentHolder {
        internal var image: TextView? = null
        internal var listTitleTextView: TextView? = null
        internal var listgroup: LinearLayout? = null

    }

    internal inner class ChiledHolder {
        internal var expandedListTextView: TextView? = null
        internal var child_linear: LinearLayout? = null
    }
}
