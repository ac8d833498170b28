/*
 * Shows the child filter options of one filter group, with each option's name, a check icon and an
 * optional colour swatch. The rows come from the shared AppConstant.expandblelist, keyed by
 * AppConstant.parent_title[positionparent]; the constructor map is not used for this. The first
 * Intiliazeinterfrace overload picks the group, and the second sets the listener. Tapping a row
 * flips that option's isFlag. Category options are the exception: they act as one choice across
 * all groups, set AppConstant.Category and are passed to the listener.
 */
package com.torrovo.adapter

import android.content.Context
import android.content.res.Resources
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.torrovo.Pojo.CustomArray
import com.torrovo.Pojo.MyOrderData
import com.torrovo.luluandsky.R
import com.torrovo.support.AppConstant

import java.util.HashMap

class FilterExpandChildAdaptor(private val context: Context, private val listHashMap: HashMap<CustomArray, List<CustomArray>>) : RecyclerView.Adapter<FilterExpandChildAdaptor.ViewHolder>() {
    /**
     * Index into AppConstant.parent_title. It starts at 0, so the first group is shown until it is
     * set.
     */
    private var positionparent=0
    private var expandInterface: ExpandInterfaces? = null
    /**
     * Nothing is redrawn here; the new group index is used on the next layout or notify.
     */
    fun Intiliazeinterfrace(positionparent:Int){
        this.positionparent=positionparent
    }
    /**
     * The listener stored here is called only when a Category option is tapped.
     */
    fun Intiliazeinterfrace(expandInterface: ExpandInterfaces,balnks:String){
        this.expandInterface=expandInterface;
    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view: View = LayoutInflater.from(parent.context).inflate(R.layout.filterexpandchilditem, parent, false)
        return ViewHolder(view);
    }

    /**
     * Returns the size of the chosen group's child list, or 0 while expandblelist is empty. For
     * example, with parent_title ["Size","Color"], positionparent 1 and five entries under
     * "Color", the count is 5.
     */
    override fun getItemCount(): Int {
        var listSize=0
        var listDataSize = 0
        listDataSize = AppConstant.parent_title.size
        if (listDataSize >= positionparent&&AppConstant.expandblelist.size>0) {
            listSize = ((AppConstant.expandblelist.get(AppConstant.parent_title.get(positionparent))!!).size)
        }
        return listSize;
    }


    override fun onBindViewHolder(chiledHolder: ViewHolder, position: Int) {
        try {

            // The row is read from shared state on every bind, so changes made to expandblelist
            // elsewhere appear the next time the row is bound.
            val chileditem = (AppConstant.expandblelist.get(AppConstant.parent_title.get(positionparent))!!).get(position)
            chiledHolder!!.text?.setText(chileditem.attribute_name)
            // An option with a blank name shows no check icon.
            if (chileditem.attribute_name.equals("", ignoreCase = true)) {
                chiledHolder!!.imgCheck?.visibility = View.GONE
            } else {
                chiledHolder!!.imgCheck?.visibility = View.VISIBLE
            }
            // Selected options are tinted with filtercolor and unselected ones with the line
            // colour.
            if (chileditem.isFlag) {
                chiledHolder!!.imgCheck?.setColorFilter(ContextCompat.getColor(context, R.color.filtercolor), PorterDuff.Mode.SRC_IN)
            } else {
                chiledHolder!!.imgCheck?.setColorFilter(ContextCompat.getColor(context, R.color.line), PorterDuff.Mode.SRC_IN)
            }
            // An empty color_code hides the swatch. Otherwise the swatch's GradientDrawable
            // background is filled with that colour.
            if (chileditem.color_code == "") {
                chiledHolder!!.textColor?.visibility = View.GONE
            } else {
                chiledHolder!!.textColor?.visibility = View.VISIBLE
                // A colour that fails to parse, or a background that is not a GradientDrawable, is
                // printed and skipped, and the swatch stays visible.
                try {
                    val drawable = chiledHolder.textColor?.getBackground() as GradientDrawable
                    drawable!!.setColor(Color.parseColor(chileditem.color_code))
                    // Only the exact string "#ffffff" gets a 1-pixel outline; every other colour
                    // gets a zero-width stroke.
                    if (chileditem.color_code == ("#ffffff")) {
                        drawable.setStroke(1, Color.parseColor("#fcafb0"))
                    } else {
                        drawable.setStroke(0, Color.parseColor(chileditem.color_code))
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            // Each view is tagged with the (group, child) pair, and the click handler resolves the
            // row from this tag.
            val dataHover = MyOrderData(positionparent, position)
            chiledHolder!!.textColor?.setTag(dataHover)
            chiledHolder!!.imgCheck?.setTag(dataHover)
            chiledHolder!!.text?.setTag(dataHover)
            chiledHolder!!.listgroup2?.setTag(dataHover)
            chiledHolder!!.listgroup2?.setOnClickListener { v ->
                val data = v.tag as MyOrderData
                    val chileditem = (AppConstant.expandblelist.get(AppConstant.parent_title.get(data.parent))!!).get(data.chiled)
                    // For a Category option, isFlag is first cleared on every Category option in
                    // every group, then set on the tapped one. Its attribute_value goes to
                    // AppConstant.Category. For example, if Category options exist in groups 0 and
                    // 2, tapping one in group 2 leaves only that one flagged. The listener
                    // receives the value with 0 as the child position.
                    if (chileditem.value.equals("Category", ignoreCase = true)) {
                        for (i in AppConstant.parent_title.indices) {
                            if ((AppConstant.expandblelist.get(AppConstant.parent_title.get(i)))!!.size > 0) {
                                for (j in (AppConstant.expandblelist.get(AppConstant.parent_title.get(i)))!!.indices) {
                                    if ((AppConstant.expandblelist.get(AppConstant.parent_title.get(i)))!!.get(j)
                                                    .value.equals("Category", ignoreCase = true)
                                    ) {
                                        (AppConstant.expandblelist.get(AppConstant.parent_title.get(i)))!!.get(j).isFlag = false
                                    }
                                }
                            }
                        }
                        AppConstant.Category =  (AppConstant.expandblelist.get(AppConstant.parent_title.get(data.parent)))!!.get(data.chiled).attribute_value
                        (AppConstant.expandblelist.get(AppConstant.parent_title.get(data.parent)))!!.get(data.chiled).isFlag = true
                        if (expandInterface != null) expandInterface!!.ChildClickListView(AppConstant.Category, 0)
                    } else {
                        (AppConstant.expandblelist.get(AppConstant.parent_title.get(data.parent)))!!.get(data.chiled).isFlag = !(AppConstant.expandblelist.get(AppConstant.parent_title.get(data.parent)))!!.get(data.chiled).isFlag
                    }
                // A full refresh is needed because flags may have changed in other groups and
                // rows.
                this@FilterExpandChildAdaptor.notifyDataSetChanged()
            }
        } catch (e: Resources.NotFoundException) {
            e.printStackTrace()
        }
    }


    /**
     * listgroup2 holds the R.id.listgroup1 row container, and its click drives the selection.
     */
    public inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var imgCheck: ImageView? = itemView.findViewById(R.id.imgCheck);
        var text: TextView? = itemView.findViewById(R.id.text);
        var textColor: TextView? = itemView.findViewById(R.id.textColor);
        var listgroup2: LinearLayout?= itemView.findViewById(R.id.listgroup1);

    }

    /**
     * Implemented by the host, which receives the chosen Category value.
     */
    interface ExpandInterfaces {
        fun ChildClickListView(group_position: String, child_position: Int)
    }
}
