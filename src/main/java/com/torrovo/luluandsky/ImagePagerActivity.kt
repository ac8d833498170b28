/*
 * Shows the passed image URLs as ViewPager pages, one image per page, with a CirclePageIndicator
 * bound to the same pager so the dots follow swipes. The start position is applied through the
 * indicator, which moves both the pager and the filled dot.
 */
package com.torrovo.luluandsky

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.torrovo.Utils.Picaso_Lib

/**
 * Full-screen gallery of a product's images. The caller passes the image URLs under "url" and the
 * index of the tapped image, as a String, under "pos"; the gallery opens on that image and the
 * close button finishes it.
 */
class ImagePagerActivity : AppCompatActivity() {

    private var pager: ViewPager? = null
    private var indicator: CirclePageIndicator? = null
    private var imgClose: ImageView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_image_pager)

        // A missing array gives an empty pager and an indicator that draws no dots.
        val images: Array<String> = intent.getStringArrayExtra("url") ?: arrayOf()
        // A missing or non-numeric position opens the first image.
        val pos = intent.getStringExtra("pos")?.toIntOrNull() ?: 0

        pager = findViewById(R.id.pager)
        indicator = findViewById(R.id.myIndicator)
        imgClose = findViewById(R.id.img_close)

        pager?.adapter = ImageAdapter(images)
        indicator?.setViewPager(pager)
        // A position outside the array, such as 5 with three images, leaves the gallery on the
        // first image.
        if (pos in images.indices) {
            indicator?.setCurrentItem(pos)
        }
        imgClose?.setOnClickListener { finish() }
    }

    private inner class ImageAdapter(val images: Array<String>) : PagerAdapter() {
        /**
         * Taken from the activity once, when the adapter is built.
         */
        private val inflater: LayoutInflater = layoutInflater

        override fun getCount(): Int {
            return images.size
        }

        override fun instantiateItem(view: ViewGroup, position: Int): Any {
            // Inflated without attaching; addView below inserts it into the pager.
            val imageLayout = inflater.inflate(R.layout.view_pager, view, false)
            val imageView = imageLayout.findViewById<ImageView>(R.id.image_zoom)
            imageView.scaleType = ImageView.ScaleType.FIT_CENTER
            // A load that throws is only logged, and the page is still added without its image.
            try {
                Picaso_Lib.getsInstance().Getting_Data().load(images[position]).placeholder(R.drawable.category_default_img)
                    .error(R.drawable.category_default_img).into(imageView)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            view.addView(imageLayout, 0)
            // The inflated layout is both the page view and its key: isViewFromObject compares
            // against it and destroyItem removes it.
            return imageLayout
        }

        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            container.removeView(`object` as View)
        }

        override fun isViewFromObject(view: View, `object`: Any): Boolean {
            return view == `object`
        }
    }
}
