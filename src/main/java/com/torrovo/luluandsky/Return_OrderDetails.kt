/*
 * Reads the order and item ids, builds the form as a ListView footer under the item rows, and
 * loads the items and the exchange reasons when online. Changes in either radio group re-run
 * showForm, which shows or hides the refund, bank and exchange sections from both groups and the
 * payment method. Return reasons load on the first row request and are then cached, and a pick
 * goes back through onsetResult. Photos from the gallery are stored per selected item in
 * AppConstant.dataT, and submit adds size and comment entries there before calling onclick.
 */
package com.torrovo.luluandsky

import android.app.Activity
import android.content.Intent
import android.graphics.PorterDuff
import android.os.Build
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import android.widget.ArrayAdapter
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.RadioGroup
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat

import com.torrovo.Controller.Controller
import com.torrovo.Interface.getReason
import com.torrovo.Netwok_Calling.RetrofitClient
import com.torrovo.Pojo.CustomGallery
import com.torrovo.Pojo.Exchange_Refund
import com.torrovo.Pojo.ReasonModelData
import com.torrovo.Pojo.Reason_refundpojo
import com.torrovo.Pojo.childrenPojo
import com.torrovo.Pojo.myOrder.MyOrderDetailsRequest
import com.torrovo.Pojo.myOrder.MyOrderDetailsResponse
import com.torrovo.Utils.ConnectionDetector
import com.torrovo.adapter.Return_OrderAdapter
import com.torrovo.support.AppConstant
import com.torrovo.support.SessionManager
import com.torrovo.vender.CustomGalleryVendorActivity

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The return / exchange request for an order ("orderId", and "itemId" for one item of it). Items are
 * picked, given a reason and a quantity in Return_OrderAdapter's rows; this screen holds the return
 * type, the refund mode with bank details, the exchange reason and size, a comment, photos and the
 * return-policy check, and hands them to the adapter through ClickInterface.onclick, which sends the
 * request and opens ThankYou_Return.
 */
class Return_OrderDetails : AppCompatActivity(), getReason {

    /**
     * Receiver of the finished form and of reason picks; while it is unset, the ?. calls skip
     * both.
     */
    interface ClickInterface {
        fun onclick(type: String, mode: String, text: String, bank_name: String, account_holder_name: String,
                    bank_account_number: String, ifsc: String, payment_method: String, item: String,
                    et_descripton: String, et_size: String, bitmap: String)

        /**
         * Carries a reason's id as an Int, its label and the row position the dialog was opened
         * for.
         */
        fun onsetResult(id: Int, result: String, position: Int)
    }

    private var clickInterface: ClickInterface? = null
    private var sessionManager: SessionManager? = null
    private var detector: ConnectionDetector? = null
    private var itemId: String? = null
    /**
     * From the "payment_status" extra; when that is missing it is filled once from the server's
     * paymentmethod after the items load.
     */
    private var paymentMethod = ""
    /**
     * Handed to the adapter and notified after each refill; a row counts as selected when its
     * selected_item is "1".
     */
    private val orderlist = ArrayList<childrenPojo>()
    /**
     * Filled on the first reason request and reused afterwards.
     */
    private val reasons = ArrayList<ReasonModelData>()
    /**
     * Starts with a placeholder label at index 0, so the spinner opens on it.
     */
    private val exchangeReasons = ArrayList<String>()
    private var adapter: Return_OrderAdapter? = null

    private var listOrder: ListView? = null
    private var radioGroup: RadioGroup? = null
    private var radiogroupRefundMode: RadioGroup? = null
    private var linearRefundMode: LinearLayout? = null
    private var linearBankDetails: LinearLayout? = null
    private var linearExchange: LinearLayout? = null
    private var bankName: EditText? = null
    private var accountHolderName: EditText? = null
    private var bankAccountNumber: EditText? = null
    private var ifscCode: EditText? = null
    private var exchangeReason: Spinner? = null
    private var sizeEt: EditText? = null
    private var descEt: EditText? = null
    private var tvCount: TextView? = null

    /**
     * Stores the receiver used by submit and showReasons; a later call replaces the earlier one.
     */
    fun SetClickInterface(clickInterface: ClickInterface) {
        this.clickInterface = clickInterface
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.return_order_details)
        sessionManager = SessionManager(this)
        detector = ConnectionDetector(this)
        try {
            if (Build.VERSION.SDK_INT >= 21) {
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                window.statusBarColor = ContextCompat.getColor(this, R.color.header_status_bar)
            } else {
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            }
        } catch (e: Exception) {
        }
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        val upArrow = resources.getDrawable(R.drawable.abc_ic_ab_back_material)
        upArrow.setColorFilter(resources.getColor(R.color.black), PorterDuff.Mode.SRC_ATOP)
        supportActionBar?.setHomeAsUpIndicator(upArrow)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowTitleEnabled(false)

        // orderId lives in the companion object, so it is shared process-wide and each new screen
        // overwrites it.
        orderId = intent.getStringExtra("orderId")
        itemId = intent.getStringExtra("itemId")
        paymentMethod = intent.getStringExtra("payment_status") ?: ""
        // Reset so a tick from an earlier screen does not carry over; the checkbox listener
        // updates it afterwards.
        checked_policy = false
        // The per-item photo and comment store is shared; clearing it drops entries from an
        // earlier request.
        AppConstant.dataT.clear()

        listOrder = findViewById(R.id.listOrder)
        // Inflated against the ListView with attachToRoot false, so it gets list layout params but
        // is added only through addFooterView.
        val footer = layoutInflater.inflate(R.layout.return_order_form, listOrder, false)
        listOrder?.addFooterView(footer)
        footer.findViewById<TextView>(R.id.order_id).text = "ORDER# " + orderId
        footer.findViewById<TextView>(R.id.tv_order_place_date).text = intent.getStringExtra("placed_order")
        footer.findViewById<TextView>(R.id.tv_order_status).text = intent.getStringExtra("status")
        radioGroup = footer.findViewById(R.id.radioGroup)
        radiogroupRefundMode = footer.findViewById(R.id.radiogroup_refund_mode)
        linearRefundMode = footer.findViewById(R.id.linear_refund_mode)
        linearBankDetails = footer.findViewById(R.id.linear_bank_details)
        linearExchange = footer.findViewById(R.id.linear_exchange)
        bankName = footer.findViewById(R.id.bank_name)
        accountHolderName = footer.findViewById(R.id.account_holder_name)
        bankAccountNumber = footer.findViewById(R.id.bank_account_number)
        ifscCode = footer.findViewById(R.id.ifsc_code)
        exchangeReason = footer.findViewById(R.id.exchange_reason)
        sizeEt = footer.findViewById(R.id.size_Et)
        descEt = footer.findViewById(R.id.desc_Et)
        tvCount = footer.findViewById(R.id.tvCount)

        adapter = Return_OrderAdapter(this, orderlist, descEt)
        adapter?.SetClickInterface(this)
        listOrder?.adapter = adapter

        // Either group changing re-runs showForm, since the bank details depend on both.
        radioGroup?.setOnCheckedChangeListener { _, _ -> showForm() }
        radiogroupRefundMode?.setOnCheckedChangeListener { _, _ -> showForm() }
        footer.findViewById<CheckBox>(R.id.checkBox).setOnCheckedChangeListener { _, isChecked ->
            checked_policy = isChecked
        }
        footer.findViewById<TextView>(R.id.btn_upload).setOnClickListener { pickPhotos() }
        footer.findViewById<TextView>(R.id.btnSubmit).setOnClickListener { submit() }
        // Before any choice both checked ids match nothing, returnType is "", and all three
        // sections start hidden.
        showForm()

        // Offline, neither the items nor the exchange reasons load, and the list stays empty.
        if (detector!!.isConnectingToInternet()) {
            getItems()
            getExchangeReasons()
        } else {
            detector?.showSettingsAlert()
        }
    }

    /** Refund shows the refund modes (and bank details for a cash-on-delivery order), exchange its reason and size. */
    private fun showForm() {
        val type = returnType()
        // The payment match is exact and case-sensitive: "Cash On Delivery" shows bank details for
        // a money refund, while "cash on delivery" does not.
        linearRefundMode?.visibility = if (type == "0") View.VISIBLE else View.GONE
        linearExchange?.visibility = if (type == "1") View.VISIBLE else View.GONE
        linearBankDetails?.visibility =
            if (type == "0" && refundMode() == "1" && paymentMethod == "Cash On Delivery") View.VISIBLE else View.GONE
    }

    /**
     * Maps the checked button to the code sent with the request: refund "0", exchange "1", none
     * checked "".
     */
    private fun returnType(): String = when (radioGroup?.checkedRadioButtonId) {
        R.id.radio_refund -> "0"
        R.id.radio_exchange -> "1"
        else -> ""
    }

    /**
     * Wallet credit "0", refund to money "1", none ""; the same code picks the text that submit
     * sends.
     */
    private fun refundMode(): String = when (radiogroupRefundMode?.checkedRadioButtonId) {
        R.id.radio_wallet_credit -> "0"
        R.id.radio_refund_money -> "1"
        else -> ""
    }

    private fun getItems() {
        val progressDialog = CustomProgressDialog.createProgressDialog(this)
        progressDialog?.show()
        val request = MyOrderDetailsRequest()
        request.setOrderid(orderId)
        request.setItemid(itemId)
        controller().myOrderDetails(request).enqueue(object : Callback<MyOrderDetailsResponse?> {
            override fun onResponse(call: Call<MyOrderDetailsResponse?>, response: Response<MyOrderDetailsResponse?>) {
                progressDialog?.dismiss()
                // A reply without a body, such as an HTTP error, returns after closing the dialog
                // and keeps the old rows.
                val body = response.body() ?: return
                orderlist.clear()
                body.data?.children?.forEach { child ->
                    val pojo = childrenPojo()
                    // Null fields become "", so every string set on the row here is non-null.
                    pojo.id = child.id ?: ""
                    pojo.item_id = child.itemId ?: ""
                    pojo.name = child.name ?: ""
                    pojo.image = child.image ?: ""
                    pojo.price = child.price ?: ""
                    pojo.qty = child.qty ?: ""
                    // update_qty starts at the full ordered quantity.
                    pojo.update_qty = child.qty ?: ""
                    pojo.size = child.size ?: ""
                    pojo.color = child.color ?: ""
                    pojo.rmaid = child.rmaid ?: ""
                    pojo.inrma = child.inrma ?: ""
                    pojo.rmaavilreason = child.rmaavilreason ?: ""
                    pojo.retqty = child.retqty ?: ""
                    orderlist.add(pojo)
                }
                // Filled only when no "payment_status" extra came in, so the extra wins.
                if (paymentMethod == "") {
                    paymentMethod = body.databind?.paymentmethod ?: ""
                }
                adapter?.notifyDataSetChanged()
                // Run again because a payment method learned here can change whether the bank
                // details show.
                showForm()
            }

            override fun onFailure(call: Call<MyOrderDetailsResponse?>, t: Throwable) {
                progressDialog?.dismiss()
                Toast.makeText(this@Return_OrderDetails, t.message, Toast.LENGTH_SHORT).show()
            }
        })
    }

    private fun getExchangeReasons() {
        // No progress dialog here; the spinner is filled whenever the reply arrives.
        controller().getExchange().enqueue(object : Callback<Exchange_Refund?> {
            override fun onResponse(call: Call<Exchange_Refund?>, response: Response<Exchange_Refund?>) {
                exchangeReasons.clear()
                exchangeReasons.add("Reason For Exchange")
                // A missing body leaves only the placeholder; if nothing else is chosen, submit
                // sends "Reason For Exchange" as the item.
                response.body()?.data?.forEach { exchangeReasons.add(it.label) }
                exchangeReason?.adapter =
                    ArrayAdapter(this@Return_OrderDetails, android.R.layout.simple_spinner_dropdown_item, exchangeReasons)
            }

            override fun onFailure(call: Call<Exchange_Refund?>, t: Throwable) {
                Toast.makeText(this@Return_OrderDetails, t.message, Toast.LENGTH_SHORT).show()
            }
        })
    }

    /** A row asked for its return reason: the reasons are loaded once, then offered in a list. */
    override fun getReasonid(id: Int, reason: String) {
        // Cached: later rows reuse the loaded list without another call.
        if (reasons.isNotEmpty()) {
            showReasons(id)
            return
        }
        // The dialog covers the fetch and closes on a reply or a failure.
        val progressDialog = CustomProgressDialog.createProgressDialog(this)
        progressDialog?.show()
        controller().getData().enqueue(object : Callback<Reason_refundpojo?> {
            override fun onResponse(call: Call<Reason_refundpojo?>, response: Response<Reason_refundpojo?>) {
                progressDialog?.dismiss()
                // Nothing shows when the reply is empty or fails, and the next request tries the
                // server again.
                response.body()?.data?.let { reasons.addAll(it) }
                if (reasons.isNotEmpty()) {
                    showReasons(id)
                }
            }

            override fun onFailure(call: Call<Reason_refundpojo?>, t: Throwable) {
                progressDialog?.dismiss()
                Toast.makeText(this@Return_OrderDetails, t.message, Toast.LENGTH_SHORT).show()
            }
        })
    }

    private fun showReasons(position: Int) {
        AlertDialog.Builder(this)
            .setTitle("Select reason for return")
            .setItems(reasons.map { it.label }.toTypedArray()) { dialog, which ->
                clickInterface?.onsetResult(reasons[which].id.toInt(), reasons[which].label, position)
                dialog.dismiss()
            }
            .show()
    }

    /** Photos are picked for the rows selected for return. */
    private fun pickPhotos() {
        // Only the first selected row's item_id goes to the gallery, though the photos are stored
        // below for every selected row.
        val selected = orderlist.firstOrNull { it.selected_item == "1" }
        if (selected == null) {
            Toast.makeText(this, "Select product(s) to return", Toast.LENGTH_SHORT).show()
            return
        }
        val intent = Intent(this, CustomGalleryVendorActivity::class.java)
        intent.putExtra("product_id", selected.item_id)
        intent.action = "luluandsky.ACTION_MULTIPLE_PICK"
        startActivityForResult(intent, PICK_PHOTOS)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any other request, a cancel, or a result without data is ignored.
        if (requestCode != PICK_PHOTOS || resultCode != Activity.RESULT_OK || data == null) {
            return
        }
        // All picked paths first, otherwise the single path as a one-item array, otherwise nothing
        // is stored.
        val paths = data.getStringArrayExtra("all_path") ?: data.getStringExtra("single_path")?.let { arrayOf(it) } ?: return
        // Each selected row gets a new entry per path: two selected rows and three photos add six
        // entries.
        for (row in orderlist.filter { it.selected_item == "1" }) {
            val photos = AppConstant.dataT.getOrPut(row.item_id) { ArrayList() }
            for (path in paths) {
                val photo = CustomGallery()
                photo.sdcardPath = path
                photos.add(photo)
            }
        }
        // Counts, over every item in the store, entries whose sdcardPath is not empty; two rows
        // with three photos each show "6 photo(s)".
        tvCount?.text = "" + AppConstant.dataT.values.sumOf { list -> list.count { it.sdcardPath != "" } } + " photo(s)"
    }

    private fun submit() {
        val type = returnType()
        val mode = refundMode()
        val size = sizeEt?.text.toString()
        val comment = descEt?.text.toString()
        // A typed size or comment travels with each selected row as a photo-less gallery entry.
        if (size != "" || comment != "") {
            for (row in orderlist.filter { it.selected_item == "1" }) {
                val photos = AppConstant.dataT.getOrPut(row.item_id) { ArrayList() }
                // Entries with an empty sdcardPath are dropped before the new size and comment
                // entry is added; entries with a path stay.
                photos.removeAll { it.sdcardPath == "" }
                val entry = CustomGallery()
                entry.size = size
                entry.comment = comment
                photos.add(entry)
            }
        }
        val text = when (mode) {
            "0" -> "Wallet Credit In Account"
            "1" -> "Refund to original payment mode"
            else -> ""
        }
        val item = exchangeReason?.selectedItem?.toString() ?: ""
        // Nothing is sent when no receiver is set; the last argument, bitmap, is always "" from
        // here.
        clickInterface?.onclick(type, mode, text, bankName?.text.toString(), accountHolderName?.text.toString(),
            bankAccountNumber?.text.toString(), ifscCode?.text.toString(), paymentMethod, item, comment, size, "")
    }

    /**
     * Each call asks RetrofitClient for a client carrying the session's header auth and creates a
     * Controller from it.
     */
    private fun controller(): Controller =
        RetrofitClient.getRetrofitClientUserHeader(sessionManager?.headerAuth).create(Controller::class.java)

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
        }
        return super.onOptionsItemSelected(item)
    }

    companion object {
        /**
         * Request code that ties the gallery's result back to onActivityResult.
         */
        private const val PICK_PHOTOS = 107
        /**
         * Companion fields are static, so their values outlive this screen and are shared with any
         * code that reads them.
         */
        var checked_policy = false
        var orderId: String? = null
    }
}
