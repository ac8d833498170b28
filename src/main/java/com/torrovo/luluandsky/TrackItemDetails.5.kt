package com.torrovo.luluandsky

import android.content.Intent
import android.content.res.Resources
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.torrovo.Utils.CircleAnimationUtil
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.torrovo.Expanding.OfferCategory
import com.torrovo.Expanding.OffersCategoryAdapter
import com.torrovo.Pojo.AddressPojo
import com.torrovo.Pojo.AddressPojo1
import com.torrovo.Pojo.ProductDetaillistPojo
import com.torrovo.adapter.ColorListAdapter
import com.torrovo.adapter.ProductDetail_Adapter
import com.torrovo.adapter.Remaining_Colors_Adapter
import com.torrovo.adapter.Shop_The_Look_Pd
import com.torrovo.adapter.SizeListAdapter
import com.torrovo.adapter.SizeListAdapter1
import com.torrovo.adapter.YouMayAlso_Like
import com.torrovo.local_date.Contact
import com.torrovo.local_date.DatabaseHandler
import com.torrovo.support.SessionManager

// Click handling for the activity's views: the bag and wishlist buttons, the cart icon,
// the more/less offers toggle, the video and the size chart.
class TrackItemDetails : AppCompatActivity(), View.OnClickListener, ColorListAdapter.CheckingColor, SizeListAdapter.SizeCheck, YouMayAlso_Like.ClickInteface,
        Shop_The_Look_Pd.ClickInteface, Remaining_Colors_Adapter.OnColorClick, ProductDetail_Adapter.ExpandInterface, SizeListAdapter1.SizeCheck {
    private var Colorid: String? = null
    private var Sizeid: String? = null
    private var adapter: YouMayAlso_Like? = null
    private var add_to_cart: TextView? = null
    private var behavior: BottomSheetBehavior<*>? = null
    private var cart: ImageView? = null
    private var cartItems: TextView? = null
    private var colorlist_adapter: ColorListAdapter? = null
    private var colorlist_adapter1: SizeListAdapter? = null
    private var colorlist_adapter2: SizeListAdapter1? = null
    private var horizontalList1: ArrayList<AddressPojo1>? = null
    private var horizontalList_size1: ArrayList<AddressPojo>? = null
    private var item: ImageView? = null
    private var linear_wishlist: LinearLayout? = null
    private var liner_addtocart: LinearLayout? = null
    private var play_button: ImageView? = null
    private var similar_products: TextView? = null
    private var size_count: TextView? = null
    private val db = DatabaseHandler(this)
    private var list: ArrayList<ProductDetaillistPojo>? = null
    private var list1: ArrayList<ProductDetaillistPojo>? = null
    private var expandableListViewOffer: RecyclerView? = null
    private var mOffersCategoryAdapter: OffersCategoryAdapter? = null
    var sessionManager: SessionManager? = null
    var image: Array<String>? = null
    /**
     * An empty string means no colour or size is chosen. Every add path tests for "" and resets to
     * it afterwards.
     */
    private var color_id = ""
    private var size_id = ""
    private var product_id = ""
    private var product_name = ""
    private var price = ""
    private var measurment = ""
    private var video_path = ""
    private var price_local = ""
    private var WishList_status = ""
    private var imagePath1 = ""
    private var percent_ = ""
    private var str_qty: String? = null
    private var lulu_points_string: String? = null
    private var moreLessLabel: TextView? = null
    private lateinit var offers: List<OfferCategory>

    override fun onClick(view: View) {
        try {
            when (view.id) {
                R.id.wishlist1 -> {
                    // A guest is sent to sign-in with login_status "1", and a signed-in user goes
                    // straight to the wishlist.
                    if (!sessionManager?.loginState!!) {
                        val intent = Intent(this@TrackItemDetails, SignIn::class.java)
                        intent.putExtra("login_status", "1")
                        startActivity(intent)
                    } else {
                        startActivity(Intent(this@TrackItemDetails, MyWishListActivity::class.java))
                    }
                }
                R.id.moreLessLabel -> {
                    moreLessLabel?.visibility
                    if (moreLessLabel?.text.toString().equals(resources.getString(R.string.less), ignoreCase = true)) {
                        moreLessLabel?.text = resources.getString(R.string.more)
                        // The collapsed view shows at most the first two offers. Which state to
                        // switch to is read from the label text, so the label and the list must
                        // change together.
                        mOffersCategoryAdapter = OffersCategoryAdapter(this@TrackItemDetails, if (offers.size > 2) ArrayList(offers.subList(0, 2)) else offers)
                        expandableListViewOffer?.adapter = mOffersCategoryAdapter

                    } else {
                        moreLessLabel?.text = resources.getString(R.string.less)
                        mOffersCategoryAdapter = OffersCategoryAdapter(this@TrackItemDetails, offers)
                        expandableListViewOffer?.adapter = mOffersCategoryAdapter
                    }
                }
                // A guest only gets a prompt. A signed-in user whose WishList_status is exactly
                // "No" is offered to add the item, and any other status opens the wishlist.
                R.id.linear_wishlist -> if (!sessionManager?.loginState!!) {
                    showDialog(this@TrackItemDetails, "Login to add items to wishlist")

                } else {
                    if (WishList_status == "No") {
                        showDialog(this@TrackItemDetails, "Add item to wishlist?")
                    } else {
                        startActivity(Intent(this@TrackItemDetails, MyWishListActivity::class.java))
                    }
                }
                R.id.cart -> startActivity(Intent(this@TrackItemDetails, AddToCart::class.java))
                R.id.linear_addtocart -> {
                    // The button label is the mode switch. "Add to Bag" runs the add flow, and any
                    // other text means the item was added and the tap opens the cart.
                    if (add_to_cart?.text.toString().equals("Add to Bag", ignoreCase = true)) {
                        // A null list counts as not empty in these checks, because null != 0. Only
                        // a list that exists and is empty makes a dimension optional.
                        if (horizontalList1?.size != 0 && horizontalList_size1?.size == 0) {
                            // no sizes to pick: only the colour is required
                            if (color_id == "") {
                                Toast.makeText(applicationContext, "Select color", Toast.LENGTH_SHORT).show()
                            } else {
                                if (sessionManager?.loginState!!) {
                                    sessionManager?.colorId
                                    uploadDataOnService().execute(product_id, str_qty, Colorid, color_id, "", "", sessionManager?.userId)
                                } else {
                                    // A guest cart row here is matched by product and colour only,
                                    // because this product has no sizes.
                                    val myData = db.getAllContacts3(product_id, color_id)
                                    if (myData == "") {
                                        // This adds a new row with no size. It stores
                                        // qtyForColorSize where the other branches store maxQty.
                                        // image must hold at least one path, or the add fails
                                        // silently.
                                        db.addContact(Contact(product_name, "", price_local, str_qty, colorName, product_id, image!![0], color_id, "", qtyForColorSize, price, percent_, lulu_points_string))
                                        Toast.makeText(applicationContext, "Item successfully added in your cart", Toast.LENGTH_SHORT).show()
                                        size_id = ""
                                        sizeNameId = ""
                                        add_to_cart?.text = "Go to Bag"
                                        size_count?.text = ""
                                        liner_addtocart?.setBackgroundColor(resources.getColor(R.color.pink))
                                        // The product image flies to the cart icon over 500 ms.
                                        CircleAnimationUtil().attachActivity(this@TrackItemDetails).setTargetView(item).setDestView(cart).setMoveDuration(500).startAnimation()


                                    } else {
                                        // The stored row comes back as colon-separated fields. The
                                        // first field is handed to updateColorSize to pick the
                                        // row, and the second is the quantity already in the cart.
                                        // For example, "7:2" with maxQty "5" is saved as quantity
                                        // "3".
                                        val arr: Array<String?> = myData.split(":".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()

                                        if (arr[0] != "") {


                                            // The quantity grows by one only while it is below
                                            // maxQty, so a row already at maxQty is left alone. A
                                            // null or non-numeric maxQty, or a row with no second
                                            // field, throws here and is swallowed by the catches
                                            // at the end.
                                            if (Integer.parseInt(maxQty) > Integer.parseInt(arr[1]!!.toInt().toString())) {
                                                db.updateColorSize(arr[0], color_id, sizeNameId, (Integer.parseInt(arr[1]) + 1).toString(), maxQty)

                                                Toast.makeText(applicationContext, "Quantity updated successfully ", Toast.LENGTH_SHORT).show()
                                                add_to_cart?.text = "Go to Bag"
                                                size_count?.text = ""
                                                liner_addtocart?.setBackgroundColor(resources.getColor(R.color.pink))
                                                CircleAnimationUtil().attachActivity(this@TrackItemDetails).setTargetView(item).setDestView(cart).setMoveDuration(500).startAnimation()
                                            } else {
                                                Toast.makeText(applicationContext, "Quantity exceeds the maximum quantity available", Toast.LENGTH_SHORT).show()
                                                size_count?.text = ""
                                            }

                                        }
                                        // The selection is cleared whether the quantity went up or
                                        // was refused.
                                        size_id = ""
                                        sizeNameId = ""


                                    }
                                    // The badge is only refreshed when the local cart has at least
                                    // one row.
                                    if (db.recordsCount > 0) {
                                        cartItems?.text = db.recordsCount.toString()

                                        cartItems?.visibility = View.VISIBLE
                                    }


                                }


                                // After any add attempt, every size loses its check flag and every
                                // colour gets it, and then all three lists are redrawn. The !!
                                // throws if either list is null, and that skips the redraw.
                                for (i in horizontalList_size1!!.indices) {
                                    horizontalList_size1!![i].check = false
                                }
                                for (i in horizontalList1!!.indices) {
                                    horizontalList1!![i].check = true
                                }
                                try {
                                    colorlist_adapter1?.notifyDataSetChanged()
                                    colorlist_adapter2?.notifyDataSetChanged()
                                    colorlist_adapter?.notifyDataSetChanged()
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                            }
                        } else if (horizontalList1?.size == 0 && horizontalList_size1?.size != 0) {
                            // no colours to pick: only the size is required
                            if (size_id == "") {
                                behavior?.setState(BottomSheetBehavior.STATE_EXPANDED)
                                similar_products?.visibility = View.VISIBLE
                                Toast.makeText(applicationContext, "Select size", Toast.LENGTH_SHORT).show()
                            } else {
                                if (sessionManager?.loginState!!) {
                                    sessionManager?.colorId
                                    sessionManager?.sizeId
                                    // The selection is cleared as soon as the upload is started,
                                    // whatever its result.
                                    uploadDataOnService().execute(product_id, str_qty, Colorid, color_id, Sizeid, size_id, sessionManager?.userId)
                                    size_id = ""
                                    sizeNameId = ""
                                } else {
                                    // With no colours, the guest cart row is matched by product
                                    // and size only.
                                    val myData = db.getAllContacts4(product_id, sizeNameId)
                                    if (myData == "") {
                                        db.addContact(Contact(product_name, sizeName, price_local, str_qty, colorName, product_id, image!![0], color_id, sizeNameId, maxQty, price, percent_, lulu_points_string))
                                        Toast.makeText(applicationContext, "Item successfully added in your cart", Toast.LENGTH_SHORT).show()
                                        size_id = ""
                                        sizeNameId = ""
                                        add_to_cart?.text = "Go to Bag"
                                        size_count?.text = ""
                                        liner_addtocart?.setBackgroundColor(resources.getColor(R.color.pink))
                                        CircleAnimationUtil().attachActivity(this@TrackItemDetails).setTargetView(item).setDestView(cart).setMoveDuration(500).startAnimation()
                                    } else {
                                        val arr: Array<String?> = myData.split(":".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                                        if (arr[0] != "") {
                                            if (Integer.parseInt(maxQty) > Integer.parseInt(arr[1]!!.toInt().toString())) {
                                                db.updateColorSize(arr[0], color_id, sizeNameId, (Integer.parseInt(arr[1]) + 1).toString(), maxQty)

                                                Toast.makeText(applicationContext, "Quantity updated successfully", Toast.LENGTH_SHORT).show()
                                            } else {
                                                Toast.makeText(applicationContext, "Quantity exceeds the maximum quantity available", Toast.LENGTH_SHORT).show()
                                                size_count?.text = ""
                                            }
                                            size_id = ""
                                            sizeNameId = ""
                                        }
                                    }
                                    // The badge text is always refreshed here, and it is hidden
                                    // when the local cart is empty.
                                    cartItems?.text = db.recordsCount.toString()
                                    if (db.recordsCount > 0) {
                                        cartItems?.visibility = View.VISIBLE
                                    } else {
                                        cartItems?.visibility = View.GONE
                                    }
                                }
                                for (i in horizontalList_size1!!.indices) {
                                    horizontalList_size1!![i].check = false
                                }
                                for (i in horizontalList1!!.indices) {
                                    horizontalList1!![i].check = true
                                }
                                try {
                                    colorlist_adapter1?.notifyDataSetChanged()
                                    colorlist_adapter?.notifyDataSetChanged()
                                    colorlist_adapter2?.notifyDataSetChanged()
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                            }
                        } else if (horizontalList_size1?.size == 0 && horizontalList1?.size == 0) {
                            // nothing to pick
                        } else if (color_id == "") {
                            Toast.makeText(applicationContext, "Select color", Toast.LENGTH_SHORT).show()
                        } else if (size_id == "") {
                            behavior?.setState(BottomSheetBehavior.STATE_EXPANDED)
                            similar_products?.visibility = View.VISIBLE
                            Toast.makeText(applicationContext, "Select size", Toast.LENGTH_SHORT).show()
                        } else if (sizeNameId == "") {
                            behavior?.setState(BottomSheetBehavior.STATE_EXPANDED)
                            similar_products?.visibility = View.VISIBLE
                            Toast.makeText(applicationContext, "Select size", Toast.LENGTH_SHORT).show()
                        } else {
                            if (sessionManager?.loginState!!) {
                                sessionManager?.colorId
                                sessionManager?.sizeId
                                try {
                                    uploadDataOnService().execute(product_id, str_qty, Colorid, color_id, Sizeid, size_id, sessionManager?.userId)
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                                size_id = ""
                                sizeNameId = ""

                            } else {
                                // With both colours and sizes, the guest cart row is matched on
                                // product, colour and size together. An empty result means no row
                                // exists yet.
                                val myData = db.getAllContacts2(product_id, color_id, sizeNameId)
                                if (myData == "") {
                                    db.addContact(Contact(product_name, sizeName, price_local, str_qty, colorName, product_id, image!![0], color_id, sizeNameId, maxQty, price, percent_, lulu_points_string))
                                    Toast.makeText(applicationContext, "Item successfully added in your cart", Toast.LENGTH_SHORT).show()
                                    size_id = ""
                                    sizeNameId = ""
                                    add_to_cart?.text = "Go to Bag"
                                    size_count?.text = ""
                                    liner_addtocart?.setBackgroundColor(resources.getColor(R.color.pink))
                                    CircleAnimationUtil().attachActivity(this@TrackItemDetails).setTargetView(item).setDestView(cart).setMoveDuration(500).startAnimation()

                                } else {
                                    val arr: Array<String?> = myData.split(":".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                                    if (arr[0] != "") {
                                        if (Integer.parseInt(maxQty) > Integer.parseInt(arr[1]!!.toInt().toString())) {
                                            db.updateColorSize(arr[0], color_id, sizeNameId, (Integer.parseInt(arr[1]) + 1).toString(), maxQty)

                                            Toast.makeText(applicationContext, "Quantity updated successfully", Toast.LENGTH_SHORT).show()
                                        } else {
                                            Toast.makeText(applicationContext, "Quantity exceeds the maximum quantity available", Toast.LENGTH_SHORT).show()
                                            size_count?.text = ""
                                        }

                                    }

                                }
                                size_id = ""
                                sizeNameId = ""
                                cartItems?.text = db.recordsCount.toString()
                                if (db.recordsCount > 0) {
                                    cartItems?.visibility = View.VISIBLE
                                } else {
                                    cartItems?.visibility = View.GONE
                                }
                            }
                            for (i in horizontalList_size1!!.indices) {
                                horizontalList_size1!![i].check = false
                            }
                            for (i in horizontalList1!!.indices) {
                                horizontalList1!![i].check = true
                            }
                            try {
                                colorlist_adapter1?.notifyDataSetChanged()
                                colorlist_adapter?.notifyDataSetChanged()
                                colorlist_adapter2?.notifyDataSetChanged()
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                    } else {
                        // The label is reset before the cart opens, so returning here lets the
                        // user add again.
                        add_to_cart?.text = "Add to Bag"
                        startActivity(Intent(this@TrackItemDetails, AddToCart::class.java))
                    }
                }
                R.id.play_button -> {
                    val intent6 = Intent(this@TrackItemDetails, PlayVideo1::class.java)
                    intent6.putExtra("video_path", video_path)
                    intent6.putExtra("product_name", product_name)
                    startActivity(intent6)
                }
                R.id.size_ -> {
                    val intent5 = Intent(this@TrackItemDetails, SizeChart::class.java)
                    intent5.putExtra("size", measurment)
                    intent5.putExtra("imagePath", imagePath1)
                    startActivity(intent5)
                }
            }
        } catch (e: Resources.NotFoundException) {
            e.printStackTrace()
        } catch (e: java.lang.NumberFormatException) {
            e.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * These values live in the companion object, so they are shared by every instance of this
     * activity and outlive any one of them. A stale sizeNameId or maxQty from an earlier screen is
     * still visible here until something overwrites it.
     */
    companion object {
        private var colorName: String? = null
        private var sizeName: String? = null
        private var sizeNameId: String? = null
        private var maxQty: String? = null
        private var qtyForColorSize: String? = null
    }


}
