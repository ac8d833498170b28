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
    private fun myOrderItem(orderId: String, index: Int = 0): View {
        signIn("asha@example.com", "asha@123")
        val orders = open(MyOrdersActivityNew::class.java)
        val list = orders.findViewById<RecyclerView>(R.id.parent_recyclerView)
        await("the order list") { list.adapter!!.itemCount == 2 }
        val order = (0 until 2).map { row(list, it) }.first { v -> texts(v).any { it.contains(orderId) } }
        val items = order.findViewById<RecyclerView>(R.id.recyclerView_orderItem)
        return row(items, index)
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

    /** Job 36: "Return" on a delivered item → pick the item and a reason, refund to wallet → doCreateRMANew. */
    @Test
    fun returnAnItem() {
        myOrderItem("100000101").findViewById<View>(R.id.tv_track).performClick()
        val screen = open(Return_OrderDetails::class.java, nextStarted("the return form"))
        val list = screen.findViewById<android.widget.ListView>(R.id.listOrder)
        val items = (list.adapter as android.widget.HeaderViewListAdapter).wrappedAdapter
        await("the item") { items.count == 1 }
        items.getView(0, null, list).findViewById<View>(R.id.item_check).performClick()
        items.getView(0, null, list).findViewById<View>(R.id.reason_refund).performClick()
        val reasons = { ShadowDialog.getShownDialogs().filterIsInstance<androidx.appcompat.app.AlertDialog>().lastOrNull { it.isShowing } }
        await("the reasons") { reasons()?.listView?.adapter?.count ?: 0 > 0 }
        reasons()!!.listView.performItemClick(null, 0, 0)
        screen.findViewById<android.widget.RadioButton>(R.id.radio_refund).isChecked = true
        screen.findViewById<android.widget.RadioButton>(R.id.radio_wallet_credit).isChecked = true
        screen.findViewById<android.widget.CheckBox>(R.id.checkBox).isChecked = true
        screen.findViewById<View>(R.id.btnSubmit).performClick()
        await("the return request") { StubServer.shop().rmas.isNotEmpty() }
        assertEquals("100000101", StubServer.shop().rmas.values.first().orderId)
        assertEquals(ThankYou_Return::class.java.name, nextStarted("the thank-you screen").component!!.className)
    }

    /** Job 37: Returns lists the customer's return (doRMAList); cancelling it, confirmed, posts doOrderCancel. */
    @Test
    fun myReturns() {
        val shop = StubServer.shop()
        val item = shop.orders["100000101"]!!.items[0]
        val rma = com.torrovo.stub.Shop.Rma().apply {
            id = "7001"; orderId = "100000101"; customer = "1001"; created = "2024-05-10 10:00:00"; type = "0"; remarks = ""; total = item.price
            items[item.itemId] = arrayOf("1", "1", "", "")
        }
        shop.rmas[rma.id] = rma
        item.rmaId = rma.id; item.status = "return_requested"
        signIn("asha@example.com", "asha@123")
        val screen = open(MyReturns_Activity::class.java)
        val list = screen.findViewById<android.widget.ListView>(R.id.listClients)
        await("the returns") { list.adapter?.count == 1 }
        val row = list.adapter.getView(0, null, list)
        assertTrue(texts(row).toString(), texts(row).any { it.contains("100000101") })
        row.findViewById<View>(R.id.cancelorder).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.yes).performClick()
        await("the cancelled return") { rma.status == "cancelled" }
    }

    /** Job 38: order details of a delivered item → "add review" → rating and text → createReview. */
    @Test
    fun writeAReview() {
        myOrderItem("100000101", 1).findViewById<View>(R.id.tv_details).performClick()
        val details = open(MyOrderDetailActivity::class.java, nextStarted("the order details"))
        val items = details.findViewById<RecyclerView>(R.id.recycler_orderItems)
        await("the item") { items.adapter?.itemCount == 1 }
        row(items, 0).findViewById<View>(R.id.linear_add_review).performClick()
        val review = open(AddReviwActivity::class.java, nextStarted("the review screen"))
        review.findViewById<me.zhanghai.android.materialratingbar.MaterialRatingBar>(R.id.ratingBar).rating = 4f
        review.findViewById<android.widget.EditText>(R.id.Comment).setText("Roomy and sturdy.")
        review.findViewById<View>(R.id.signin).performClick()
        await("the review") { StubServer.shop().reviews.any { it.detail == "Roomy and sturdy." && it.customer == "1001" && it.rating == 4 } }
    }
}
