/*
 * Drives the signed-in customer's order screens under Robolectric: both My Orders lists, tracking,
 * order details, cancelling, returns and their refunds, reviews, the wallet and points. Most tests
 * first seed or change the stub shop (an order's status, a product's returnable flag, a return, a
 * wallet credit), sign in through the real SignIn screen, open a screen and wait on the main
 * looper until its list fills. Rows are then bound by hand, with row for RecyclerViews or getView
 * for ListViews, and buttons are clicked on those bound rows. Each started intent is taken from
 * nextStarted and opened by hand. Tests end by polling the stub shop's state until the expected
 * change appears.
 */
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
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/** My orders, tracking, order details, cancelling, returns, reviews, wallet, Lulu points. */
@RunWith(RobolectricTestRunner::class)
class OrderJobsTest {
    /**
     * Resets the stub shop before each test, so changes one test makes to orders, products or
     * returns do not carry into the next.
     */
    @Before fun backend() = JobSupport.startBackend()
    /**
     * Lets replies still in flight land within this test rather than the next.
     */
    @After fun settle() = JobSupport.settle()

    /** Signs Asha in, opens My Orders and returns the item row of [orderId]'s first item. */
    private fun myOrderItem(orderId: String, index: Int = 0): View {
        // Sign-in comes first so the orders screen opens with a stored session.
        signIn("asha@example.com", "asha@123")
        val orders = open(MyOrdersActivityNew::class.java)
        val list = orders.findViewById<RecyclerView>(R.id.parent_recyclerView)
        // The seeded customer has two orders, so an item count of 2 means the list reply has been
        // bound.
        await("the order list") { list.adapter!!.itemCount == 2 }
        // Each order row is bound fresh and picked by a text containing the order id, so the
        // order's position in the reply does not matter.
        val order = (0 until 2).map { row(list, it) }.first { v -> texts(v).any { it.contains(orderId) } }
        val items = order.findViewById<RecyclerView>(R.id.recyclerView_orderItem)
        // index picks an item within the order; its holder is bound by row, so its buttons carry
        // that item's click listeners.
        return row(items, index)
    }

    /** Signs Asha in and opens the category menu's My Orders; its list, once it shows both orders. */
    private fun categoryMenuOrders(): android.widget.ListView {
        signIn("asha@example.com", "asha@123")
        val list = open(MyOrdersActivity::class.java).findViewById<android.widget.ListView>(R.id.listClients)
        // The older My Orders screen uses a ListView; an adapter count of 2 marks both orders as
        // loaded.
        await("the orders") { list.adapter?.count == 2 }
        return list
    }

    /** My Orders lists each order with its items from orderListwithpage. */
    @Test
    fun listMyOrders() {
        val item = myOrderItem("100000102")
        // The message given to assertTrue is the row's texts, shown when the item name is missing.
        assertTrue(texts(item).toString(), texts(item).any { it.contains("Oxford Shirt") })
        assertTrue(StubServer.REQUESTS.contains("POST api.store.example /rest/V1/orderListwithpage"))
    }

    /** On the category menu's My Orders, a shipped order's "Track" opens its tracking steps (trackmyorder). */
    @Test
    fun trackAnOrder() {
        val order = StubServer.shop().orders["100000102"]!!
        // The order and all its items are set to shipped before the list loads; the test expects
        // Track to be visible in that state.
        order.status = "shipped"; order.items.forEach { it.status = "shipped" }
        val list = categoryMenuOrders()
        // getView with a null convertView inflates and binds a new row for each position; the row
        // whose texts include the order id is kept.
        val row = (0 until 2).map { list.adapter.getView(it, null, list) }.first { v -> texts(v).any { it.contains("100000102") } }
        assertEquals(View.VISIBLE, row.findViewById<View>(R.id.track).visibility)
        row.findViewById<View>(R.id.track).performClick()
        // The started intent is only recorded, so the tracking screen is opened from it by hand.
        val tracking = open(Tracking_Activity::class.java, nextStarted("the tracking screen"))
        // Step labels carry a parenthesised suffix, so they are matched by prefix.
        awaitText(tracking, "Shipped (")
        assertTrue(texts(tracking).toString(), texts(tracking).any { it.startsWith("Ordered (") })
    }

    /** On the category menu's My Orders, a tap on an order's item pictures opens its details. */
    @Test
    fun anOrdersPicturesOpenItsDetails() {
        val list = categoryMenuOrders()
        // Only position 0 is used; the test checks the started activity's class, not which order
        // it belongs to.
        list.adapter.getView(0, null, list).findViewById<View>(R.id.image_recycle).performClick()
        assertEquals(OrderdetailActivity::class.java.name, nextStarted("the order details").component!!.className)
    }

    /** My Orders from the profile: a shipped item's "Track" shows its courier, number and steps from the list reply. */
    @Test
    fun trackAnItem() {
        // Only the first item is marked shipped, and it is kept so its itemId can be checked in
        // the sheet.
        val item = StubServer.shop().orders["100000102"]!!.items[0].also { it.status = "shipped" }
        val row = myOrderItem("100000102")
        assertEquals("Track", row.findViewById<android.widget.TextView>(R.id.tv_track).text.toString())
        row.findViewById<View>(R.id.tv_track).performClick()
        // Track on the item shows a dialog rather than starting a screen, so the latest dialog is
        // read.
        val sheet = ShadowDialog.getLatestDialog()
        // The tracking number shown is "LS" followed by the item id; an item id 5, for example,
        // would read LS5.
        assertTrue(texts(sheet.window!!.decorView).containsAll(listOf("LS" + item.itemId, "Blue Courier")))
        assertEquals(3, sheet.findViewById<RecyclerView>(R.id.recyclerView_tracking).adapter!!.itemCount)
    }

    /** An item's "Details" opens its order details from doMyorderDeatilsWithItem. */
    @Test
    fun orderDetails() {
        // tv_details on the item row starts the order details screen, whose intent is then opened
        // by hand.
        myOrderItem("100000102").findViewById<View>(R.id.tv_details).performClick()
        val details = open(MyOrderDetailActivity::class.java, nextStarted("the order details"))
        // An item name and an address line are both awaited, so the item list and the address have
        // both been bound.
        awaitText(details, "Oxford Shirt")
        awaitText(details, "12 Marine Drive")
    }

    /** "Cancel" on a processing item, confirmed, cancels it on the server and in the row. */
    @Test
    fun cancelAnOrderItem() {
        val item = myOrderItem("100000102")
        // On a processing item tv_track acts as Cancel and opens a confirm dialog.
        item.findViewById<View>(R.id.tv_track).performClick()
        // Confirming sends the cancellation; the test then polls the stub order's first item until
        // it reads cancelled.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.yes).performClick()
        val order = StubServer.shop().orders["100000102"]!!
        await("the cancellation") { order.items[0].status == "cancelled" }
    }

    /** My Wallet shows the balance and the credits from getmywalletamoount. */
    @Test
    fun wallet() {
        signIn("asha@example.com", "asha@123")
        val wallet = open(MyWallet_Activity::class.java)
        // Only the end of the balance text is matched, so any prefix before the amount 500 is
        // ignored.
        await("the balance") { wallet.findViewById<android.widget.TextView>(R.id.tv_wallet_amount).text.endsWith(" 500") }
        awaitText(wallet, "Promotional Offer")
    }

    /** The wallet's tabs, recreated by the system after the app's process was ended, still list their transactions. */
    @Test
    fun walletTabsAfterTheProcessEnded() {
        signIn("asha@example.com", "asha@123")
        // The controller is kept, not just the activity, so recreate can be called on it later.
        val wallet = Robolectric.buildActivity(MyWallet_Activity::class.java).setup()
        awaitText(wallet.get(), "Promotional Offer")
        // These lists are static fields on the fragments; clearing them forces the recreated tabs
        // to fill their lists again instead of reusing what the first instance loaded.
        com.torrovo.fragments.Recived_Fragment.transactions_credit_list1.clear()
        com.torrovo.fragments.Paid_Fragment.transactions_debit_list1.clear()
        // recreate destroys the activity and builds a new one from its saved state, and
        // wallet.get() then returns the new instance.
        wallet.recreate()
        awaitText(wallet.get(), "Promotional Offer")
    }

    /** A refund credit's "Withdraw" opens the withdrawal; "Transfer" posts walletwithdraw and the credit is withdrawn. */
    @Test
    fun withdrawARefund() {
        val shop = StubServer.shop()
        // Adds a refund credit of 1749 for order 100000102 to customer 1001's wallet, next to the
        // existing credit, so the credits list holds two rows.
        val refund = shop.txn(shop.customer("1001"), "wallet", "credit", 1749, "Refund for cancelled item of order 100000102", "100000102")
        signIn("asha@example.com", "asha@123")
        val wallet = open(MyWallet_Activity::class.java)
        var credits: RecyclerView? = null
        // The credits tab is a fragment whose view may not exist yet, so each poll looks it up
        // again and stops once its list holds both credits.
        await("the credits") { credits = wallet.supportFragmentManager.fragments.filterIsInstance<com.torrovo.fragments.Recived_Fragment>().firstOrNull()?.view?.findViewById(R.id.recycler_view); credits?.adapter?.itemCount == 2 }
        // The refund row is picked by its text starting with Refund, whatever its position.
        val row = (0 until 2).map { row(credits!!, it) }.first { v -> texts(v).any { it.startsWith("Refund") } }
        assertEquals(View.VISIBLE, row.findViewById<View>(R.id.tv_withdraw).visibility)
        row.findViewById<View>(R.id.tv_withdraw).performClick()
        // Withdraw starts WithdrawActivity for a result, so its intent is read from the wallet's
        // started-for-result record rather than from nextStarted.
        val withdraw = open(WithdrawActivity::class.java, org.robolectric.Shadows.shadowOf(wallet).nextStartedActivityForResult.intent)
        // Transfer is pressed only once mainLayout is visible, which the test takes as the payment
        // type having loaded.
        await("the payment type") { withdraw.findViewById<View>(R.id.mainLayout).visibility == View.VISIBLE }
        withdraw.findViewById<View>(R.id.transferBtn).performClick()
        // The test polls the refund's withdrawn flag in the stub until the walletwithdraw post has
        // been handled.
        await("the withdrawal") { refund.withdrawn }
    }

    /** "Return" on a delivered item → pick the item and a reason, refund to wallet → doCreateRMANew. */
    @Test
    fun returnAnItem() {
        // On a delivered item tv_track acts as Return and starts the return form.
        myOrderItem("100000101").findViewById<View>(R.id.tv_track).performClick()
        val screen = open(Return_OrderDetails::class.java, nextStarted("the return form"))
        val list = screen.findViewById<android.widget.ListView>(R.id.listOrder)
        // A ListView with header or footer views wraps its adapter in a HeaderViewListAdapter, so
        // the items are read from the wrapped adapter.
        val items = (list.adapter as android.widget.HeaderViewListAdapter).wrappedAdapter
        await("the item") { items.count == 1 }
        assertEquals(View.VISIBLE, items.getView(0, null, list).findViewById<View>(R.id.item_check).visibility)
        items.getView(0, null, list).findViewById<View>(R.id.item_check).performClick()
        items.getView(0, null, list).findViewById<View>(R.id.reason_refund).performClick()
        // The reasons dialog is the last AlertDialog still showing; the lambda looks it up again
        // on each call, because the dialog appears only after the reasons load.
        val reasons = { ShadowDialog.getShownDialogs().filterIsInstance<androidx.appcompat.app.AlertDialog>().lastOrNull { it.isShowing } }
        // The elvis operator turns a missing dialog or list into a count of 0, so polling goes on
        // until at least one reason is listed.
        await("the reasons") { reasons()?.listView?.adapter?.count ?: 0 > 0 }
        reasons()!!.listView.performItemClick(null, 0, 0)
        // Refund, wallet credit and the terms checkbox are set directly through isChecked before
        // submitting.
        screen.findViewById<android.widget.RadioButton>(R.id.radio_refund).isChecked = true
        screen.findViewById<android.widget.RadioButton>(R.id.radio_wallet_credit).isChecked = true
        screen.findViewById<android.widget.CheckBox>(R.id.checkBox).isChecked = true
        screen.findViewById<View>(R.id.btnSubmit).performClick()
        // The stub stores the new return in rmas; the first one must belong to the delivered
        // order.
        await("the return request") { StubServer.shop().rmas.isNotEmpty() }
        assertEquals("100000101", StubServer.shop().rmas.values.first().orderId)
        assertEquals(ThankYou_Return::class.java.name, nextStarted("the thank-you screen").component!!.className)
    }

    /** Asha's rows on order 100000101's whole-order return form, reached from the old My Orders list's "Return". */
    private fun returnFormRows(): List<View> {
        signIn("asha@example.com", "asha@123")
        val orders = open(MyOrdersActivity::class.java)
        val list = orders.findViewById<android.widget.ListView>(R.id.listClients)
        await("the orders") { list.adapter?.count == 2 }
        val row = (0 until 2).map { list.adapter.getView(it, null, list) }.first { v -> texts(v).any { it.contains("100000101") } }
        // return_order on the old list's row opens the whole-order return form for that order.
        row.findViewById<View>(R.id.return_order).performClick()
        val screen = open(Return_OrderDetails::class.java, nextStarted("the return form"))
        val listOrder = screen.findViewById<android.widget.ListView>(R.id.listOrder)
        val items = (listOrder.adapter as android.widget.HeaderViewListAdapter).wrappedAdapter
        // Order 100000101 has two items, so the form has loaded once both rows are in the wrapped
        // adapter.
        await("the items") { items.count == 2 }
        return (0 until 2).map { items.getView(it, null, listOrder) }
    }

    /** On the whole-order return form an item the shop does not take back shows "This product cannot be returned" and cannot be picked. */
    @Test
    fun itemThatCannotBeReturned() {
        // The product is marked not returnable in the stub before the form loads; the tote row is
        // expected to be that product.
        StubServer.shop().products["109"]!!.returnable = false
        val rows = returnFormRows()
        val tote = rows.first { v -> texts(v).any { it.contains("Canvas Tote Bag") } }
        val reason = tote.findViewById<android.widget.TextView>(R.id.reason_refund)
        assertEquals("This product cannot be returned", reason.text.toString())
        // The reason text is disabled and right_layout is gone, so the row offers nothing to pick.
        assertFalse(reason.isEnabled)
        assertEquals(View.GONE, tote.findViewById<View>(R.id.right_layout).visibility)
        val shirt = rows.first { v -> texts(v).any { it.contains("Linen Shirt Top") } }
        // The other item still shows the reason prompt, so the flag affects only the product it
        // was set on.
        assertEquals("Select reason for return*", shirt.findViewById<android.widget.TextView>(R.id.reason_refund).text.toString())
    }

    /** Returns lists the customer's return (doRMAList); cancelling it, confirmed, posts doOrderCancel. */
    @Test
    fun myReturns() {
        // Seeds a pending return before sign-in, so the returns list reply already includes it.
        val rma = seedReturn("7001")
        signIn("asha@example.com", "asha@123")
        val screen = open(MyReturns_Activity::class.java)
        val list = screen.findViewById<android.widget.ListView>(R.id.listClients)
        await("the returns") { list.adapter?.count == 1 }
        val row = list.adapter.getView(0, null, list)
        assertTrue(texts(row).toString(), texts(row).any { it.contains("100000101") })
        // cancelorder opens a confirm dialog; its yes button sends the cancellation that the
        // stub's return status must reflect.
        row.findViewById<View>(R.id.cancelorder).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.yes).performClick()
        await("the cancelled return") { rma.status == "cancelled" }
    }

    /** Order details of a delivered item → "add review" → rating and text → createReview. */
    @Test
    fun writeAReview() {
        // Index 1 picks the order's second item, whose details screen lists that single item.
        myOrderItem("100000101", 1).findViewById<View>(R.id.tv_details).performClick()
        val details = open(MyOrderDetailActivity::class.java, nextStarted("the order details"))
        val items = details.findViewById<RecyclerView>(R.id.recycler_orderItems)
        await("the item") { items.adapter?.itemCount == 1 }
        row(items, 0).findViewById<View>(R.id.linear_add_review).performClick()
        val review = open(AddReviwActivity::class.java, nextStarted("the review screen"))
        // Submitting with no rating is refused with a toast; the rating is checked first and the
        // review text second.
        review.findViewById<View>(R.id.signin).performClick()
        assertEquals("Please rate this product!", org.robolectric.shadows.ShadowToast.getTextOfLatestToast())
        // The rating is set directly on the bar; 4f is expected to reach the stub as the rating 4.
        review.findViewById<me.zhanghai.android.materialratingbar.MaterialRatingBar>(R.id.ratingBar).rating = 4f
        review.findViewById<View>(R.id.signin).performClick()
        assertEquals("Please add review!", org.robolectric.shadows.ShadowToast.getTextOfLatestToast())
        review.findViewById<android.widget.EditText>(R.id.Comment).setText("Roomy and sturdy.")
        review.findViewById<View>(R.id.signin).performClick()
        // The stored review must carry the typed text, customer 1001 and rating 4, which ties it
        // to the signed-in customer.
        await("the review") { StubServer.shop().reviews.any { it.detail == "Roomy and sturdy." && it.customer == "1001" && it.rating == 4 } }
    }

    /** Lulu Points shows the balance and each points movement (lulupoints) with its note and order. */
    @Test
    fun luluPoints() {
        signIn("asha@example.com", "asha@123")
        val points = open(Lulu_points::class.java)
        // The balance must read exactly 120 before the movement rows are checked for their note,
        // order id and expiry.
        await("the balance") { points.findViewById<android.widget.TextView>(R.id.tv_balance_points).text.toString() == "120" }
        awaitText(points, "Points on order 100000101")
        awaitText(points, "Order Id- 100000101")
        awaitText(points, "Expiry: 2025-05-02")
    }

    /** Order details' "Change" (allow_edit 0) → EditOrderAddress; a new street and pincode (doStateCity) → doorderaddressupdate. */
    @Test
    fun changeDeliveryAddress() {
        myOrderItem("100000102").findViewById<View>(R.id.tv_details).performClick()
        val details = open(MyOrderDetailActivity::class.java, nextStarted("the order details"))
        awaitText(details, "12 Marine Drive")
        assertEquals(View.VISIBLE, details.findViewById<View>(R.id.tv_change_address).visibility)
        details.findViewById<View>(R.id.tv_change_address).performClick()
        val edit = open(EditOrderAddress::class.java, nextStarted("the address form"))
        val city = edit.findViewById<android.widget.TextView>(R.id.city)
        // The city is first filled from the order's current pincode; waiting for it before typing
        // lets the two lookups be checked in turn.
        await("the city of the old pincode") { city.text.toString() == "Mumbai" }
        edit.findViewById<android.widget.EditText>(R.id.address1).setText("7 MG Road")
        // Typing the new pincode starts a city lookup, which is awaited before submitting.
        edit.findViewById<android.widget.EditText>(R.id.pincode).setText("560001")
        await("the city of the new pincode") { city.text.toString() == "Bengaluru" }
        edit.findViewById<View>(R.id.submit).performClick()
        // A lambda, so each poll reads the stub order's current address object.
        val address = { StubServer.shop().orders["100000102"]!!.address }
        // The stored street and the form finishing are awaited together, since the form closes
        // after the update reply.
        await("the new address") { address().address1 == "7 MG Road" && edit.isFinishing }
        // Postcode, city and state carry the new values, while the untouched second address line
        // keeps its old value.
        assertEquals(listOf("560001", "Bengaluru", "Karnataka", "Flat 4B"), address().let { listOf(it.postcode, it.city, it.state, it.address2) })
    }

    /** Seeds Asha's pending refund return [id] of the first item of order 100000101 (cash on delivery). */
    private fun seedReturn(id: String): com.torrovo.stub.Shop.Rma {
        val shop = StubServer.shop()
        val item = shop.orders["100000101"]!!.items[0]
        val rma = com.torrovo.stub.Shop.Rma().apply {
            // remarks starts empty, which the bank-details test polls on, and total is the seeded
            // item's price.
            this.id = id; orderId = "100000101"; customer = "1001"; created = "2024-05-10 10:00:00"; type = "0"; remarks = ""; total = item.price
            items[item.itemId] = arrayOf("1", "1", "", "")
        }
        shop.rmas[rma.id] = rma
        // The item also points back to the return, so screens that list the order's items see it
        // as already returned.
        item.rmaId = rma.id; item.status = "return_requested"
        return rma
    }

    /** On the order's return form an item already returned shows "View Details" → Returned_Items (doRMADetail). */
    @Test
    fun returnedItems() {
        seedReturn("7001")
        // The seeded return covers the order's first item, which the test expects to be the shirt
        // row.
        val returned = returnFormRows().first { v -> texts(v).any { it.contains("Linen Shirt Top") } }
        assertEquals(View.VISIBLE, returned.findViewById<View>(R.id.view_details).visibility)
        returned.findViewById<View>(R.id.view_details).performClick()
        val screen = open(Returned_Items::class.java, nextStarted("the returned items"))
        awaitText(screen, "Return Status: Pending")
        awaitText(screen, "ORDER# 100000101")
        awaitText(screen, "Linen Shirt Top")
    }

    /** Returns → a return's details (doRMADetail) → refund money to a bank account → dormaUpdate stores the bank details. */
    @Test
    fun returnDetailsWithRefundBankDetails() {
        val rma = seedReturn("7002")
        signIn("asha@example.com", "asha@123")
        val returns = open(MyReturns_Activity::class.java)
        val list = returns.findViewById<android.widget.ListView>(R.id.listClients)
        await("the returns") { list.adapter?.count == 1 }
        // The row's parent view carries the click that opens the return details.
        list.adapter.getView(0, null, list).findViewById<View>(R.id.parent).performClick()
        val screen = open(MyReturnsDetail_Activity::class.java, nextStarted("the return details"))
        awaitText(screen, "Linen Shirt Top")
        // The refund-mode choice shows only after the return's details have loaded.
        await("the refund form") { screen.findViewById<View>(R.id.linear_refund_mode).visibility == View.VISIBLE }
        screen.findViewById<android.widget.RadioButton>(R.id.radio_refund_money).isChecked = true
        // Choosing a money refund shows the bank fields at once, without waiting for a reply.
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.linear_bank_details).visibility)
        screen.findViewById<android.widget.EditText>(R.id.bank_name).setText("Hdfc Bank")
        screen.findViewById<android.widget.EditText>(R.id.account_holder_name).setText("Asha Rao")
        screen.findViewById<android.widget.EditText>(R.id.bank_account_number).setText("50100123456789")
        screen.findViewById<android.widget.EditText>(R.id.ifsc_code).setText("HDFC0000123")
        // imageArrow submits the bank details.
        screen.findViewById<View>(R.id.imageArrow).performClick()
        await("the refund details") { rma.remarks.isNotEmpty() && screen.isFinishing }
        // The stored remarks join label and value pairs, with the bank and holder names in
        // capitals while the account number and IFSC code keep their typed form.
        assertEquals("Bank Name:HDFC BANK Account Holder Name:ASHA RAO Account Number:50100123456789 Ifsc Code:HDFC0000123", rma.remarks)
    }
}
