package com.torrovo.luluandsky

import android.app.Dialog
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.FileProvider
import androidx.viewpager.widget.ViewPager
import com.squareup.picasso.Picasso
import com.torrovo.Utils.Picaso_Lib
import com.torrovo.adapter.ColorListAdapter
import com.torrovo.adapter.ProductDetail_Adapter
import com.torrovo.adapter.Remaining_Colors_Adapter
import com.torrovo.adapter.Shop_The_Look_Pd
import com.torrovo.adapter.SizeListAdapter
import com.torrovo.adapter.SizeListAdapter1
import com.torrovo.adapter.YouMayAlso_Like
import com.torrovo.support.SessionManager
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

// This file holds one part of the TrackItemDetails activity. This part covers
// building image URIs from bitmaps saved in the external cache, sharing images
// through Picasso and intents, showing the earn popup dialog, and sizing the pager.
// Members used here but declared in other parts of the class:
//   private fun getScreenWidth(): Int
class TrackItemDetails : AppCompatActivity(), View.OnClickListener, ColorListAdapter.CheckingColor, SizeListAdapter.SizeCheck, YouMayAlso_Like.ClickInteface, Shop_The_Look_Pd.ClickInteface, Remaining_Colors_Adapter.OnColorClick, ProductDetail_Adapter.ExpandInterface, SizeListAdapter1.SizeCheck {

    internal var bitmap: Bitmap? = null

    private var pager: ViewPager? = null

    private var share_Text = ""

    /**
     * Writes bmp as a JPEG at quality 90 into the external cache and returns a one-item list with
     * its file URI. If the write throws IOException, the list comes back empty.
     */
    private fun getBitmapListFromView(bmp: Bitmap?): ArrayList<Uri?>? {
        var list: ArrayList<Uri?>? = ArrayList()
        try {
            val file = File(externalCacheDir, System.currentTimeMillis().toString() + ".jpg")
            val stream = FileOutputStream(file)
            bmp?.compress(Bitmap.CompressFormat.JPEG, 90, stream)
            stream.close()
            val uri = Uri.fromFile(file)
            list!!.add(uri)
        } catch (e: IOException) {
            e.printStackTrace()
        }

        return list
    }

    internal var sessionManager: SessionManager? = null

    /**
     * Saves bmp as a PNG in the external cache and returns a URI for it, or null on IOException.
     * PNG is lossless, so the quality value 90 has no effect.
     */
    fun getBitmapFromView(bmp: Bitmap?): Uri? {
        var uri: Uri? = null
        try {
            // The name is the current time in milliseconds, so each call writes a new file.
            val file = File(externalCacheDir, System.currentTimeMillis().toString() + ".png")
            val stream = FileOutputStream(file)
            bmp?.compress(Bitmap.CompressFormat.PNG, 90, stream)
            stream.close()
            if (Build.VERSION.SDK_INT >= 24) {
                uri = FileProvider.getUriForFile(
                    applicationContext, "com.torrovo.luluandsky.provider", file
                )
            } else {
                uri = Uri.fromFile(file)
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }

        return uri
    }


    fun shareImageFromURI(url: String?) {


        // Runs only after Picasso has loaded the image. A failed load shares nothing.
        Picasso.get().load(url).into(object : com.squareup.picasso.Target {
            override fun onBitmapLoaded(bitmap: Bitmap, from: Picasso.LoadedFrom) {


                val shareIntent = Intent()
                shareIntent.action = Intent.ACTION_SEND
                shareIntent.type = "image/*"
                // Lets the receiving app read the content URI without holding its own storage
                // permission.
                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                if (getBitmapFromView(bitmap) != null) {
                    shareIntent.putExtra(Intent.EXTRA_STREAM, getBitmapFromView(bitmap))
                }
                shareIntent.putExtra(Intent.EXTRA_TEXT, share_Text)
                startActivity(
                    Intent.createChooser(
                        shareIntent,
                        "Share Via WhatsApp"
                    )
                )


            }

            override fun onBitmapFailed(e: Exception, errorDrawable: Drawable?) {

            }

            override fun onPrepareLoad(placeHolderDrawable: Drawable?) {

            }
        })


    }

    fun shareMultipleImageFromURI(urls: Array<String>?) {


        // urls must not be null. Each image that loads opens its own chooser with that single
        // stream.
        for (url in urls!!) {
            Picasso.get().load(url).into(object : com.squareup.picasso.Target {
                override fun onBitmapLoaded(bitmap: Bitmap, from: Picasso.LoadedFrom) {
                    val i = Intent(Intent.ACTION_SEND_MULTIPLE)
                    i.type = "image/*"
                    i.putExtra(Intent.EXTRA_STREAM, getBitmapFromView(bitmap))
                    startActivity(Intent.createChooser(i, "Share Image"))
                }

                override fun onBitmapFailed(e: java.lang.Exception?, errorDrawable: Drawable?) {

                }

                override fun onPrepareLoad(placeHolderDrawable: Drawable?) {

                }
            })
        }
    }

    private fun openPopupDialog() {
        val dialog = Dialog(this@TrackItemDetails, android.R.style.Theme_Translucent)
        val inflater = LayoutInflater.from(this@TrackItemDetails)
        val dialogView = inflater.inflate(R.layout.earn_custom_dialog, null, false)
        dialog.setContentView(dialogView)

        var image: String? = null
        image = sessionManager?.earnDialogImage

        val banner_image: ImageView = dialogView.findViewById(R.id.banner_image) as ImageView
        // Load errors are ignored so the dialog still opens with whatever the view shows.
        try {
            Picaso_Lib.getsInstance()
                .Getting_Data().load(image)
                .placeholder(R.drawable.share_earn_thumb)
                .error(R.drawable.share_earn_thumb).into(banner_image)

        } catch (e: Exception) {
        }



        val img_close: ImageView = dialogView.findViewById(R.id.img_close) as ImageView

        img_close.setOnClickListener { dialog.dismiss() }
        dialog.show()

    }


    private fun setPagerHeight() {
        val screenWidth = getScreenWidth()
        // The pager height is 1.35 times the screen width, so a width of 1080 px gives a height of
        // 1458 px.
        val height = (screenWidth * 1.35).toFloat()
        // If the pager or its layout params are null, nothing is resized.
        val params = pager?.getLayoutParams()
        params?.width = screenWidth
        params?.height = height.toInt()
        pager?.setLayoutParams(params)
    }

}
