/*
 * Shows review photos as thumbnails and opens a tapped one full screen. onCreateViewHolder
 * inflates item_review_photos, MyViewHolder finds its ImageView, and onBindViewHolder loads the
 * row's reviewImage URL into it through the loader from Picaso_Lib. That loader uses the default
 * thumbnail as both placeholder and error image. A row click passes the same URL to
 * showCustomDialog, which builds a new full-screen Dialog on each tap and loads the image again.
 * The list given to the constructor is kept by reference, not copied.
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

import androidx.recyclerview.widget.RecyclerView

import com.torrovo.Pojo.review.ReviewImage
import com.torrovo.Utils.ConnectionDetector
import com.torrovo.Utils.Picaso_Lib
import com.torrovo.luluandsky.R
import com.torrovo.support.SessionManager

/**
 * A null listData leaves the empty list from the field initializer in place, so getItemCount
 * returns 0.
 */
class ReviewPhotosAdapter(context: Context, listData: ArrayList<ReviewImage>?) :
    RecyclerView.Adapter<ReviewPhotosAdapter.MyViewHolder>() {

    private val context: Context
    private var listData = arrayListOf<ReviewImage>()
    var index: Int
    private val cd: ConnectionDetector
    private val sessionManager: SessionManager
    private val face_one_text: Typeface
    private var getposition: Getposition? = null
    fun Intialize(getposition: Getposition) {
        // Replaces any listener set earlier; the field stays null until this is called.
        this.getposition = getposition
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val v = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_review_photos, parent, false)
        return MyViewHolder(v)
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        // Any exception while binding, such as from the !! on the loader, is printed, and the row
        // is left without its new image or click listener.
        try {
            Picaso_Lib.getsInstance().Getting_Data()!!
                .load(listData[position]!!.reviewImage)
                .placeholder(R.drawable.category_default_thumb_img)
                .error(R.drawable.category_default_thumb_img).fit().centerCrop()
                .into(holder.reviewImages)

            // Tapping the row opens the image full screen
            holder.itemView.setOnClickListener {
                showCustomDialog(listData[position]!!.reviewImage)
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    private fun showCustomDialog(url: String?) {
        // requestWindowFeature has to run before setContentView, because Android rejects feature
        // requests once content is set.
        val dialog = Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.review_image_popup_layout)

        // Both casts throw if the popup layout lacks either id, before the dialog is shown.
        val productImage = dialog.findViewById(R.id.product_image) as ImageView
        val imgClose = dialog.findViewById(R.id.img_close) as ImageView

        // A loader failure is swallowed so the dialog still opens and can be closed.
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

        init {
            reviewImages = convertView.findViewById(R.id.reviewImages)
        }
    }

    /**
     * Runs after the listData initializer above, so the empty default exists before the
     * constructor argument replaces it.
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
