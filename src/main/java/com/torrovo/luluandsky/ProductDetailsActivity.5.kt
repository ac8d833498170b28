package com.torrovo.luluandsky

import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.torrovo.Expanding.OfferCategory
import com.torrovo.Expanding.OffersCategoryAdapter
import com.torrovo.Interface.OnItemClick
import com.torrovo.Pojo.AddressPojo
import com.torrovo.Pojo.AddressPojo1
import com.torrovo.Pojo.ProductDetaillistPojo
import com.torrovo.Utils.CircleAnimationUtil
import com.torrovo.adapter.ColorListAdapter
import com.torrovo.adapter.ProductDetail_Adapter
import com.torrovo.adapter.ProductListAdapter
import com.torrovo.adapter.Remaining_Colors_Adapter
import com.torrovo.adapter.Shop_The_Look_Pd
import com.torrovo.adapter.SizeListAdapter
import com.torrovo.adapter.SizeListAdapter1
import com.torrovo.adapter.YouMayAlso_Like
import com.torrovo.local_date.Contact
import com.torrovo.local_date.DatabaseHandler
import com.torrovo.support.SessionManager

/**
 * Product page that acts as the callback target for its colour, size, recommendation and offer
 * adapters. Handles adding to the bag, the wishlist and media taps.
 */
class ProductDetailsActivity : AppCompatActivity(), View.OnClickListener, ColorListAdapter.CheckingColor,
    SizeListAdapter.SizeCheck, YouMayAlso_Like.ClickInteface,
    Shop_The_Look_Pd.ClickInteface, Remaining_Colors_Adapter.OnColorClick
    , ProductDetail_Adapter.ExpandInterface, SizeListAdapter1.SizeCheck, ProductListAdapter.ProductClickInterface,
    OnItemClick {

    // Built with the activity as its context when the instance is created. It is used only for the
    // logged-out cart and the badge count.
    private val db = DatabaseHandler(this)
    private var context: Context? = null
    private var list: ArrayList<ProductDetaillistPojo>? = null
    private var list1: ArrayList<ProductDetaillistPojo>? = null
    private var color_id: String? = ""
    private var size_id: String? = ""
    private var product_name: String? = ""
    private var price: String? = ""
    private var measurment: String? = ""
    private var video_path: String? = ""
    private var product_id: String? = ""
    private var price_local: String? = ""
    private var str_qty: String? = null
    private var cart: ImageView? = null
    private var cartItems: TextView? = null
    private var add_to_cart: TextView? = null
    private var liner_addtocart: LinearLayout? = null
    private var linear_wishlist: LinearLayout? = null
    // Element 0 is the image stored with a local cart row. A null or empty array makes a
    // logged-out add throw.
    private var image: kotlin.Array<String>? = null
    private var behavior: BottomSheetBehavior<*>? = null
    private var size_count: TextView? = null
    private var similar_products: TextView? = null
    private var adapter: YouMayAlso_Like? = null
    private var play_button: ImageView? = null
    private var item: ImageView? = null
    private var Colorid: kotlin.String? = null
    private var Sizeid: kotlin.String? = null
    private var WishList_status = ""
    private var imagePath1: String = ""
    private var colorlist_adapter1: SizeListAdapter? = null
    private var colorlist_adapter2: SizeListAdapter1? = null
    private var colorListAdapter: ColorListAdapter? = null
    private var percent_: String? = ""
    private var sessionManager: SessionManager? = null
    private var horizontalList_size1: java.util.ArrayList<AddressPojo>? = null
    private var horizontalList1: java.util.ArrayList<AddressPojo1>? = null
    private var lulu_points_string: String? = null
    private var moreLessLabel: TextView? = null
    private var mOffersCategoryAdapter: OffersCategoryAdapter? = null
    private lateinit var offers: List<OfferCategory>
    private var expandableListViewOffer: RecyclerView? = null

    // Handles the clicks on the cart, add-to-bag, wishlist, offers more/less, video and size chart views.
    override fun onClick(view: View) {
        // Any exception from a branch, including a parse failure or a null "!!", is only printed.
        // The rest of that tap's work is skipped and the user sees no message.
        try {
            when (view.id) {
                R.id.cart -> {
                    startActivity(Intent(this, AddToCart::class.java))
                }
                R.id.linear_addtocart -> {
                    // The button's label doubles as its state. "Add to Bag" adds the item, and any
                    // other text, such as the "Go to Bag" set after a fresh add, opens the cart
                    // instead.
                    if (add_to_cart?.text.toString().equals("Add to Bag", ignoreCase = true)) {
                        // Product with colors only
                        if (horizontalList1?.size != 0 && horizontalList_size1?.size == 0) {
                            if (color_id == "") {
                                Toast.makeText(applicationContext, "Select color", Toast.LENGTH_SHORT).show()
                            } else {
                                // A null sessionManager makes the "!!" throw. The outer catch
                                // absorbs it, and the tap does nothing.
                                if (sessionManager?.getLoginState()!!) {
                                    sessionManager?.getColorId()
                                    // Logged-in users go to the service instead of the local
                                    // database. The two empty strings take the size slots, which
                                    // this colour-only product has no use for.
                                    var s = uploadDataOnService()
                                    s.execute(product_id, str_qty, Colorid, color_id, "", "", sessionManager?.getUserId()
                                    )

                                } else {
                                    // A logged-out cart lives in the local DatabaseHandler. For
                                    // colour-only products a row is keyed by product and color_id,
                                    // and an empty result means no row exists yet.
                                    val s = db.getAllContacts3(product_id, color_id)

                                    if (s == "") {
                                        // Colour-only rows store an empty size name and size id.
                                        // qtyForColorSize goes where the other branches pass
                                        // maxQty.
                                        db.addContact(
                                            Contact(
                                                product_name,
                                                "",
                                                price_local,
                                                str_qty,
                                                colorName,
                                                product_id,
                                                image!![0],
                                                color_id,
                                                "",
                                                qtyForColorSize, price,
                                                percent_, lulu_points_string
                                            )
                                        )

                                        Toast.makeText(
                                            applicationContext, "Item successfully added in your cart", Toast
                                                .LENGTH_SHORT
                                        ).show()
                                        // The chosen size is cleared after a successful add, so
                                        // the next add needs a fresh selection. sizeNameId lives
                                        // in the companion object, so clearing it affects every
                                        // instance of this activity.
                                        sizeNameId = ""
                                        size_id = ""
                                        add_to_cart?.setText("Go to Bag");
                                        size_count?.text = ""
                                        liner_addtocart?.setBackgroundColor(resources.getColor(R.color.pink))

                                        // Flies the product image to the cart icon over 500 ms to
                                        // confirm the add.
                                        CircleAnimationUtil().attachActivity(this).setTargetView(item).setDestView(cart)
                                            .setMoveDuration(500).startAnimation();
                                    } else {
                                        // The local row comes back as ":"-separated fields. The
                                        // first field is passed to updateColorSize as the row key,
                                        // and the second is read as the current quantity. Trailing
                                        // empty fields are dropped, so "12:3:" becomes ["12",
                                        // "3"]. A row with no second field throws here, and the
                                        // outer catch only logs it.
                                        val strarray = s.split(":").dropLastWhile { it.isEmpty() }.toTypedArray()
                                        if (strarray[0] != "") {
                                            // The quantity goes up by one only while maxQty is
                                            // greater than the stored quantity. For example, with
                                            // maxQty "5" and stored "3" the row becomes 4; with
                                            // maxQty "3" and stored "3" the limit toast shows
                                            // instead. A null maxQty or non-numeric text throws,
                                            // and the outer catch logs it.
                                            if (Integer.parseInt(maxQty!!) > Integer.parseInt(
                                                    java.lang.String.valueOf(
                                                        Integer.parseInt( strarray[1])
                                                    )
                                                )
                                            ) {

                                                db.updateColorSize(
                                                    strarray[0],
                                                    color_id,
                                                    sizeNameId,
                                                    (Integer.parseInt(strarray[1]) + 1).toString(),maxQty
                                                )
                                                Toast.makeText(
                                                    applicationContext, "Quantity updated successfully ", Toast
                                                        .LENGTH_SHORT
                                                ).show()
                                                add_to_cart?.setText("Go to Bag");
                                                size_count?.text = ""
                                                liner_addtocart?.setBackgroundColor(resources.getColor(R.color.pink))

                                                CircleAnimationUtil().attachActivity(this).setTargetView(item).setDestView(cart)
                                                    .setMoveDuration(500).startAnimation();
                                            } else {
                                                Toast.makeText(
                                                    applicationContext, "Quantity exceeds the maximum quantity available", Toast
                                                        .LENGTH_SHORT
                                                ).show()
                                                size_count?.text = ""

                                            }

                                        }
                                        sizeNameId = ""
                                        size_id = ""

                                    }

                                    // In this branch the badge is only made visible. Its
                                    // visibility is left as it was when the count is zero.
                                    if (db.recordsCount > 0) {
                                        cartItems?.text = db.recordsCount.toString()
                                        cartItems?.visibility = View.VISIBLE
                                    }


                                }

                                // After every add attempt, logged in or not, all size checks are
                                // cleared and every colour is marked checked. The adapters are
                                // then redrawn to match.
                                for (i in horizontalList_size1!!.indices) {
                                    horizontalList_size1!![i].isCheck = false
                                }
                                for (i in horizontalList1!!.indices) {
                                    horizontalList1!![i].isCheck = true
                                }
                                // An exception from one adapter is only logged, and any adapters
                                // after it in this block are not refreshed.
                                try {
                                    colorlist_adapter1?.notifyDataSetChanged()
                                    colorlist_adapter2?.notifyDataSetChanged()

                                    colorListAdapter?.notifyDataSetChanged()
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }


                            }

                        // Product with sizes only
                        } else if (horizontalList1?.size == 0 && horizontalList_size1?.size != 0) {

                            // When no size is chosen, the bottom sheet is expanded so the size
                            // choices are in view.
                            if (size_id == "") {
                                behavior?.state = BottomSheetBehavior.STATE_EXPANDED
                                similar_products?.visibility = View.VISIBLE
                                Toast.makeText(applicationContext, "Select size", Toast.LENGTH_SHORT).show()
                            } else {
                                if (sessionManager?.getLoginState()!!) {
                                    sessionManager?.getColorId()

                                    sessionManager?.getSizeId()
                                    val s2 = uploadDataOnService()
                                    s2.execute(
                                        product_id,
                                        str_qty, Colorid, color_id, Sizeid, size_id,
                                        sessionManager?.getUserId()
                                    )

                                    sizeNameId = ""
                                    size_id = ""


                                } else {
                                    // For size-only products the local lookup is keyed by product
                                    // and sizeNameId, not size_id.
                                    val s = db.getAllContacts4(product_id, sizeNameId)


                                    if (s == "") {
                                        db.addContact(
                                            Contact(
                                                product_name,
                                                sizeName,
                                                price_local,
                                                str_qty,
                                                colorName,
                                                product_id,
                                                image!![0],
                                                color_id,
                                                sizeNameId,
                                                maxQty, price, percent_, lulu_points_string
                                            )
                                        )
                                        Toast.makeText(
                                            applicationContext, "Item successfully added in your cart", Toast
                                                .LENGTH_SHORT
                                        ).show()

                                        sizeNameId = ""
                                        size_id = ""
                                        add_to_cart?.setText("Go to Bag");
                                        size_count?.text = ""
                                        liner_addtocart?.setBackgroundColor(resources.getColor(R.color.pink))

                                        CircleAnimationUtil().attachActivity(this).setTargetView(item).setDestView(cart)
                                            .setMoveDuration(500).startAnimation();
                                    } else {

                                        // A quantity bump in this branch leaves the label at "Add
                                        // to Bag", so the next tap tries to add again rather than
                                        // opening the cart.
                                        val strarray = s.split(":").dropLastWhile { it.isEmpty() }.toTypedArray()
                                        if (strarray[0] != "") {
                                            if (Integer.parseInt(maxQty!!) > Integer.parseInt(
                                                    java.lang.String.valueOf(
                                                        Integer.parseInt( strarray[1])
                                                    )
                                                )
                                            ) {


                                                db.updateColorSize(
                                                    strarray[0],
                                                    color_id,
                                                    sizeNameId,
                                                    (Integer.parseInt(strarray[1]) + 1).toString(),maxQty
                                                )
                                                Toast.makeText(
                                                    applicationContext,
                                                    "Quantity updated successfully",
                                                    Toast.LENGTH_SHORT
                                                ).show()

                                            } else {
                                                Toast.makeText(
                                                    applicationContext, "Quantity exceeds the maximum quantity available", Toast
                                                        .LENGTH_SHORT
                                                ).show()
                                                size_count?.text = ""

                                            }
                                            // The selection is cleared only when the stored row
                                            // has a non-empty key. Otherwise size_id and
                                            // sizeNameId keep their values.
                                            sizeNameId = ""
                                            size_id = ""
                                        }

                                    }

                                    // The badge text is always refreshed here, and the badge is
                                    // hidden when the local cart is empty.
                                    cartItems?.text = db.recordsCount.toString()
                                    if (db.recordsCount > 0) {
                                        cartItems?.visibility = View.VISIBLE
                                    } else {
                                        cartItems?.visibility = View.GONE
                                    }

                                }

                                for (i in horizontalList_size1!!.indices) {
                                    horizontalList_size1!![i].isCheck = false
                                }
                                for (i in horizontalList1!!.indices) {
                                    horizontalList1!![i].isCheck = true
                                }

                                try {
                                    colorlist_adapter1?.notifyDataSetChanged()
                                    colorListAdapter?.notifyDataSetChanged()
                                    colorlist_adapter2?.notifyDataSetChanged()
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }

                            }


                        // Product with both colors and sizes
                        } else if (horizontalList_size1?.size != 0 || horizontalList1?.size != 0) {

                            // The checks run in order: colour first, then size_id, then
                            // sizeNameId. Both size fields must be set before anything is added.
                            if (color_id == "") {

                                Toast.makeText(applicationContext, "Select color", Toast.LENGTH_SHORT).show()
                            } else if (size_id == "") {
                                behavior?.state = BottomSheetBehavior.STATE_EXPANDED
                                similar_products?.visibility = View.VISIBLE
                                Toast.makeText(applicationContext, "Select size", Toast.LENGTH_SHORT).show()
                            } else if (sizeNameId == "") {
                                behavior?.state = BottomSheetBehavior.STATE_EXPANDED
                                similar_products?.visibility = View.VISIBLE
                                Toast.makeText(applicationContext, "Select size", Toast.LENGTH_SHORT).show()
                            } else {
                                if (sessionManager?.getLoginState()!!) {
                                    sessionManager?.getColorId()

                                    sessionManager?.getSizeId()

                                    // The upload is wrapped in its own try so a failure still lets
                                    // the selection reset and list refresh below run.
                                    try {
                                        val s2 = uploadDataOnService()
                                        s2.execute(
                                            product_id,
                                            str_qty,
                                            Colorid,
                                            color_id,
                                            Sizeid,
                                            size_id,
                                            sessionManager?.getUserId()
                                        )
                                    } catch (e: Exception) {
                                        e.printStackTrace()
                                    }



                                    sizeNameId = ""
                                    size_id = ""


                                } else {
                                    // Products with both options are keyed by product, color_id
                                    // and sizeNameId, so each colour and size pair gets its own
                                    // row.
                                    val s = db.getAllContacts2(product_id, color_id, sizeNameId)




                                    if (s == "") {
                                        db.addContact(
                                            Contact(
                                                product_name,
                                                sizeName,
                                                price_local,
                                                str_qty,
                                                colorName,
                                                product_id,
                                                image!![0],
                                                color_id,
                                                sizeNameId,
                                                maxQty, price, percent_, lulu_points_string
                                            )
                                        )
                                        Toast.makeText(
                                            applicationContext, "Item successfully added in your cart", Toast
                                                .LENGTH_SHORT
                                        ).show()

                                        sizeNameId = ""
                                        size_id = ""
                                        add_to_cart?.setText("Go to Bag");
                                        size_count?.text = ""
                                        liner_addtocart?.setBackgroundColor(resources.getColor(R.color.pink))

                                        CircleAnimationUtil().attachActivity(this).setTargetView(item).setDestView(cart)
                                            .setMoveDuration(500).startAnimation();
                                    } else {
                                        val strarray = s.split(":").dropLastWhile { it.isEmpty() }.toTypedArray()
                                        if (strarray[0] != "") {
                                            if (Integer.parseInt(maxQty!!) > Integer.parseInt(
                                                    java.lang.String.valueOf(
                                                        Integer.parseInt( strarray[1])
                                                    )
                                                )
                                            ) {
                                                db.updateColorSize(
                                                    strarray[0],
                                                    color_id,
                                                    sizeNameId,
                                                    (Integer.parseInt(strarray[1]) + 1).toString(),maxQty

                                                )
                                                Toast.makeText(
                                                    applicationContext,
                                                    "Quantity updated successfully",
                                                    Toast.LENGTH_SHORT
                                                ).show()

                                            } else {
                                                Toast.makeText(
                                                    applicationContext, "Quantity exceeds the maximum quantity available", Toast
                                                        .LENGTH_SHORT
                                                ).show()
                                                size_count?.text = ""

                                            }

                                        }
                                    }
                                    // In this branch the selection is cleared whether the item was
                                    // inserted, bumped or refused.
                                    sizeNameId = ""
                                    size_id = ""

                                    cartItems?.text = db.recordsCount.toString()
                                    if (db.recordsCount > 0) {
                                        cartItems?.visibility = View.VISIBLE
                                    } else {
                                        cartItems?.visibility = View.GONE
                                    }
                                }

                                for (i in horizontalList_size1!!.indices) {
                                    horizontalList_size1!![i].isCheck = false
                                }
                                for (i in horizontalList1!!.indices) {
                                    horizontalList1!![i].isCheck = true
                                }

                                try {
                                    colorlist_adapter1?.notifyDataSetChanged()
                                    colorListAdapter?.notifyDataSetChanged()
                                    colorlist_adapter2?.notifyDataSetChanged()
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }

                            }
                        }


                    } else {
                        // The label is put back before the cart opens, so on return the button
                        // adds again.
                        add_to_cart?.setText("Add to Bag");
                        startActivity(Intent(this, AddToCart::class.java))
                    }
                }

                // Logged-out users get a dialog rather than the sign-in screen. A WishList_status
                // of exactly "No" offers to add the item, and any other value opens the wishlist.
                R.id.linear_wishlist -> if (!sessionManager?.getLoginState()!!) {
                    showDialog(this, "Login to add items to wishlist")
                } else {

                    if (WishList_status == "No") {
                        showDialog(this, "Add item to wishlist?")
                    } else {
                        val intent = Intent(this, MyWishListActivity::class.java)
                        startActivity(intent)
                    }
                }
                R.id.moreLessLabel -> {

                    moreLessLabel?.getVisibility()
                    // The label text decides the toggle, compared without case. "Less" collapses
                    // the list to at most the first two offers, and anything else shows them all.
                    // offers is lateinit, so tapping before it is assigned throws, and the outer
                    // catch logs it.
                    if (moreLessLabel?.getText().toString().equals(resources.getString(R.string.less), ignoreCase = true)) {
                        moreLessLabel?.setText(resources.getString(R.string.more))
                        // The sublist is copied into a new ArrayList. With 5 offers the adapter
                        // gets offers 0 and 1, and with 2 or fewer it gets the whole list.
                        val adapter = OffersCategoryAdapter(this, if (offers.size > 2) ArrayList(offers.subList(0, 2)) else offers)
                        mOffersCategoryAdapter = adapter
                        expandableListViewOffer?.adapter = adapter
                    } else {
                        moreLessLabel?.setText(resources.getString(R.string.less))
                        val adapter = OffersCategoryAdapter(this, this.offers)
                        mOffersCategoryAdapter = adapter
                        expandableListViewOffer?.adapter = adapter
                    }
                }

                R.id.play_button -> {
                    val intent = Intent(this, PlayVideo1::class.java)
                    intent.putExtra("video_path", video_path)
                    intent.putExtra("product_name", product_name)
                    startActivity(intent)
                }

                R.id.size_ -> {
                    val intent = Intent(this, SizeChart::class.java)
                    intent.putExtra("size", measurment)
                    intent.putExtra("imagePath", imagePath1)
                    startActivity(intent)

                }
                // This entry, unlike linear_wishlist, sends logged-out users to SignIn with
                // login_status "1".
                R.id.wishlist1 -> if (!sessionManager?.getLoginState()!!) {
                    val intent = Intent(this, SignIn::class.java)
                    intent.putExtra("login_status", "1")
                    startActivity(intent)
                } else {
                    val intent = Intent(this, MyWishListActivity::class.java)
                    startActivity(intent)
                }
            }
        } catch (ex: Resources.NotFoundException) {
            ex.printStackTrace()
        } catch (e: NumberFormatException) {
            e.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // These values are shared by all instances of the activity and outlive any single one. A value
    // left by one product page stays visible to the next until it is overwritten.
    companion object {

        private var colorName: String? = null
        private var sizeName: String? = null
        private var sizeNameId: String? = null
        /**
         * Colour-only local rows store this value, which is "0" until it is assigned.
         */
        private var qtyForColorSize: String? = "0"
        private var maxQty: String? = null
    }
}
