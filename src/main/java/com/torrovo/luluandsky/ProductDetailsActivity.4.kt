package com.torrovo.luluandsky

import android.app.Dialog
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.content.FileProvider
import androidx.core.widget.NestedScrollView
import androidx.viewpager.widget.ViewPager
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.torrovo.Interface.OnItemClick
import com.torrovo.Utils.Picaso_Lib
import com.torrovo.adapter.ColorListAdapter
import com.torrovo.adapter.ProductDetail_Adapter
import com.torrovo.adapter.ProductListAdapter
import com.torrovo.adapter.Remaining_Colors_Adapter
import com.torrovo.adapter.Shop_The_Look_Pd
import com.torrovo.adapter.SizeListAdapter
import com.torrovo.adapter.SizeListAdapter1
import com.torrovo.adapter.YouMayAlso_Like
import com.torrovo.support.SessionManager

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.ArrayList

class ProductDetailsActivity : AppCompatActivity(), View.OnClickListener, ColorListAdapter.CheckingColor, SizeListAdapter.SizeCheck, YouMayAlso_Like.ClickInteface, Shop_The_Look_Pd.ClickInteface, Remaining_Colors_Adapter.OnColorClick, ProductDetail_Adapter.ExpandInterface, SizeListAdapter1.SizeCheck, ProductListAdapter.ProductClickInterface, OnItemClick {
    private var pager: ViewPager? = null
    private var view_line1: View? = null
    private var view_line2: View? = null
    private var main_content: NestedScrollView? = null
    private var toolbar: Toolbar? = null
    private var tv_product: TextView? = null
    private var tv_recommend: TextView? = null
    private var top_button: FloatingActionButton? = null
    private var linear_tabs: LinearLayout? = null
    private var logo: ImageView? = null
    private var sessionManager: SessionManager? = null
    private var sizeNumber: TextView? = null
    private var str_qty: String? = null
    private val qty1 = ArrayList<Int>()

    private fun incrementQuantity(view: View) {
        try {
            // The count can only rise while it is below qty1.size, so qty1.size is the ceiling;
            // empty text is skipped, and non-numeric text throws and is swallowed, leaving the
            // count unchanged.
            if ("${sizeNumber?.text}".length > 0 && qty1.size > "${sizeNumber?.text}".toInt()) {
                str_qty = "${"${sizeNumber?.text}".toInt() + 1}"
                sizeNumber?.text = "${str_qty}"
            }
        } catch (e: Exception) {
        }
    }

    private fun decrementQuantity(view: View) {
        try {
            // Floor of 1; non-numeric or empty text throws and is swallowed.
            if ("${sizeNumber?.text}".toInt() > 1) {
                str_qty = "${"${sizeNumber?.text}".toInt() - 1}"
                sizeNumber?.text = "${str_qty}"
            }
        } catch (e: Exception) {
        }
    }

    private fun openHome(view: View) {
        Calling_Home.Calling_home_Fun(this)
    }

    private fun updateScrollEffects() {
        // Scroll progress in pager heights; a 1000px pager scrolled 1200px gives 1.2, so the top
        // button and logo show but the tabs stay hidden. A zero pager height gives Infinity, or
        // NaN at scroll 0, and NaN passes none of the thresholds below.
        val alpha: Float = main_content?.scrollY!!.toFloat() / pager?.height!!

        Log.e("alpha", "$alpha")
        Log.e("scroll y ", "${main_content?.scrollY}")
        if (alpha > 0.5) {
            top_button?.visibility = View.VISIBLE
        } else {
            top_button?.visibility = View.GONE
        }

        if (alpha > 1.0f) {
            logo?.visibility = View.VISIBLE
        } else {
            logo?.visibility = View.GONE
        }

        if (alpha > 1.5) {
            linear_tabs!!.visibility = View.VISIBLE
        } else {
            linear_tabs!!.visibility = View.GONE
        }

        // Thresholds rise in order: 0.5 shows the top button, 1.0 the logo, 1.5 the tabs, and past
        // 2.4 the highlight moves from the product tab to the recommend tab.
        if (alpha > 2.4) {
            tv_product!!.setTextColor(Color.parseColor("#999999"))
            view_line1!!.setBackgroundColor(Color.parseColor("#ffffff"))
            tv_recommend!!.setTextColor(Color.parseColor("#fcafb0"))
            view_line2!!.setBackgroundColor(Color.parseColor("#fcafb0"))
        } else {
            tv_product!!.setTextColor(Color.parseColor("#fcafb0"))
            view_line1!!.setBackgroundColor(Color.parseColor("#fcafb0"))
            tv_recommend!!.setTextColor(Color.parseColor("#999999"))
            view_line2!!.setBackgroundColor(Color.parseColor("#ffffff"))
        }
        // if you have other view(s) in the toolbar (Menus, text views etc) you can set their alpha here as well
        toolbar?.setBackgroundColor(getColorWithAlpha(alpha, resources.getColor(android.R.color.white)))
        toolbar?.setTitleTextColor(getColorWithAlpha(alpha, resources.getColor(R.color.black)))
    }

    private fun getBitmapListFromView(bmp: Bitmap?): ArrayList<Uri>? {
        val bmpUris = ArrayList<Uri>()
        try {

            // Named by millisecond time, so two calls in the same millisecond write the same file.
            // A null bitmap still leaves an empty file whose Uri is returned.
            val file = File(externalCacheDir, System.currentTimeMillis().toString() + ".jpg")
            val fOut = FileOutputStream(file)
            bmp?.compress(Bitmap.CompressFormat.JPEG, 90, fOut)
            fOut.close()
            val bmpUri = Uri.fromFile(file)
            bmpUris.add(bmpUri)

        } catch (e: IOException) {
            e.printStackTrace()
        }

        // Holds one Uri, or none if writing failed.
        return bmpUris
    }

    fun getBitmapFromView(bmp: Bitmap?): Uri? {

        var bmpUri: Uri? = null
        try {

            val file = File(externalCacheDir, System.currentTimeMillis().toString() + ".png")
            val fOut = FileOutputStream(file)
            bmp?.compress(Bitmap.CompressFormat.PNG, 90, fOut)
            fOut.close()

            bmpUri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) FileProvider.getUriForFile(applicationContext, "com.torrovo.luluandsky.provider", file)
            else Uri.fromFile(file)

        } catch (e: IOException) {
            e.printStackTrace()
        }
        return bmpUri
    }

    private fun openPopupDialog() {
        val mDialog = Dialog(this@ProductDetailsActivity, android.R.style.Theme_Translucent)
        val inflater = LayoutInflater.from(this@ProductDetailsActivity)
        val v = inflater.inflate(R.layout.earn_custom_dialog, null, false)
        mDialog.setContentView(v)
        val link: String? = sessionManager?.getEarnDialogImage()

        val banner_image: ImageView = v.findViewById(R.id.banner_image)

        try {
            // Failed loads fall back to the thumbnail, and any exception is swallowed so the
            // dialog still opens.
            Picaso_Lib.getsInstance().Getting_Data().load(link).placeholder(R.drawable.share_earn_thumb).error(R.drawable.share_earn_thumb).into(banner_image)
        } catch (e: Exception) {
        }

        val img_close: ImageView = v.findViewById(R.id.img_close)
        img_close.setOnClickListener { view-> dismissDialog(mDialog,view) }

        mDialog.show()
    }

    private fun dismissDialog(mDialog: Dialog, view : View) {
        mDialog.dismiss();
    }

    private fun setPagerHeight() {
        val screenWidth = getScreenWidth()
        // Height is 1.35 × screen width, e.g. 1080 gives 1458.
        val pagerHeight = (screenWidth * 1.35).toFloat()
        val params = pager?.layoutParams
        params?.width = screenWidth
        params?.height = pagerHeight.toInt()
        pager?.layoutParams = params
    }
}
