/*
 * Robolectric tests for browsing: a category grid with sort, filter and paging, search by key and
 * by suggestions, the two product details screens, pincode delivery estimates, reviews, the size
 * chart and the image gallery. Screens that a list or details view would start are taken from the
 * started intent and opened by hand. Sort and filter results are passed back to the list with
 * receiveResult, and the grid is re-read after each step. The stub server's request log lets tests
 * check which calls were or were not made.
 */
package com.torrovo.luluandsky

import android.app.Activity
import android.content.Intent
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import com.torrovo.luluandsky.JobSupport.await
import com.torrovo.luluandsky.JobSupport.awaitText
import com.torrovo.luluandsky.JobSupport.clickText
import com.torrovo.luluandsky.JobSupport.nextStarted
import com.torrovo.luluandsky.JobSupport.open
import com.torrovo.luluandsky.JobSupport.texts
import com.torrovo.stub.StubServer
import androidx.recyclerview.widget.RecyclerView
import org.robolectric.shadows.ShadowToast
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Product lists with sort, search, product details, delivery estimate, all reviews. */
@RunWith(RobolectricTestRunner::class)
class CatalogueJobsTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before fun backend() = JobSupport.startBackend()
    @After fun settle() = JobSupport.settle()

    private fun productList(id: String, title: String) =
        open(ProductListActivity::class.java, Intent(app, ProductListActivity::class.java).putExtra("id", id).putExtra("titleName", title))

    /**
     * The sort and filter labels are driven by touch events, so only an ACTION_DOWN at (1, 1) is
     * dispatched to them instead of a click.
     */
    private fun touch(v: View) {
        val t = SystemClock.uptimeMillis()
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1f, 1f, 0))
    }

    @Test
    fun categoryListShowsItsProductsAndSortsThemByPriceHighToLow() {
        val list = productList("31", "Dresses")
        val grid = list.findViewById<View>(R.id.grid)
        // Reads the product names shown in the grid, laid out tall so every row is present,
        // keeping only the two dress names; Floral Wrap Dress appears twice.
        val names = { JobSupport.layoutTall(grid); texts(grid).filter { it == "Tiered Maxi Dress" || it == "Floral Wrap Dress" } }
        // The default order by position is Floral, Floral, Tiered.
        await("the Dresses listed by position") { names() == listOf("Floral Wrap Dress", "Floral Wrap Dress", "Tiered Maxi Dress") }
        touch(list.findViewById<TextView>(R.id.txt_spinner_filter))
        // The sort label starts its screen for a result, so the intent is read from the
        // started-for-result record.
        val sortIntent = shadowOf(list).nextStartedActivityForResult
        assertEquals(PopularActivity::class.java.name, sortIntent.intent.component!!.className)
        val sort = open(PopularActivity::class.java, sortIntent.intent)
        clickText(sort, "Price: high to low")
        // The sort choice comes back through the list's result handler, delivered here by hand.
        shadowOf(list).receiveResult(sortIntent.intent, Activity.RESULT_OK, shadowOf(sort).resultIntent)
        // High to low puts the Tiered Maxi Dress first, before the two Floral Wrap Dress rows.
        await("the list sorted by price, high to low") { names() == listOf("Tiered Maxi Dress", "Floral Wrap Dress", "Floral Wrap Dress") }
    }

    /** Opens the list's filter screen as its "Filter" touch does, runs [choose] on it and hands its result back. */
    private fun filter(list: ProductListActivity, choose: (FilterExpandActivity) -> Unit) {
        touch(list.findViewById<TextView>(R.id.txt_spinner_filter1))
        val started = shadowOf(list).nextStartedActivityForResult
        // The list starts the filter screen with request code 120, and the result is handed back
        // under the same intent.
        assertEquals(120, started.requestCode)
        val screen = open(FilterExpandActivity::class.java, started.intent)
        val groups = screen.findViewById<RecyclerView>(R.id.recyclerViewparent)
        await("the filter groups") { (groups.adapter?.itemCount ?: 0) > 0 }
        choose(screen)
        // The choice must finish the filter screen, or there would be no result to return.
        assertTrue(screen.isFinishing)
        // Whatever result code and intent the filter screen set are passed back unchanged.
        shadowOf(list).receiveResult(started.intent, shadowOf(screen).resultCode, shadowOf(screen).resultIntent)
    }

    @Test
    fun filterByColourListsOnlyMatchingProductsAndClearingRestoresThem() {
        val list = productList("31", "Dresses")
        val grid = list.findViewById<View>(R.id.grid)
        val names = { JobSupport.layoutTall(grid); texts(grid).filter { it == "Tiered Maxi Dress" || it == "Floral Wrap Dress" } }
        await("the Dresses listed") { names().size == 3 }
        filter(list) { screen ->
            val groups = screen.findViewById<RecyclerView>(R.id.recyclerViewparent)
            val values = screen.findViewById<RecyclerView>(R.id.recyclerViewchild)
            // The group and value rows are found by their titles, so a change in row order does
            // not break the test.
            clickRow(groups, (0 until groups.adapter!!.itemCount).first { row(groups, it).findViewById<TextView>(R.id.listTitle).text == "Colour" })
            clickRow(values, (0 until values.adapter!!.itemCount).first { row(values, it).findViewById<TextView>(R.id.text).text == "Black (1)" })
            screen.findViewById<View>(R.id.apply).performClick()
        }
        // Filtering Colour to Black leaves only the Tiered Maxi Dress.
        await("only the black dress listed") { names() == listOf("Tiered Maxi Dress") }
        filter(list) { screen ->
            screen.findViewById<View>(R.id.clear_all).performClick()
            screen.findViewById<View>(R.id.apply).performClick()
        }
        await("all Dresses listed again") { names() == listOf("Floral Wrap Dress", "Floral Wrap Dress", "Tiered Maxi Dress") }
    }

    @Test
    fun scrollingToTheEndOfTheGridLoadsTheNextPage() {
        val list = productList("3", "Women")
        val grid = list.findViewById<RecyclerView>(R.id.grid)
        // The first page of Women holds 10 products.
        await("the first page of Women") { grid.adapter?.itemCount == 10 }
        // The count label reports all 11 products, not just the first page.
        assertEquals("11 Styles found", list.findViewById<TextView>(R.id.txt_countstyle).text.toString())
        // Scrolling to position 9, the last row of the first page, triggers the next page, which
        // adds the 11th product.
        grid.scrollToPosition(9)
        await("the second page appended") { grid.adapter?.itemCount == 11 }
        JobSupport.layoutTall(grid)
        assertTrue(texts(grid).contains("A-Line Kurta"))
    }

    @Test
    fun searchKeyOpensTheListOfMatchingProducts() {
        val search = open(Search_list::class.java)
        val field = search.findViewById<EditText>(R.id.et_search)
        field.setText("wrap")
        // The keyboard's search action must start the results list carrying the typed key.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        val results = nextStarted("the search results")
        assertEquals(ProductListActivity::class.java.name, results.component!!.className)
        assertEquals("wrap", results.getStringExtra("searchkey"))
        val list = open(ProductListActivity::class.java, results)
        val grid = list.findViewById<View>(R.id.grid)
        // Searching "wrap" shows both Floral Wrap Dress rows and no Tiered Maxi Dress.
        await("the wrap dresses listed") { JobSupport.layoutTall(grid); texts(grid).count { it == "Floral Wrap Dress" } == 2 }
        assertTrue(texts(grid).none { it == "Tiered Maxi Dress" })
    }

    @Test
    fun typedTextSuggestsMatchingProductsThatOpenTheResultsOrTheProduct() {
        val search = open(Search_list::class.java)
        val field = search.findViewById<EditText>(R.id.et_search)
        val products = search.findViewById<ListView>(R.id.list_search)
        val hints = search.findViewById<ListView>(R.id.list_hint)
        // Text with no matches shows the no-result view.
        field.setText("zzz")
        await("no products found") { search.findViewById<View>(R.id.tv_no_result).visibility == View.VISIBLE }
        field.setText("oxford")
        await("suggestions for oxford") { (products.adapter?.count ?: 0) > 0 }
        // Rows are built straight from the adapter so they can be read and clicked without the
        // ListView laying them out.
        val rows = (0 until products.adapter.count).map { products.adapter.getView(it, null, products) }
        assertEquals(listOf("OXFORD SHIRT", "OXFORD SHIRT"), rows.map { it.findViewById<TextView>(R.id.listItemSearch).text.toString() })
        val all = hints.adapter.getView(0, null, hints)
        // The first hint row reports 2 matches for "oxford".
        assertEquals("2", all.findViewById<TextView>(R.id.count).text.toString())
        // Clicking the hint opens the results list for the typed text.
        hints.performItemClick(all, 0, 0)
        val results = nextStarted("the search results")
        assertEquals(ProductListActivity::class.java.name, results.component!!.className)
        assertEquals("oxford", results.getStringExtra("searchkey"))
        // Clicking the second suggestion opens that product's details, product 107.
        products.performItemClick(rows[1], 1, 1)
        val detail = nextStarted("the second shirt's details")
        assertEquals(ProductDetailsActivityNew::class.java.name, detail.component!!.className)
        assertEquals("107", detail.getStringExtra("product_id"))
    }

    /** Product 101's details screen, once it shows the product. */
    private fun floralWrapDress(): ProductDetailsActivityNew =
        open(ProductDetailsActivityNew::class.java, Intent(app, ProductDetailsActivityNew::class.java).putExtra("product_id", "101"))
            .also { awaitText(it, "Floral Wrap Dress") }

    /** [pincode] checked on product 101's details: the delivery line that answers. */
    private fun checkPincode(pincode: String): TextView {
        val detail = floralWrapDress()
        detail.findViewById<EditText>(R.id.editPinCode).setText(pincode)
        detail.findViewById<View>(R.id.btnCheck).performClick()
        return detail.findViewById(R.id.tvApproxDelivery)
    }

    @Test
    fun productDetailsShowNamePriceSizesAndInfo() {
        val detail = floralWrapDress()
        // The price is shown with a thousands separator.
        awaitText(detail, "1,749")
        val shown = texts(detail)
        assertTrue(shown.toString(), shown.containsAll(listOf("S", "M", "L")))
        assertTrue(shown.toString(), shown.containsAll(listOf("Code: LS-WD-101", "Sold By: Lulu Studio", "Fabric", "VIEW ALL 2 REVIEWS")))
    }

    /** The other product details screen, which home rows, pushes and order items open. */
    @Test
    fun olderProductDetailsShowNamePriceAndSizes() {
        val detail = open(ProductDetailsActivity::class.java, Intent(app, ProductDetailsActivity::class.java).putExtra("product_id", "101"))
        awaitText(detail, "Floral Wrap Dress")
        awaitText(detail, "1,749")
        assertTrue(texts(detail).toString(), texts(detail).containsAll(listOf("S", "M", "L")))
        // The older details screen fetches the product with a POST to the productdetail endpoint,
        // as recorded in the stub's request log.
        assertTrue(StubServer.REQUESTS.contains("POST api.store.example /rest/V1/productdetail"))
    }

    /** There a guest adds a product with a colour and no sizes twice: the second add raises the bag line's quantity. */
    @Test
    fun olderProductDetailsAddAColourOnlyProductAgain() {
        // The same product is added twice as a guest, with a fresh details screen each time.
        repeat(2) {
            val detail = open(ProductDetailsActivity::class.java, Intent(app, ProductDetailsActivity::class.java).putExtra("product_id", "109"))
            awaitText(detail, "Canvas Tote Bag")
            detail.findViewById<View>(R.id.linear_addtocart).performClick()
        }
        // The second add reports a quantity update, not a new line; the toast text ends with a
        // space.
        assertEquals("Quantity updated successfully ", ShadowToast.getTextOfLatestToast())
        // One local row remains, and its quantity, stored as a string, is "2".
        assertEquals("2", com.torrovo.local_date.DatabaseHandler(app).allContacts.single().quantity)
    }

    @Test
    fun pincodeCheckShowsTheDeliveryEstimate() {
        val estimate = checkPincode("400001")
        // A served pincode yields a "Delivery by" line naming Mumbai.
        await("a delivery estimate") { estimate.text.startsWith("Delivery by") && estimate.text.contains("to Mumbai") }
    }

    @Test
    fun pincodeTheShopDoesNotServeShowsNotDeliverable() {
        val estimate = checkPincode("999999")
        // An unserved pincode is echoed back in the not-deliverable message.
        await("the not-deliverable message") { estimate.text.toString() == "Sorry, we do not deliver to 999999 yet" }
    }

    @Test
    fun shortPincodeIsRejectedWithoutACall() {
        val detail = floralWrapDress()
        val calls = { StubServer.REQUESTS.count { it.endsWith("/doestimatedaysproduct") } }
        // Counts estimate calls made before the check, since opening the screen may already have
        // made some.
        val before = calls()
        // Four digits are too short for a pincode, so the check fails before any request.
        detail.findViewById<EditText>(R.id.editPinCode).setText("4000")
        detail.findViewById<View>(R.id.btnCheck).performClick()
        assertEquals("Enter valid pin code", ShadowToast.getTextOfLatestToast())
        assertEquals(View.GONE, detail.findViewById<View>(R.id.progressBarNew).visibility)
        // Gives any request that was wrongly sent time to reach the stub before the count is
        // compared.
        Thread.sleep(300)
        assertEquals(before, calls())
    }

    @Test
    fun viewAllReviewsOpensTheProductsReviews() {
        val detail = floralWrapDress()
        detail.findViewById<View>(R.id.viewAllReviewTv).performClick()
        val next = nextStarted("all reviews")
        assertEquals(AllReviewActivity::class.java.name, next.component!!.className)
        assertEquals("101", next.getStringExtra("productId"))
        val reviews = open(AllReviewActivity::class.java, next)
        awaitText(reviews, "Lovely fabric and the wrap fits well.")
        awaitText(reviews, "Bought it for my sister, she loves it.")
    }

    @Test
    fun sizeChartLinkAndImageOpenTheChartAndTheGallery() {
        val detail = floralWrapDress()
        detail.findViewById<View>(R.id.tvSizeChart).performClick()
        // The size chart screen is opened from the intent the link started.
        val chart = open(SizeChart::class.java, nextStarted("the size chart"))
        val measurement = chart.findViewById<TextView>(R.id.tvMeasurement).text.toString()
        // The chart must list the measurements for sizes S and M.
        assertTrue(measurement, measurement.contains("S: Bust 34 in") && measurement.contains("M: Bust 36 in"))
        assertEquals(View.VISIBLE, chart.findViewById<View>(R.id.imgSizeChart).visibility)
        val pager = detail.findViewById<androidx.viewpager.widget.ViewPager>(R.id.pager2)
        // The product images load asynchronously, so the pager has no pages until they arrive.
        await("the product's image pages") { pager.childCount > 0 }
        // Tapping the zoom image of the first page opens the gallery.
        pager.getChildAt(0).findViewById<View>(R.id.image_zoom).performClick()
        val toGallery = nextStarted("the image gallery")
        val images = (1..3).map { "https://images.store.example/catalog/product/101-$it.jpg" }
        // The gallery receives all three image URLs for product 101, in order.
        assertEquals(images, toGallery.getStringArrayExtra("url")!!.toList())
        val gallery = open(ImagePagerActivity::class.java, toGallery)
        val pages = gallery.findViewById<androidx.viewpager.widget.ViewPager>(R.id.pager)
        assertEquals(3, pages.adapter!!.count)
        // The gallery opens on the page given by the "pos" extra, which is passed as a string and
        // parsed here.
        assertEquals(toGallery.getStringExtra("pos")!!.toInt(), pages.currentItem)
    }
}
