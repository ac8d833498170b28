/*
 * Robolectric tests that drive the wishlist, add-to-bag, bag tab, bag screen, coupon, GST invoice
 * and payment screens against the stub server, then check the stub shop's state or the widgets.
 * Each test seeds the stub shop where it needs to, usually under customer id "1001" after signIn,
 * before it opens any activity, so the first fetch sees that state. Activities that another screen
 * would start are taken from nextStarted and opened by hand. Results are delivered with
 * receiveResult, so each step runs in the order a user would take.
 */
package com.torrovo.luluandsky

import android.content.Intent
import com.torrovo.luluandsky.JobSupport.await
import com.torrovo.luluandsky.JobSupport.awaitText
import com.torrovo.luluandsky.JobSupport.clickText
import com.torrovo.luluandsky.JobSupport.nextStarted
import com.torrovo.luluandsky.JobSupport.open
import com.torrovo.stub.Shop
import com.torrovo.stub.StubServer
import android.widget.EditText
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.robolectric.shadows.ShadowDialog
import com.torrovo.local_date.DatabaseHandler
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import android.app.Activity
import android.widget.CheckBox
import android.widget.RadioButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.robolectric.Shadows.shadowOf
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast

/** The wishlist heart and screen, "Add to Bag", and the bag tab (quantity, remove, coupons, GST invoice, cash on delivery refused at payment). */
@RunWith(RobolectricTestRunner::class)
class CartJobsTest {
    /**
     * Application context used to build the explicit intents that open each activity.
     */
    private val app = RuntimeEnvironment.getApplication()

    /**
     * Runs before every test so each test starts from the backend JobSupport prepares.
     */
    @Before fun backend() = JobSupport.startBackend()
    @After fun settle() = JobSupport.settle()

    /**
     * Precondition: it waits for the "Floral Wrap Dress" title whatever id it is given, so callers
     * pass "101".
     */
    private fun details(id: String): ProductDetailsActivityNew {
        val detail = open(ProductDetailsActivityNew::class.java, Intent(app, ProductDetailsActivityNew::class.java).putExtra("product_id", id))
        awaitText(detail, "Floral Wrap Dress")
        return detail
    }

    @Test
    fun signedInHeartAddsTheProductToTheWishlist() {
        signIn("asha@example.com", "asha@123")
        val detail = details("101")
        // The heart on the details screen is the linear_wishlist view, unlike the grid's per-row
        // wishlist view.
        detail.findViewById<android.view.View>(R.id.linear_wishlist).performClick()
        // The stub keys this customer's wishlist by "1001", and the heart must add the product id
        // there.
        await("101 in Asha's wishlist") { StubServer.shop().wishlist("1001").contains("101") }
    }

    /** The Dresses list, as its category opens it. */
    private fun dresses() = open(ProductListActivity::class.java, Intent(app, ProductListActivity::class.java).putExtra("id", "31").putExtra("titleName", "Dresses"))

    /** Taps the heart on the grid row of [name] in [list]. */
    private fun heartOn(list: ProductListActivity, name: String) {
        val grid = list.findViewById<android.view.View>(R.id.grid)
        var row: android.view.View? = null
        // The grid is laid out tall first so rows further down exist as views before the text is
        // searched.
        await("$name listed") { JobSupport.layoutTall(grid); row = JobSupport.viewWithText(grid, name); row != null }
        // Walks up from the matched text view to the row's item view, the direct child of the
        // RecyclerView, so the wishlist button of that row is found and not one in another row.
        while (row!!.parent !is androidx.recyclerview.widget.RecyclerView) row = row!!.parent as android.view.View
        row!!.findViewById<android.view.View>(R.id.wishlist).performClick()
    }

    @Test
    fun guestHeartLeadsToSignIn() {
        heartOn(dresses(), "Tiered Maxi Dress")
        // A guest's heart raises a dialog, and its yes button is what leads on to sign-in.
        ShadowDialog.getLatestDialog().findViewById<android.view.View>(R.id.yes).performClick()
        val next = nextStarted("SignIn")
        assertEquals(SignIn::class.java.name, next.component!!.className)
        // The sign-in screen is expected to receive login_status "1" from this path.
        assertEquals("1", next.getStringExtra("login_status"))
    }

    @Test
    fun signedInGridHeartRemovesAWishlistedProductAndAddsAnother() {
        signIn("asha@example.com", "asha@123")
        // Product 103 is seeded as already wishlisted, so its heart in the grid starts in the
        // wishlisted state.
        StubServer.shop().wishlist("1001").add("103")
        open(MainActivity::class.java)
        // The home screen must have loaded the wishlisted ids before the list opens, or the grid
        // would not know 103 is hearted and the tap below would add it instead of removing it.
        await("the home screen to fetch Asha's wishlisted ids") { com.torrovo.support.AppConstant.Wishlist == listOf("103") }
        val list = dresses()
        heartOn(list, "Tiered Maxi Dress")
        // Removing a wishlisted product goes through a confirmation dialog, while adding one does
        // not, so there is no dialog click before the second heart.
        ShadowDialog.getLatestDialog().findViewById<android.view.View>(R.id.yes).performClick()
        await("103 out of Asha's wishlist") { StubServer.shop().wishlist("1001").isEmpty() }
        heartOn(list, "Floral Wrap Dress")
        // After the removal and the add, the wishlist must hold exactly "101".
        await("101 in Asha's wishlist") { StubServer.shop().wishlist("1001") == setOf("101") }
    }

    @Test
    fun guestAddsToTheLocalBag() {
        val detail = details("101")
        // Choosing size M is needed before the add, and the stored row must carry its size id "8".
        clickText(detail, "M")
        detail.findViewById<android.view.View>(R.id.linearAddToCart).performClick()
        assertEquals("Item successfully added in your cart", ShadowToast.getTextOfLatestToast())
        // A guest's bag lives in the local database, not on the server, so the row is read from
        // DatabaseHandler.
        val rows = DatabaseHandler(app).allContacts
        assertEquals(1, rows.size)
        assertEquals("101", rows[0].productId)
        assertEquals("8", rows[0].sizeId)
    }

    @Test
    fun signedInAddsToTheServerBag() {
        signIn("asha@example.com", "asha@123")
        val detail = details("101")
        clickText(detail, "M")
        detail.findViewById<android.view.View>(R.id.linearAddToCart).performClick()
        // A signed-in add goes to the server bag, and it arrives asynchronously, hence the wait
        // before reading the line.
        await("a line in Asha's cart") { StubServer.shop().cart("1001").lines.isNotEmpty() }
        val line = StubServer.shop().cart("1001").lines[0]
        assertEquals("101", line.product)
        assertEquals("8", line.size)
    }

    /** Asha signed in with one dress (size M) in her server bag, shown on the bag tab of the main screen. */
    private fun bagTab(): MainActivity {
        signIn("asha@example.com", "asha@123")
        // The seeded line matches what the details screen would add: product 101, size id "8",
        // quantity 1, with an id from the stub.
        val line = Shop.CartLine().apply { itemId = StubServer.shop().newId(); product = "101"; size = "8"; qty = 1 }
        StubServer.shop().cart("1001").lines.add(line)
        val main = open(MainActivity::class.java)
        // Selecting the cart item on the bottom navigation is what shows the bag tab.
        main.findViewById<BottomNavigationView>(R.id.bottom_navigation).selectedItemId = R.id.navigation_cart
        awaitText(main, "Floral Wrap Dress")
        return main
    }

    @Test
    fun bagTabShowsTheServerBagAndChangesAndRemovesALine() {
        val main = bagTab()
        val line = StubServer.shop().cart("1001").lines[0]
        // Changing quantity goes through a dialog whose text field takes the new number.
        main.findViewById<android.view.View>(R.id.changeQuantity).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<EditText>(R.id.editText).setText("2")
        dialog.findViewById<android.view.View>(R.id.ok).performClick()
        // The test watches the same CartLine it seeded, so it expects the stub to update that
        // object in place.
        await("quantity 2 on the server") { line.qty == 2 }
        main.findViewById<android.view.View>(R.id.remove).performClick()
        await("the line removed on the server") { StubServer.shop().cart("1001").lines.isEmpty() }
    }

    @Test
    fun viewCodesAppliesThePickedCodeToTheTotalsAndCancellingRestoresThem() {
        val main = bagTab()
        val total = main.findViewById<TextView>(R.id.totalCharge)
        val apply = main.findViewById<TextView>(R.id.apply_coupon1)
        // Starting total for one line of product 101 at quantity 1.
        assertEquals("1749", total.text.toString())
        main.findViewById<android.view.View>(R.id.viewcodes).performClick()
        val toCodes = nextStarted("the codes screen")
        // The codes screen is opened with the very intent the bag started, so its result can be
        // handed back against that request.
        val codes = open(View_Codes_Activity::class.java, toCodes)
        val list = codes.findViewById<RecyclerView>(R.id.recycler_view)
        await("the codes listed") { (list.adapter?.itemCount ?: 0) > 0 }
        // Row 0 of the codes list must be WELCOME10, and clicking it sets the screen's result.
        assertEquals("WELCOME10", JobSupport.texts(clickRow(list, 0))[0])
        val picked = shadowOf(codes).resultIntent
        assertEquals("WELCOME10", picked.getStringExtra("code"))
        // The result is delivered by hand, as Robolectric does not pass it back by itself.
        shadowOf(main).receiveResult(toCodes, Activity.RESULT_OK, picked)
        await("WELCOME10 on Asha's bag") { StubServer.shop().cart("1001").coupon == "WELCOME10" }
        // The total drops from 1749 to 1575, and the discount line below shows 174: 1749 − 174 =
        // 1575.
        await("the discounted total") { total.text.toString() == "1575" }
        assertEquals("174", main.findViewById<TextView>(R.id.rs_sign1).text.toString())
        // With a code applied, the same button turns into a cancel button, and tapping it clears
        // the code.
        assertEquals("CANCEL CODE", apply.text.toString())
        apply.performClick()
        await("the coupon removed") { StubServer.shop().cart("1001").coupon.isEmpty() }
        await("the full total back") { total.text.toString() == "1749" && apply.text.toString() == "APPLY CODE" }
    }

    @Test
    fun aCodeTheServerRefusesShowsItsMessageAndLeavesTheTotals() {
        val main = bagTab()
        // A code typed straight into the bag's field is sent on apply, without the codes screen.
        main.findViewById<EditText>(R.id.discount_textt_2).setText("FLAT200")
        val apply = main.findViewById<TextView>(R.id.apply_coupon1)
        apply.performClick()
        // The server's refusal text is shown as a toast word for word.
        await("the server's refusal") { ShadowToast.getTextOfLatestToast() == "Add items worth Rs 250 more to use FLAT200" }
        // After the refusal the bag keeps no coupon, the total stays 1749 and the button still
        // reads APPLY CODE.
        assertEquals("", StubServer.shop().cart("1001").coupon)
        assertEquals("1749", main.findViewById<TextView>(R.id.totalCharge).text.toString())
        assertEquals("APPLY CODE", apply.text.toString())
    }

    @Test
    fun paymentHidesCashOnDeliveryWhereThePincodeHasNone() {
        val main = bagTab()
        // The first saved address gets this postcode, and the payment screen must then offer no
        // cash on delivery for it.
        StubServer.shop().customer("1001").addresses[0].postcode = "781001"
        main.findViewById<android.view.View>(R.id.proceedToPurchase).performClick()
        // Checkout goes bag, then address screen, then payment screen, and each is opened from the
        // intent its predecessor started.
        val address = open(MyAddress_ActivityCheckOut::class.java, nextStarted("the checkout address screen"))
        await("Asha's addresses") { (address.findViewById<RecyclerView>(R.id.addressesList).adapter?.itemCount ?: 0) > 0 }
        address.findViewById<android.view.View>(R.id.proceedToPurchase).performClick()
        val pay = open(Select_Payment_Option::class.java, nextStarted("the payment screen"))
        awaitText(pay, "Available Points") // the wallet reply, after which the address's payment options show
        // Cash on delivery is hidden while online payment stays offered.
        assertEquals(android.view.View.GONE, pay.findViewById<RadioButton>(R.id.cashOnDelivery).visibility)
        assertEquals(android.view.View.VISIBLE, pay.findViewById<RadioButton>(R.id.onlinePayment).visibility)
    }

    @Test
    fun gstInvoiceDetailsAreSavedOnTheBagAndUncheckingClearsThem() {
        val main = bagTab()
        val box = main.findViewById<CheckBox>(R.id.checkBoxGstInvoice)
        // Checking the box opens the GST sheet, and the latest dialog is that sheet.
        box.performClick()
        val sheet = ShadowDialog.getLatestDialog()
        sheet.findViewById<EditText>(R.id.editGstn).setText("27ABCDE1234F1Z5")
        sheet.findViewById<EditText>(R.id.editBName).setText("Asha Designs")
        sheet.findViewById<android.view.View>(R.id.tvSubmit).performClick()
        val cart = StubServer.shop().cart("1001")
        // The wait also requires the sheet to be dismissed, so the submit is known to have
        // finished.
        await("the GSTIN on Asha's bag") { cart.gstIn == "27ABCDE1234F1Z5" && !sheet.isShowing }
        assertEquals("Asha Designs", cart.gstName)
        // The bag shows the GSTIN and business name joined by " , ".
        assertEquals("27ABCDE1234F1Z5 , Asha Designs", main.findViewById<TextView>(R.id.tvGstNumber).text.toString())
        // Unchecking must clear both GST fields on the server bag.
        box.performClick()
        await("the GST details cleared") { cart.gstIn.isEmpty() && cart.gstName.isEmpty() }
    }

    @Test
    fun wishlistScreenMovesAnItemToTheBag() {
        signIn("asha@example.com", "asha@123")
        // Product 109, the Canvas Tote Bag, is seeded into the wishlist so the wishlist screen has
        // one item to move.
        StubServer.shop().wishlist("1001").add("109")
        val wishlist = open(MyWishListActivity::class.java)
        awaitText(wishlist, "Canvas Tote Bag")
        // Moving to the bag must add a cart line for product 109.
        wishlist.findViewById<android.view.View>(R.id.movetobag).performClick()
        await("the tote in Asha's bag") { StubServer.shop().cart("1001").lines.any { it.product == "109" } }
    }

    @Test
    fun bagIconOpensTheBagScreenWhichChangesAndRemovesAServerLine() {
        signIn("asha@example.com", "asha@123")
        val line = Shop.CartLine().apply { itemId = StubServer.shop().newId(); product = "101"; size = "8"; qty = 1 }
        StubServer.shop().cart("1001").lines.add(line)
        // The bag icon on the details screen opens the separate bag screen, not the bag tab.
        details("101").findViewById<android.view.View>(R.id.cart).performClick()
        val bag = open(AddToCart::class.java, nextStarted("the bag screen"))
        awaitText(bag, "Floral Wrap Dress")
        // The bag screen shows the same starting total as the bag tab.
        assertEquals("1749", bag.findViewById<TextView>(R.id.totalCharge).text.toString())
        bag.findViewById<android.view.View>(R.id.changeQuantity).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<EditText>(R.id.editText).setText("2")
        dialog.findViewById<android.view.View>(R.id.ok).performClick()
        await("quantity 2 on the server") { line.qty == 2 }
        // Raising the quantity to 2 doubles the total: 2 × 1749 = 3498.
        await("the doubled total") { bag.findViewById<TextView>(R.id.totalCharge).text.toString() == "3498" }
        bag.findViewById<android.view.View>(R.id.remove).performClick()
        await("the line removed on the server") { StubServer.shop().cart("1001").lines.isEmpty() }
        // Once the last line is removed, the bag screen shows its empty view.
        await("the empty bag") { bag.findViewById<android.view.View>(R.id.empty).visibility == android.view.View.VISIBLE }
    }
}
