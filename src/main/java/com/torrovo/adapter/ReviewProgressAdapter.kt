/*
 * Binds a list of rating rows, each showing its sequence label, its rating text and a progress bar
 * that animates to the row's percentage. The constructor creates helpers and loads a font, and
 * each view holder loads its own two fonts when created. onBindViewHolder fills the texts, picks
 * the bar's tint from the sequence and starts the animation. Any exception while binding a row is
 * printed, and the row keeps whatever was set before the failure.
 */
package com.torrovo.adapter

import android.animation.ObjectAnimator
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.ProgressBar
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.torrovo.Pojo.review.RatingProgressNum
import com.torrovo.Utils.ConnectionDetector
import com.torrovo.luluandsky.R
import com.torrovo.support.SessionManager

class ReviewProgressAdapter(

    private val context: Context,
    private var listData: ArrayList<RatingProgressNum>
) :
    RecyclerView.Adapter<ReviewProgressAdapter.MyViewHolder>() {

    private val cd: ConnectionDetector
    private val face_one_text: Typeface
    private val sessionManager: SessionManager
    var index = -1
    private var getposition: Getposition? = null
    private val success = false

    /**
     * Stores the callback in getposition; a later call replaces the earlier callback.
     */
    fun Intialize(getposition: Getposition) {
        this.getposition = getposition
    }

    inner class MyViewHolder(convertView: View) : RecyclerView.ViewHolder(convertView) {
        internal var ratingNumTv: TextView = convertView.findViewById(R.id.textView38)
        internal var numOfRatingTv: TextView = convertView.findViewById(R.id.textView39)
        internal var progressBar: ProgressBar = convertView.findViewById(R.id.progressBar2)


        /**
         * Fonts are read from assets once per created holder, so rows recycled by the RecyclerView
         * keep them without reloading.
         */
        init {

            this.ratingNumTv.typeface =
                Typeface.createFromAsset(context.assets, "fonts/source-sans-pro.semibold.ttf")
            this.numOfRatingTv.typeface = Typeface.createFromAsset(context.assets, "fonts/source-sans-pro.regular.ttf")

        }
     }

    interface Getposition {
        fun positon(pos: Int, view: View)
    }

    init {
        cd = ConnectionDetector(context)
        sessionManager = SessionManager(context)
        face_one_text =
            Typeface.createFromAsset(context.assets, "fonts/source-sans-pro.regular.ttf")

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {

        val inflater = LayoutInflater.from(parent.context).inflate(R.layout.item_review_progress, parent, false)
        return MyViewHolder(inflater)


    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        try {

            holder.ratingNumTv.text = listData[position].sequence
            holder.numOfRatingTv.text = listData[position].rating
            // The bar's range is fixed at 0 to 100 so ratingPercentage is used directly as a
            // percentage; for example "40" fills two fifths of the bar.
            holder.progressBar.max=100
            // Sequence "1" and "2" each get their own tint; any other value, including an empty
            // one, gets the third tint.
            if (listData[position].sequence == "1") {
                holder.progressBar.progressTintList =
                    ColorStateList.valueOf(Color.parseColor("#ED645E"))
            }else if (listData[position].sequence == "2"){
                holder.progressBar.progressTintList =
                    ColorStateList.valueOf(Color.parseColor("#F29F35"))
            }
            else {
                holder.progressBar.progressTintList =
                    ColorStateList.valueOf(Color.parseColor("#4B8842"))
            }
            // With a single target value the animator starts from the bar's current progress, so a
            // recycled row animates from the previous row's value. A ratingPercentage that is not
            // an integer throws here, after the texts and tint are already set, and no animation
            // starts.
            val animation = ObjectAnimator.ofInt(holder.progressBar, "progress", Integer.parseInt(listData[position].ratingPercentage))
            animation.duration = 1000 // 1000ms=1s
            animation.interpolator = AccelerateDecelerateInterpolator()
            animation.start()

        } catch (e: Exception) {
            e.printStackTrace()
        }



    }

    override fun getItemCount(): Int {
        return listData.size
    }
}
