package com.torrovo.luluandsky

import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.graphics.Color
import android.text.Html
import android.view.View
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetBehavior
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

class ProductDetailsActivity : AppCompatActivity(), View.OnClickListener,
    ColorListAdapter.CheckingColor, SizeListAdapter.SizeCheck, YouMayAlso_Like.ClickInteface,
    Shop_The_Look_Pd.ClickInteface, Remaining_Colors_Adapter.OnColorClick,
    ProductDetail_Adapter.ExpandInterface, SizeListAdapter1.SizeCheck,
    ProductListAdapter.ProductClickInterface, OnItemClick {
    /**
     * Created when the activity object is constructed, before onCreate, with the activity itself
     * as the context.
     */
    private val db = DatabaseHandler(this)
    private var context: Context? = null
    private var colorlist_adapter1: SizeListAdapter? = null
    private var colorlist_adapter2: SizeListAdapter1? = null

    private var image: Array<String>? = null
    private var recyclerView: RecyclerView? = null
    private var item: ImageView? = null
    private var cart: ImageView? = null
    private var cartItems: TextView? = null
    private var colorListAdapter: ColorListAdapter? = null
    private var horizontalList_size1: ArrayList<AddressPojo>? = null

    private var horizontalList1: ArrayList<AddressPojo1>? = null
    private var color_id = ""
    private var size_id = ""
    private var behavior: BottomSheetBehavior<*>? = null

    private var spinner_qty: Spinner? = null
    /**
     * Reused for every size pick and cleared each time before refilling.
     */
    private val qty1 = ArrayList<Int>()
    private var adapter1: ArrayAdapter<Int>? = null
    private var str_qty: String? = null
    private var add_to_cart: TextView? = null
    private var similar_products: TextView? = null
    private var liner_addtocart: LinearLayout? = null
    private var sessionManager: SessionManager? = null

    private var product_id = ""
    private var product_name = ""
    private var price = ""
    private var price_local = ""
    private var percent_ = ""
    private var lulu_points_string: String? = null

    private var list: ArrayList<ProductDetaillistPojo>? = null
    private var list1: ArrayList<ProductDetaillistPojo>? = null
    private var adapter: YouMayAlso_Like? = null
    private var size_count: TextView? = null
    private var sizeNumber: TextView? = null
    private var Sizeid: String? = null
    private var Colorid: String? = null

    /**
     * Called when a size is picked. Size is the stock count for that size: zero hides the add bar,
     * and a positive count rebuilds the quantity spinner. The add-to-cart flow below then runs in
     * both cases.
     */
    override fun SizeChecking1(size: Int, size_id: String, sizeDescription: String) {
        try {
            this.size_id = size_id
            if (size == 0) {
                liner_addtocart?.setVisibility(View.GONE)
            } else {
                qty1.clear()
                // For example, size 5 gives quantities 1 to 5. A negative size gives an empty
                // range, which the check below turns into a single quantity of 1.
                for (i in 1..size) {
                    qty1.add(i)
                }
                if (qty1.size == 0) {
                    qty1.add(1)
                }
                adapter1 = ArrayAdapter(
                    this@ProductDetailsActivity,
                    R.layout.spinner_item, qty1
                )
                spinner_qty?.setAdapter(adapter1)
                // The first entry is selected, so the default quantity is 1.
                spinner_qty?.setSelection(0)
                adapter1?.notifyDataSetChanged()
                // Above 3 units the wording hides the count; 3 or fewer shows it, as in "Only 2
                // items left".
                if (size > 3) {
                    size_count?.setText("Few items left")
                } else {
                    size_count?.setText("Only $size items left")
                }
                // If str_qty is null, this concatenation shows the text "null".
                sizeNumber?.setText("" + str_qty)
                add_to_cart?.setText("Add to Bag")
                liner_addtocart?.setBackgroundColor(resources.getColor(R.color.pink))
                add_to_cart?.setTextColor(Color.BLACK)
                liner_addtocart?.setVisibility(View.VISIBLE)
                // The sheet is collapsed only when it is expanded and the list inside it is
                // visible. Hideable must be set first, because the hidden state is accepted only
                // for a hideable sheet.
                if (behavior?.getState() == BottomSheetBehavior.STATE_EXPANDED) {
                    if (recyclerView != null) {
                        if (recyclerView!!.getVisibility() == View.VISIBLE) {
                            behavior?.setHideable(true)
                            behavior?.setState(BottomSheetBehavior.STATE_HIDDEN)
                        }
                    }
                }
                size_count?.setText("" + sizeDescription)
                // The label shown ends up as sizeDescription rendered as HTML, replacing the stock
                // message set above.
                size_count?.setText(Html.fromHtml("" + sizeDescription))
            }
            // The button label doubles as state. "Add to Bag" runs the add flow below, and any
            // other label, such as "Go to Bag" after a successful add, resets the label and opens
            // the cart screen instead.
            if (add_to_cart?.getText().toString().equals("Add to Bag", true)) {
                // The branch depends on the choice lists. An empty size list means a color-only
                // product, and an empty color list means a size-only product. Anything else,
                // including a null list, takes the last branch, which needs both a color and a
                // size.
                if (horizontalList_size1 != null && horizontalList_size1!!.isEmpty()) {
                    if (horizontalList1 != null && horizontalList1!!.isEmpty()) {
                        // neither colors nor sizes to choose from
                    } else if (color_id == "") {
                        Toast.makeText(applicationContext, "Select color", Toast.LENGTH_SHORT).show()
                    } else {
                        // Logged-in users' carts go to the server through uploadDataOnService.
                        // Guests' carts are kept in the local DatabaseHandler.
                        if (sessionManager!!.loginState) {
                            sessionManager?.colorId
                            uploadDataOnService().execute(
                                product_id, str_qty, Colorid, color_id,
                                "", "", sessionManager?.userId
                            )
                        } else {
                            // For color-only products, a guest entry is keyed by product and
                            // color. An empty result means the item is not yet in the cart.
                            val check = db.getAllContacts3(product_id, color_id)
                            // image!![0] throws if image is null or empty. The catch-all logs it,
                            // and no row is added.
                            if (check == "") {
                                db.addContact(
                                    Contact(
                                        product_name, "", price_local, str_qty, colorName,
                                        product_id, image!![0], color_id, "",
                                        qtyForColorSize, price, percent_, lulu_points_string
                                    )
                                )
                                Toast.makeText(
                                    applicationContext, "Item successfully added in your cart",
                                    Toast.LENGTH_SHORT
                                ).show()
                                // sizeNameId is cleared after every attempt, so the next add needs
                                // a fresh size selection.
                                sizeNameId = ""
                                add_to_cart?.setText("Go to Bag")
                                size_count?.setText("")
                                liner_addtocart?.setBackgroundColor(resources.getColor(R.color.pink))
                                // Animates the product image toward the cart icon for 500 ms.
                                CircleAnimationUtil().attachActivity(this).setTargetView(item).setDestView(cart)
                                    .setMoveDuration(500).startAnimation()
                            } else {
                                // A stored entry is read as "key:quantity". Trailing empty pieces
                                // are dropped, so "12:" yields one element and reading index 1
                                // throws; the catch-all below only logs this, and the cart is left
                                // unchanged.
                                val colorIdSplit =
                                    check.split(":".toRegex()).dropLastWhile { it.isEmpty() }
                                        .toTypedArray()
                                if (colorIdSplit[0] != "") {
                                    // The quantity grows by one only while it is below maxQty. For
                                    // example, with maxQty "5", a stored "4" becomes "5", but a
                                    // stored "5" is refused. A null or non-numeric maxQty throws
                                    // NumberFormatException, which is logged, and nothing is
                                    // written.
                                    if (Integer.parseInt(maxQty) > Integer.parseInt(
                                            colorIdSplit[1].toString()
                                        )
                                    ) {
                                        db.updateColorSize(
                                            colorIdSplit[0], color_id, sizeNameId,
                                            (Integer.parseInt(colorIdSplit[1]) + 1).toString(), maxQty
                                        )
                                        Toast.makeText(
                                            applicationContext,
                                            "IQuantity updated successfully ",
                                            Toast.LENGTH_SHORT
                                        ).show()
                                        add_to_cart?.setText("Go to Bag")
                                        size_count?.setText("")
                                        liner_addtocart?.setBackgroundColor(
                                            resources.getColor(R.color.pink)
                                        )
                                        CircleAnimationUtil().attachActivity(this).setTargetView(item).setDestView(
                                            cart
                                        )
                                            .setMoveDuration(500).startAnimation()
                                    } else {
                                        Toast.makeText(
                                            applicationContext,
                                            "Quantity exceeds the maximum quantity available",
                                            Toast.LENGTH_SHORT
                                        ).show()
                                    }
                                }
                                sizeNameId = ""
                            }
                            // In this branch the badge is only updated when the count is positive;
                            // the other branches also hide it at zero.
                            if (db.recordsCount > 0) {
                                cartItems?.setText(db.recordsCount.toString())
                                cartItems?.setVisibility(View.VISIBLE)
                            }
                        }
                        // Size selections are cleared and every color entry is marked checked. The
                        // adapters are then refreshed to redraw these states.
                        for (j in horizontalList_size1!!.indices) {
                            horizontalList_size1!![j].setCheck(false)
                        }
                        for (j in horizontalList1!!.indices) {
                            horizontalList1!![j].setCheck(true)
                        }
                        try {
                            colorlist_adapter1?.notifyDataSetChanged()
                            colorlist_adapter2?.notifyDataSetChanged()
                            colorListAdapter?.notifyDataSetChanged()
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                } else if (horizontalList1 != null && horizontalList1!!.isEmpty()) {
                    // With no size picked, the sheet is expanded and similar_products is shown, so
                    // the user can choose.
                    if (size_id == "") {
                        behavior?.setState(BottomSheetBehavior.STATE_EXPANDED)
                        similar_products?.setVisibility(View.VISIBLE)
                        Toast.makeText(applicationContext, "Select size", Toast.LENGTH_SHORT).show()
                    } else {
                        if (sessionManager!!.loginState) {
                            sessionManager?.colorId
                            sessionManager?.sizeId
                            uploadDataOnService().execute(
                                product_id, str_qty, Colorid, color_id, Sizeid,
                                size_id, sessionManager?.userId
                            )
                            sizeNameId = ""
                        } else {
                            // Size-only entries are keyed by product and sizeNameId, without
                            // color.
                            val check =
                                db.getAllContacts4(product_id, sizeNameId)
                            if (check == "") {
                                db.addContact(
                                    Contact(
                                        product_name, sizeName, price_local, str_qty, colorName,
                                        product_id, image!![0], color_id, sizeNameId, maxQty,
                                        price, percent_, lulu_points_string
                                    )
                                )
                                Toast.makeText(
                                    applicationContext, "Item successfully added in your cart",
                                    Toast.LENGTH_SHORT
                                ).show()
                                sizeNameId = ""
                                add_to_cart?.setText("Go to Bag")
                                size_count?.setText("")
                                liner_addtocart?.setBackgroundColor(resources.getColor(R.color.pink))
                                CircleAnimationUtil().attachActivity(this).setTargetView(item).setDestView(cart)
                                    .setMoveDuration(500).startAnimation()
                            } else {
                                val colorIdSplit =
                                    check.split(":".toRegex()).dropLastWhile { it.isEmpty() }
                                        .toTypedArray()
                                if (colorIdSplit[0] != "") {
                                    if (Integer.parseInt(maxQty) > Integer.parseInt(
                                            colorIdSplit[1].toString()
                                        )
                                    ) {
                                        db.updateColorSize(
                                            colorIdSplit[0], color_id, sizeNameId,
                                            (Integer.parseInt(colorIdSplit[1]) + 1).toString(), maxQty
                                        )
                                        Toast.makeText(
                                            applicationContext,
                                            "Quantity updated successfully",
                                            Toast.LENGTH_SHORT
                                        ).show()
                                    } else {
                                        Toast.makeText(
                                            applicationContext,
                                            "uantity exceeds the maximum quantity available",
                                            Toast.LENGTH_SHORT
                                        ).show()
                                    }
                                    sizeNameId = ""
                                }
                            }
                            cartItems?.setText(db.recordsCount.toString())
                            if (db.recordsCount > 0) {
                                cartItems?.setVisibility(View.VISIBLE)
                            } else {
                                cartItems?.setVisibility(View.GONE)
                            }
                        }
                        for (j in horizontalList_size1!!.indices) {
                            horizontalList_size1!![j].setCheck(false)
                        }
                        for (j in horizontalList1!!.indices) {
                            horizontalList1!![j].setCheck(true)
                        }
                        colorlist_adapter1?.notifyDataSetChanged()
                        colorListAdapter?.notifyDataSetChanged()
                        colorlist_adapter2?.notifyDataSetChanged()
                    }
                } else {
                    if (color_id == "") {
                        Toast.makeText(applicationContext, "Select color", Toast.LENGTH_SHORT).show()
                    } else if (size_id == "") {
                        behavior?.setState(BottomSheetBehavior.STATE_EXPANDED)
                        similar_products?.setVisibility(View.VISIBLE)
                        Toast.makeText(applicationContext, "Select size", Toast.LENGTH_SHORT).show()
                    } else if (sizeNameId == "") {
                        behavior?.setState(BottomSheetBehavior.STATE_EXPANDED)
                        similar_products?.setVisibility(View.VISIBLE)
                        Toast.makeText(applicationContext, "Select size", Toast.LENGTH_SHORT).show()
                    } else {
                        if (sessionManager!!.loginState) {
                            sessionManager?.colorId
                            sessionManager?.sizeId
                            uploadDataOnService().execute(
                                product_id, str_qty, Colorid, color_id, Sizeid,
                                size_id, sessionManager?.userId
                            )
                            sizeNameId = ""
                        } else {
                            // Entries with both a color and a size are keyed by product, color and
                            // size, so each combination is a separate cart row.
                            val check = db.getAllContacts2(
                                product_id, color_id,
                                sizeNameId
                            )
                            if (check == "") {
                                db.addContact(
                                    Contact(
                                        product_name, sizeName, price_local, str_qty, colorName,
                                        product_id, image!![0], color_id,
                                        sizeNameId, maxQty, price, percent_, lulu_points_string
                                    )
                                )
                                Toast.makeText(
                                    applicationContext, "Item successfully added in your cart",
                                    Toast.LENGTH_SHORT
                                ).show()
                                sizeNameId = ""
                                add_to_cart?.setText("Go to Bag")
                                size_count?.setText("")
                                liner_addtocart?.setBackgroundColor(resources.getColor(R.color.pink))
                                CircleAnimationUtil().attachActivity(this).setTargetView(item).setDestView(cart)
                                    .setMoveDuration(500).startAnimation()
                            } else {
                                val colorIdSplit =
                                    check.split(":".toRegex()).dropLastWhile { it.isEmpty() }
                                        .toTypedArray()
                                if (colorIdSplit[0] != "") {
                                    if (Integer.parseInt(maxQty) > Integer.parseInt(
                                            colorIdSplit[1].toString()
                                        )
                                    ) {
                                        db.updateColorSize(
                                            colorIdSplit[0], color_id, sizeNameId,
                                            (Integer.parseInt(colorIdSplit[1]) + 1).toString(), maxQty
                                        )
                                        Toast.makeText(
                                            applicationContext,
                                            "Quantity updated successfully",
                                            Toast.LENGTH_SHORT
                                        ).show()
                                    } else {
                                        Toast.makeText(
                                            applicationContext,
                                            "Quantity exceeds the maximum quantity available",
                                            Toast.LENGTH_SHORT
                                        ).show()
                                    }
                                }
                                sizeNameId = ""
                            }
                            cartItems?.setText(db.recordsCount.toString())
                            if (db.recordsCount > 0) {
                                cartItems?.setVisibility(View.VISIBLE)
                            } else {
                                cartItems?.setVisibility(View.GONE)
                            }
                        }
                        for (j in horizontalList_size1!!.indices) {
                            horizontalList_size1!![j].setCheck(false)
                        }
                        for (j in horizontalList1!!.indices) {
                            horizontalList1!![j].setCheck(true)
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
                add_to_cart?.setText("Add to Bag")
                startActivity(Intent(this@ProductDetailsActivity, AddToCart::class.java))
            }
        } catch (e: Resources.NotFoundException) {
            e.printStackTrace()
        } catch (e: NumberFormatException) {
            e.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * These values live on the class, not the instance. They are shared by every
     * ProductDetailsActivity and survive until the process ends, so one product's size or stock
     * can still be set when another product is opened.
     */
    companion object {
        private var qtyForColorSize = "0"
        private var colorName: String? = null
        private var sizeName: String? = null
        private var sizeNameId: String? = null
        private var maxQty: String? = null
    }

}
