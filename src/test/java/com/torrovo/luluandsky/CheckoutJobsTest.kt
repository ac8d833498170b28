/*
 * Runs the checkout screens under Robolectric against the in-process stub shop, from the bag
 * through the address list to the payment screen. bagToPayment signs in, seeds one bag line and
 * walks bag tab → address screen → payment screen, then returns the intent the app fired for
 * payment without opening it. Each test opens that intent, picks cash, wallet, points or online
 * payment and checks the stub's orders, customer and cart. Those checks rely on each app call
 * having reached the stub first, which the awaits before them wait for.
 */
package com.torrovo.luluandsky

import android.content.Intent
import android.view.View
import android.widget.CheckBox
import android.widget.RadioButton
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.torrovo.luluandsky.JobSupport.await
import com.torrovo.luluandsky.JobSupport.awaitText
import com.torrovo.luluandsky.JobSupport.clickText
import com.torrovo.luluandsky.JobSupport.nextStarted
import com.torrovo.luluandsky.JobSupport.open
import com.torrovo.stub.Shop
import com.torrovo.stub.StubServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** From the bag to the delivery address, then cash on delivery and the confirmation. */
@RunWith(RobolectricTestRunner::class)
class CheckoutJobsTest {
    @Before fun backend() = JobSupport.startBackend()
    @After fun settle() = JobSupport.settle()

    /** Asha with one dress in her bag: bag tab → Proceed → address screen, picks her address → Proceed; the payment screen's intent. */
    private fun bagToPayment(): Intent {
        // All stub lookups below use id 1001 for this signed-in customer's cart and profile.
        signIn("asha@example.com", "asha@123")
        // newId gives the line its own item id, so it sits beside any lines the stub already holds
        // for this cart.
        val line = Shop.CartLine().apply { itemId = StubServer.shop().newId(); product = "101"; size = "8"; qty = 1 }
        StubServer.shop().cart("1001").lines.add(line)
        // Clearing shippingId means the await on "501" further down can only pass once the tap on
        // the address row has set it.
        StubServer.shop().customer("1001").shippingId = ""
        val main = open(MainActivity::class.java)
        // Setting selectedItemId runs the same selection listener a tap on the cart tab would.
        main.findViewById<BottomNavigationView>(R.id.bottom_navigation).selectedItemId = R.id.navigation_cart
        // The bag fills from the stub asynchronously, so Proceed is pressed only once the dress is
        // shown.
        awaitText(main, "Floral Wrap Dress")
        main.findViewById<View>(R.id.proceedToPurchase).performClick()
        // Activities are not started on their own here: nextStarted hands back the intent the app
        // fired, its target is checked, and open launches it.
        val toAddress = nextStarted("the checkout address screen")
        assertEquals(MyAddress_ActivityCheckOut::class.java.name, toAddress.component!!.className)
        val address = open(MyAddress_ActivityCheckOut::class.java, toAddress)
        val rows = address.findViewById<RecyclerView>(R.id.addressesList)
        // The adapter is null or empty until the address reply arrives, and the elvis operator
        // counts that as 0.
        await("Asha's addresses") { (rows.adapter?.itemCount ?: 0) > 0 }
        // RecyclerView binds view holders only during layout, so without this
        // findViewHolderForAdapterPosition(0) would return null.
        JobSupport.layoutTall(rows)
        val row = rows.findViewHolderForAdapterPosition(0)!!.itemView
        assertTrue(JobSupport.texts(row).toString(), JobSupport.texts(row).any { it.contains("12 Marine Drive") })
        // The tap sends the shipping-address change, and the await polls the stub until it records
        // address 501.
        row.findViewById<View>(R.id.linear_address).performClick()
        await("501 as Asha's shipping address") { StubServer.shop().customer("1001").shippingId == "501" }
        address.findViewById<View>(R.id.proceedToPurchase).performClick()
        // The intent is returned unopened, so callers can change stub or session state before the
        // payment screen reads it, as two of the tests below do.
        return nextStarted("the payment screen")
    }

    @Test
    fun checkoutSetsTheChosenDeliveryAddressAndGoesToPayment() {
        assertEquals(Select_Payment_Option::class.java.name, bagToPayment().component!!.className)
    }

    @Test
    fun cashOnDeliveryPlacesTheOrderAndShowsTheConfirmation() {
        val pay = open(Select_Payment_Option::class.java, bagToPayment())
        // The address text shows that the payment screen read the address chosen on the address
        // screen.
        awaitText(pay, "12 Marine Drive")
        awaitText(pay, "Available Points") // the wallet reply, which says whether cash on delivery is blocked
        pay.findViewById<RadioButton>(R.id.cashOnDelivery).performClick()
        pay.findViewById<View>(R.id.pay).performClick()
        val thanks = nextStarted("the order confirmation")
        assertEquals(Home::class.java.name, thanks.component!!.className)
        // The newest value in the stub's orders is taken as the order this click placed.
        val order = StubServer.shop().orders.values.last()
        assertEquals("1001", order.customer)
        assertEquals("cashondelivery", order.paymethod)
        // The confirmation intent carries the new order's id, and Home shows it as "Order No. "
        // followed by that id.
        assertEquals(order.id, thanks.getStringExtra("order_id"))
        awaitText(open(Home::class.java, thanks), "Order No. " + order.id)
    }

    /** A bag total with paise, as the bag stores it ("1,749.50"), still lets cash on delivery place the order. */
    @Test
    fun aTotalWithPaiseStillPlacesTheOrder() {
        val toPayment = bagToPayment()
        // The total is written to the session after the address step but before the payment screen
        // opens, so that screen reads "1,749.50" with its comma and paise, and the order goes
        // through only if the app parses it.
        com.torrovo.support.SessionManager(org.robolectric.RuntimeEnvironment.getApplication()).setGRAND_TOTAL("1,749.50")
        val pay = open(Select_Payment_Option::class.java, toPayment)
        awaitText(pay, "Available Points")
        pay.findViewById<RadioButton>(R.id.cashOnDelivery).performClick()
        pay.findViewById<View>(R.id.pay).performClick()
        assertEquals(Home::class.java.name, nextStarted("the order confirmation").component!!.className)
    }

    @Test
    fun walletPaysTheWholeOrderAndShowsTheConfirmation() {
        val toPayment = bagToPayment()
        // The balance is set before the payment screen opens so that the wallet reply covers the
        // whole total: 2000 against 1749 leaves 251 once paid.
        StubServer.shop().customer("1001").wallet = 2000
        val pay = open(Select_Payment_Option::class.java, toPayment)
        awaitText(pay, "Available Balance")
        pay.findViewById<CheckBox>(R.id.checkbox).performClick()
        pay.findViewById<View>(R.id.pay).performClick()
        val thanks = nextStarted("the order confirmation")
        assertEquals(Home::class.java.name, thanks.component!!.className)
        assertEquals("Wallet", thanks.getStringExtra("payment_mode"))
        val order = StubServer.shop().orders.values.last()
        assertEquals("walletsystem", order.paymethod)
        assertEquals(1749, order.wallet)
        assertEquals(2000 - 1749, StubServer.shop().customer("1001").wallet)
        awaitText(open(Home::class.java, thanks), "Order No. " + order.id)
    }

    @Test
    fun luluPointsPayPartOfACashOnDeliveryOrder() {
        val pay = open(Select_Payment_Option::class.java, bagToPayment())
        // Waiting for the exact figure makes sure the points reply has arrived before the box is
        // ticked.
        awaitText(pay, "Available Points: 120")
        pay.findViewById<CheckBox>(R.id.checkbox_lulu_points).performClick()
        pay.findViewById<RadioButton>(R.id.cashOnDelivery).performClick()
        pay.findViewById<View>(R.id.pay).performClick()
        assertEquals(Home::class.java.name, nextStarted("the order confirmation").component!!.className)
        val order = StubServer.shop().orders.values.last()
        assertEquals("cashondelivery", order.paymethod)
        assertEquals(120, order.points)
        assertEquals(17, StubServer.shop().customer("1001").points) // 120 spent, 17 earned on this order
    }

    @Test
    fun onlinePaymentEndsOnThePayUFailurePathThatCancelsTheOrderAndRestoresTheBag() {
        val pay = open(Select_Payment_Option::class.java, bagToPayment())
        awaitText(pay, "12 Marine Drive")
        pay.findViewById<RadioButton>(R.id.onlinePayment).performClick()
        pay.findViewById<View>(R.id.pay).performClick()
        // Placing the order and moving on to the SDK are asynchronous, so the test waits for the
        // stub's newest order to reach pending_payment.
        await("the online order placed, waiting for payment") { StubServer.shop().orders.values.last().status == "pending_payment" }
        val order = StubServer.shop().orders.values.last()
        assertEquals("payu", order.paymethod)
        // Only the SDK's intent is checked; its screen is never opened.
        assertEquals("com.payu.ui.view.activities.CheckoutActivity", nextStarted("PayU's checkout screen").component!!.className)
        // PayU's own screen cannot run here (it hangs Robolectric, and PayU is unreachable): its network error goes
        // to the listener the app handed the SDK, as the SDK reports it.
        com.payu.ui.SdkUiInitializer.checkoutProListener!!.onError(com.payu.base.models.ErrorResponse().apply { errorMessage = "info.payu.in unreachable" })
        // The error from the listener surfaces as this toast and starts the cancel call.
        assertEquals("Some error occurred...", org.robolectric.shadows.ShadowToast.getTextOfLatestToast())
        // order still refers to the object the stub holds, so polling its status sees the
        // cancellation when it lands.
        await("the order cancelled by doOrderCommentPayufail") { order.status == "cancelled" }
        // After cancellation the bag again holds just product 101.
        assertEquals(listOf("101"), StubServer.shop().cart("1001").lines.map { it.product })
    }
}
