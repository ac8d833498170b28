package com.torrovo.luluandsky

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
import com.torrovo.Utils.CircleAnimationUtil
import com.google.android.material.bottomsheet.BottomSheetBehavior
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

/**
 * The selection callbacks from the colour, size and recommendation adapters all land in this
 * activity, so the selection state lives in its fields.
 */
class TrackItemDetails : AppCompatActivity(), View.OnClickListener, ColorListAdapter.CheckingColor
    , SizeListAdapter.SizeCheck, YouMayAlso_Like.ClickInteface
    , Shop_The_Look_Pd.ClickInteface
    , Remaining_Colors_Adapter.OnColorClick
    , ProductDetail_Adapter.ExpandInterface, SizeListAdapter1.SizeCheck {

    internal  var image: Array<String>?=null
    private var horizontalList1: ArrayList<AddressPojo1>?=null
    private val db = DatabaseHandler(this)
    private var color_id = ""
    private var size_id = ""
    private var product_id = ""
    private var str_qty: String? = null
    private var product_name = ""
    private var price = ""
    private var price_local = ""
    private var percent_ = ""
    private var lulu_points_string: String? = null
    private var Colorid: String? = null
    private var Sizeid: String? = null
    private var horizontalList_size1: ArrayList<AddressPojo>? = null
    private var adapter: YouMayAlso_Like? = null
    private var add_to_cart: TextView? = null
    private var behavior: BottomSheetBehavior<*>? = null
    private var cart: ImageView? = null
    private var cartItems: TextView? = null
    private var colorlist_adapter: ColorListAdapter? = null
    private var colorlist_adapter1: SizeListAdapter? = null
    private var colorlist_adapter2: SizeListAdapter1? = null
    private var item: ImageView? = null
    private var liner_addtocart: LinearLayout? = null
    private var list: ArrayList<ProductDetaillistPojo>? = null
    private var list1: ArrayList<ProductDetaillistPojo>? = null
    private var recyclerView: RecyclerView? = null
    internal var sessionManager: SessionManager? = null
    private var similar_products: TextView? = null
    private var sizeNumber: TextView? = null
    private var size_count: TextView? = null
    private var spinner_qty: Spinner? = null

    private var adapter1: ArrayAdapter<Int>? = null
    // This list backs the quantity spinner and is refilled on every size pick rather than
    // replaced.
    private val qty1 = java.util.ArrayList<Int>()

    // Called when a size is picked: refreshes the quantity picker and stock hint, then either adds
    // the item to the bag (server when logged in, local database otherwise) or opens the bag.
     override fun SizeChecking1(size: Int, size_id: String,sizeDescription:String) {
        try {
            this.size_id=size_id

            if(size==0){
                liner_addtocart?.visibility= View.GONE

            }else{
                // The spinner offers 1..size. For example, size 3 gives [1, 2, 3].
                qty1.clear()
                for (i in 1..size){
                    qty1.add(i)
                }

                // A negative size leaves the range empty, so the spinner still gets a single entry
                // of 1.
                if (qty1.size==0){
                    qty1.add(1)
                }
                adapter1 =  ArrayAdapter(this, R.layout.spinner_item, qty1)
                spinner_qty?.adapter = adapter1
                spinner_qty?.setSelection(0)
                adapter1?.notifyDataSetChanged()


                // With more than 3 in stock the exact count is not shown. Otherwise, for example,
                // 2 gives "Only 2 items left".
                if (size>3){
                    size_count?.text="Few items left"

                }else{
                    size_count?.text="Only "+size+" items left"

                }

                sizeNumber?.text=""+str_qty

                // Setting the label to "Add to Bag" here means the check below always takes the
                // add path whenever size is non-zero.
                add_to_cart?.setText("Add to Bag")
                liner_addtocart?.setBackgroundColor(resources.getColor(R.color.pink))
                add_to_cart?.setTextColor(Color.BLACK)
                liner_addtocart?.setVisibility(View.VISIBLE)

                // STATE_HIDDEN is only accepted by a hideable sheet, so hideable is switched on
                // first.
                if (behavior?.state == BottomSheetBehavior.STATE_EXPANDED) {
                    if (recyclerView?.getVisibility() == View.VISIBLE) {
                        behavior?.setHideable(true)
                        behavior?.state = BottomSheetBehavior.STATE_HIDDEN
                    }
                }
                size_count?.text=""+sizeDescription
                size_count?.text = Html.fromHtml("" + sizeDescription)
            }

// The button label doubles as state: "Add to Bag" adds the item, and any other label, such as "Go
// to Bag", opens the bag.
if (add_to_cart?.text.toString().equals("Add to Bag",true)){

    // This branch is for products that list colours but no sizes. A null colour list also counts
    // as non-empty here.
    if (horizontalList1?.size != 0 && horizontalList_size1?.size == 0) {
        if (color_id == "") {

            Toast.makeText(applicationContext, "Select color", Toast.LENGTH_SHORT)
                .show()
        } else {
            val isInserted: String

            // A null sessionManager throws here, and the outer catch absorbs it, so nothing is
            // added.
            if (sessionManager?.loginState!!) {
                sessionManager?.colorId
                val sendService = uploadDataOnService()
                // The arguments are positional: product, quantity, two colour ids, two size ids,
                // user. The size slots stay empty for colour-only items.
                sendService.execute(
                    product_id,
                    str_qty,
                    Colorid,
                    color_id,
                    "",
                    "",
                    sessionManager?.userId
                )

            } else {
                // An empty result means no local row exists yet. Otherwise the result is
                // "rowId:quantity".
                isInserted = db.getAllContacts3(product_id, color_id)


                if (isInserted == "") {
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
                            qtyForColorSize,
                            price,
                            percent_,
                            lulu_points_string
                        )
                    )
                    Toast.makeText(
                        applicationContext, "Item successfully added in your cart",
                        Toast.LENGTH_SHORT
                    ).show()
                    // Clearing sizeNameId forces a fresh size pick before the next add.
                    sizeNameId = ""
                    add_to_cart?.text = "Go to Bag"
                    size_count?.text = ""
                    liner_addtocart?.setBackgroundColor(resources.getColor(R.color.pink))
                    val circleAnimationUtil = CircleAnimationUtil()
                    circleAnimationUtil.attachActivity(this).setTargetView(item)
                        .setDestView(cart)
                        .setMoveDuration(500).startAnimation()


                } else {

                    // For example, "12:2" gives res[0] = "12" and res[1] = "2". Trailing empty
                    // pieces are dropped, so "12:" has no res[1] and throws into the outer catch.
                    val res =
                        isInserted.split(":".toRegex()).dropLastWhile { it.isEmpty() }
                            .toTypedArray()
                    if (res[0] != "") {

                        // Each repeat add raises the stored quantity by one, whatever the spinner
                        // shows. For example, maxQty "5" with stored 2 becomes 3, and stored 5 is
                        // refused. A null or non-numeric maxQty lands in the NumberFormatException
                        // catch.
                        if (Integer.parseInt(maxQty) > res[1].toInt()) {
                            db.updateColorSize(
                                res[0], color_id, sizeNameId,
                                (res[1].toInt() + 1).toString(), maxQty
                            )
                            Toast.makeText(
                                applicationContext,
                                "IQuantity updated successfully ",
                                Toast.LENGTH_SHORT
                            ).show()
                            add_to_cart?.text = "Go to Bag"
                            size_count?.text = ""
                            liner_addtocart?.setBackgroundColor(resources.getColor(R.color.pink))
                            val circleAnimationUtil = CircleAnimationUtil()
                            circleAnimationUtil.attachActivity(this).setTargetView(item)
                                .setDestView(cart)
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
                // The badge is only refreshed when the local bag has rows, so a count of zero
                // leaves it as it was.
                if (db.recordsCount > 0) {
                    cartItems?.text = db.recordsCount.toString()
                    cartItems?.visibility = View.VISIBLE
                }
            }
            // After an add, every size chip is unchecked and every colour chip is marked checked,
            // then the adapters redraw.
            for (j in horizontalList_size1!!.indices) {

                horizontalList_size1!![j].check = false

            }
            for (j in horizontalList1!!.indices) {
                horizontalList1!![j].check = true

            }

            // Exceptions from the adapter refresh are caught here so they do not reach the outer
            // handler.
            try {

                colorlist_adapter1?.notifyDataSetChanged()
                colorlist_adapter2?.notifyDataSetChanged()

                colorlist_adapter?.notifyDataSetChanged()
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }


    } else if (horizontalList1?.size == 0 && horizontalList_size1?.size != 0) {
        if (size_id == "") {

            // The size sheet is expanded so the user can pick the missing size.
            behavior?.state = BottomSheetBehavior.STATE_EXPANDED
            similar_products?.visibility = View.VISIBLE


            Toast.makeText(applicationContext, "Select size", Toast.LENGTH_SHORT)
                .show()
        } else {


            val isInserted:String

            if (sessionManager?.loginState!!) {

                sessionManager?.colorId
                sessionManager?.sizeId
                val sendService = uploadDataOnService()

                sendService.execute(
                    product_id,
                    str_qty,
                    Colorid,
                    color_id,
                    Sizeid,
                    size_id,
                    sessionManager?.userId
                )
                sizeNameId = ""
            } else {

                // Lookup is by product and sizeNameId only, since these items have no colour.
                isInserted = db.getAllContacts4(product_id, sizeNameId)

                if (isInserted == "") {
                    // Here maxQty fills the slot that colour-only items fill with qtyForColorSize.
                    db.addContact(
                        Contact(
                            product_name, sizeName, price_local, str_qty, colorName, product_id,
                            image!![0], color_id, sizeNameId, maxQty, price, percent_,
                            lulu_points_string
                        )
                    )
                    Toast.makeText(
                        applicationContext, "Item successfully added in your cart",
                        Toast.LENGTH_SHORT
                    ).show()
                    sizeNameId = ""
                    add_to_cart?.text = "Go to Bag"
                    size_count?.text = ""
                    liner_addtocart?.setBackgroundColor(resources.getColor(R.color.pink))
                    val circleAnimationUtil = CircleAnimationUtil()
                    circleAnimationUtil.attachActivity(this).setTargetView(item)
                        .setDestView(cart)
                        .setMoveDuration(500).startAnimation()
                } else {
                    val res =
                        isInserted.split(":".toRegex()).dropLastWhile { it.isEmpty() }
                            .toTypedArray()
                    if (res[0] != "") {

                        if (Integer.parseInt(maxQty) > res[1].toInt()) {
                            db.updateColorSize(
                                res[0], color_id, sizeNameId,
                                (res[1].toInt() + 1).toString(), maxQty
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
                // Unlike the colour-only branch, the badge is hidden again when the local bag is
                // empty.
                cartItems?.text = db.recordsCount.toString()
                if (db.recordsCount > 0) {
                    cartItems?.visibility = View.VISIBLE
                } else {
                    cartItems?.visibility = View.GONE
                }

            }
            for (j in horizontalList_size1!!.indices) {

                horizontalList_size1!![j].check = false

            }
            for (j in horizontalList1!!.indices) {
                horizontalList1!![j].check = true

            }
            colorlist_adapter1?.notifyDataSetChanged()
            colorlist_adapter?.notifyDataSetChanged()

            colorlist_adapter2?.notifyDataSetChanged()
        }
    } else if (horizontalList_size1?.size == 0 && horizontalList1?.size == 0) {
        // Neither colours nor sizes are listed, so there is nothing to add.
    } else {

        if (color_id == "") {

            Toast.makeText(applicationContext, "Select color", Toast.LENGTH_SHORT)
                .show()
        } else if (size_id == "") {

            behavior?.state = BottomSheetBehavior.STATE_EXPANDED
            similar_products?.visibility = View.VISIBLE


            Toast.makeText(applicationContext, "Select size", Toast.LENGTH_SHORT)
                .show()
        } else if (sizeNameId == "") {

            behavior?.state = BottomSheetBehavior.STATE_EXPANDED
            similar_products?.visibility = View.VISIBLE


            Toast.makeText(applicationContext, "Select size", Toast.LENGTH_SHORT)
                .show()
        } else {
            val isInserted: String

            if (sessionManager?.loginState!!) {
                sessionManager?.colorId
                sessionManager?.sizeId
                val sendService = uploadDataOnService()

                sendService.execute(
                    product_id,
                    str_qty,
                    Colorid,
                    color_id,
                    Sizeid,
                    size_id,
                    sessionManager?.userId
                )
                sizeNameId = ""
            } else {
                // Here the local row is matched on product, colour and size name together.
                isInserted =
                    db.getAllContacts2(product_id, color_id, sizeNameId)

                if (isInserted == "") {
                    db.addContact(
                        Contact(
                            product_name, sizeName, price_local, str_qty, colorName, product_id,
                            image!![0], color_id, sizeNameId, maxQty, price, percent_,
                            lulu_points_string
                        )
                    )
                    Toast.makeText(
                        applicationContext, "Item successfully added in your cart",
                        Toast.LENGTH_SHORT
                    ).show()
                    sizeNameId = ""
                    add_to_cart?.text = "Go to Bag"
                    size_count?.text = ""
                    liner_addtocart?.setBackgroundColor(resources.getColor(R.color.pink))
                    val circleAnimationUtil = CircleAnimationUtil()
                    circleAnimationUtil.attachActivity(this).setTargetView(item)
                        .setDestView(cart)
                        .setMoveDuration(500).startAnimation()


                } else {
                    val res =
                        isInserted.split(":".toRegex()).dropLastWhile { it.isEmpty() }
                            .toTypedArray()
                    if (res[0] != "") {


                        if (Integer.parseInt(maxQty) > res[1].toInt()) {
                            db.updateColorSize(
                                res[0], color_id, sizeNameId,
                                (res[1].toInt() + 1).toString(), maxQty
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

                }
                // This runs after both the new-row and the update path, unlike the other branches.
                sizeNameId = ""
                cartItems?.text = db.recordsCount.toString()
                if (db.recordsCount > 0) {
                    cartItems?.visibility = View.VISIBLE
                } else {
                    cartItems?.visibility = View.GONE
                }

            }

            for (j in horizontalList_size1!!.indices) {

                horizontalList_size1!![j].check = false

            }
            for (j in horizontalList1!!.indices) {
                horizontalList1!![j].check = true

            }


            try {
                colorlist_adapter1?.notifyDataSetChanged()
                colorlist_adapter?.notifyDataSetChanged()
                colorlist_adapter2?.notifyDataSetChanged()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

}else{
    add_to_cart?.text = "Add to Bag"
    val intent=Intent(this,AddToCart::class.java)
    startActivity(intent)
}


        } catch (e: Resources.NotFoundException) {
            e.printStackTrace()
        } catch (e: NumberFormatException) {
            e.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()

        }

    }

    // These live in the companion, so their values are shared by every instance of this activity
    // and outlast any single one.
    companion object {
       private var qtyForColorSize: String?=null
       private var colorName: String?=null
       private var sizeName:String?=null
       private var sizeNameId:String?=null
       private var maxQty:String?=null

    }

}
