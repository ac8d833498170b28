/*
 * Lists product reviews, each row showing the review text, the nickname with its creation time, a
 * star rating and an optional photo in the item_re_photost layout. MyViewHolder finds the views
 * once and applies a font to both text views. onBindViewHolder copies fields from the
 * ReviewDatumProduct at the position and loads a non-empty reviewImage through the loader from
 * Picaso_Lib, with a default thumbnail for both placeholder and errors. Rows have no click
 * handling here. A null list gives an empty adapter; a non-null one is kept by reference.
 */
package com.torrovo.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.torrovo.Pojo.review.ReviewDatumProduct
import com.torrovo.Utils.ConnectionDetector
import com.torrovo.Utils.Picaso_Lib
import com.torrovo.luluandsky.R
import com.torrovo.support.SessionManager

import me.zhanghai.android.materialratingbar.MaterialRatingBar

class ReviewPhotosTextAdapterPd(context: Context, listData: ArrayList<ReviewDatumProduct>?) :
    RecyclerView.Adapter<ReviewPhotosTextAdapterPd.MyViewHolder>() {

    private val context: Context
    private var listData = arrayListOf<ReviewDatumProduct>()
    var index: Int
    private val cd: ConnectionDetector
    private val sessionManager: SessionManager
    private val face_one_text: Typeface
    private var getposition: Getposition? = null
    fun Intialize(getposition: Getposition) {
        this.getposition = getposition
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val v = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_re_photost, parent, false)
        return MyViewHolder(v)
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        try {

            holder.detail.text=listData[position].detail
            // Reads as the nickname, a spaced bar, then createdAt, for example "abc | xyz".
            holder.nickname.text=listData[position].nickname+" | "+listData[position].createdAt
            // A ratingSummary of 3 gives 3.0f; with no summary the stars are reset to 0 so a
            // reused holder shows none.
            if (listData[position].ratingSummary != null) {
                val value=listData[position].ratingSummary!!.toFloat()
                holder.totalRating.rating=value
            } else {
                holder.totalRating.rating=0f
            }
            // Only an empty reviewImage hides the view, and GONE also removes its space in the
            // row.
            if(listData[position].reviewImage.equals("")){
                holder.reviewImages.visibility=View.GONE
            }else{
                // Recycled holders may still have the image hidden
                holder.reviewImages.visibility=View.VISIBLE

                // fit() waits for the view to be measured and scales to its size; centerCrop()
                // fills it and trims the overflow.
                Picaso_Lib.getsInstance().Getting_Data()!!
                    .load(listData[position]!!.reviewImage)
                    .placeholder(R.drawable.category_default_thumb_img)
                    .error(R.drawable.category_default_thumb_img).fit().centerCrop()
                    .into(holder.reviewImages)
            }

        } catch (e: java.lang.Exception) {
            // Any exception, such as a failed rating conversion, is printed, and the rest of this
            // row's binding is skipped.
            e.printStackTrace()
        }
    }

    override fun getItemCount(): Int {

        return listData.size
    }

    interface Getposition {
        fun positon(pos: Int, view: View)
    }

    inner class MyViewHolder(convertView: View) : RecyclerView.ViewHolder(convertView) {
        internal var reviewImages: ImageView
        internal var detail: TextView
        internal var nickname: TextView
        internal var totalRating: MaterialRatingBar

        init {

            reviewImages = convertView.findViewById(R.id.reviewImages)
            detail = convertView.findViewById(R.id.textView40)
            nickname = convertView.findViewById(R.id.textView41)
            totalRating = convertView.findViewById(R.id.ratingBar)
            // The asset is read again for every holder created.
            detail.typeface = Typeface.createFromAsset(context.assets, "fonts/source-sans-pro.regular.ttf")
            nickname.typeface = Typeface.createFromAsset(context.assets, "fonts/source-sans-pro.regular.ttf")
        }
    }

    /**
     * Runs after the field initializers above, so listData already holds an empty list when the
     * argument is null.
     */
    init {
        this.context = context
        index = -1
        if (listData != null) {
            this.listData = listData
        }
        cd = ConnectionDetector(context)
        sessionManager = SessionManager(context)
        face_one_text = Typeface.createFromAsset(context.assets, "fonts/source-sans-pro.regular.ttf")
    }
}
