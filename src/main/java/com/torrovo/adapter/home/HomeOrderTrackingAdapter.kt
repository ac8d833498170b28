/*
 * Binds a list of orders for the home screen. Each row shows the order id, a status image, the
 * status text in the order's status colour, a product image, a status message and a nested
 * vertical list of tracking steps. An order with fewer than six steps is padded to six: the steps
 * it already has are marked, and the missing later steps are appended to the order's own trackItem
 * list. An order with no steps gets a fresh list of the six step names. A "view more" tap opens
 * the orders screen.
 */
package com.torrovo.adapter.home

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.util.Log
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.squareup.picasso.Picasso
import com.torrovo.Interface.OnItemClickListenerWithType
import com.torrovo.Pojo.myOrder.ItemsItem
import com.torrovo.Pojo.myOrder.TrackItemItem
import com.torrovo.adapter.TrackingItemAdapter
import com.torrovo.luluandsky.MyOrdersActivityNew
import com.torrovo.luluandsky.R

class HomeOrderTrackingAdapter(private val context: Context, var orderTrackItems: List<ItemsItem>?, var onItemClickListener: OnItemClickListenerWithType) : RecyclerView.Adapter<HomeOrderTrackingAdapter.MyViewHolder?>() {
    /**
     * Shared by all rows and replaced on every bind. Each nested RecyclerView keeps the adapter
     * assigned to it, so this field only holds the most recently built one.
     */
    private var trackingItemAdapter: TrackingItemAdapter? = null
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.home_track_layout, parent, false)
        return MyViewHolder(v)
    }

    override fun onBindViewHolder(viewHolder: MyViewHolder, position: Int) {

        try {
            // Each row binds the order at its own position.
            val orderTrackItem = orderTrackItems!![position]

            viewHolder.tv_orderId.text = "ORDER ID: " + orderTrackItem.orderId
            Picasso.get().load(orderTrackItem.statusImage).into(viewHolder.status_img)
            viewHolder.tv_status.text = orderTrackItem.status
            // parseColor throws on a malformed statusColor; the status text then keeps its current
            // colour and the rest of the row is still bound.
            try {
                viewHolder.tv_status.setTextColor(Color.parseColor(orderTrackItem.statusColor))
            } catch (e: Exception) {
                Log.w("HomeOrderTrackingAdapter", "Invalid status colour", e)
            }
            Picasso.get().load(orderTrackItem.itemImage).into(viewHolder.img_product)
            viewHolder.tv_status_msg.text = orderTrackItem.statusMsg
            viewHolder.tv_view_more.setOnClickListener {
                val i = Intent(context, MyOrdersActivityNew::class.java)
                context.startActivity(i)
            }
            // With no steps from the order, a new list of the six step names is built instead of
            // changing the order's data. The one-argument TrackItemItem constructor sets no mark
            // here.
            if (orderTrackItem.trackItem.size == 0) {
                val deleteItems: MutableList<TrackItemItem> = ArrayList()
                deleteItems.add(TrackItemItem("Order placed"))
                deleteItems.add(TrackItemItem("Confirmed"))
                deleteItems.add(TrackItemItem("Shipped"))
                deleteItems.add(TrackItemItem("Near You"))
                deleteItems.add(TrackItemItem("Out for delivery"))
                deleteItems.add(TrackItemItem("Delivered"))
                trackingItemAdapter = TrackingItemAdapter(deleteItems)
            } else {

                // For 1 to 5 steps, every step already present is marked and the step names after
                // it are appended unmarked, so the list reaches six. For example, 2 steps become 2
                // marked steps plus Shipped, Near You, Out for delivery and Delivered. Six or more
                // steps match no case and are shown as given.
                when (orderTrackItem.trackItem.size) {
                    1 -> {
                        orderTrackItem.trackItem[0].isLastTrackStatus = true
                        orderTrackItem.trackItem.add(TrackItemItem("Confirmed", false))

                        orderTrackItem.trackItem.add(TrackItemItem("Shipped", false))
                        orderTrackItem.trackItem.add(TrackItemItem("Near You", false))
                        orderTrackItem.trackItem.add(TrackItemItem("Out for delivery", false))
                        orderTrackItem.trackItem.add(TrackItemItem("Delivered", false))
                    }
                    2 -> {
                        orderTrackItem.trackItem[0].isLastTrackStatus = true
                        orderTrackItem.trackItem[1].isLastTrackStatus = true
                        orderTrackItem.trackItem.add(TrackItemItem("Shipped", false))
                        orderTrackItem.trackItem.add(TrackItemItem("Near You", false))
                        orderTrackItem.trackItem.add(TrackItemItem("Out for delivery", false))
                        orderTrackItem.trackItem.add(TrackItemItem("Delivered", false))

                    }
                    3 -> {
                        orderTrackItem.trackItem[0].isLastTrackStatus = true
                        orderTrackItem.trackItem[1].isLastTrackStatus = true
                        orderTrackItem.trackItem[2].isLastTrackStatus = true
                        orderTrackItem.trackItem.add(TrackItemItem("Near You", false))
                        orderTrackItem.trackItem.add(TrackItemItem("Out for delivery", false))
                        orderTrackItem.trackItem.add(TrackItemItem("Delivered", false))

                    }
                    4 -> {
                        orderTrackItem.trackItem[0].isLastTrackStatus = true
                        orderTrackItem.trackItem[1].isLastTrackStatus = true
                        orderTrackItem.trackItem[2].isLastTrackStatus = true
                        orderTrackItem.trackItem[3].isLastTrackStatus = true
                        orderTrackItem.trackItem.add(TrackItemItem("Out for delivery", false))
                        orderTrackItem.trackItem.add(TrackItemItem("Delivered", false))
                    }
                    5 -> {
                        orderTrackItem.trackItem[0].isLastTrackStatus = true
                        orderTrackItem.trackItem[1].isLastTrackStatus = true
                        orderTrackItem.trackItem[2].isLastTrackStatus = true
                        orderTrackItem.trackItem[3].isLastTrackStatus = true
                        orderTrackItem.trackItem[4].isLastTrackStatus = true
                        orderTrackItem.trackItem.add(TrackItemItem("Delivered", false))
                    }
                }
                // The padding was added to the order's own list, so a later bind of the same
                // unchanged order finds six steps, skips the when, and shows the same marks.
                trackingItemAdapter = TrackingItemAdapter(orderTrackItem.trackItem)
            }
            // A new vertical layout manager is attached on every bind, replacing the one used for
            // the view's previous item.
            val llm = LinearLayoutManager(context)
            llm.orientation = LinearLayoutManager.VERTICAL
            viewHolder.recyclerView_tracking.layoutManager = llm
            viewHolder.recyclerView_tracking.adapter = trackingItemAdapter
        } catch (e: Exception) {
            // On any failure, the product image, message, view-more action and tracking list are
            // cleared so a recycled view doesn't keep them from its previous order. The order id,
            // status image and status text are not reset here.
            Log.e("HomeOrderTrackingAdapter", "Failed to bind order row", e)
            // Cancelling stops a pending load from filling the image after it has been cleared.
            Picasso.get().cancelRequest(viewHolder.img_product)
            viewHolder.img_product.setImageDrawable(null)
            viewHolder.tv_status_msg.text = ""
            viewHolder.tv_view_more.setOnClickListener(null)
            viewHolder.recyclerView_tracking.adapter = null
        }
    }

    override fun getItemCount(): Int {
        // Throws if orderTrackItems is null, so the list must be set before the RecyclerView asks
        // for the count.
        return orderTrackItems!!.size
    }

    inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var tv_orderId: TextView
        var status_img: ImageView
        var tv_status: TextView
        var img_product: ImageView
        var recyclerView_tracking: RecyclerView
        var tv_status_msg: TextView
        var tv_view_more: TextView

        init {
            tv_orderId = itemView.findViewById(R.id.tv_orderId)
            status_img = itemView.findViewById(R.id.status_img)
            tv_status = itemView.findViewById(R.id.tv_status)
            img_product = itemView.findViewById(R.id.img_product)
            recyclerView_tracking = itemView.findViewById(R.id.recyclerView_tracking)
            tv_status_msg = itemView.findViewById(R.id.tv_status_msg)
            tv_view_more = itemView.findViewById(R.id.tv_view_more)
        }
    }

}
