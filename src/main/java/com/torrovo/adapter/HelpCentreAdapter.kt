/*
 * Drives the list of help-centre sections. Each row shows a section title and a query-count badge,
 * and the row tapped last is highlighted. A tap routes to one of three screens according to the
 * row's entityId, and every route passes the title and entity id as Intent extras. For sections
 * other than order and return, the row's qaData is turned into JSON with Gson and stored in
 * SessionManager.qusAnswer before the questions list opens. The click handler writes the
 * highlighted position to index, and onBindViewHolder reads it back when notifyDataSetChanged
 * redraws the rows.
 */
package com.torrovo.adapter

import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.Gson
import com.torrovo.Pojo.helpCentre.Datum
import com.torrovo.Utils.ConnectionDetector
import com.torrovo.luluandsky.MyOrderHelpActivity
import com.torrovo.luluandsky.QusionsListActivity
import com.torrovo.luluandsky.R
import com.torrovo.luluandsky.RetExcRefActivity
import com.torrovo.support.SessionManager

import java.util.ArrayList

class HelpCentreAdapter(context: Context, listData: ArrayList<Datum>) : RecyclerView.Adapter<HelpCentreAdapter.MyViewHolder>() {
    private var listData = ArrayList<Datum>()
    private val context: Context
    private var getposition: Getposition? = null
    private val cd: ConnectionDetector
    private val sessionManager: SessionManager
    /**
     * Position of the last tapped row, used to pick the highlighted row; -1 means no row is
     * highlighted. It is public, so outside code can move the highlight before the next redraw.
     */
    var index = -1
    private var success = false
    private val face_one_text: Typeface

    interface Getposition {
        fun positon(pos: Int, view: View?)
    }

    fun Intialize(getposition: Getposition) {
        this.getposition = getposition
    }

    init {
        this.listData = listData
        this.context = context
        cd = ConnectionDetector(context)
        sessionManager = SessionManager(context)
        face_one_text = Typeface.createFromAsset(context.assets, "fonts/source-sans-pro.regular.ttf")
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_row_helpcentre, parent, false)
        return MyViewHolder(view)
    }

    /**
     * Binds the title, the badge and the highlight state. It also sets a fresh click listener each
     * time, because recycled holders keep their old listener until it is replaced.
     */
    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        try {
            holder.name.text = listData[position].sectionTitle
            // The help frame shows only on the section titled "Recent Queries", matched
            // case-insensitively; any other title hides it.
            if (listData[position].sectionTitle.equals("Recent Queries", true))
                holder.frame_help.visibility = View.VISIBLE else holder.frame_help.visibility = View.GONE
            // A count of exactly "0" hides the badge. Any other string, such as "3", is shown
            // as-is, so an empty or non-numeric count still shows.
            if (listData[position].queryCount.equals("0", true)) holder.item.visibility = View.GONE else {
                holder.item.visibility = View.VISIBLE
                holder.item.text = listData[position].queryCount
            }
            // The listener captures the position from bind time, so the row's data is read through
            // that index when the user taps.
            holder.linear_address1.setOnClickListener {
                index = position
                // Rebinding every row moves the highlight: the newly tapped row gets the pink bar
                // and bold font, and the previous row goes back to regular.
                notifyDataSetChanged()
                // The entityId strings decide the route, case-insensitively. "2" opens the
                // order-help screen, "4" opens the return/exchange screen, and any other value
                // opens the generic question list.
                if (listData[position].entityId.equals("2", true)) { // Order Related
                    val i = Intent(context, MyOrderHelpActivity::class.java)
                    i.putExtra("ques_menu", listData[position].sectionTitle)
                    i.putExtra("entity_id", listData[position].entityId)
                    context.startActivity(i)
                } else if (listData[position].entityId.equals("4", true)) { // Return / Exchage related
                    val i = Intent(context, RetExcRefActivity::class.java)
                    i.putExtra("ques_menu", listData[position].sectionTitle)
                    i.putExtra("entity_id", listData[position].entityId)
                    context.startActivity(i)
                } else {
                    // This branch hands its question data over through the session store rather
                    // than the Intent. A later tap on another section overwrites the stored JSON.
                    val json = Gson().toJson(listData[position].qaData)
                    sessionManager.qusAnswer = json
                    val i = Intent(context, QusionsListActivity::class.java)
                    i.putExtra("ques_menu", listData[position].sectionTitle)
                    i.putExtra("entity_id", listData[position].entityId)
                    context.startActivity(i)
                }
            }
            // The highlight keeps the pink bar's layout space when hidden because it uses
            // INVISIBLE, not GONE, so rows keep the same height.
            if (index == position) {
                holder.pinkLL.visibility = View.VISIBLE
                holder.name.typeface = Typeface.createFromAsset(context.assets, "fonts/LuluSans-Bold.ttf")
            } else {
                holder.pinkLL.visibility = View.INVISIBLE
                holder.name.typeface = Typeface.createFromAsset(context.assets, "fonts/LuluSaansRegular.ttf")
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun getItemCount(): Int {
        return listData.size
    }

    inner class MyViewHolder(convertView: View) : RecyclerView.ViewHolder(convertView) {
        internal var linear_address1: ConstraintLayout
        internal var name: TextView
        internal var item: TextView
        internal var pinkLL: LinearLayout
        internal var frame_help: FrameLayout

        init {
            linear_address1 = convertView.findViewById(R.id.linear_address1)
            name = convertView.findViewById(R.id.name)
            item = convertView.findViewById(R.id.item)
            pinkLL = convertView.findViewById(R.id.pinkLL)
            frame_help = convertView.findViewById(R.id.frame_help)
            // Sets the regular font when the holder is created; onBindViewHolder sets the font
            // again on every bind depending on the highlight.
            name.typeface = Typeface.createFromAsset(context.assets, "fonts/LuluSaansRegular.ttf")
        }
    }
}
