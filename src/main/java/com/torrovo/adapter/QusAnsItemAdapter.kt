/*
 * Shows an order's help questions as tappable rows, one question per row. A tap opens either a
 * free-form query screen or an answer screen for that question. A single selected position, held
 * in index, decides which row is drawn bold. A tap updates index, redraws every row and starts the
 * next activity with entity_id and data from the first entry of orders.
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
import com.torrovo.Pojo.helporders.Order
import com.torrovo.Pojo.helporders.QaDatum
import com.torrovo.Utils.ConnectionDetector
import com.torrovo.luluandsky.AnswerOrderActivity
import com.torrovo.luluandsky.OthersActivity
import com.torrovo.luluandsky.R
import com.torrovo.support.SessionManager
import java.io.Serializable

class QusAnsItemAdapter(
    private val context: Context,
    private var listData: ArrayList<QaDatum>,
    private var orders: ArrayList<Order>,
    private var entity_id: String
) : RecyclerView.Adapter<QusAnsItemAdapter.MyViewHolder>() {
    /**
     * Position of the last tapped row; -1 means nothing is selected yet, so every row starts in
     * the regular face.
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

                // The listener keeps the position from bind time; storing it and then calling
                // notifyDataSetChanged rebinds every row, so only the tapped row turns bold and
                // the one that was bold before goes back to regular.
                index = position
                notifyDataSetChanged()
                // The "Others" question opens a free-form query screen instead of a fixed answer
                if (listData[position].question.equals("Others", true)) {
                    // The "Others" match ignores case. This branch sends the first order's
                    // increment id and sku as separate extras rather than the whole order object.
                    val i8 = Intent(context, OthersActivity::class.java)
                    i8.putExtra("entity_id", entity_id)
                    i8.putExtra("order_id", orders[0].incrementId)
                    i8.putExtra("sku", orders[0].sku)

                    context.startActivity(i8)
                } else {
                    val i8 = Intent(context, AnswerOrderActivity::class.java)
                    i8.putExtra("entity_id", entity_id)
                    // The first order in orders is sent no matter which row was tapped, together
                    // with the tapped question, both cast to Serializable under the keys
                    // "order_item" and "QaDatum".
                    i8.putExtra("order_item", orders[0] as Serializable)
                    i8.putExtra("QaDatum", listData[position] as Serializable)

                    context.startActivity(i8)
                }


            })
            // The typeface is set in both branches on every bind because a recycled holder keeps
            // the face of the row it showed before.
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
            // An exception thrown while binding is printed and swallowed, so the row may be left
            // half filled instead of the list crashing.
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
