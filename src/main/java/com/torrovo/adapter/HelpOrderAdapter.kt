/*
 * Lists orders on a help screen. Each row shows the product name, order and status dates, the
 * price with a currency prefix, the status and a product image. Images load through Picaso_Lib
 * with one drawable used both as the placeholder and as the error image. Tapping a row stores that
 * order's qaData as JSON in SessionManager.qusAnswer and starts OrderHelpItemActivity. It passes
 * the adapter's entity_id and the Order object itself as extras, which needs Order to be
 * Serializable or Parcelable for Intent.putExtra.
 */
package com.torrovo.adapter

import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.google.gson.Gson
import com.torrovo.Pojo.helporders.Order
import com.torrovo.Utils.ConnectionDetector
import com.torrovo.Utils.Picaso_Lib
import com.torrovo.luluandsky.OrderHelpItemActivity
import com.torrovo.luluandsky.R
import com.torrovo.support.SessionManager

import java.util.ArrayList

class HelpOrderAdapter(context: Context, listData: ArrayList<Order>, entity_id: String) : RecyclerView.Adapter<HelpOrderAdapter.MyViewHolder>() {
    private var listData = ArrayList<Order>()
    private val context: Context
    private var getposition: Getposition? = null
    private val cd: ConnectionDetector
    /**
     * Section id given at construction and forwarded unchanged with every tap. It is public and
     * mutable, so reassigning it affects only clicks made after the change.
     */
    var entity_id: String?
    private val sessionManager: SessionManager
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
        this.entity_id = entity_id
        cd = ConnectionDetector(context)
        sessionManager = SessionManager(context)
        face_one_text = Typeface.createFromAsset(context.assets, "fonts/source-sans-pro.regular.ttf")
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_help_order, parent, false)
        return MyViewHolder(view)
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        try {
            holder.productName.text = listData[position].name
            holder.date.text = listData[position].date
            holder.status_date.text = listData[position].statusDate
            // The price gets the Rs string resource and a space in front. For example, a price of
            // "499" shows as that resource text, then " 499". A null price shows as "null".
            holder.price.text = context.resources.getString(R.string.Rs) + " " + listData[position].price
            holder.status.text = listData[position].status
            // While the image loads, category_default_img is shown, and the same drawable stays if
            // loading fails or the image URL is bad.
            Picaso_Lib.getsInstance().Getting_Data().load(listData[position].image)
                    .placeholder(R.drawable.category_default_img).error(R.drawable.category_default_img)
                    .into(holder.productImage)
            // The click handler reads the order through the position captured at bind time. The
            // JSON it writes replaces whatever question data an earlier tap stored in the session.
            holder.mainLL.setOnClickListener {
                val json = Gson().toJson(listData[position].qaData)
                sessionManager.qusAnswer = json
                val i = Intent(context, OrderHelpItemActivity::class.java)
                i.putExtra("entity_id", entity_id)
                i.putExtra("order_item", listData[position])
                context.startActivity(i)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun getItemCount(): Int {
        return listData.size
    }

    inner class MyViewHolder(convertView: View) : RecyclerView.ViewHolder(convertView) {
        internal var mainLL: LinearLayout
        internal var productName: TextView
        internal var productImage: ImageView
        internal var date: TextView
        internal var status_date: TextView
        internal var status: TextView
        internal var price: TextView


        /**
         * The view ids differ from the field names. date binds to outOfStockTv, status_date to
         * discount, status to productPrice and price to lulu_points, so layout changes must follow
         * this mapping.
         */
        init {
            mainLL = convertView.findViewById(R.id.mainLL)
            productName = convertView.findViewById(R.id.productName)
            productImage = convertView.findViewById(R.id.productImage)
            date = convertView.findViewById(R.id.outOfStockTv)
            status_date = convertView.findViewById(R.id.discount)
            status = convertView.findViewById(R.id.productPrice)
            price = convertView.findViewById(R.id.lulu_points)

            productName.typeface = Typeface.createFromAsset(context.assets, "fonts/LuluSaansRegular.ttf")
            date?.typeface = Typeface.createFromAsset(context.assets, "fonts/LuluSans-Light.ttf")

            status_date?.typeface = Typeface.createFromAsset(context.assets, "fonts/LuluSans-Light.ttf")

            status?.typeface = Typeface.createFromAsset(context.assets, "fonts/LuluSaansRegular.ttf")

            price?.typeface = Typeface.createFromAsset(context.assets, "fonts/LuluSans-Bold.ttf")

            // Status text always shows in upper case, whatever case the server sends.
            status?.setAllCaps(true)
        }
    }
}
