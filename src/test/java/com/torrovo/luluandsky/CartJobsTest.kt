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
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast

/** Jobs 14, 15, 16 and 17: the wishlist heart and screen, "Add to Bag", and the bag tab (change quantity, remove). */
@RunWith(RobolectricTestRunner::class)
class CartJobsTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before fun backend() {
        JobSupport.startBackend()
        StubServer.reset()
    }

    private fun details(id: String): ProductDetailsActivityNew {
        val detail = open(ProductDetailsActivityNew::class.java, Intent(app, ProductDetailsActivityNew::class.java).putExtra("product_id", id))
        awaitText(detail, "Floral Wrap Dress")
        return detail
    }

    @Test
    fun signedInHeartAddsTheProductToTheWishlist() {
        signIn("asha@example.com", "asha@123")
        val detail = details("101")
        detail.findViewById<android.view.View>(R.id.linear_wishlist).performClick()
        await("101 in Asha's wishlist") { StubServer.shop().wishlist("1001").contains("101") }
    }

    /** The Dresses list, as its category opens it. */
    private fun dresses() = open(ProductListActivity::class.java, Intent(app, ProductListActivity::class.java).putExtra("id", "31").putExtra("titleName", "Dresses"))

    /** Taps the heart on the grid row of [name] in [list]. */
    private fun heartOn(list: ProductListActivity, name: String) {
        val grid = list.findViewById<android.view.View>(R.id.grid)
        var row: android.view.View? = null
        await("$name listed") { JobSupport.layoutTall(grid); row = JobSupport.viewWithText(grid, name); row != null }
        while (row!!.parent !is androidx.recyclerview.widget.RecyclerView) row = row!!.parent as android.view.View
        row!!.findViewById<android.view.View>(R.id.wishlist).performClick()
    }

    @Test
    fun guestHeartLeadsToSignIn() {
        heartOn(dresses(), "Tiered Maxi Dress")
        ShadowDialog.getLatestDialog().findViewById<android.view.View>(R.id.yes).performClick()
        val next = nextStarted("SignIn")
        assertEquals(SignIn::class.java.name, next.component!!.className)
        assertEquals("1", next.getStringExtra("login_status"))
    }

    @Test
    fun signedInGridHeartRemovesAWishlistedProductAndAddsAnother() {
        signIn("asha@example.com", "asha@123")
        StubServer.shop().wishlist("1001").add("103")
        open(MainActivity::class.java)
        await("the home screen to fetch Asha's wishlisted ids") { com.torrovo.support.AppConstant.Wishlist == listOf("103") }
        val list = dresses()
        heartOn(list, "Tiered Maxi Dress")
        ShadowDialog.getLatestDialog().findViewById<android.view.View>(R.id.yes).performClick()
        await("103 out of Asha's wishlist") { StubServer.shop().wishlist("1001").isEmpty() }
        heartOn(list, "Floral Wrap Dress")
        await("101 in Asha's wishlist") { StubServer.shop().wishlist("1001") == setOf("101") }
    }

    @Test
    fun guestAddsToTheLocalBag() {
        val detail = details("101")
        clickText(detail, "M")
        detail.findViewById<android.view.View>(R.id.linearAddToCart).performClick()
        assertEquals("Item successfully added in your cart", ShadowToast.getTextOfLatestToast())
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
        await("a line in Asha's cart") { StubServer.shop().cart("1001").lines.isNotEmpty() }
        val line = StubServer.shop().cart("1001").lines[0]
        assertEquals("101", line.product)
        assertEquals("8", line.size)
    }

    @Test
    fun bagTabShowsTheServerBagAndChangesAndRemovesALine() {
        signIn("asha@example.com", "asha@123")
        val line = Shop.CartLine().apply { itemId = StubServer.shop().newId(); product = "101"; size = "8"; qty = 1 }
        StubServer.shop().cart("1001").lines.add(line)
        val main = open(MainActivity::class.java)
        main.findViewById<BottomNavigationView>(R.id.bottom_navigation).selectedItemId = R.id.navigation_cart
        awaitText(main, "Floral Wrap Dress")
        main.findViewById<android.view.View>(R.id.changeQuantity).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<EditText>(R.id.editText).setText("2")
        dialog.findViewById<android.view.View>(R.id.ok).performClick()
        await("quantity 2 on the server") { line.qty == 2 }
        main.findViewById<android.view.View>(R.id.remove).performClick()
        await("the line removed on the server") { StubServer.shop().cart("1001").lines.isEmpty() }
    }

    @Test
    fun wishlistScreenMovesAnItemToTheBag() {
        signIn("asha@example.com", "asha@123")
        StubServer.shop().wishlist("1001").add("109")
        val wishlist = open(MyWishListActivity::class.java)
        awaitText(wishlist, "Canvas Tote Bag")
        wishlist.findViewById<android.view.View>(R.id.movetobag).performClick()
        await("the tote in Asha's bag") { StubServer.shop().cart("1001").lines.any { it.product == "109" } }
    }
}
