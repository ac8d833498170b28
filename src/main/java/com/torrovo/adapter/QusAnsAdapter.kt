/*
 * Lists help-centre questions in a RecyclerView and opens the matching screen when a row is
 * tapped. The index field remembers the last tapped position. A tap stores that position and calls
 * notifyDataSetChanged, so onBindViewHolder redraws every row with only that one in bold. A
 * question titled 'Others' (in any case) opens OthersActivity with just entity_id; any other
 * question opens AnswersActivity with entity_id and the tapped QaDatum.
 */
package com.torrovo.adapter

import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.torrovo.Pojo.helpCentre.QaDatum
import com.torrovo.Utils.ConnectionDetector
import com.torrovo.luluandsky.AnswersActivity
import com.torrovo.luluandsky.OthersActivity
import com.torrovo.luluandsky.R
import com.torrovo.support.SessionManager

class QusAnsAdapter(private val context: Context, private var listData: ArrayList<QaDatum>,var entity_id:String) : RecyclerView.Adapter<QusAnsAdapter.MyViewHolder>() {
    private val cd: ConnectionDetector
    private val success = false
    /**
     * -1 means nothing has been tapped yet, so every row starts in the regular font.
     */
    var index = -1
    private val sessionManager: SessionManager
    private var getposition: Getposition? = null
    private val face_one_text: Typeface

    init
    {
        cd = ConnectionDetector(context)
        sessionManager = SessionManager(context)
        face_one_text = Typeface.createFromAsset(context.assets, "fonts/source-sans-pro.regular.ttf")
    }

    interface Getposition {
        fun positon(pos: Int, view: View)
    }

    fun Intialize(getposition: Getposition) {
        this.getposition = getposition
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.item_row_quslist, parent, false)

        return MyViewHolder(v)
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        try {
            holder.name.text = listData.get(position).question
            // The compare ignores case; the unread marker shows only when unread is '0', and any
            // other value hides it.
            if(listData.get(position).unread.equals("0",true))
            {
                holder.unreadImg.visibility=ImageView.VISIBLE
            }
            else
            {
                holder.unreadImg.visibility=ImageView.GONE
            }
            // The listener keeps the position from bind time. Each tap rebinds all rows, which
            // creates listeners with current positions.
            holder.linear_address1.setOnClickListener {

                index=position
                notifyDataSetChanged()

                if (listData[position].question.equals("Others",true))
                {
                    val intent = Intent(context, OthersActivity::class.java)
                    intent.putExtra("entity_id",entity_id)


                    context.startActivity(intent)

                }
                else
                {
                    val intent = Intent(context, AnswersActivity::class.java)
                    intent.putExtra("entity_id",entity_id)
                    // For this putExtra overload, QaDatum must be Parcelable or Serializable.
                    intent.putExtra("QaDatum",listData[position])

                    context.startActivity(intent)
                }
            }

            // This check runs on every bind, so a recycled view does not keep the bold font from
            // an earlier row. After tapping row 2 and then row 5, only row 5 is bold.
            if (index==position)
            {

                holder.name.typeface = Typeface.createFromAsset(context.assets, "fonts/LuluSans-Bold.ttf")

            }
            else
            {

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
        internal var unreadImg: ImageView

        init {

            linear_address1 = convertView.findViewById(R.id.linear_address1)
            name = convertView.findViewById(R.id.name)
            unreadImg = convertView.findViewById(R.id.unreadImg)
            // The regular font set here at creation is replaced on each bind by the bold or
            // regular choice.
            name.typeface = Typeface.createFromAsset(context.assets, "fonts/LuluSaansRegular.ttf")

        }
    }
}
