/*
 * Lists wallet transactions, giving each row a formatted date, the amount, the note, the order
 * number and, for some credits, a withdraw action. onBindViewHolder first stores the row's
 * Pojo_Wallet in the holder with setData. The withdraw checks and the click handler later read it
 * from there. A withdraw tap starts WithdrawActivity for a result through the hosting Activity, so
 * the reply arrives in that Activity and not in this adapter.
 */
package com.torrovo.adapter

import android.app.Activity
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.torrovo.Pojo.Pojo_Wallet
import com.torrovo.luluandsky.R
import com.torrovo.luluandsky.WithdrawActivity
import java.io.Serializable
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date

class Recived_Adapter(
    private val transactions_credit_list1: ArrayList<Pojo_Wallet>,
    private val context: Activity
) : RecyclerView.Adapter<Recived_Adapter.MyViewHolder>() {


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val itemView = LayoutInflater.from(parent.context)
            .inflate(R.layout.custom_wallet_new, parent, false)
        // The holder is created with no wallet entry; onBindViewHolder fills it through setData
        // before anything reads it.
        return MyViewHolder(itemView,null)
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        try {
            holder.setData(transactions_credit_list1[position])


            // transaction_at must match this pattern. If parsing fails, date stays null and the
            // date line is left blank instead of the row being dropped.
            val parserSDF = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
            var date: Date? = null
            try {
                date = parserSDF.parse(transactions_credit_list1[position].transaction_at)
            } catch (e: ParseException) {
                e.printStackTrace()
            }
            if (date != null) {

                val orderDate = parserSDF.format(date)



                val sdf = SimpleDateFormat("EEEE")
                val time = SimpleDateFormat("HH:mm a")
                val day = SimpleDateFormat("dd")
                val month = SimpleDateFormat("MMM")
                val year = SimpleDateFormat("yyyy")
                val d = sdf.format(date)
                val da = day.format(date)
                val m = month.format(date)
                val y = year.format(date)
                val timer = time.format(date)

                // The day string keeps its leading zero, so a day of "03" becomes 3, takes the
                // suffix "rd" and shows as "03rd".
                val number = da.toInt()
                val numberSuffix = getDayNumberSuffix(number)
                // This builds the weekday name, the day with its suffix, the short month name,
                // then an apostrophe and the last two digits of the four-digit year.
                holder.tv_date.text =
                    "$d, $da$numberSuffix $m'${y!!.substring(2, 4)}"

            } else {
                holder.tv_date.text = ""
            }



            holder.tv_amount.text =
                context.getString(R.string.Rs)+" " + (transactions_credit_list1[position].amount)
            holder.tv_return.text = "" + transactions_credit_list1[position].transaction_note
            holder.tv_order.text = "Order #" + transactions_credit_list1[position].order_id

            // The action is hidden first because holders are recycled; without this reset, a row
            // could keep the visible action from an earlier row.
            holder.tv_withdraw.visibility = View.INVISIBLE
            // Withdraw is offered only for active, non-promotional credits still covered by the wallet balance
            if (holder.mPojoWallet?.status.equals("1", true)){
                if (holder.mPojoWallet?.action.equals(
                        "credit",
                        true
                    ) && !holder.mPojoWallet?.is_withdraw.equals("1",true)&& !holder.mPojoWallet?.transaction_note.equals("Promotional Offer",true)
                    &&!holder.mPojoWallet?.amount.equals("0",true)&&(holder.mPojoWallet?.amount?.toDouble() ?: 0.0)>0){
                    // The action shows only if the wallet can cover this amount, for example
                    // wallet_amount 500 and amount 200 gives 300, so it is shown, while amount 600
                    // gives -100, so it stays hidden.
                    if (holder.mPojoWallet?.wallet_amount!!-holder.mPojoWallet?.amount?.toDouble()!! >= 0){
                        holder.tv_withdraw.visibility = View.VISIBLE
                    }
                }
            }


            // The click reads mPojoWallet from the holder, so it always acts on the entry bound
            // last to that holder.
            holder.tv_withdraw.setOnClickListener {
                holder.mPojoWallet?.let { it1 -> openAlertToRefund(it1) }
            }
        } catch (e: NumberFormatException) {
            // Only a NumberFormatException from the day or amount parsing is caught here. When it
            // happens, the remaining steps, including the withdraw click listener, are skipped for
            // that row.
            e.printStackTrace()
        }
    }

    /**
     * The hosting Activity receives WithdrawActivity's result and must check request code 1356 to
     * recognise it.
     */
    private fun openAlertToRefund(mPojoWallet: Pojo_Wallet) {
        val i8 = Intent(context, WithdrawActivity::class.java)
        i8.putExtra("mPojoWallet", mPojoWallet as Serializable)
        context.startActivityForResult(i8, 1356)
    }


    override fun getItemCount(): Int {
        return transactions_credit_list1.size
    }

    inner class MyViewHolder(itemView: View, var mPojoWallet: Pojo_Wallet?) :
        RecyclerView.ViewHolder(itemView) {
        var tv_return: TextView
        var tv_order: TextView
        var tv_date: TextView
        var tv_amount: TextView
        var imageArrow: ImageView
        var tv_withdraw: TextView


        init {
            tv_return = itemView.findViewById(R.id.tv_return)
            tv_order = itemView.findViewById(R.id.tv_order)
            tv_date = itemView.findViewById(R.id.tv_date)
            tv_amount = itemView.findViewById(R.id.tv_amount)
            imageArrow = itemView.findViewById(R.id.imageArrow)
            imageArrow.visibility = View.GONE
            tv_withdraw = itemView.findViewById(R.id.tv_withdraw)
        }

        fun setData(pojoWallet: Pojo_Wallet) {
            mPojoWallet = pojoWallet
        }
    }

    /**
     * 11 to 13 are checked first because their last digit would otherwise give "st", "nd" or "rd".
     * For example, 21 gives "st" while 12 gives "th".
     */
    private fun getDayNumberSuffix(day: Int): String {
        if (day in 11..13) {
            return "th"
        }
        return when (day % 10) {
            1 -> "st"
            2 -> "nd"
            3 -> "rd"
            else -> "th"
        }
    }
}
