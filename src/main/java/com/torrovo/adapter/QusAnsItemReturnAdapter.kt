/*
 * Shows the help questions for a return as tappable rows and opens a follow-up screen for the
 * tapped question. This works like the order question list, but it carries entries from returns
 * instead of orders. The selected position in index decides which row is bold. A tap stores that
 * position, redraws all rows and then starts either the free-form screen or the return answer
 * screen.
 */
package com.torrovo.adapter

import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.torrovo.Pojo.helporders.QaDatum
import com.torrovo.Pojo.helporders.Return
import com.torrovo.Utils.ConnectionDetector
import com.torrovo.luluandsky.AnswerReturnActivity
import com.torrovo.luluandsky.OthersActivity
import com.torrovo.luluandsky.R
import com.torrovo.support.SessionManager
import java.io.Serializable

class QusAnsItemReturnAdapter(
    private val context: Context,
    private var listData: ArrayList<QaDatum>,
    private var returns: ArrayList<Return>,
    private var entity_id: String
) : RecyclerView.Adapter<QusAnsItemReturnAdapter.MyViewHolder>() {
    /**
     * Holds the tapped row's position; -1 means no row has been tapped, so all rows start in the
     * regular face.
     */
    var index: Int = -1
    private val cd: ConnectionDetector
    private var getposition: Getposition? = null
    private var success = false
    private val sessionManager: SessionManager
    private val face_one_text: Typeface
    fun Intialize(getposition: Getposition) {
        this.getposition = getposition
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_row_quslist, parent, false)
        return MyViewHolder(view)
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        try {
            holder.name.text = listData[position].question

            holder.linear_address1.setOnClickListener(View.OnClickListener {

                // The position is captured when the row is bound; notifyDataSetChanged then
                // rebinds every row so the bold face moves to the tapped one.
                index = position
                notifyDataSetChanged()
                // The "Others" question opens a free-form query screen instead of a fixed answer
                if (listData[position].question.equals("Others", true)) {
                    // The case-insensitive "Others" branch here passes only entity_id, without any
                    // return details.
                    val i8 = Intent(context, OthersActivity::class.java)
                    i8.putExtra("entity_id", entity_id)

                    context.startActivity(i8)
                } else {
                    val i8 = Intent(context, AnswerReturnActivity::class.java)
                    i8.putExtra("entity_id", entity_id)
                    // The first entry of returns is always the one sent, under the key
                    // "order_item" and cast to Serializable, beside the tapped QaDatum.
                    i8.putExtra("order_item", returns[0] as Serializable)
                    i8.putExtra("QaDatum", listData[position] as Serializable)

                    context.startActivity(i8)
                }


            })
            // Both branches set a face on every bind because a recycled holder would otherwise
            // keep the bold face of an earlier row.
            if (index == position) {
                holder.name.setTypeface(
                    Typeface.createFromAsset(
                        context.assets,
                        "fonts/LuluSans-Bold.ttf"
                    )
                )
            } else {
                holder.name.setTypeface(
                    Typeface.createFromAsset(
                        context.assets,
                        "fonts/LuluSaansRegular.ttf"
                    )
                )
            }

        } catch (e: Exception) {
            // Binding errors are printed and ignored, so a failing row stays partly filled instead
            // of stopping the list.
            e.printStackTrace()
        }
    }

    override fun getItemCount(): Int {
        return listData.size
    }


    inner class MyViewHolder(convertView: View) : RecyclerView.ViewHolder(convertView) {
        internal var linear_address1: ConstraintLayout
        internal var name: TextView

        init {
            linear_address1 = convertView.findViewById<View>(R.id.linear_address1) as ConstraintLayout
            name = convertView.findViewById<View>(R.id.name) as TextView
            name.setTypeface(
                Typeface.createFromAsset(
                    context.assets,
                    "fonts/LuluSaansRegular.ttf"
                )
            )

        }
    }

    interface Getposition {
        fun positon(pos: Int, view: View?)
    }

    init {
        cd = ConnectionDetector(context)
        sessionManager = SessionManager(context)
        face_one_text =
            Typeface.createFromAsset(context.assets, "fonts/source-sans-pro.regular.ttf")
    }
}
