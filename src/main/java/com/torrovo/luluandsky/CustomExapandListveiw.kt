/*
 * Adapts a map of parent items to their child lists for an ExpandableListView. parent_title sets
 * the group order and listHashMap supplies each group's children. Group rows show a title and a
 * +/- marker whose text follows the list's expanded state, and child rows show the child's
 * cat_name. Clicks on the marker, the title and a child go to an ExpandInterface set through
 * Intiliazeinterfrace, so that call must come first for clicks to be reported. A child click also
 * resets isColor_check on every child so only the clicked one is true, then refreshes the list.
 */
package com.torrovo.luluandsky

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

/**
 * expandableListView is used only to ask whether a group is expanded when its marker is drawn.
 */
class CustomExapandListveiw(
    internal var context: Context, //Context
    private val listHashMap: HashMap<GetterSetter, List<GetterSetter>>,
    private val parent_title: List<GetterSetter>, //Parent Tilte data Arraylist
    internal var expandableListView: ExpandableListView
) : BaseExpandableListAdapter() {

    /**
     * Stays null until Intiliazeinterfrace is called; each click listener checks it and does
     * nothing while it is null.
     */
    internal var expandInterface: ExpandInterface? = null


    fun Intiliazeinterfrace(expandInterface: ExpandInterface) {
        this.expandInterface = expandInterface

    }

    /*
    getGroupCount method to get total parent group count

     */
    override fun getGroupCount(): Int {


        // Counts map keys, while the lookups below index parent_title by the same position, so
        // both must hold the same groups.
        return this.listHashMap.size
    }

    /*
    getchildcount method to get Parent list Total Chiled count and pass to that parent Position .

     */
    override fun getChildrenCount(groupPosition: Int): Int {
        // Every parent_title entry must be a key of the map, since a missing key fails the
        // non-null assertion.
        return this.listHashMap[parent_title[groupPosition]]!!.size
    }

    /*
    getGroup method to get Parent Data and pass to that parent Position .

     */
    override fun getGroup(groupPosition: Int): Any {
        return parent_title[groupPosition]
    }

    /*
    getchild method to get Parent Group Chiled list Data and pass to that parent Position .

     */
    override fun getChild(groupPosition: Int, childPosition: Int): Any {
        return this.listHashMap[parent_title[groupPosition]]!![childPosition]
    }

    /*
    getgroup Id method to get Parent Group  list id and pass to that parent Position .

     */
    override fun getGroupId(groupPosition: Int): Long {
        return groupPosition.toLong()
    }

    /*
    getgChiled Id method to get Chiled Data Id list and pass to that Group Position .

     */
    override fun getChildId(groupPosition: Int, childPosition: Int): Long {
        // Child ids repeat across groups, e.g. the first child of every group gets 0.
        return childPosition.toLong()
    }

    /*
     Getgroupview returns the parent list layout

     ex:parent(Men's)
     */
    override fun getGroupView(groupPosition: Int, isExpanded: Boolean, convertView: View?, parent: ViewGroup): View? {
        // Parent Name
        var convertView = convertView
        val group = getGroup(groupPosition) as GetterSetter

        // A new holder is built on each bind and not kept on the view, so the findViewById lookups
        // run every time.
        var viewHolder: ParentHolder = ParentHolder()
        // A recycled row passed in by the list is reused; only new rows are inflated.
        if (convertView == null) {
            val layoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater?
            convertView = layoutInflater!!.inflate(R.layout.list_group1, null)
        }

        try {

            viewHolder.image = convertView!!.findViewById(R.id.arrowImage)


            viewHolder.listgroup = convertView.findViewById(R.id.listgroup)


            //Header Text
            viewHolder.listTitleTextView = convertView.findViewById(R.id.listTitle)
            // Positions go into tags on every bind because recycled rows move between groups, and
            // the listeners read the position from the clicked view's tag.
            viewHolder.listgroup!!.tag = groupPosition
            viewHolder.image!!.tag = groupPosition
            viewHolder.listTitleTextView!!.tag = groupPosition



            viewHolder.image!!.setOnClickListener { view ->


                try {
                    if (expandInterface != null) {

                        expandInterface!!.GroupClickListView(view, view.tag as Int)

                    }

                } catch (e: Exception) {

                }


            }
            try {
                // The marker mirrors the list's own state, e.g. an expanded group shows "-" and a
                // collapsed one "+".
                if (expandableListView.isGroupExpanded(groupPosition)) {
                    viewHolder.image!!.text = "-"
                } else {
                    viewHolder.image!!.text = "+"
                }
            } catch (e: Exception) {
            }

            // INVISIBLE rather than GONE keeps the marker's space, so titles of groups without
            // children stay aligned.
            if (this.getChildrenCount(groupPosition) == 0) {
                viewHolder.image!!.visibility = View.INVISIBLE
            } else {
                viewHolder.image!!.visibility = View.VISIBLE
            }


            viewHolder.listTitleTextView!!.text = group.cat_name.toString()
            // A title click is reported through GroupClickListView1, separate from the marker's
            // GroupClickListView.
            viewHolder.listTitleTextView!!.setOnClickListener { view ->


                try {
                    if (expandInterface != null) {

                        expandInterface!!.GroupClickListView1(view, view.tag as Int)

                    }

                } catch (e: Exception) {

                }


            }

        } catch (e: Exception) {

        }

        return convertView


    }

    /*
     getChildView returns the child list layout for one child of a parent

     ex:parent(Men's)
        chiled(Formal Ware,Casual,Wear,T shirts)
     */


    override fun getChildView(groupPosition: Int, childPosition: Int, isLastChild: Boolean, convertView: View?, parent: ViewGroup): View? {
        var convertView: View? = convertView

        try {
            var viewHolder: ChiledHolder = ChiledHolder()

            val group = getChild(groupPosition, childPosition) as GetterSetter

            if (convertView == null) {

                val layoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater?
                convertView = layoutInflater!!.inflate(R.layout.list_item, null)

            }

            viewHolder.expandedListTextView = convertView!!.findViewById(R.id.expandedListItem)

            viewHolder.child_linear = convertView.findViewById(R.id.child_linear)


            viewHolder.expandedListTextView!!.text = group.cat_name


            // The tag carries this row's group and child positions so the listener can find its
            // item after recycling.
            val data: MyOrderData = MyOrderData(groupPosition, childPosition)
            viewHolder.expandedListTextView!!.setTag(data)
            viewHolder.expandedListTextView!!.setOnClickListener { view ->
                val data = view.getTag() as MyOrderData
                if (expandInterface != null) {


                    // Clears every child's flag before setting the clicked one, leaving at most
                    // one child marked. The do-while bodies run once before testing, so the size
                    // checks guard them: with parents holding 3 and 0 children, the inner loop
                    // runs three times for the first and is skipped for the second.
                    if (parent_title.size - 1 >= 0) {


                        var counter4 = 0
                        do {
                            if (this.listHashMap[parent_title[counter4]]!!.size > 0) {
                                var counter3 = 0
                                do {
                                    this.listHashMap[parent_title[counter4]]!![counter3].isColor_check = false
                                } while (++counter3 < this.listHashMap[parent_title[counter4]]!!.size)
                            }
                        } while (++counter4 <= parent_title.size - 1)
                    }

                    this.listHashMap[parent_title[data.parent]]!![data.chiled].isColor_check = true

                    expandInterface!!.ChildClickListView(view, data.parent, data.chiled);

                    // Rebinds the rows after the flags change.
                    notifyDataSetChanged();
                }
            }

        } catch
            (e: Resources.NotFoundException) {
            // Only a missing resource is caught here; other exceptions propagate.
            e.printStackTrace()
        }

        return convertView

    }

    /*
    interface to pass group and child clicks to the calling Activity
     */

    interface ExpandInterface {

        /**
         * Called from a child row's text click, after the isColor_check flags are updated.
         */
        fun ChildClickListView(v: View, group_position: Int, child_position: Int)
        /**
         * Called from a group's +/- marker.
         */
        fun GroupClickListView(v: View, group_position: Int)
        /**
         * Called from a group's title text.
         */
        fun GroupClickListView1(v: View, group_position: Int)
    }


    override fun hasStableIds(): Boolean {
        return false
    }

    override fun isChildSelectable(groupPosition: Int, childPosition: Int): Boolean {
        return true;
    }


    internal inner class ParentHolder() {


        internal var listTitleTextView: TextView? = null
        internal var listgroup: LinearLayout? = null
        internal var image: TextView? = null

    }

    internal inner class ChiledHolder() {

        internal var expandedListTextView: TextView? = null
        internal var child_linear: LinearLayout? = null
    }


}
