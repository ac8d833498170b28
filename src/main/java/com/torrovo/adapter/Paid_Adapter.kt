/*
 * Lists wallet transactions; each row shows a reformatted date, an amount after the Rs string
 * resource, the transaction note and the order number. onBindViewHolder parses transaction_at in
 * the yyyy-MM-dd HH:mm:ss form. It rebuilds the date as weekday, day with an ordinal suffix from
 * getDayNumberSuffix, short month and two-digit year. A parse error is printed and binding
 * continues. A NumberFormatException anywhere in binding stops the fields after it from being set.
 */
package com.torrovo.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.torrovo.Pojo.Pojo_Wallet
import com.torrovo.luluandsky.R

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date

class Paid_Adapter(private val transactions_credit_list1: ArrayList<Pojo_Wallet>, private val context: Context):RecyclerView.Adapter<Paid_Adapter.MyViewHolder>() {

    inner class MyViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {

        lateinit var tv_return:TextView
        lateinit var tv_order:TextView
        lateinit var tv_date:TextView
        lateinit var tv_amount:TextView
        lateinit var relative:RelativeLayout

        init {
            tv_return = itemView.findViewById(R.id.tv_return) as TextView
            tv_order = itemView.findViewById(R.id.tv_order) as TextView
            tv_date = itemView.findViewById(R.id.tv_date) as TextView
            tv_amount = itemView.findViewById(com.payu.checkoutpro.R.id.tv_amount) as TextView
            relative = itemView.findViewById(R.id.relative) as RelativeLayout
        }
    }

    /**
     * The teens 11 to 13 are checked first because they take "th" although they end in 1, 2 or 3:
     * 12 gives "th", 22 gives "nd", 31 gives "st".
     */
    private fun getDayNumberSuffix(day: Int): String {
        return if (day in 11..13) {
            "th"
        } else when (day % 10) {
            1 -> "st"
            2 -> "nd"
            3 -> "rd"
            else -> "th"
        }
    }




    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Paid_Adapter.MyViewHolder {

        val v= LayoutInflater.from(parent.context).inflate(R.layout.custom_wallet, parent, false)


        return MyViewHolder(v)
    }

    override fun onBindViewHolder(holder: Paid_Adapter.MyViewHolder, @SuppressLint("RecyclerView") position: Int) {

        try {
            // Uses the default locale and time zone. DateFormat.parse reads from the start of the
            // text and ignores any trailing characters.
            val originalFormat: SimpleDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
            var date: Date? = null
            try {
                date = originalFormat.parse(transactions_credit_list1.get(position).transaction_at)
            } catch (e: ParseException) {
                e.printStackTrace()
            }
            if (date != null) {
                originalFormat.format(date)
                val dystr = SimpleDateFormat("EEEE")
                val timestr = SimpleDateFormat("HH:mm a")
                val datestr = SimpleDateFormat("dd")
                val mnthstr = SimpleDateFormat("MMM")
                val yrstr = SimpleDateFormat("yyyy")

                val dys = dystr.format(date)
                val mins = datestr.format(date)
                val mnths = mnthstr.format(date)
                val yrs = yrstr.format(date)
                timestr.format(date)

                // "dd" gives two digits, so "09" becomes 9 for the suffix lookup.
                val number = mins.toInt()

                val suufix=getDayNumberSuffix(number)


                // The day keeps its leading zero while the suffix uses its numeric value, so day
                // 03 shows as "03rd"; substring(2,4) keeps the last two digits of a four-digit
                // year.
                holder.tv_date.text = dys!!.toString() + ", " + mins!!.toString() + suufix + " "+mnths!!.toString()+ "'"+ yrs!!.substring(2,4)
            }
            else{
                // Reached only when parsing failed, so the text set here is "null".
                holder.tv_date.text = ""+date
            }


            // The amount is appended as stored, after the Rs string and a space, with no number
            // formatting.
            holder.tv_amount.text = context.getString(R.string.Rs) + " " + transactions_credit_list1.get(position).amount

                holder.tv_return.text = "" + transactions_credit_list1.get(position).transaction_note
                // The order id is appended after a fixed "Order #" prefix.
                holder.tv_order.text = "Order #"+transactions_credit_list1.get(position).order_id

        } catch (e: NumberFormatException) {
            e.printStackTrace()
        }
    }

    override fun getItemCount(): Int = transactions_credit_list1.size
}
