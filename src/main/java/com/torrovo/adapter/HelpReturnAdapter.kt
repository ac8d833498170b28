/*
 * Shows a list of returned order items, each as a row with name, dates, status, price and a
 * remotely loaded image, and opens ReturnHelpItemActivity when a row is tapped. The init block
 * stores the list, entity_id and a SessionManager. onCreateViewHolder inflates item_help_order,
 * and each MyViewHolder looks up its views and sets fonts once. onBindViewHolder then fills those
 * views for each position. On a tap, the item's question/answer data is passed through the
 * SessionManager as JSON, while entity_id and the item itself travel as Intent extras, so the
 * opened screen gets data from both places.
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
import com.torrovo.Pojo.helporders.Return
import com.torrovo.Utils.ConnectionDetector
import com.torrovo.Utils.Picaso_Lib
import com.torrovo.luluandsky.R
import com.torrovo.luluandsky.ReturnHelpItemActivity
import com.torrovo.support.SessionManager

import java.util.ArrayList

class HelpReturnAdapter(
    context: Context, listData: ArrayList<Return>,private var entity_id: String
) : RecyclerView.Adapter<HelpReturnAdapter.MyViewHolder>() {
    private val context: Context
    private val cd: ConnectionDetector
    private var listData: ArrayList<Return>
    var index = -1
    private var getposition: Getposition? = null
    private val face_one_text: Typeface
    private var success = false
    private val sessionManager: SessionManager
    fun Intialize(getposition: Getposition) {
        this.getposition = getposition
    }

    /**
     * Resolves the row views once per inflated layout so rebinding reuses them; the casts throw if
     * item_help_order lacks any of these ids.
     */
    inner class MyViewHolder internal constructor(convertView: View) :
        RecyclerView.ViewHolder(convertView) {
        internal var mainLL: LinearLayout
        internal var productName: TextView
        internal var productImage: ImageView
        internal var date: TextView
        internal var status_date: TextView
        internal var status: TextView
        internal var price: TextView

        init {
            mainLL = convertView.findViewById<View>(R.id.mainLL) as LinearLayout
            productName = convertView.findViewById<View>(R.id.productName) as TextView
            productImage = convertView.findViewById<View>(R.id.productImage) as ImageView
            // The view ids do not match the fields shown in them: the date goes into outOfStockTv,
            // the status date into discount, the status into productPrice and the price into
            // lulu_points.
            date = convertView.findViewById<View>(R.id.outOfStockTv) as TextView
            status_date = convertView.findViewById<View>(R.id.discount) as TextView
            status = convertView.findViewById<View>(R.id.productPrice) as TextView
            price=convertView.findViewById<View>(R.id.lulu_points) as TextView
            // Each holder creates its typefaces from assets again, so every inflated row reads the
            // font files.
            productName.typeface = Typeface.createFromAsset(this@HelpReturnAdapter.context.assets,
                "fonts/LuluSaansRegular.ttf")

            if (date != null)
                date.typeface = Typeface.createFromAsset(
                    this@HelpReturnAdapter.context.assets, "fonts/LuluSans-Light.ttf")
            if (status_date != null)
                status_date.typeface = Typeface.createFromAsset(
                    this@HelpReturnAdapter.context.assets, "fonts/LuluSans-Light.ttf")

            if(status!=null)
                status.typeface=Typeface.createFromAsset(this@HelpReturnAdapter.context.assets,"fonts/LuluSaansRegular.ttf")
            if(price!=null)
                price.typeface=Typeface.createFromAsset(this@HelpReturnAdapter.context.assets,"fonts/LuluSans-Bold.ttf")
            if(status!=null)
                status.isAllCaps=true
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        return MyViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.item_help_order, parent, false
            )
        )
    }

    /**
     * Fills the row from listData at position; any exception, such as an index past the end of the
     * list, is printed and leaves the row showing whatever it had before.
     */
    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        try {

            holder.productName.text=listData.get(position).name
            holder.date.setText(listData.get(position).date)
            holder.status_date.setText(listData.get(position).statusDate)
            // The price text is the Rs string resource, a space and the raw price, so a price of
            // 499 shows as that prefix followed by " 499".
            holder.price.setText(context.resources.getString(R.string.Rs)+" "+listData.get(position).price)
            holder.status.setText(listData.get(position).status)
            Picaso_Lib.getsInstance().Getting_Data()
                .load(listData.get(position).image)
                .placeholder(R.drawable.category_default_img)
                .error(R.drawable.category_default_img)
                .into(holder.productImage)
            // The listener captures the position of this bind, so a tap reads the item that was at
            // that index when the row was last bound.
            holder.mainLL.setOnClickListener{
                // The item's question/answer data is handed over through the session
                var s =Gson().toJson(listData.get(position).qaData)
                sessionManager.qusAnswer=s
                var intent= Intent(context,ReturnHelpItemActivity::class.java)
                intent.putExtra("entity_id",entity_id)
                // Passes the whole item under order_item, which requires Return to be Serializable
                // or Parcelable.
                intent.putExtra("order_item",listData.get(position))
                context.startActivity(intent)
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    interface Getposition {
        fun positon(pos: Int, view: View?)
    }

    override fun getItemCount(): Int {
        return listData.size
    }

    /**
     * Fills the fields declared above; listData ends up as the caller's own list rather than a
     * copy, so getItemCount follows later changes to that list.
     */
    init {
        this.listData = ArrayList()
        index = -1
        this.context = context
        this.listData = listData
        this.entity_id = entity_id
        cd = ConnectionDetector(context)
        sessionManager = SessionManager(context)
        face_one_text = Typeface.createFromAsset(context.assets, "fonts/source-sans-pro.regular.ttf")
    }
}
