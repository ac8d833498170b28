/*
 * Shows each purchased order line as a card with its image, name, price, size, colour and
 * quantity, and lets the user rate items not yet reviewed. The constructor stores the list and
 * context. onCreateViewHolder inflates a row, and the holder's init looks up its views and applies
 * fonts loaded from assets. onBindViewHolder then fills the row and picks one of three review
 * states from the has-review flag. Tapping the review strip sends the item's details and the
 * current star value to AddReviwActivity, while tapping the row opens ProductDetailsActivity for
 * the item's id.
 */
package com.torrovo.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.annotation.NonNull
import androidx.recyclerview.widget.RecyclerView

import com.squareup.picasso.Picasso
import com.torrovo.Pojo.myOrder.ChildrenItem
import com.torrovo.luluandsky.AddReviwActivity
import com.torrovo.luluandsky.ProductDetailsActivity
import com.torrovo.luluandsky.R

import me.zhanghai.android.materialratingbar.MaterialRatingBar

/**
 * Keeps a reference to the caller's list rather than a copy, and reads entries by position on
 * every bind and every tap.
 */
class   OrderDetailsItemAdapter(mContext: Context, orderItems: List<ChildrenItem>) :
    RecyclerView.Adapter<OrderDetailsItemAdapter.MyViewHolder>() {
    private val orderItems: List<ChildrenItem>
    private val mContext: Context
    /**
     * Every new holder reloads these from assets and writes them here; regular goes to the detail
     * text, semibold to the product name and review label.
     */
    private var face_one_text: Typeface? = null
    private var face_one_text1: Typeface? = null
    /**
     * Inflates with attachToRoot false so RecyclerView attaches the row itself while the parent's
     * layout params still size it.
     */
    @NonNull
    override fun onCreateViewHolder(@NonNull parent: ViewGroup, viewType: Int): MyViewHolder {
        val itemView: View = LayoutInflater.from(parent.getContext())
            .inflate(R.layout.orderlistitem, parent, false)
        return MyViewHolder(itemView)
    }

    override fun onBindViewHolder(
        @NonNull holder: MyViewHolder,
        @SuppressLint("RecyclerView") position: Int
    ) {
        // Picasso loads asynchronously and replaces any earlier request on this recycled
        // ImageView, so an old image does not land on a new row.
        Picasso.get().load(orderItems[position].getImage()).into(holder.imageOrder)
        holder.productName.setText(orderItems[position].getName())
        holder.prices.setText(orderItems[position].getPrice())
        holder.sizes.setText("Sizes : " + orderItems[position].getSize())
        holder.color.setText("Color : " + orderItems[position].getColor())
        holder.quantity.setText("Quantity : " + orderItems[position].getQty())

        // The flag is compared as text. "0" shows the label, bar and strip with an editable bar,
        // "1" shows the saved rating read-only, and any other value hides all three.
        if (orderItems[position].getHasReview().equals("0")) {
            holder.addReviewTv.setVisibility(View.VISIBLE)
            holder.ratingBar.setVisibility(View.VISIBLE)
            holder.linear_add_review.setVisibility(View.VISIBLE)
                // Reset explicitly because a recycled holder may still be read-only from a
                // reviewed item bound earlier.
                holder.ratingBar.setIsIndicator(false)

        } else if (orderItems[position].getHasReview().equals("1")) {
            // INVISIBLE rather than GONE keeps the row's height the same whether or not the label
            // shows.
            holder.addReviewTv.setVisibility(View.INVISIBLE)
            holder.ratingBar.setVisibility(View.VISIBLE)
            holder.linear_add_review.setVisibility(View.VISIBLE)
            val getRating = orderItems[position].getRatingValue()
            // The stored rating is applied only when present and numeric.
            if (getRating != null) {
                // "4.5" becomes 4.5f; text such as "4,5" gives null and the bar is left unchanged.
                getRating.toFloatOrNull()?.let { holder.ratingBar.setRating(it) }
            }
            // Read-only so the stars of an already reviewed item cannot be changed.
            holder.ratingBar.setIsIndicator(true)
        }else{
            holder.addReviewTv.setVisibility(View.INVISIBLE)
            holder.ratingBar.setVisibility(View.INVISIBLE)
            holder.linear_add_review.setVisibility(View.INVISIBLE)
        }

        // Item fields come from the bind-time position, but the rating is read at tap time, so
        // stars chosen before tapping are passed on as text, e.g. 4 stars as "4.0".
        holder.linear_add_review.setOnClickListener(View.OnClickListener {
            val intent = Intent(mContext, AddReviwActivity::class.java)
            intent.putExtra("product_id", orderItems[position].getId())
            intent.putExtra("name", orderItems[position].getName())
            intent.putExtra("size", orderItems[position].getSize())
            intent.putExtra("price", orderItems[position].getPrice())
            intent.putExtra("color", orderItems[position].getColor())
            intent.putExtra("quantity", orderItems[position].getQty())
            intent.putExtra("image", orderItems[position].getImage())
            intent.putExtra("rating", holder.ratingBar.getRating().toString())
            intent.putExtra("orderitemid", orderItems[position].getItemId())
            mContext.startActivity(intent)
        })
        // Must follow setOnClickListener, which makes the view clickable; this turns clicking off
        // again unless the item is unreviewed.
        holder.linear_add_review.setClickable(orderItems[position].getHasReview().equals("0"))
        // A row tap sends only the product id to the details screen.
        holder.itemView.setOnClickListener(View.OnClickListener {
            val intent = Intent(mContext, ProductDetailsActivity::class.java)
            intent.putExtra("product_id", orderItems[position].getId())
            mContext.startActivity(intent)
        })
    }

    override fun getItemCount(): Int {
        return orderItems.size
    }

    /**
     * Inner so that init can read mContext and write the adapter's typeface fields.
     */
    inner class MyViewHolder(@NonNull itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        var productName: TextView
        var price_name: TextView
        var prices: TextView
        var sizes: TextView
        var color: TextView
        var quantity: TextView
        var imageOrder: ImageView
        var view: View

        var ratingBar: MaterialRatingBar
        var linear_add_review: LinearLayout
        var addReviewTv: TextView


        init {
            // Runs once per created holder, not per bind, so fonts are loaded only when
            // RecyclerView inflates a new row.
            face_one_text = Typeface.createFromAsset(mContext.getAssets(), "fonts/source-sans-pro.regular.ttf")
            face_one_text1 = Typeface.createFromAsset(mContext.getAssets(), "fonts/source-sans-pro.semibold.ttf")
            productName = itemView.findViewById(R.id.productName)
            prices = itemView.findViewById(R.id.prices)
            color = itemView.findViewById(R.id.color)
            quantity = itemView.findViewById(R.id.quantity)
            sizes = itemView.findViewById(R.id.sizes)
            price_name = itemView.findViewById(R.id.price)
            imageOrder = itemView.findViewById(R.id.imageOrder)
            view = itemView.findViewById(R.id.view_line)
            linear_add_review = itemView.findViewById(R.id.linear_add_review)
            addReviewTv = itemView.findViewById(R.id.addReviewTv)
            ratingBar = itemView.findViewById(R.id.ratingBar)

            productName.setTypeface(face_one_text1)
            prices.setTypeface(face_one_text)
            color.setTypeface(face_one_text)
            sizes.setTypeface(face_one_text)
            color.setTypeface(face_one_text)
            price_name.setTypeface(face_one_text)
            quantity.setTypeface(face_one_text)
            addReviewTv.setTypeface(face_one_text1)
        }
    }

    /**
     * Runs after the property declarations and gives the non-null fields their constructor values.
     */
    init {
        this.orderItems = orderItems
        this.mContext = mContext
    }
}
