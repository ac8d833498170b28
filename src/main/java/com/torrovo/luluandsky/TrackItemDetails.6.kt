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
import com.torrovo.Pojo.ImagesList
import com.torrovo.Pojo.ProductDetaillistPojo
import com.torrovo.Utils.ConnectionDetector
import com.torrovo.Utils.Utils
import com.torrovo.adapter.ColorListAdapter
import com.torrovo.adapter.ProductDetail_Adapter
import com.torrovo.adapter.Remaining_Colors_Adapter
import com.torrovo.adapter.Shop_The_Look_Pd
import com.torrovo.adapter.SizeListAdapter
import com.torrovo.adapter.SizeListAdapter1
import com.torrovo.adapter.YouMayAlso_Like
import com.torrovo.local_date.DatabaseHandler
import com.torrovo.support.AppConstant
import com.torrovo.support.SessionManager

class TrackItemDetails: AppCompatActivity(), View.OnClickListener, ColorListAdapter.CheckingColor, SizeListAdapter.SizeCheck,
    YouMayAlso_Like.ClickInteface, Shop_The_Look_Pd.ClickInteface,
    Remaining_Colors_Adapter.OnColorClick,


    ProductDetail_Adapter.ExpandInterface, SizeListAdapter1.SizeCheck {
    private val db = DatabaseHandler(this)
    private var color_id: String=""
    private var size_id: String="";
    private var product_id:String?=""

    private var recyclerView: RecyclerView?=null
    var sessionManager: SessionManager?=null
    private lateinit var adapter: YouMayAlso_Like
    private  var list: ArrayList<ProductDetaillistPojo>?=null
    private var list1: ArrayList<ProductDetaillistPojo>?=null
    private var detector: ConnectionDetector?=null
    private var cartItems: TextView?=null
    private var wishlistItems: TextView?=null
    private var pager_count: LinearLayout?=null

    private var liner_addtocart: LinearLayout?=null
    private var add_to_cart: TextView?=null
    private var expandableListAdapter: ProductDetail_Adapter?=null

    private var pager: ViewPager?=null

    private var size_count: TextView?=null
    private var sizeNumber: TextView?=null
    private var spinner_qty: Spinner?=null
    private var adapter1: ArrayAdapter<Int>?=null
    private var str_qty: String?=null
    private val qty1 = ArrayList<Int>()

    private var behavior: BottomSheetBehavior<*>?=null

    var image:Array<String>?=null
    private val imageUrlList = ArrayList<ImagesList>()

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> finish()
        }
        return super.onOptionsItemSelected(item)
    }


    override fun onResume() {
        super.onResume()

        // Cart details are reloaded on every resume when online. Otherwise the settings alert is
        // shown.
        if (detector!!.isConnectingToInternet()) {
            GetCartDetails().execute()
        } else {
            detector?.showSettingsAlert()
        }

        try {


            // An empty userId is treated as a guest, so the cart count comes from the local
            // database instead of the session.
            if (sessionManager?.userId=="") {
                cartItems?.text = db.recordsCount.toString()
            } else {
                cartItems?.text = sessionManager?.getCART_ITEM_COUNT().toString()
            }


            // Visibility is decided from the text just shown, so a count of "0" hides the badge.
            if (cartItems?.text.toString() == "0") {
                cartItems?.visibility = View.GONE
            } else {
                cartItems?.visibility = View.VISIBLE
            }

            if (sessionManager!=null&&sessionManager!!.counterWishlist == 0) {
                wishlistItems?.visibility = View.GONE
            } else {
                wishlistItems?.visibility = View.VISIBLE
                wishlistItems?.text = "" + sessionManager!!.counterWishlist
            }

            try {
                // The listener removes itself after its first call, so setPagerHeight runs once
                // per resume, after the pager has been measured.
                pager?.viewTreeObserver?.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                    override fun onGlobalLayout() {
                        setPagerHeight()

                        pager?.viewTreeObserver?.removeGlobalOnLayoutListener(this)
                    }
                })
            } catch (e: Exception) {
                e.printStackTrace()
            }

            //REDIRECT FROM NOTIFICATION
            if (AppConstant.notify) {

                // A notification sets AppConstant.notify, and the product id comes from the
                // session. The flag is cleared so a later resume does not reload the same product
                // again.
                product_id= sessionManager?.getProduct_Notification()
                AppConstant.notify = false
                GetCartDetails().execute()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }


    }

    override fun onDestroy() {
        imageUrlList.clear()
        super.onDestroy()

    }


    /*==========================================value from click of different color ========================================*/

    override fun ColorCheciing(size: Int, color_id: String) {
        this.color_id = color_id;

        // A size of 0 means nothing is in stock for this colour, so the add-to-bag bar is hidden.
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

                // Creating Adapter for spinner
                qty1.clear()
                // The quantity choices run from 1 to the stock count. For example, a size of 4
                // gives [1, 2, 3, 4].
                for (i in 1..size) {
                    qty1.add(i)
                }


                // A negative size gives an empty 1..size range, so the list falls back to a single
                // quantity of 1.
                if (qty1.size == 0) {
                    qty1.add(1)
                }
                adapter1 = ArrayAdapter<Int>(this@TrackItemDetails, R.layout.spinner_item, qty1)
                spinner_qty?.adapter = adapter1
                spinner_qty?.setSelection(0)

                adapter1?.notifyDataSetChanged()


                // More than 3 in stock shows a generic message. For example, 5 gives "Few items
                // left", while 2 gives "Only 2 items left".
                if (size > 3) {
                    size_count?.text = "Few items left"
                } else {
                    size_count?.text = "Only $size items left"
                }


                // This matches spinner position 0, which holds quantity 1, so each new size starts
                // at a quantity of one.
                str_qty = "1"
                sizeNumber?.text = "" + str_qty


                add_to_cart?.text = "Add to Bag"
                liner_addtocart?.setBackgroundColor(resources.getColor(R.color.pink))
                add_to_cart?.setTextColor(Color.BLACK)

                liner_addtocart?.visibility = View.VISIBLE

                if (behavior!=null&& behavior!!.state == BottomSheetBehavior.STATE_EXPANDED && recyclerView?.visibility==View.VISIBLE) {
                    // Setting the sheet to STATE_HIDDEN requires it to be hideable, so isHideable
                    // is set first. The sheet is only closed when it is expanded and the list is
                    // showing.
                    behavior!!.isHideable = true
                    behavior!!.state = BottomSheetBehavior.STATE_HIDDEN
                }

                // This replaces the stock text set just above with the size description, rendered
                // as HTML.
                size_count?.text = Html.fromHtml("" + sizeDescription)

            }


        } catch (e: Exception) {
            e.printStackTrace()

        }


    }

    /*This function used to create Pagerindicator for products dynamically*/
    private fun creating_Pager(pos: Int) {
        var dots: Array<TextView?>?=null

        if (image!!.size > 0) {

            dots = arrayOfNulls<TextView>(image!!.size)
            // Old dots are removed first, so repeated calls rebuild the indicator instead of
            // adding to it.
            pager_count?.removeAllViews()

            for (i in image!!.indices) {
                dots[i] = TextView(this@TrackItemDetails)
                // The dot size is 20 raw pixels, while margins and padding are converted from 4dp.
                val lp = LinearLayout.LayoutParams(20, 20)
                lp.setMargins(Utils.getPixelsFromDPs(this@TrackItemDetails, 4), 0, Utils.getPixelsFromDPs(this@TrackItemDetails, 4), 0)
                dots[i]?.layoutParams = lp

                dots[i]?.setPadding(Utils.getPixelsFromDPs(this@TrackItemDetails, 4), 0, Utils.getPixelsFromDPs(this@TrackItemDetails, 4), 0)


                // The dot at pos gets the darker circle to mark the current image.
                if (pos == i) {
                    dots[i]?.setBackgroundResource(R.drawable.color_circle_gray)
                } else {
                    dots[i]?.setBackgroundResource(R.drawable.color_circle_light_gray)
                }
                pager_count?.addView(dots[i])
                pager_count?.bringToFront()


            }
        }

    }


    /*==========================================go to product details page =========================================*/

    override fun clickfunction(pos: Int, view: View) {

        try {
            // This opens a new instance of this same screen for the selected product.
            val intent = Intent(this@TrackItemDetails, TrackItemDetails::class.java)
            intent.putExtra("product_id", list?.get(pos)!!.id)
            startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
        }


    }

    override fun updateWishlist() {

        try {
            if (sessionManager!=null&&sessionManager!!.counterWishlist == 0) {
                wishlistItems?.visibility = View.GONE
            } else {
                wishlistItems?.visibility = View.VISIBLE
                wishlistItems?.text = "" + sessionManager?.counterWishlist
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }

    }


    /*==========================================go to product details page =========================================*/

    override fun Function(pos: Int, view: View) {
        val intent = Intent(this@TrackItemDetails, TrackItemDetails::class.java)
        try {
            // If the lookup fails, the screen still starts, but without a product_id extra.
            intent.putExtra("product_id", list1?.get(pos)!!.id)
        } catch (e: Exception) {
            e.printStackTrace()
        }


        startActivity(intent)
    }


    /*==========================================go to product details page =========================================*/


    override fun click(id: String) {

        val intent = Intent(this@TrackItemDetails, TrackItemDetails::class.java)
        intent.putExtra("product_id", id)
        startActivity(intent)
    }

    override fun GroupClickListView(v: View, group_position: Int) {
        expandableListAdapter?.notifyDataSetChanged()

    }
}
