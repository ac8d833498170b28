package com.torrovo.luluandsky

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.torrovo.luluandsky.JobSupport.await
import com.torrovo.luluandsky.JobSupport.awaitText
import com.torrovo.luluandsky.JobSupport.nextStarted
import com.torrovo.luluandsky.JobSupport.open
import com.torrovo.luluandsky.JobSupport.texts
import com.torrovo.stub.StubServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/** Jobs 32-39: my orders, order details, cancelling, returns, reviews, wallet. */
@RunWith(RobolectricTestRunner::class)
class OrderJobsTest {
    @Before fun backend() {
        JobSupport.startBackend()
        StubServer.reset()
    }

    /** Signs Asha in, opens My Orders and returns the item row of [orderId]'s first item. */
    private fun myOrderItem(orderId: String): View {
        signIn("asha@example.com", "asha@123")
        val orders = open(MyOrdersActivityNew::class.java)
        val list = orders.findViewById<RecyclerView>(R.id.parent_recyclerView)
        await("the order list") { list.adapter!!.itemCount == 2 }
        val order = (0 until 2).map { row(list, it) }.first { v -> texts(v).any { it.contains(orderId) } }
        val items = order.findViewById<RecyclerView>(R.id.recyclerView_orderItem)
        return row(items, 0)
    }

    /** Job 32: My Orders lists each order with its items from orderListwithpage. */
    @Test
    fun listMyOrders() {
        val item = myOrderItem("100000102")
        assertTrue(texts(item).toString(), texts(item).any { it.contains("Oxford Shirt") })
        assertTrue(StubServer.REQUESTS.contains("POST api.store.example /rest/V1/orderListwithpage"))
    }

    /** Job 34: an item's "Details" opens its order details from doMyorderDeatilsWithItem. */
    @Test
    fun orderDetails() {
        myOrderItem("100000102").findViewById<View>(R.id.tv_details).performClick()
        val details = open(MyOrderDetailActivity::class.java, nextStarted("the order details"))
        awaitText(details, "Oxford Shirt")
        awaitText(details, "12 Marine Drive")
    }

    /** Job 35: "Cancel" on a processing item, confirmed, cancels it on the server and in the row. */
    @Test
    fun cancelAnOrderItem() {
        val item = myOrderItem("100000102")
        item.findViewById<View>(R.id.tv_track).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.yes).performClick()
        val order = StubServer.shop().orders["100000102"]!!
        await("the cancellation") { order.items[0].status == "cancelled" }
    }

    /** Job 39: My Wallet shows the balance and the credits from getmywalletamoount. */
    @Test
    fun wallet() {
        signIn("asha@example.com", "asha@123")
        val wallet = open(MyWallet_Activity::class.java)
        await("the balance") { wallet.findViewById<android.widget.TextView>(R.id.tv_wallet_amount).text.endsWith(" 500") }
        awaitText(wallet, "Promotional Offer")
    }
}
