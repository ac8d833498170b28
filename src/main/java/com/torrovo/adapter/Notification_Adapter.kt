/*
 * Shows PojoNotification items as rows with a title, body text, a formatted date and optional
 * media. For each row, CheckingCondition picks text, image or video mode from the two URLs, and
 * that mode sets which views are visible. A stored timestamp is reformatted into a weekday and
 * ordinal-day label. Tapping a row opens the category list, the product details or the video
 * player, checked in that order. Images load through the shared Volley ImageLoader into a
 * NetworkImageView.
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

import com.android.volley.toolbox.NetworkImageView
import com.torrovo.Netwok_Calling.Volley_Singleton
import com.torrovo.Pojo.PojoNotification
import com.torrovo.luluandsky.PlayVideo1
import com.torrovo.luluandsky.ProductDetailsActivity
import com.torrovo.luluandsky.ProductListActivity
import com.torrovo.luluandsky.R

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date

class Notification_Adapter(private val moviesList: List<PojoNotification>, private val context: Context) : RecyclerView.Adapter<Notification_Adapter.MyViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val itemView = LayoutInflater.from(parent.context)
                .inflate(R.layout.notification_item_details, parent, false)
        return MyViewHolder(itemView)

    }

    /**
     * Only NumberFormatException is caught around the whole bind, so any other exception thrown
     * here still reaches RecyclerView. Both typefaces are read from assets again on every bind.
     */
    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        try {
            val notificationBean = moviesList[position]
            holder.title_text.text = notificationBean.title
            holder.title_desc.text = notificationBean.text

            val font1 = Typeface.createFromAsset(context.assets, "fonts/source-sans-pro.regular.ttf")
            val font = Typeface.createFromAsset(context.assets, "fonts/source-sans-pro.semibold.ttf")

            holder.title_text.typeface = font
            holder.title_desc.typeface = font1
            holder.date.typeface = font1


            // In video mode, image_url is still loaded into the image view as a thumbnail, and the
            // play button is shown over it.
            when (CheckingCondition(moviesList[position].image_url, moviesList[position].video_url)) {
                "text" -> {
                    holder.image.visibility = View.GONE
                    holder.play_button.visibility = View.GONE
                }
                "image" -> {
                    holder.image.visibility = View.VISIBLE

                    holder.play_button.visibility = View.GONE

                    val imageLoader = Volley_Singleton.getsInstance().imageLoader
                    holder.image.setImageUrl(moviesList[position].image_url, imageLoader)
                }
                "video" -> {
                    holder.image.visibility = View.VISIBLE
                    holder.play_button.visibility = View.VISIBLE

                    val imageLoader = Volley_Singleton.getsInstance().imageLoader
                    holder.image.setImageUrl(moviesList[position].image_url, imageLoader)
                }
            }


            // The stored date must match this exact pattern. If parsing fails, the error is only
            // logged, date stays null, and the raw string is shown instead.
            val parser = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
            var date: Date? = null
            try {
                date = parser.parse(notificationBean.date)
            } catch (e: ParseException) {
                e.printStackTrace()
            }

            if (date != null) {
                // Builds the label as "<weekday>, <dd><suffix> <Mon>'<yy>". For example, a day of
                // "22" gives "22nd", and the four-digit year is cut to its last two digits after
                // the apostrophe.
                val day = SimpleDateFormat("EEEE")
                val time = SimpleDateFormat("HH:mm a")
                val datePlain = SimpleDateFormat("dd")
                val month = SimpleDateFormat("MMM")
                val year = SimpleDateFormat("yyyy")
                val day1 = day.format(date)
                val time1 = time.format(date)
                val datePlain1 = datePlain.format(date)
                val month1 = month.format(date)
                val year1 = year.format(date)
                // Assumes the formatted year has at least four characters, which "yyyy" gives for
                // any year from 1000 on.
                val fullYear = year1.substring(2, 4)
                // The "dd" output is always two digits, so toInt turns "05" into 5, and the suffix
                // is "th".
                val fullDate = getDayNumberSuffix(datePlain1.toInt())
                holder.date.text = "$day1, $datePlain1$fullDate $month1'$fullYear"

            } else {
                // Unparsable date: show the raw value
                holder.date.text = "" + notificationBean.date
            }

            // The listener captures the bind-time position. Priority is category_id, then
            // product_id, then video_url. If all three are empty, a tap does nothing.
            holder.parent.setOnClickListener {
                if (moviesList[position].category_id != "") {
                    val intent = Intent(context, ProductListActivity::class.java)
                    intent.putExtra("id", moviesList[position].category_id)
                    intent.putExtra("titleName", moviesList[position].title)
                    context.startActivity(intent)
                } else if (moviesList[position].product_id != "") {
                    val intent = Intent(context, ProductDetailsActivity::class.java)
                    intent.putExtra("product_id", moviesList[position].product_id)
                    context.startActivity(intent)
                } else if (moviesList[position].video_url != "") {
                    val intent = Intent(context, PlayVideo1::class.java)
                    intent.putExtra("video_path", moviesList[position].video_url)
                    intent.putExtra("product_name", moviesList[position].title)
                    context.startActivity(intent)
                }
            }
        } catch (e: NumberFormatException) {
            e.printStackTrace()
        }

    }

    /**
     * Returns "th" for 11, 12 and 13. Otherwise the suffix depends on the last digit: 1 gives
     * "st", 22 gives "nd", 23 gives "rd", 31 gives "st", and 20 gives "th".
     */
    private fun getDayNumberSuffix(day: Int): String {
        return if (day >= 11 && day <= 13) {
            "th"
        } else when (day % 10) {
            1 -> "st"
            2 -> "nd"
            3 -> "rd"
            else -> "th"
        }
    }

    inner class MyViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var title_text: TextView
        var title_desc: TextView
        var date: TextView
        internal var image: NetworkImageView
        internal var play_button: ImageView
        internal var parent: LinearLayout

        init {
            title_text = view.findViewById(R.id.title_text)
            title_desc = view.findViewById(R.id.title_desc)
            date = view.findViewById(R.id.date)
            image = view.findViewById(R.id.productImage)
            play_button = view.findViewById(R.id.play_button)
            parent = view.findViewById(R.id.parent)

        }
    }

    /**
     * Returns "text" when both URLs are empty and "image" when only image_url is set. Any
     * non-empty video_url gives "video", even when image_url is empty.
     */
    private fun CheckingCondition(image_url: String, video_url: String): String {
        var status = ""
        if (image_url == "" && video_url == "") {
            status = "text"
        } else if (video_url == "" && image_url != "") {
            status = "image"
        } else {
            status = "video"
        }
        return status
    }

    /**
     * Counts the list as passed in; the adapter keeps no copy of it.
     */
    override fun getItemCount(): Int {
        return moviesList.size
    }
}
