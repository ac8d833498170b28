/*
 * Shows the shopping bag and keeps its badge, totals and checkout gate in step. onResume calls
 * listMobile, which rebinds the views, builds a new adapter over the shared contactsList and fills
 * it. For a guest it reads DatabaseHandler and totals locally in Calling_Topbrand; for a customer
 * it runs LoadDataFromWeb, which takes the totals from the reply and stores them in
 * SessionManager. The adapter's callbacks land in the overrides here to re-total, reload or move a
 * row to the wishlist. The badge view and the errorText flag sit in the companion object, so every
 * instance shares them.
 */
package com.torrovo.luluandsky

import android.app.ProgressDialog
import android.content.Intent
import android.graphics.PorterDuff
import android.os.AsyncTask
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.torrovo.Netwok_Calling.OkHttp_Call
import com.torrovo.Utils.ConnectionDetector
import com.torrovo.adapter.AddToCartAdaptro_Recycle
import com.torrovo.local_date.Contact
import com.torrovo.local_date.DatabaseHandler
import com.torrovo.support.SessionManager
import org.json.JSONObject

/**
 * The bag as a screen of its own, opened from the toolbar bag icons and the profile. It lists the
 * same cart as the cart tab (AddToCart_Fragment): the local rows for a guest, the server cart for a
 * signed-in customer, through AddToCartAdaptro_Recycle, which calls back into this screen.
 */
class AddToCart : AppCompatActivity(), AddToCartAdaptro_Recycle.MoveToWish, AddToCartAdaptro_Recycle.Calling_Interface {

    private var sessionManager: SessionManager? = null
    private var detector: ConnectionDetector? = null
    private var db: DatabaseHandler? = null
    /**
     * The list the adapter renders. Each load clears and refills it in place rather than replacing
     * it, so the adapter made in listMobile keeps showing the current rows.
     */
    private val contactsList = ArrayList<Contact>()
    private var addToCartAdaptor: AddToCartAdaptro_Recycle? = null
    private var brandList: RecyclerView? = null
    private var empty: TextView? = null
    private var hideLayout: LinearLayout? = null
    private var totalRsText: TextView? = null
    private var totalCharge: TextView? = null
    private var proceedToPurchase: Button? = null

    /**
     * One dialog shared with the adapter's delete task.
     */
    var progressBar_similar: ProgressDialog? = null

    /**
     * The toolbar bag badge. It is kept in the companion object, so the adapter reaches it from any
     * instance.
     */
    var cartItems: TextView?
        get() = cart_items
        set(value) {
            // Writes the companion field, so the badge outlives this instance and belongs to
            // whichever instance last ran listMobile.
            cart_items = value
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.add_to_cart)
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        val upArrow = resources.getDrawable(R.drawable.abc_ic_ab_back_material)
        // SRC_ATOP keeps the arrow's shape and paints its visible pixels black.
        upArrow.setColorFilter(resources.getColor(R.color.black), PorterDuff.Mode.SRC_ATOP)
        supportActionBar?.setHomeAsUpIndicator(upArrow)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowTitleEnabled(false)
        // Created once here. listMobile and the callbacks rely on them being set, which is why
        // detector is used with !!.
        sessionManager = SessionManager(this)
        detector = ConnectionDetector(this)
        db = DatabaseHandler(this)
    }

    /**
     * Reloads on every resume, so the bag is current after checkout or sign-in.
     */
    override fun onResume() {
        super.onResume()
        listMobile()
    }

    /**
     * Binds the bag's views, builds the list over contactsList and loads it: the local rows for a
     * guest, the server cart for a signed-in customer.
     */
    fun listMobile() {
        // The views are looked up again on every call: on each resume and after each
        // updateCartPrice1.
        cartItems = findViewById(R.id.cart_items)
        brandList = findViewById(R.id.recycler_view)
        empty = findViewById(R.id.empty)
        hideLayout = findViewById(R.id.hideLayout)
        totalRsText = findViewById(R.id.totalRsText)
        totalCharge = findViewById(R.id.totalCharge)
        proceedToPurchase = findViewById(R.id.proceedToPurchase)
        brandList?.layoutManager = LinearLayoutManager(this)
        // A fresh adapter is made on every call, and both of its callback interfaces point back at
        // this activity.
        addToCartAdaptor = AddToCartAdaptro_Recycle(this, contactsList)
        addToCartAdaptor?.InitializeInterface(this)
        addToCartAdaptor?.InitializeInterface1(this)
        brandList?.adapter = addToCartAdaptor
        proceedToPurchase?.setOnClickListener { checkOut() }
        // Binding a row over its stock sets this to false again.
        errorText = true
        // An empty userId marks a guest. The guest's rows are copied from the local table and
        // totalled at once, with no network call.
        if (sessionManager?.userId == "") {
            contactsList.clear()
            val contacts = db?.allContacts
            if (contacts != null) contactsList.addAll(contacts)
            Calling_Topbrand()
        } else if (detector!!.isConnectingToInternet()) {
            // contactsList keeps its old rows until the reply arrives, because LoadDataFromWeb
            // clears it only in onPostExecute.
            Calling_Webservice(sessionManager?.userId!!)
        } else {
            // Offline, only the settings alert shows, and the list stays as it was last loaded.
            detector?.showSettingsAlert()
        }
    }

    // A guest goes to SignIn first; a signed-in customer goes to the address step unless a row
    // asks for more than its stock.
    private fun checkOut() {
        if (sessionManager?.userId == "") {
            val intent = Intent(this, SignIn::class.java)
            intent.putExtra("login_status", "1")
            startActivity(intent)
        } else if (errorText) {
            startActivity(Intent(this, MyAddress_ActivityCheckOut::class.java))
        } else {
            Toast.makeText(this, "Quantity exceeds the maximum limit", Toast.LENGTH_SHORT).show()
        }
    }

    // Shows the list, or the empty bag when it has no rows.
    private fun showBag() {
        // The adapter is refreshed first, then contactsList's size picks between the list with its
        // totals and the empty text.
        addToCartAdaptor?.notifyDataSetChanged()
        if (contactsList.size > 0) {
            empty?.visibility = View.GONE
            hideLayout?.visibility = View.VISIBLE
            brandList?.visibility = View.VISIBLE
        } else {
            empty?.visibility = View.VISIBLE
            hideLayout?.visibility = View.GONE
            brandList?.visibility = View.GONE
        }
    }

    /**
     * Totals a guest bag from its local rows: price (commas stripped) times quantity.
     */
    override fun Calling_Topbrand() {
        // The sum is kept as an Int in whole rupees.
        var totalRs = 0
        try {
            for (contact in contactsList) {
                // Commas are stripped, the price is parsed as a double and the fraction is
                // dropped. For example, price "1,299.50" with quantity "2" gives 1299 * 2 = 2598.
                totalRs += contact.price.replace(",", "").toDouble().toInt() * contact.quantity.toInt()
            }
        } catch (e: NumberFormatException) {
            e.printStackTrace()
        }
        // A guest sees the same figure as both total and charge. The server path fills the two
        // views from its separate sub total and grand total.
        totalRsText?.text = getString(R.string.Rs) + AddToCartAdaptro_Recycle.rupeeFormat(totalRs.toString())
        totalCharge?.text = getString(R.string.Rs) + AddToCartAdaptro_Recycle.rupeeFormat(totalRs.toString())
        // Stored under the same session key the server path uses, so later checkout steps read one
        // grand total either way.
        sessionManager?.setGRAND_TOTAL(totalRs.toString())
        // The badge counts from the database rather than from contactsList, and it is hidden when
        // the count is 0.
        cartItems?.text = "" + db?.recordsCount
        cartItems?.visibility = if (db?.recordsCount == 0) View.GONE else View.VISIBLE
        showBag()
    }

    override fun Calling_Webservice(userId: String) {
        // AsyncTask.execute runs tasks one after another on its serial executor, and the reply is
        // handled on the main thread.
        LoadDataFromWeb().execute(userId)
    }

    override fun updateCartPrice1() {
        // Rebuilds everything: views, a new adapter, and the rows from the local table or the
        // server.
        listMobile()
    }

    override fun updatPrice_Web() {
        // Reloads only the server cart; the views and adapter from the last listMobile stay in
        // place.
        if (detector!!.isConnectingToInternet()) Calling_Webservice(sessionManager?.userId!!)
        else detector?.showSettingsAlert()
    }

    /**
     * pos indexes contactsList as the adapter shows it. A guest is sent to SignIn instead.
     */
    override fun moveToWishList(pos: Int) {
        if (sessionManager?.userId == "") {
            val intent = Intent(this, SignIn::class.java)
            intent.putExtra("login_status", "1")
            startActivity(intent)
        } else if (contactsList[pos].wishlist.equals("Yes", true)) {
            Toast.makeText(this, "This product is already in your wishlist.", Toast.LENGTH_SHORT).show()
        } else if (detector!!.isConnectingToInternet()) {
            // The order must match doInBackground: item id as args[0], customer id as args[1].
            MoveToWishlist().execute(contactsList[pos].itemId, sessionManager?.userId)
        } else {
            detector?.showSettingsAlert()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Home closes the screen, and the event is still passed to super.
        if (item.itemId == android.R.id.home) finish()
        return super.onOptionsItemSelected(item)
    }

    override fun onDestroy() {
        // Clears the shared badge only when it belongs to this activity. This keeps a closing
        // instance from wiping another instance's badge while the companion drops this activity's
        // view.
        if (cart_items?.context === this) cart_items = null
        super.onDestroy()
    }

    // Loads the server cart of a signed-in customer and keeps its totals for checkout.
    private inner class LoadDataFromWeb : AsyncTask<String, String, String>() {
        override fun onPreExecute() {
            // The dialog is created on first use and reused by both tasks and the adapter's delete
            // task.
            if (progressBar_similar == null) progressBar_similar = CustomProgressDialog.createProgressDialog(this@AddToCart)
            progressBar_similar?.show()
        }

        override fun doInBackground(vararg args: String): String? {
            val jsonObject = JSONObject()
            jsonObject.put("customerid", args[0])
            return try {
                // A thrown exception, a missing response and a missing body all end as a null
                // result.
                OkHttp_Call.Calling_Network_WithJSONObj("https://api.store.example/rest/V1/doCartDetailLogin",
                        jsonObject, sessionManager?.headerAuth)?.body?.string()
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }

        override fun onPostExecute(result: String?) {
            progressBar_similar?.dismiss()
            // With no reply, only a toast shows, and the list keeps its previous rows.
            if (result == null) {
                Toast.makeText(this@AddToCart, "Server not responding", Toast.LENGTH_LONG).show()
                return
            }
            try {
                val resultObj = JSONObject(result)
                // The list is cleared before the success check, so a failure reply shows the empty
                // bag with the server's "data" text in the empty view.
                contactsList.clear()
                // optString turns a JSON boolean true into "true", so a boolean or a string
                // success both pass.
                if (resultObj.optString("success") != "true") {
                    empty?.text = resultObj.optString("data")
                    sessionManager?.setCART_ITEM_COUNT("0")
                    cartItems?.visibility = View.GONE
                    showBag()
                    return
                }
                // The raw reply is stored in the session only on success.
                sessionManager?.setCart_JSON(result)
                // A missing databind or data makes !! throw, and the catch then shows the
                // still-cleared, empty list.
                val databind = resultObj.optJSONObject("databind")!!
                val data = resultObj.optJSONArray("data")!!
                for (i in 0 until data.length()) {
                    val item = data.getJSONObject(i)
                    val contact = Contact()
                    // Size and colour start empty, so an item with no attributes shows blanks
                    // rather than null.
                    contact.setSize("")
                    contact.setColor("")
                    // Each attribute goes to colour when labelled "Color", to size otherwise.
                    val attributes = item.getJSONObject("Options").getJSONArray("attributes_info")
                    for (a in 0 until attributes.length()) {
                        val attribute = attributes.getJSONObject(a)
                        // The label must be exactly "Color", matched case-sensitively. When
                        // several other attributes are present, the last one becomes the size.
                        if (attribute.optString("label") == "Color") contact.setColor(attribute.optString("value"))
                        else contact.setSize(attribute.optString("value"))
                    }
                    contact.setItemId(item.optString("itemid"))
                    contact.set_name(item.optString("productname"))
                    contact.setCategory_id(item.optString("category_id"))
                    contact.setQuantity(item.optString("productqty"))
                    contact.setPrice(item.optString("productprice"))
                    contact.setImageUrl(item.optString("Image"))
                    contact.setTotalavailableQuantity(item.optString("Stock"))
                    contact.setProductId(item.optString("productid"))
                    // Server lines carry no local id, colour id or size id, so these are set to
                    // empty strings.
                    contact.set_id("")
                    contact.setColorId("")
                    contact.setSizeId("")
                    contact.setOrginal_price(item.optString("originalprice"))
                    contact.setDiscount(item.optString("peroff"))
                    contact.setLuluPoints(item.optString("lulupoints"))
                    contact.setWishlist(item.optString("wishlist"))
                    contact.setReturnable(item.optString("returnable"))
                    contactsList.add(contact)
                }
                // The databind keys, including those with spaces, must match the reply exactly; a
                // missing key stores an empty string.
                sessionManager?.setQuoteId(databind.optString("Quote Id"))
                sessionManager?.setCART_ITEM_COUNT(databind.optString("Total Items"))
                sessionManager?.setGRAND_TOTAL(databind.optString("Grand Total"))
                sessionManager?.setSUB_TOTAL(databind.optString("Sub Total"))
                sessionManager?.setSHIPPING_CHARGES(databind.optString("shipping_charges"))
                sessionManager?.setDISCOUNT_AMOUNT_CHECKOUT(databind.optString("discount_amount"))
                sessionManager?.setEARNED_LULUPOINTS(databind.optString("earned_lulupoints"))
                // Shown as the server sends them, with none of the currency prefix or rupeeFormat
                // used on the guest path.
                totalRsText?.text = databind.optString("Sub Total")
                totalCharge?.text = databind.optString("Grand Total")
                cartItems?.text = databind.optString("Total Items")
                // The badge is hidden only when "Total Items" is exactly "0".
                cartItems?.visibility = if (databind.optString("Total Items") == "0") View.GONE else View.VISIBLE
                showBag()
            } catch (e: Exception) {
                e.printStackTrace()
                showBag()
            }
        }
    }

    // Moves a cart row to the wishlist, then reloads the bag.
    private inner class MoveToWishlist : AsyncTask<String, String, String>() {
        override fun onPreExecute() {
            if (progressBar_similar == null) progressBar_similar = CustomProgressDialog.createProgressDialog(this@AddToCart)
            progressBar_similar?.show()
        }

        override fun doInBackground(vararg args: String): String? {
            val jsonObject = JSONObject()
            jsonObject.put("itemid", args[0])
            jsonObject.put("customerid", args[1])
            return try {
                OkHttp_Call.Calling_Network_WithJSONObj("https://apiv3.shop.example/rest/V1/doMoveWishlist",
                        jsonObject, sessionManager?.headerAuth)?.body?.string()
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }

        override fun onPostExecute(result: String?) {
            progressBar_similar?.dismiss()
            if (result == null) {
                Toast.makeText(this@AddToCart, "Server error", Toast.LENGTH_LONG).show()
                return
            }
            try {
                val jsonObject = JSONObject(result)
                if (jsonObject.optString("success") == "true") {
                    // On success the local wishlist counter goes up by one and the bag is reloaded
                    // from the server, since the row has left the cart.
                    sessionManager?.setWishListCounter(sessionManager!!.counterWishlist + 1)
                    Calling_Webservice(sessionManager?.userId!!)
                }
                // The server's "data" message is shown whether or not the move succeeded.
                Toast.makeText(this@AddToCart, jsonObject.optString("data"), Toast.LENGTH_LONG).show()
            } catch (e: Exception) {
                Toast.makeText(this@AddToCart, e.message, Toast.LENGTH_LONG).show()
            }
        }
    }

    companion object {
        /**
         * Shared by every AddToCart instance; see the cartItems property and onDestroy.
         */
        private var cart_items: TextView? = null

        /**
         * False while a row asks for more than its stock; checkout is blocked then.
         */
        var errorText = true
    }
}
