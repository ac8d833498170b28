/*
 * Shows a list of sections driven by view_list, where each entry of 1 becomes a heading block
 * holding a nested two-column grid of celebrity cards. getItemViewType maps view_list entries to
 * view types, onCreateViewHolder inflates the heading layout for type 1, and onBindViewHolder
 * fills the heading texts and attaches a fresh CelebsInLuluInternalAdapter over the whole
 * celebsDatumArrayList. Every type-1 row therefore shows the same celebrity data, and view_list
 * only decides how many rows appear.
 */
package com.torrovo.adapter

import android.content.Context
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.torrovo.Pojo.celebsInLulu.CelebsDatum
import com.torrovo.luluandsky.R

class CelebsInLuLuFragAdapter(private val context: Context, private val celebsDatumArrayList: ArrayList<CelebsDatum>,
                              private val view_list: ArrayList<Int?>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var celebsInLuluIntAdapter: CelebsInLuluInternalAdapter? = null
    private val times: Typeface

    init {
        times = Typeface.createFromAsset(context.getAssets(), "fonts/times.ttf")
    }

    /**
     * Only type 1 is handled. getItemViewType returns -1 for null or any other value in view_list,
     * and this method throws IllegalArgumentException for such a row, so view_list must hold only
     * 1s for the list to render. The holder is always built with style 0.
     */
    override fun onCreateViewHolder(viewGroup: ViewGroup, type: Int): RecyclerView.ViewHolder {
        return when (type) {
            1 -> {
                val view = LayoutInflater.from(viewGroup.context).inflate(R.layout.celebs_in_lulu_main, viewGroup, false)
                CelebsInLuluVH(view,0)
            }
            else -> throw IllegalArgumentException("Invalid view type")
        }

    }

    override fun getItemViewType(position: Int): Int {
        val integer_type: Int? = view_list.get(position)
        if (integer_type != null) {
            return when (integer_type) {
                1 -> 1
                else -> -1
            }
        }
        return -1
    }

    override fun onBindViewHolder(viewHold: RecyclerView.ViewHolder, position: Int) {

        try {

            val integer_type: Int? = view_list.get(position)
            if (integer_type != null) {
                when (integer_type) {
                    1 -> {
                        // A new inner adapter is built on each bind, so this field keeps only the
                        // one from the latest bound row. The inner adapter copies the list when it
                        // is created, so later changes to celebsDatumArrayList appear only after a
                        // rebind.
                        celebsInLuluIntAdapter = CelebsInLuluInternalAdapter(context, celebsDatumArrayList);
                        val horizontalCheckListVH = viewHold as CelebsInLuluVH
                        // A vertical GridLayoutManager with span count 2 lays the cards out two
                        // per row, so five entries fill three rows and the last row holds one
                        // card.
                        var manager = GridLayoutManager(context,2)
                        manager.orientation = GridLayoutManager.VERTICAL
                        horizontalCheckListVH.recyclerView.layoutManager = manager
                        horizontalCheckListVH.shop_textveiw.visibility = View.VISIBLE
                        horizontalCheckListVH.recyclerView.visibility = View.VISIBLE
                        // Replacing the empty string inserts a space before, between and after
                        // every character, so "AB" becomes " A B " and the heading appears
                        // letter-spaced.
                        horizontalCheckListVH.shop_textveiw.text = "CELEBS IN LULU".uppercase().replace("", " ") + ""
                        horizontalCheckListVH.looksToSwipe.text = "Curated by us, Loved by A-Listers"
                        horizontalCheckListVH.recyclerView.adapter = celebsInLuluIntAdapter
                    }
                }
            }
        } catch (e: Exception) {
            // Failures in binding are only logged, leaving the row as it was last bound. One
            // example is a ClassCastException from a holder of another type.
            e.printStackTrace()
        }

    }

    override fun getItemCount(): Int {
        return view_list.size
    }

    inner class CelebsInLuluVH(view:View, getSetTypeStyle:Int):RecyclerView.ViewHolder(view){
        var shop_textveiw: TextView
        var looksToSwipe: TextView
        var recyclerView: RecyclerView


        init {
            shop_textveiw = view.findViewById<TextView>(R.id.shopthelook) as TextView
            shop_textveiw.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/Lato-Bold.ttf"));
            looksToSwipe = view.findViewById(R.id.looksToSwipe) as TextView
            looksToSwipe.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/LuluSans-Light.ttf"));
            recyclerView = view.findViewById<RecyclerView>(R.id.shop_recycle) as RecyclerView

            // The only caller in this file passes 0, so the else branch always runs here and the
            // heading gets a white background with black text. A value of 1 would give a pink
            // background with white text.
            if (getSetTypeStyle==1) {
                shop_textveiw.setBackgroundColor(ContextCompat.getColor(context, com.cyranor.scan.R.color.pink))
                shop_textveiw.setTextColor(ContextCompat.getColor(context, com.cyranor.media.R.color.white))
            } else {
                shop_textveiw.setBackgroundColor(ContextCompat.getColor(context, com.cyranor.media.R.color.white))
                shop_textveiw.setTextColor(ContextCompat.getColor(context, com.cyranor.media.R.color.black))
            }
        }
    }
}
