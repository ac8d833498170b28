package com.torrovo.luluandsky

import android.content.Intent
import android.graphics.Color
import android.text.Html
import android.view.MenuItem
import android.view.View
import android.view.ViewTreeObserver
import android.widget.ArrayAdapter
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.torrovo.Interface.OnItemClick
import com.torrovo.Pojo.ImagesList
import com.torrovo.Pojo.ProductDetaillistPojo
import com.torrovo.Utils.ConnectionDetector
import com.torrovo.Utils.Utils
import com.torrovo.adapter.ColorListAdapter
import com.torrovo.adapter.ProductDetail_Adapter
import com.torrovo.adapter.ProductListAdapter
import com.torrovo.adapter.Remaining_Colors_Adapter
import com.torrovo.adapter.Shop_The_Look_Pd
import com.torrovo.adapter.SizeListAdapter
import com.torrovo.adapter.SizeListAdapter1
import com.torrovo.adapter.YouMayAlso_Like
import com.torrovo.local_date.DatabaseHandler
import com.torrovo.support.AppConstant
import com.torrovo.support.SessionManager

/**
 * Product details screen: image gallery, size and color selection,
 * cart and wishlist counters and related product lists.
 */
class ProductDetailsActivity : AppCompatActivity(), View.OnClickListener, ColorListAdapter.CheckingColor, SizeListAdapter.SizeCheck,
        YouMayAlso_Like.ClickInteface, Shop_The_Look_Pd.ClickInteface, Remaining_Colors_Adapter.OnColorClick, ProductDetail_Adapter.ExpandInterface, SizeListAdapter1.SizeCheck, ProductListAdapter.ProductClickInterface, OnItemClick {

    private var pager: ViewPager? = null
    private var cartItems: TextView? = null
    private var wishlistItems: TextView? = null
    private var pager_count: LinearLayout? = null
    private var sizeNumber: TextView? = null
    private var liner_addtocart: LinearLayout? = null
    private var size_count: TextView? = null

    private var detector: ConnectionDetector? = null

    private val db = DatabaseHandler(this)

    private var sessionManager: SessionManager? = null

    private var behavior: BottomSheetBehavior<*>? = null

    private var add_to_cart: TextView? = null

    private var color_id = ""
    private var size_id = ""
    private var product_id: String? = ""


    private val imageUrlList: ArrayList<ImagesList> = ArrayList()


    private var image: Array<String>? = null

    private var recyclerView: RecyclerView? = null

    private var spinner_qty: Spinner? = null
    private var str_qty: String? = null

    private var adapter1: ArrayAdapter<Int>? = null
    private val qty1: ArrayList<Int> = ArrayList()

    private var adapter: YouMayAlso_Like? = null
    private var expandableListAdapter: ProductDetail_Adapter? = null
    private var list: ArrayList<ProductDetaillistPojo>? = null
    private var list1: ArrayList<ProductDetaillistPojo>? = null

    override fun onDestroy() {
        // Drops the gallery entries when the screen is destroyed.
        imageUrlList.clear()
        super.onDestroy()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {

            // The toolbar home button closes this screen.
            android.R.id.home -> {
                finish()
                return super.onOptionsItemSelected(item)
            }
            else -> return super.onOptionsItemSelected(item)

        }
    }

    override fun onResume() {
        super.onResume()
        
        if (detector?.isConnectingToInternet()!!) {
            GetCartDetails().execute()
        } else {
            detector?.showSettingsAlert()
        }

        try {
            // An empty user id means no logged-in user, so the badge uses the local database count
            // instead of the session's cart count.
            if (sessionManager?.getUserId() == "") {
                cartItems?.text = db.recordsCount.toString()
            } else {
                cartItems?.text = sessionManager?.getCART_ITEM_COUNT().toString()
            }


            // Compares the displayed text, so the badge hides only when the count renders exactly
            // as "0".
            if (cartItems?.text.toString() == "0") {
                cartItems?.visibility = View.GONE
            } else {
                cartItems?.visibility = View.VISIBLE
            }

            if (sessionManager?.getCounterWishlist() != 0) {
                wishlistItems?.visibility = View.VISIBLE

                wishlistItems?.text = "" + sessionManager!!.getCounterWishlist()
            } else {
                wishlistItems?.visibility = View.GONE
            }

            try {
                // Registered on every resume; the listener removes itself after its first layout
                // pass, so setPagerHeight runs once per registration and listeners do not pile up.
                pager?.viewTreeObserver?.addOnGlobalLayoutListener(
                        object : ViewTreeObserver.OnGlobalLayoutListener {
                            @Suppress("DEPRECATION")
                            override fun onGlobalLayout() {
                                setPagerHeight()

                                pager?.viewTreeObserver?.removeGlobalOnLayoutListener(this)

                            }
                        })

            } catch (e: Exception) {
                e.printStackTrace()
            }


            // One-shot flag: product_id is taken from the notification and the flag is cleared, so
            // a later resume does not reload that product again.
            if (AppConstant.notify) {
                product_id = sessionManager?.getProduct_Notification()
                AppConstant.notify = false
                GetCartDetails().execute()

            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }





    override fun ColorCheciing(size: Int, color_id: String) {
        this.color_id = color_id
        // A count of zero hides the add-to-bag bar; any other value shows it.
        if (size == 0) {
            liner_addtocart?.visibility = View.GONE
        } else {
            liner_addtocart?.visibility = View.VISIBLE
        }
    }





    override fun SizeChecking(size: Int, size_id: String, sizeDescription: String) {
        try {
            this.size_id = size_id
            if (size == 0) {
                liner_addtocart?.visibility = View.GONE
            } else {

                // Quantity choices run from 1 to the stock count, e.g. size 3 gives [1, 2, 3].
                qty1.clear()
                for (i in 1..size) {
                    qty1.add(i)
                }

                // A negative size gives an empty range, which leaves a single choice of 1 here.
                if (qty1.size == 0) {
                    qty1.add(1)
                }
                adapter1 = ArrayAdapter(this, R.layout.spinner_item, qty1)
                spinner_qty?.adapter = adapter1
                spinner_qty?.setSelection(0)
                adapter1?.notifyDataSetChanged()

                if (size > 3) {
                    size_count?.text = "Few items left"
                } else {
                    size_count?.text = "Only $size items left"
                }



                // Kept in step with setSelection(0), which points at the first entry, quantity 1.
                str_qty = "1"

                sizeNumber?.text = "" + "1"

                add_to_cart?.text ="Add to Bag"

                liner_addtocart?.setBackgroundColor(resources.getColor(R.color.pink))

                add_to_cart?.setTextColor(Color.BLACK)

                liner_addtocart?.visibility = View.VISIBLE
                // The sheet is hidden only when it is expanded and the list is showing. isHideable
                // is set first because STATE_HIDDEN requires a hideable sheet.
                if (behavior != null && behavior!!.state == BottomSheetBehavior.STATE_EXPANDED) {
                    if (recyclerView != null && recyclerView!!.visibility == View.VISIBLE) {
                        behavior!!.isHideable = true
                        behavior!!.state = BottomSheetBehavior.STATE_HIDDEN
                    }
                }

                // Rendered as HTML; this replaces whichever stock message was set above.
                size_count?.text = Html.fromHtml("" + sizeDescription)

            }

        } catch (e: Exception) {
            e.printStackTrace()
        }

    }



    /**
     * Builds one 20x20 px dot per image, with the dot at pos drawn darker. For example, 3 images
     * with pos 1 give light, dark, light. Requires image to be non-null.
     */
    private fun creatingPager(pos: Int) {
        if (image?.size!! > 0) {
            val image_count: Array<TextView?> = arrayOfNulls<TextView>(image!!.size)

            // Cleared first so that repeated calls redraw the dots instead of appending more.
            pager_count?.removeAllViews()
            for (i in image!!.indices) {
                image_count[i] = TextView(this)
                val params = LinearLayout.LayoutParams(20, 20)
                params.setMargins(Utils.getPixelsFromDPs(this, 4), 0, Utils.getPixelsFromDPs(this, 4),
                        0)
                image_count[i]?.layoutParams = params
                image_count[i]?.setPadding(Utils.getPixelsFromDPs(this, 4), 0, Utils.getPixelsFromDPs(this, 4),
                        0)
                if (pos == i) {
                    image_count[i]?.setBackgroundResource(R.drawable.color_circle_gray)
                } else {
                    image_count[i]?.setBackgroundResource(R.drawable.color_circle_light_gray)
                }
                pager_count?.addView(image_count[i])
                // Keeps the dots drawn above the pager.
                pager_count?.bringToFront()
            }
        }
    }

    /**
     * Opens another instance of this screen for list entry pos. An index outside list ends up in
     * the catch below.
     */
    override fun clickfunction(pos: Int, view: View) {
        try {
            val i = Intent(this, ProductDetailsActivity::class.java)
            i.putExtra("product_id", list!![pos].id)

            startActivity(i)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    override fun updateWishlist() {
        try {
            if (sessionManager?.getCounterWishlist() != 0) {
                wishlistItems?.visibility = View.VISIBLE

                wishlistItems?.text = "" + sessionManager?.getCounterWishlist()
            } else {
                wishlistItems?.visibility = View.GONE
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Same as clickfunction but indexes list1.
     */
    override fun Function(pos: Int, view: View) {
        try {
            val i = Intent(this, ProductDetailsActivity::class.java)
            i.putExtra("product_id", list1!![pos].id)

            startActivity(i)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    override fun click(id: String) {
        val i = Intent(this, ProductDetailsActivity::class.java)
        i.putExtra("product_id", id)
        startActivity(i)
    }

    override fun GroupClickListView(v: View, group_position: Int) {
        expandableListAdapter?.notifyDataSetChanged()
    }






}
