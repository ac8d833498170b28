package com.torrovo.luluandsky

import android.content.Intent
import android.net.Uri
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.torrovo.luluandsky.JobSupport.awaitText
import com.torrovo.luluandsky.JobSupport.clickText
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

/** Jobs 2, 3 and 7: a web-shop deep link, the home page and the category menu, as MainActivity shows them. */
@RunWith(RobolectricTestRunner::class)
class HomeJobsTest {
    @Before fun backend() = JobSupport.startBackend()

    @Test
    fun homeShowsTheDashboardsBannersAndCouponDeals() {
        val main = open(MainActivity::class.java)
        awaitText(main, "WELCOME10")
        assertTrue(texts(main).containsAll(listOf("10% off", "first order", "above Rs 999")))
        JobSupport.await("the slider's banners") { StubServer.REQUESTS.contains("GET images.store.example /catalog/banner-summer.jpg") }
        assertTrue(StubServer.REQUESTS.contains("GET api.store.example /rest/V1/dashboard/collection"))
    }

    @Test
    fun categoryMenuOpensTheProductListOfAChild() {
        val main = open(MainActivity::class.java)
        main.findViewById<BottomNavigationView>(R.id.bottom_navigation).selectedItemId = R.id.navigation_category
        awaitText(main, "Women")
        assertTrue(texts(main).containsAll(listOf("Men", "Accessories")))
        clickText(main, "Women")
        val list = nextStarted("the category's product list")
        assertEquals(ProductListActivity::class.java.name, list.component!!.className)
        assertEquals("3", list.getStringExtra("id"))
        assertEquals("Women", list.getStringExtra("titleName"))
    }

    @Test
    fun webShopLinkOpensItsCategoryList() {
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("https://www.shop.example/women/dresses.html"))
        open(Splash::class.java, link)
        val main = nextStarted("Splash to open MainActivity")
        open(MainActivity::class.java, main)
        val list = nextStarted("the linked category's product list")
        assertEquals(ProductListActivity::class.java.name, list.component!!.className)
        assertEquals("31", list.getStringExtra("id"))
        assertTrue(StubServer.REQUESTS.contains("POST apiv3.shop.example /rest/V1/deeplinkcategory"))
    }
}
