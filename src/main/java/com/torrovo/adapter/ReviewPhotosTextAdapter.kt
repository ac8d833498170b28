/*
 * Lists customer reviews, each row showing the review text, the nickname joined with its creation
 * time, a star rating and, when present, a photo. onCreateViewHolder inflates item_re_photost,
 * MyViewHolder looks up the four views and sets a font on the two text views, and onBindViewHolder
 * fills them from the ReviewsDatum at that position. Tapping a shown photo hands its URL to
 * showCustomDialog, which opens a new full-screen Dialog and loads the image there. The
 * constructor's list is kept by reference, so changes to it reach the screen only after the caller
 * notifies the adapter.
 */
package com.torrovo.adapter

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.torrovo.Pojo.review.ReviewsDatum
import com.torrovo.Utils.ConnectionDetector
import com.torrovo.Utils.Picaso_Lib
import com.torrovo.luluandsky.R
import com.torrovo.support.SessionManager

import me.zhanghai.android.materialratingbar.MaterialRatingBar

class ReviewPhotosTextAdapter(context: Context, listData: ArrayList<ReviewsDatum>?) :
    RecyclerView.Adapter<ReviewPhotosTextAdapter.MyViewHolder>() {

    private val context: Context
    private var listData = arrayListOf<ReviewsDatum>()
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
            // A nickname of "abc" and a createdAt of "xyz" give "abc | xyz"; a null value on
            // either side would appear as the text null.
            holder.nickname.text=listData[position].nickname+" | "+listData[position].createdAt
            // A ratingSummary of 4 becomes 4.0f stars; if toFloat throws, the catch below skips
            // the image and click binding for this row.
            if (listData[position].ratingSummary != null) {
                val value=listData[position].ratingSummary!!.toFloat()
                holder.totalRating.rating=value
            } else {
                // Set explicitly so a recycled holder does not keep the previous review's stars.
                holder.totalRating.rating=0f
            }
            // Rows without a photo collapse the image view, so it also gives up its space in the
            // layout.
            if(listData[position].reviewImage.equals("")){
                holder.reviewImages.visibility=View.GONE
            }else{
                // Set back to visible because the holder may come from a row whose image was
                // hidden.
                holder.reviewImages.visibility=View.VISIBLE

                Picaso_Lib.getsInstance().Getting_Data()!!
                    .load(listData[position]!!.reviewImage)
                    .placeholder(R.drawable.category_default_thumb_img)
                    .error(R.drawable.category_default_thumb_img).fit().centerCrop()
                    .into(holder.reviewImages)
            }

            // Tapping the image opens it full screen
            holder.reviewImages.setOnClickListener {
                // position is captured at bind time; the listener is also set when the image is
                // GONE, but a GONE view cannot be tapped.
                showCustomDialog(listData[position]!!.reviewImage)
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    private fun showCustomDialog(url: String?) {
        val dialog = Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen)
        // Must precede setContentView, which fixes the window's features.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.review_image_popup_layout)

        val productImage = dialog.findViewById(R.id.product_image) as ImageView
        val imgClose = dialog.findViewById(R.id.img_close) as ImageView

        // Load errors are ignored so the popup still appears and its close button works.
        try {
            Picaso_Lib.getsInstance().Getting_Data()!!
                .load(url)
                .placeholder(R.drawable.category_default_thumb_img)
                .error(R.drawable.category_default_thumb_img).fit().centerCrop()
                .into(productImage)
        } catch (e: java.lang.Exception) {
        }

        imgClose.setOnClickListener { dialog.dismiss() }

        dialog.show()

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
            // Each holder reads the font asset again instead of using face_one_text.
            detail.typeface = Typeface.createFromAsset(context.assets, "fonts/source-sans-pro.regular.ttf")
            nickname.typeface = Typeface.createFromAsset(context.assets, "fonts/source-sans-pro.regular.ttf")
        }
    }

    init {
        this.context = context
        index = -1
        // A null argument keeps the empty default list, giving zero rows.
        if (listData != null) {
            this.listData = listData
        }
        cd = ConnectionDetector(context)
        sessionManager = SessionManager(context)
        face_one_text = Typeface.createFromAsset(context.assets, "fonts/source-sans-pro.regular.ttf")
    }
}
