/*
 * Shows the items of one order as rows with name, price, color, quantity, an optional size, an
 * image and a review area. The has_review value picks the review area: "0" shows an editable
 * rating bar with the add-review text, "1" shows a read-only bar filled from rating_value, and any
 * other value hides both. Tapping the image opens ProductDetailsActivity with the item id. Tapping
 * add-review, or changing the rating, opens AddReviwActivity with the item's details and the bar's
 * current rating. Each holder loads two fonts into adapter fields and applies them to its text
 * views.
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
import androidx.recyclerview.widget.RecyclerView
import com.torrovo.Pojo.childrenPojo
import com.torrovo.Utils.Picaso_Lib
import com.torrovo.luluandsky.AddReviwActivity
import com.torrovo.luluandsky.ProductDetailsActivity
import com.torrovo.luluandsky.R
import com.torrovo.support.SessionManager
import me.zhanghai.android.materialratingbar.MaterialRatingBar

    class OrderDetail_Adapter(private val context: Context, private val Orderlist: ArrayList<childrenPojo>) : RecyclerView.Adapter<OrderDetail_Adapter.ViewHolder>() {

    private val sessionManager: SessionManager

    /**
     * Regular and semibold typefaces. Every ViewHolder overwrites them when it is created.
     */
    private var face_one_text: Typeface? = null
    private var face_one_text1: Typeface? = null

    init {
        sessionManager = SessionManager(context)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.orderlistitem, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        try {
            holder.productName.text = Orderlist[position].name
            // Prefixing with "" turns price into text whatever its type, e.g. 25 becomes "25".
            holder.prices.text = "" + Orderlist[position].price
            // The divider is hidden below the last item
            if (Orderlist.size == position + 1) {
                holder.view.visibility = View.GONE
            } else {
                holder.view.visibility = View.VISIBLE
            }

            // With no color, only the bare label is shown.
            if (Orderlist[position].color == null) {
                holder.color.text = "Color"
            } else {
                holder.color.text = "Color : " + Orderlist[position].color
            }
            holder.quantity.text = "Quantity : " + Orderlist[position].qty

            // Only an exactly empty size hides the line. A value such as "M" shows "Size : M".
            if (Orderlist[position].size == "") {
                holder.sizes.visibility = View.GONE
            } else {
                holder.sizes.visibility = View.VISIBLE
                holder.sizes.text = "Size : " + Orderlist[position].size
            }

            if (Orderlist[position].has_review.equals("0")) {
                holder.addReviewTv.visibility = View.VISIBLE
                holder.ratingBar.visibility = View.VISIBLE
                // Not an indicator, so the user can drag the stars, which fires the listener set
                // further down.
                holder.ratingBar.setIsIndicator(false)
            } else if (Orderlist[position].has_review.equals("1")) {
                holder.addReviewTv.visibility = View.INVISIBLE
                holder.ratingBar.visibility = View.VISIBLE
                // The listener left by an earlier binding of this recycled row is removed first.
                // Otherwise assigning the stored rating below would fire it and open the review
                // screen.
                holder.ratingBar.setOnRatingBarChangeListener(null)
                val rating_value = Orderlist[position].rating_value
                if (rating_value != null) {
                    // rating_value is a decimal string, e.g. "4.5" gives 4.5 stars. A non-numeric
                    // string is printed and the rest of the row is still bound.
                    try {
                        val parseFloat = java.lang.Float.parseFloat(rating_value)
                        holder.ratingBar.rating = parseFloat
                    } catch (e: NumberFormatException) {
                        e.printStackTrace()
                    }
                }
                // Locked after the stored rating is shown, so the user cannot change it.
                holder.ratingBar.setIsIndicator(true)
            } else {
                // Rows are recycled, so every branch sets both visibilities explicitly.
                holder.addReviewTv.visibility = View.INVISIBLE
                holder.ratingBar.visibility = View.INVISIBLE
            }

            // The placeholder shows while loading and also when the load fails. fit().centerCrop()
            // scales the image to the view's size.
            Picaso_Lib.getsInstance().Getting_Data()
                    .load(Orderlist[position].image)
                    .placeholder(R.drawable.category_default_thumb_img)
                    .error(R.drawable.category_default_thumb_img)
                    .fit().centerCrop()
                    .into(holder.imageOrder)

            // Uses the position captured at bind time.
            holder.imageOrder.setOnClickListener {
                val intent = Intent(context, ProductDetailsActivity::class.java)
                intent.putExtra("product_id", Orderlist[position].id)
                context.startActivity(intent)
            }

            holder.addReviewTv.setOnClickListener {
                val intent = Intent(context, AddReviwActivity::class.java)
                intent.putExtra("product_id", Orderlist[position].id)
                intent.putExtra("name", Orderlist[position].name)
                intent.putExtra("size", Orderlist[position].size)
                intent.putExtra("price", Orderlist[position].price)
                intent.putExtra("color", Orderlist[position].color)
                intent.putExtra("quantity", Orderlist[position].qty)
                intent.putExtra("image", Orderlist[position].image)
                // The rating is sent as the text of a float, e.g. 4.0f gives "4.0".
                intent.putExtra("rating", holder.ratingBar.rating.toString())
                intent.putExtra("orderitemid", Orderlist[position].item_id)
                context.startActivity(intent)
            }

            // Set after any stored rating is assigned, so binding does not trigger it. A user
            // change opens the review screen with the same extras as add-review, carrying the new
            // rating.
            holder.ratingBar.setOnRatingBarChangeListener { ratingBar, rating, fromUser ->

                val intent1 = Intent(context, AddReviwActivity::class.java)
                intent1.putExtra("product_id", Orderlist[position].id)
                intent1.putExtra("name", Orderlist[position].name)
                intent1.putExtra("size", Orderlist[position].size)
                intent1.putExtra("price", Orderlist[position].price)
                intent1.putExtra("color", Orderlist[position].color)
                intent1.putExtra("quantity", Orderlist[position].qty)
                intent1.putExtra("image", Orderlist[position].image)
                intent1.putExtra("rating", holder.ratingBar.rating.toString())
                intent1.putExtra("orderitemid", Orderlist[position].item_id)
                context.startActivity(intent1)
            }

        } catch (e: Exception) {
            // Any exception while binding is printed and swallowed. Views set before it keep their
            // values, and later steps of that row are skipped.
            e.printStackTrace()
        }

    }

    override fun getItemCount(): Int {
        return Orderlist.size
    }

    /**
     * Holds the row's views and applies the fonts once when the row is created.
     */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var productName: TextView
        var prices: TextView
        var color: TextView
        var quantity: TextView
        var sizes: TextView
        var price_name: TextView
        var imageOrder: ImageView
        var view: View

        var addReviewTv: TextView
        var ratingBar: MaterialRatingBar


        init {
            // Both fonts are read from the assets again for every new holder.
            face_one_text = Typeface.createFromAsset(context.assets, "fonts/source-sans-pro.regular.ttf")
            face_one_text1 = Typeface.createFromAsset(context.assets, "fonts/source-sans-pro.semibold.ttf")

            productName = itemView.findViewById<View>(R.id.productName) as TextView
            prices = itemView.findViewById<View>(R.id.prices) as TextView
            color = itemView.findViewById<View>(R.id.color) as TextView
            quantity = itemView.findViewById<View>(R.id.quantity) as TextView
            sizes = itemView.findViewById<View>(R.id.sizes) as TextView
            // This is the view with id price, separate from prices, which shows the amount.
            price_name = itemView.findViewById<View>(R.id.price) as TextView
            imageOrder = itemView.findViewById<View>(R.id.imageOrder) as ImageView
            view = itemView.findViewById(R.id.view_line)

            addReviewTv = itemView.findViewById(R.id.addReviewTv)
            ratingBar = itemView.findViewById(R.id.ratingBar)
            // Names and the add-review text use semibold. Every other text uses regular.
            productName!!.typeface = face_one_text1
            prices!!.typeface = face_one_text
            color!!.typeface = face_one_text
            sizes!!.typeface = face_one_text
            color!!.typeface = face_one_text
            price_name!!.typeface = face_one_text
            quantity!!.typeface = face_one_text
            addReviewTv!!.typeface = face_one_text1
        }
    }

}
