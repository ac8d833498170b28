/*
 * Drives the app's home screen and its entry points under Robolectric against the stub backend,
 * checking what each screen shows, which intent it starts next and which requests reach the stub.
 * Every test starts from a reset backend and ends with a short real-time settle. Screens are
 * opened with JobSupport.open and waited on by polling the main looper until a text appears. The
 * intents the app starts are taken in order from nextStarted and opened by hand. The private
 * helpers home and tapHome lay the home list out at full height, so rows below the test screen's
 * fold exist before they are read or tapped.
 */
package com.torrovo.luluandsky

import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.youtube.player.YouTubePlayerView
import com.torrovo.fragments.CelebsInLuluFragment
import com.torrovo.fragments.EditorslistInternalFragment
import com.torrovo.luluandsky.JobSupport.await
import com.torrovo.luluandsky.JobSupport.awaitText
import com.torrovo.luluandsky.JobSupport.clickText
import com.torrovo.luluandsky.JobSupport.nextStarted
import com.torrovo.luluandsky.JobSupport.open
import com.torrovo.luluandsky.JobSupport.texts
import com.torrovo.stub.StubServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A web-shop deep link, the home page, its celebs and editors' lists, a promotion, the home video, the category menu. */
@RunWith(RobolectricTestRunner::class)
class HomeJobsTest {
    /**
     * Activities request their data as soon as they are set up, so the stub has to be reset before
     * any screen in the test is opened.
     */
    @Before fun backend() = JobSupport.startBackend()
    /**
     * Without this wait, replies still in flight could reach the next test after its reset.
     */
    @After fun settle() = JobSupport.settle()

    @Test
    fun homeShowsTheDashboardsBannersAndCouponDeals() {
        val main = open(MainActivity::class.java)
        // Waiting for the coupon code means the dashboard reply has been bound, so the coupon
        // texts checked next are already on screen.
        awaitText(main, "WELCOME10")
        assertTrue(texts(main).containsAll(listOf("10% off", "first order", "above Rs 999")))
        // Banner images load apart from the dashboard reply, so their request is polled for rather
        // than checked once.
        JobSupport.await("the slider's banners") { StubServer.REQUESTS.contains("GET images.store.example /catalog/banner-summer.jpg") }
        assertTrue(StubServer.REQUESTS.contains("GET api.store.example /rest/V1/dashboard/collection"))
    }

    /** A section the server sends empty (no daily drops today) leaves the rest of the home page showing. */
    @Test
    fun homeWithAnEmptySectionStillShowsTheDashboard() {
        // Removes the first daily-drops entry from the stub's home reply before MainActivity asks
        // for it; the coupon text must still appear.
        StubServer.shop().home.getAsJsonArray("dailydrops").remove(0)
        awaitText(open(MainActivity::class.java), "WELCOME10")
    }

    @Test
    fun categoryMenuOpensTheProductListOfAChild() {
        val main = open(MainActivity::class.java)
        // Setting selectedItemId fires the bottom bar's selection listener the same way a tap
        // would, which switches to the category tab.
        main.findViewById<BottomNavigationView>(R.id.bottom_navigation).selectedItemId = R.id.navigation_category
        awaitText(main, "Women")
        assertTrue(texts(main).containsAll(listOf("Men", "Accessories")))
        // clickText climbs to the nearest parent with a click listener, so the tap lands on the
        // row holding the text.
        clickText(main, "Women")
        val list = nextStarted("the category's product list")
        assertEquals(ProductListActivity::class.java.name, list.component!!.className)
        assertEquals("3", list.getStringExtra("id"))
        assertEquals("Women", list.getStringExtra("titleName"))
    }

    @Test
    fun webShopLinkOpensItsCategoryList() {
        // The link is sent to Splash, as an incoming view intent would be; Splash must then pass
        // it on to MainActivity.
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("https://www.shop.example/women/dresses.html"))
        open(Splash::class.java, link)
        // Robolectric records started activities but never launches them, so the intent Splash
        // started is opened by hand.
        val main = nextStarted("Splash to open MainActivity")
        open(MainActivity::class.java, main)
        val list = nextStarted("the linked category's product list")
        assertEquals(ProductListActivity::class.java.name, list.component!!.className)
        assertEquals("31", list.getStringExtra("id"))
        // The linked path is resolved to a category by a POST to the stub, which yields id 31
        // here.
        assertTrue(StubServer.REQUESTS.contains("POST apiv3.shop.example /rest/V1/deeplinkcategory"))
    }

    /** The home tab's dashboard list, laid out whole (its rows' own lists too) until it shows [text]; the looper's next layout undoes that. */
    private fun home(main: MainActivity, text: String): RecyclerView {
        awaitText(main, "WELCOME10")
        val list = main.findViewById<RecyclerView>(R.id.recycler_view)
        // Each poll lays the list out again at 1080 by 20000 pixels, because a later looper pass
        // lays it back out at screen size and recycles the rows that fall off screen.
        await("\"$text\" on the home page") { JobSupport.layoutTall(list); JobSupport.viewWithText(list, text) != null }
        return list
    }

    /** Taps [text] on the home page (its nearest clickable parent, e.g. the row) before the looper lays the list out again. */
    private fun tapHome(main: MainActivity, text: String) {
        // The listener sits on a container rather than on the text, so the walk climbs ancestors
        // until one has a click listener.
        var v: View = JobSupport.viewWithText(home(main, text), text)!!
        while (!v.hasOnClickListeners()) v = v.parent as View
        // The click has to follow home's return directly, before the looper lays the list out
        // again.
        v.performClick()
    }

    /** Signed in: the order strip marks the latest order's reached steps (processing: ordered, confirmed), not the ones to come. */
    @Test
    fun orderStripMarksOnlyTheReachedSteps() {
        // Signing in through the real screen stores the session before MainActivity reads it.
        signIn("asha@example.com", "asha@123")
        val main = open(MainActivity::class.java)
        // The order strip is a list nested in the dashboard row that shows the order id, so it can
        // only be found after home has laid everything out.
        val steps = home(main, "ORDER ID: 100000102").findViewById<RecyclerView>(R.id.recyclerView_tracking)
        // row binds a fresh holder for each position instead of reading attached children, so all
        // six steps are checked even if the nested list laid out only some.
        val labels = (0 until steps.adapter!!.itemCount).map { row(steps, it).findViewById<android.widget.TextView>(R.id.tv_status) }
        assertEquals(listOf("Ordered", "Confirmed", "Shipped", "Near You", "Out for delivery", "Delivered"), labels.map { it.text.toString() })
        // For a processing order, positions 0 and 1 carry the reached colour and positions 2 to 5
        // do not.
        assertEquals(listOf(true, true, false, false, false, false), labels.map { it.currentTextColor == android.graphics.Color.parseColor("#478C1B") })
    }

    @Test
    fun customerWithoutOrdersSeesTheHomeTab() {
        // This customer has no orders in the stub, so the order strip's reply is the empty case.
        signIn("ravi@example.com", "ravi@123")
        val main = open(MainActivity::class.java)
        awaitText(main, "WELCOME10")
        await("the order strip's request") { StubServer.REQUESTS.contains("POST api.store.example /rest/V1/orderListwithpage") }
        // A fixed 1.5 s of real time, run through await so the looper keeps turning, gives the
        // order reply time to be handled before the page is checked.
        val until = System.nanoTime() + 1_500_000_000L
        await("the order reply to be handled") { System.nanoTime() > until }
        assertTrue(texts(main).contains("WELCOME10"))
    }

    @Test
    fun backLeavesTheCelebsListThenAsksBeforeLeavingTheApp() {
        val main = open(MainActivity::class.java)
        // The tap starts the celeb's product screen and also swaps the home tab's shown fragment
        // to the celebs list.
        tapHome(main, "Asha Rao")
        nextStarted("the celeb's product")
        // The tab's fragment sits in R.id.frame, and the page it shows is its child fragment in
        // R.id.hosted_fragment.
        val host = main.supportFragmentManager.findFragmentById(R.id.frame)!!
        await("the celebs list") { host.childFragmentManager.findFragmentById(R.id.hosted_fragment) is CelebsInLuluFragment }
        // The first back press only shows the exit toast, the second brings back the home page,
        // and only a third finishes the activity.
        main.onBackPressed()
        assertEquals("Please click BACK again to exit", org.robolectric.shadows.ShadowToast.getTextOfLatestToast())
        main.onBackPressed()
        await("the home page again") { host.childFragmentManager.findFragmentById(R.id.hosted_fragment) is com.torrovo.fragments.HomeFragmentOne }
        main.onBackPressed()
        assertTrue(main.isFinishing)
    }

    @Test
    fun celebsAndEditorsListsOpenInTheHomeTab() {
        // main is reassigned below: the second half opens a fresh MainActivity, so the editors'
        // list is reached from the home page.
        var main = open(MainActivity::class.java)
        tapHome(main, "Asha Rao")
        assertEquals("101", nextStarted("the celeb's product").getStringExtra("product_id"))
        var host = main.supportFragmentManager.findFragmentById(R.id.frame)!!
        await("the celebs list") { host.childFragmentManager.findFragmentById(R.id.hosted_fragment) is CelebsInLuluFragment }
        awaitText(main, "@asha.rao")
        assertTrue(StubServer.REQUESTS.contains("GET api.shop.example /rest/V1/getcelebe"))

        main = open(MainActivity::class.java)
        // The editors' section link swaps the hosted fragment instead of starting an activity.
        tapHome(main, "view all>")
        host = main.supportFragmentManager.findFragmentById(R.id.frame)!!
        await("the editors' list") { host.childFragmentManager.findFragmentById(R.id.hosted_fragment) is EditorslistInternalFragment }
        awaitText(main, "OFFICE EDIT")
        clickText(main, "OFFICE EDIT")
        val list = nextStarted("the editor's product list")
        assertEquals("41", list.getStringExtra("id"))
        assertEquals("Office edit", list.getStringExtra("titleName"))
    }

    @Test
    fun promotionBannerOpensItsPage() {
        val main = open(MainActivity::class.java)
        val slider = home(main, "WELCOME10").findViewById<ViewPager>(R.id.pager2)
        // the first banner (the summer edit) is the page at the slider's left edge
        (0 until slider.childCount).map { slider.getChildAt(it) }.first { it.left == 0 }.findViewById<View>(R.id.image_zoom).performClick()
        // The banner's click starts the promotion screen with promotionId "summer"; opening that
        // intent loads the promotion's tiles.
        val promo = nextStarted("the promotion page")
        assertEquals("summer", promo.getStringExtra("promotionId"))
        val page = open(PromotionActivity::class.java, promo)
        awaitText(page, "Earrings from Rs 899")
        assertTrue(texts(page).containsAll(listOf("From Rs 1749", "Linen tops", "From Rs 1199", "Summer sparkle")))
        // imageView7 is one of the promotion's tiles; its click starts a product list with id 52.
        page.findViewById<View>(R.id.imageView7).performClick()
        assertEquals("52", nextStarted("the tile's product list").getStringExtra("id"))
    }

    @Test
    fun homeVideoPlaysInTheVideoScreen() {
        val main = open(MainActivity::class.java)
        // The video row is below the fold, so tapHome lays the list out tall before tapping its
        // title.
        tapHome(main, "SUMMER CAMPAIGN")
        val video = nextStarted("the video screen")
        assertEquals(YoutubeUrlActivity::class.java.name, video.component!!.className)
        val screen = open(YoutubeUrlActivity::class.java, video)
        // The video id has to arrive through the intent and end up in the player view.
        assertEquals("dQw4w9WgXcQ", screen.findViewById<YouTubePlayerView>(R.id.youtube_player_view).videoId)
    }
}
