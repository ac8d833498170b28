package com.torrovo.fragments

import android.app.Activity
import android.app.Dialog
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.view.View
import android.view.Window
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.google.android.gms.common.api.GoogleApiClient
import com.google.android.material.textfield.TextInputLayout
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.torrovo.Utils.ConnectionDetector
import com.torrovo.adapter.AddtoCartFragmentRecycle
import com.torrovo.adapter.CartYouLikeAdapter
import com.torrovo.local_date.Contact
import com.torrovo.local_date.DatabaseHandler
import com.torrovo.luluandsky.CustomProgressDialog
import com.torrovo.luluandsky.R
import com.torrovo.luluandsky.SignIn
import com.torrovo.support.SessionManager

class AddToCart_Fragment : Fragment(), View.OnClickListener,
    AddtoCartFragmentRecycle.MoveToWish, AddtoCartFragmentRecycle.Delete,
    GoogleApiClient.OnConnectionFailedListener, AddtoCartFragmentRecycle.Calling_Interface,
    CartYouLikeAdapter.ClickInteface {

    /**
     * These views are shared by every instance of this fragment, so the last one bound is the one
     * that gets updated.
     */
    companion object {
        private var cart_items: TextView? = null
        private var totalRsText: TextView? = null
        private var totalCharge: TextView? = null
    }

    private val jsonElementsMain = JsonArray()
    private val contactsList = ArrayList<Contact>()
    private var addToCartAdaptor: AddtoCartFragmentRecycle? = null
    private var view: View? = null
    private var view1: View? = null
    private var db: DatabaseHandler? = null
    private var progressBar_similar: ProgressDialog? = null
    private var userId: String = ""
    private var blueDartCharge: TextView? = null
    private var totalRs: Int = 0
    private var discount_textt_2: EditText? = null
    private var dialog: Dialog? = null
    private var dialogButton: TextView? = null
    private var face_one_text: Typeface? = null

    var detector: ConnectionDetector? = null

    var sessionManager: SessionManager? = null

    /**
     * Refreshes the badge, rebuilds the cart list, and, for a signed-in user, pushes any locally
     * stored items to the server.
     */
    override fun onResume() {
        super.onResume()
        // A guest cart lives only in the local database. A signed-in user's count comes from the
        // session.
        if (sessionManager?.getUserId() == "") {
            cart_items?.text = db?.getRecordsCount().toString()
        } else {
            cart_items?.text = sessionManager?.getCART_ITEM_COUNT().toString()
        }
        // The badge is hidden only when the count text is exactly "0".
        if (cart_items?.text.toString() == "0") cart_items?.visibility = View.GONE
        else cart_items?.visibility = View.VISIBLE

        try {

            // Filling only an empty list keeps repeated resumes from adding the same rows twice.
            if (contactsList.isEmpty()) {

                val contacts = db?.getAllContacts()

                if (contacts != null) for (cn in contacts) {
                    val c = Contact()
                    c.set_name(cn.get_name())
                    c.setColor(cn.getColor())
                    c.setQuantity(cn.getQuantity())
                    c.setPrice(cn.getPrice())
                    c.setSize(cn.getSize())
                    c.setImageUrl(cn.getImageUrl())
                    c.setProductId(cn.getProductId())
                    c.set_id(cn.get_id())
                    c.setColorId(cn.getColorId())
                    c.setTotalavailableQuantity(cn.getTotalavailableQuantity())
                    c.setSizeId(cn.getSizeId())
                    c.setOrginal_price(cn.getOrginal_price())
                    c.setDiscount(cn.getDiscount())
                    c.setLuluPoints(cn.getLuluPoints())
                    contactsList.add(c)
                }

            }

            // A signed-in user gets the server cart when online. When offline, the cached cart
            // JSON is used, and the settings alert is shown only if that cache is empty.
            if (sessionManager?.getUserId() != "") {

                if (detector?.isConnectingToInternet()!!)
                    LoadDataFromWeb().execute(sessionManager?.getUserId())
                else if (sessionManager?.getCart_JSON().equals("", ignoreCase = true)) detector?.showSettingsAlert()
                else Converting_Json()

            } else {
                // For a guest, the list is rebuilt from the database on each resume so it matches
                // the stored rows.
                contactsList.clear()
                val contacts = db?.getAllContacts()

                if (contacts != null) for (cn in contacts) {
                    val c = Contact()
                    c.set_name(cn.get_name())
                    c.setColor(cn.getColor())
                    c.setQuantity(cn.getQuantity())
                    c.setPrice(cn.getPrice())
                    c.setSize(cn.getSize())
                    c.setImageUrl(cn.getImageUrl())
                    c.setProductId(cn.getProductId())
                    c.set_id(cn.get_id())
                    c.setColorId(cn.getColorId())
                    c.setTotalavailableQuantity(cn.getTotalavailableQuantity())
                    c.setSizeId(cn.getSizeId())
                    c.setOrginal_price(cn.getOrginal_price())
                    c.setDiscount(cn.getDiscount())
                    c.setLuluPoints(cn.getLuluPoints())
                    contactsList.add(c)
                }

            }

            addToCartAdaptor?.notifyDataSetChanged()
            // If sessionManager is null this throws, and the catch below skips the rest of
            // onResume.
            userId = sessionManager?.getUserId()!!
            if (userId != "") {

                // attribute keys for color and size, with defaults when none are stored
                val ColorId: String = if (sessionManager?.getColorId() == "") "92"
                else sessionManager?.getColorId()!!

                val SizeId: String = if ("" == "") "142"
                else sessionManager?.getSizeId()!!

                // Each item becomes one object, for example {"product_id": ..., "qty": ...,
                // "super_attribute": {colorKey: colorId, sizeKey: sizeId}}. An empty colour or
                // size id leaves its key out.
                for (i in 0..contactsList.size - 1) {

                    val product_json = JsonObject()
                    product_json.addProperty("product_id", contactsList[i].getProductId())
                    product_json.addProperty("qty", contactsList[i].getQuantity())

                    // special attribute for color and size
                    val objSuper = JsonObject()

                    if (contactsList[i].getColorId() != "")
                        objSuper.addProperty(ColorId, contactsList[i].getColorId())
                    if (contactsList[i].getSizeId() != "")
                        objSuper.addProperty(SizeId, contactsList[i].getSizeId())

                    val jsonArray = JsonArray()

                    jsonArray.add(objSuper)

                    // super_attribute is attached only when at least one of the two ids is set.
                    if (contactsList[i].getSizeId() != "" || contactsList[i].getColorId() != "")
                        product_json.add("super_attribute", objSuper)

                    jsonElementsMain.add(product_json)

                }

                // Uploads happen only when there are built items, the local database still holds
                // rows, and the device is online.
                if (jsonElementsMain.size() != 0)
                    if (db?.getRecordsCount()!! > 0)
                        if (detector?.isConnectingToInternet()!!)
                            uploadDataOnService().execute(jsonElementsMain.toString(), sessionManager?.getUserId())
                        else detector?.showSettingsAlert()
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Recomputes the cart total from the local database and writes it to both total views and the
     * session.
     */
    fun updateCartPrice() {

        try {
            // The progress dialog is created once and reused on later calls.
            if (progressBar_similar != null) progressBar_similar?.show()
            else {
                progressBar_similar = CustomProgressDialog.createProgressDialog(activity)
                progressBar_similar?.show()
            }
            // The total is reset first so the sum does not build on an earlier run.
            totalRs = 0
            totalRsText?.text = ""
            contactsList.clear()
            val contacts = db?.getAllContacts()

            if (contacts != null) for (cn in contacts) {
                val c = Contact()
                c.set_name(cn.get_name())
                c.setColor(cn.getColor())
                c.setQuantity(cn.getQuantity())
                c.setPrice(cn.getPrice())
                c.setSize(cn.getSize())
                c.setImageUrl(cn.getImageUrl())
                c.setProductId(cn.getProductId())
                c.set_id(cn.get_id())
                c.setColorId(cn.getColorId())
                c.setTotalavailableQuantity(cn.getTotalavailableQuantity())
                c.setSizeId(cn.getSizeId())
                c.setOrginal_price(cn.getOrginal_price())
                c.setDiscount(cn.getDiscount())
                c.setLuluPoints(cn.getLuluPoints())
                contactsList.add(c)
            }

            for (i in 0..contactsList.size - 1) {
                // Thousands separators are stripped before parsing, so a price of "1,299" with
                // quantity 2 adds 2598. A price or quantity that is not an integer throws and is
                // caught below.
                totalRs = totalRs + Integer.parseInt(contactsList[i].getPrice().replace(",", "")) * Integer.parseInt(contactsList[i].getQuantity())
            }
            totalRsText?.text = rupeeFormat(totalRs.toString())
            totalCharge?.text = rupeeFormat(totalRs.toString())
            sessionManager?.setGRAND_TOTAL(totalRs.toString())
            addToCartAdaptor?.notifyDataSetChanged()
            cart_items?.text = db?.getRecordsCount().toString()
            progressBar_similar?.dismiss()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Reloads the cart from the server for the current user, or shows the settings alert when
     * offline.
     */
    fun updateCartPriceWeb() {

        if (detector?.isConnectingToInternet()!!)
            LoadDataFromWeb2().execute(sessionManager?.getUserId())
        else detector?.showSettingsAlert()

    }

    /**
     * The coupon dialog cannot be dismissed by back or outside touch, only by cancel or apply.
     */
    fun showDialog(activity: Context) {
        try {

            val dialog = Dialog(activity)

            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialog.setCancelable(false)
            dialog.setContentView(R.layout.apply_coupon)

            val mobileLayout = dialog.findViewById<View>(R.id.mobileLayout2) as TextInputLayout
            val discount_textt = dialog.findViewById<View>(R.id.discount_textt) as TextView
            val discount_textt_1 = dialog.findViewById<View>(R.id.discount_textt_1) as TextView
            val cancel = dialog.findViewById<View>(R.id.cancel) as TextView

            // dialogButton and apply_coupon refer to the same view.
            dialogButton = dialog.findViewById<View>(R.id.apply_coupon) as TextView
            val apply_coupon = dialog.findViewById<View>(R.id.apply_coupon) as TextView
            blueDartCharge = dialog.findViewById<View>(R.id.blueDartCharge) as TextView

            val discount_textt_2 = dialog.findViewById<View>(R.id.discount_textt_2) as EditText
            discount_textt_2.typeface = face_one_text
            discount_textt.typeface = face_one_text
            discount_textt_1.typeface = face_one_text
            cancel.typeface = face_one_text
            dialogButton?.typeface = face_one_text
            apply_coupon.typeface = face_one_text

            dialogButton?.setOnClickListener {
                // An empty code shows an error on the input layout and keeps the dialog open.
                if (discount_textt_2.text.toString() != "") {

                    if (detector?.isConnectingToInternet()!!) {
                        ApplyCoupon().execute(sessionManager?.getUserId(), discount_textt_2.text.toString())
                    } else detector?.showSettingsAlert()

                    // The dialog closes after a non-empty code even when offline.
                    dialog.dismiss()
                } else mobileLayout.error = "Enter Coupon code"
            }

            cancel.setOnClickListener { dialog.dismiss() }

            dialog.show()

        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Asks the user to sign in. Confirming opens SignIn with login_status "1".
     */
    fun showDialog(activity: Activity?, msg: String) {
        try {
            // requireActivity throws when the fragment is not attached, and the catch below
            // handles it.
            val dialog = Dialog(requireActivity())
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialog.setCancelable(false)
            dialog.setContentView(R.layout.alert_screen)
            val mobile = dialog.findViewById<TextView>(R.id.text)
            val yes = dialog.findViewById<TextView>(R.id.yes)
            val cancel = dialog.findViewById<TextView>(R.id.cancel)
            mobile.text = msg
            yes.setOnClickListener {
                dialog.dismiss()
                val intent_sign_in = Intent(getActivity(), SignIn::class.java)
                intent_sign_in.putExtra("login_status", "1")
                startActivity(intent_sign_in)
            }
            cancel.setOnClickListener { dialog.dismiss() }
            dialog.show()
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }
}
