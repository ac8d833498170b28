/*
 * Walks the help and support screens under Robolectric against the stub shop: help centre
 * sections, order and return questions, raised queries, the chat bot and its reply polling,
 * notifications, FAQs, policies, the contact form, push routing, the server-error screen and the
 * offline alert. Most tests sign in and open a screen, then wait for a list adapter to fill from
 * the stub. They tap a row picked by its text through tapRowShowing and take the next started
 * intent through next(), which asserts its target and opens it. Outcomes are read from the stub's
 * inbox, queries and REQUESTS log, from toasts, or from the intents the app fires.
 */
package com.torrovo.luluandsky

import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.torrovo.luluandsky.JobSupport.await
import com.torrovo.luluandsky.JobSupport.awaitText
import com.torrovo.luluandsky.JobSupport.nextStarted
import com.torrovo.luluandsky.JobSupport.open
import com.torrovo.luluandsky.JobSupport.texts
import com.torrovo.stub.StubServer
import com.torrovo.support.AppConstant
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Help centre, chat bot, FAQ/contact/policies, notifications. */
@RunWith(RobolectricTestRunner::class)
class HelpJobsTest {
    @Before fun backend() = JobSupport.startBackend()
    @After fun settle() = JobSupport.settle()

    /** The row of [list] that shows [text], tapped; fails when no row shows it. */
    private fun tapRowShowing(list: RecyclerView, text: String, id: Int) {
        // Every row is built through row(), not only the ones on screen, so the text search covers
        // the whole adapter.
        val rows = (0 until list.adapter!!.itemCount).map { row(list, it) }
        // first throws NoSuchElementException when no row contains the text; the click goes to the
        // view with the given id inside that row, not to the row itself.
        rows.first { v -> texts(v).any { it.contains(text) } }.findViewById<View>(id).performClick()
    }

    /** Help Centre → a section → a question → its answer → "call me back". */
    @Test
    fun helpCentre() {
        signIn("asha@example.com", "asha@123")
        val help = open(HelpCentreActivity::class.java)
        val sections = help.findViewById<RecyclerView>(R.id.helpRv)
        // Exactly three sections are expected here, while helpSection accepts three or more.
        await("the help sections") { sections.adapter?.itemCount == 3 }
        tapRowShowing(sections, "Payments", R.id.linear_address1)
        val questions = open(QusionsListActivity::class.java, nextStarted("the questions"))
        tapRowShowing(questions.findViewById(R.id.helpRv), "Which payment methods can I use?", R.id.linear_address1)
        val answer = open(AnswersActivity::class.java, nextStarted("the answer"))
        awaitText(answer, "Cards, UPI, net banking, wallet, points and cash on delivery.")
        // The view with id remove sends the call-back request, which the next line looks for in
        // the stub's inbox by its _what field.
        answer.findViewById<View>(R.id.remove).performClick()
        await("the call-back request") { StubServer.shop().inbox.any { it.get("_what").asString == "callme" } }
    }

    /** Asha signed in, Help Centre → the section titled [title]; the next screen, checked to be [screen] and opened. */
    private fun <T : android.app.Activity> helpSection(title: String, screen: Class<T>): T {
        // Signs in, opens the help centre, waits for at least three sections and taps the one
        // titled title, so each caller starts from that section's screen.
        signIn("asha@example.com", "asha@123")
        val sections = open(HelpCentreActivity::class.java).findViewById<RecyclerView>(R.id.helpRv)
        await("the help sections") { (sections.adapter?.itemCount ?: 0) >= 3 }
        tapRowShowing(sections, title, R.id.linear_address1)
        return next(screen)
    }

    /** The screen the app started next, checked to be [screen] and opened with the app's intent. */
    private fun <T : android.app.Activity> next(screen: Class<T>): T {
        // The class's simple name is the label nextStarted uses when no intent shows up.
        val intent = nextStarted(screen.simpleName)
        // The safe call turns a missing component into a failed comparison with both class names
        // rather than a NullPointerException.
        assertEquals(screen.name, intent.component?.className)
        return open(screen, intent)
    }

    /** "Orders" → one of my items → a question's answer with the item; call, e-mail and "call me back" (type 2). */
    @Test
    fun orderItemQuestion() {
        val orders = helpSection("Orders", MyOrderHelpActivity::class.java)
        val items = orders.findViewById<RecyclerView>(R.id.helpRv)
        // Three ordered items are expected from the stub's seeded orders for this customer.
        await("my ordered items") { items.adapter?.itemCount == 3 }
        tapRowShowing(items, "Oxford Shirt", R.id.mainLL)
        val item = next(OrderHelpItemActivity::class.java)
        tapRowShowing(item.findViewById(R.id.helpRv), "Where is my order?", R.id.linear_address1)
        val answer = next(AnswerOrderActivity::class.java)
        awaitText(answer, "Open the order and tap Track to see every step.")
        assertTrue(texts(answer).toString(), texts(answer).contains("Oxford Shirt"))
        answer.findViewById<View>(R.id.callUsTv).performClick()
        // The call button's intent carries a tel: URI built from
        // AppConstant.SUPPORT_MOBILE_NUMBER.
        assertEquals("tel:" + AppConstant.SUPPORT_MOBILE_NUMBER, nextStarted("the dialer").data.toString())
        answer.findViewById<View>(R.id.mailUsTv).performClick()
        // The mail intent's recipients come as a string array under EXTRA_EMAIL, turned into a
        // list to compare.
        assertEquals(listOf("support@shop.example"), nextStarted("the mail app").getStringArrayExtra(Intent.EXTRA_EMAIL)?.toList())
        answer.findViewById<View>(R.id.remove).performClick()
        // Type "2" is what sets this call-back apart from the return flow's, which the returns
        // test checks as "4".
        await("the call-back request") { StubServer.shop().inbox.any { it.get("_what").asString == "callme" && it.get("type").asString == "2" } }
    }

    /** "Returns" → my return → a question's answer with the item; "call me back" (type 4). */
    @Test
    fun returnItemQuestion() {
        // A return is seeded on order 100000101 before the screen opens, so the returns list has
        // exactly one entry to show.
        val order = StubServer.shop().orders.getValue("100000101")
        StubServer.shop().rmas["9001"] = com.torrovo.stub.Shop.Rma().apply {
            id = "9001"; orderId = order.id; customer = order.customer; created = "2024-05-10 09:00:00"; type = "0"
            // The return holds the order's first item, keyed by that item's id.
            items[order.items[0].itemId] = arrayOf("1", "1", "", "")
        }
        val returns = helpSection("Returns", RetExcRefActivity::class.java)
        val list = returns.findViewById<RecyclerView>(R.id.helpRv)
        await("my return") { list.adapter?.itemCount == 1 }
        tapRowShowing(list, "Linen Shirt Top", R.id.mainLL)
        val item = next(ReturnHelpItemActivity::class.java)
        tapRowShowing(item.findViewById(R.id.helpRv), "When will I get my refund?", R.id.linear_address1)
        val answer = next(AnswerReturnActivity::class.java)
        awaitText(answer, "Refunds reach your wallet within 3 days of pickup.")
        assertTrue(texts(answer).toString(), texts(answer).contains("Linen Shirt Top"))
        answer.findViewById<View>(R.id.remove).performClick()
        await("the call-back request") { StubServer.shop().inbox.any { it.get("_what").asString == "callme" && it.get("type").asString == "4" } }
    }

    /** An item's "Others" question raises a query (helpcenterquery) for that order and sku, 10 characters at least. */
    @Test
    fun raiseQuery() {
        val orders = helpSection("Orders", MyOrderHelpActivity::class.java)
        await("my ordered items") { orders.findViewById<RecyclerView>(R.id.helpRv).adapter?.itemCount == 3 }
        tapRowShowing(orders.findViewById(R.id.helpRv), "Oxford Shirt", R.id.mainLL)
        tapRowShowing(next(OrderHelpItemActivity::class.java).findViewById(R.id.helpRv), "Others", R.id.linear_address1)
        val others = next(OthersActivity::class.java)
        val comment = others.findViewById<android.widget.EditText>(R.id.Comment)
        // "Late" is under ten characters, so the form answers with the toast below and the later
        // single() shows that nothing was sent.
        comment.setText("Late")
        others.findViewById<View>(R.id.signin).performClick()
        assertEquals("Enter minimum 10 characters in comments", org.robolectric.shadows.ShadowToast.getTextOfLatestToast())
        comment.setText("The parcel came without its bill.")
        others.findViewById<View>(R.id.signin).performClick()
        // The app clears the comment field when the reply comes back, and the test uses that as
        // its signal.
        await("the query's reply") { comment.text.isEmpty() }
        assertTrue(org.robolectric.shadows.ShadowToast.getTextOfLatestToast().startsWith("Your query has been submitted"))
        // single() fails on zero or on several queries, so this also proves the short comment
        // raised none.
        val q = StubServer.shop().queries.single()
        // The query carries the order and sku of the Oxford Shirt item that was tapped, plus the
        // comment as typed.
        assertEquals(listOf("100000102", "LS-SH-106", "2", "The parcel came without its bill."), listOf(q.orderId, q.sku, q.type, q.text))
    }

    /** An answered query shows under "Recent Queries"; opening its answer marks it read (helpcenterreadanswer). */
    @Test
    fun markAnswerRead() {
        // The query is seeded with its answer already set and read left unset, so it shows under
        // Recent Queries.
        val query = com.torrovo.stub.Shop.Query().apply {
            id = "7001"; customer = "1001"; orderId = ""; sku = ""; type = "5"; created = "2024-06-01 10:00:00"
            text = "Can I pay with two cards?"; answer = "One card per order, please."
        }
        StubServer.shop().queries.add(query)
        val questions = helpSection("Recent Queries", QusionsListActivity::class.java)
        tapRowShowing(questions.findViewById(R.id.helpRv), "Can I pay with two cards?", R.id.linear_address1)
        val answer = next(AnswersActivity::class.java)
        awaitText(answer, "One card per order, please.")
        // query is the object the stub holds, so read flips when the app's call reaches the stub.
        await("the answer marked read") { query.read }
    }

    /** The chat bot greets with its options; "Track my order" lists the customer's items. */
    @Test
    fun chatBot() {
        signIn("asha@example.com", "asha@123")
        val chat = open(ChatBotActivity::class.java)
        val list = chat.findViewById<RecyclerView>(R.id.recyclerViewChat)
        // Two rows at the start: the greeting and the row holding the options list.
        await("the greeting") { list.adapter?.itemCount == 2 }
        assertTrue(texts(row(list, 0)).contains("Hi! How can I help you today?"))
        val options = row(list, 1).findViewById<RecyclerView>(R.id.recyclerViewOptions)
        clickRow(options, 0)
        // Picking option 0 adds two rows, and the fourth (index 3) holds the nested list of order
        // items.
        await("the order items") { list.adapter!!.itemCount == 4 }
        val items = row(list, 3).findViewById<RecyclerView>(R.id.recyclerView_orderItem)
        // The texts of every item row are flattened together, so the name can match whichever row
        // shows it.
        val names = (0 until items.adapter!!.itemCount).flatMap { texts(row(items, it)) }
        assertTrue(names.toString(), names.contains("Oxford Shirt"))
    }

    /** Asha's chat, where "Talk to us" has handed [question] to the team; the screen and whether a text is shown in it. */
    private fun chatHandedToTheTeam(question: String): Pair<ChatBotActivity, (String) -> Boolean> {
        signIn("asha@example.com", "asha@123")
        val chat = open(ChatBotActivity::class.java)
        val list = chat.findViewById<RecyclerView>(R.id.recyclerViewChat)
        await("the greeting") { list.adapter?.itemCount == 2 }
        // Option 2 opens free chat, which adds a third row, and only then is the question typed
        // and sent.
        clickRow(row(list, 1).findViewById(R.id.recyclerViewOptions), 2)
        await("the free chat") { list.adapter!!.itemCount == 3 }
        chat.findViewById<android.widget.EditText>(R.id.edit_message).setText(question)
        chat.findViewById<View>(R.id.btn_send).performClick()
        // shown scans every row each time it is called, so later awaits see rows that arrive after
        // it was made.
        val shown = { text: String -> (0 until list.adapter!!.itemCount).any { i -> texts(row(list, i)).any { it.startsWith(text) } } }
        await("the hand-over to the team") { shown("I have passed this on to our team") }
        return chat to shown
    }

    /**
     * Counts the /luluchatbot requests logged so far, read afresh each call, so the difference
     * between two reads is the number of requests made in between.
     */
    private val polls = { StubServer.REQUESTS.count { it.endsWith("/luluchatbot") } }

    /** "Talk to us" hands an unknown question to the team; the bot polls every 5 s and shows the team's later answer. */
    @Test
    fun chatBotShowsALateTeamAnswer() {
        val (chat, shown) = chatHandedToTheTeam("Do you ship to Bhutan?")
        val loader = chat.findViewById<View>(R.id.mkLoader)
        repeat(2) {
            val before = polls()
            // Moving the main looper's clock 6 s ahead passes one 5 s tick and so fires one poll.
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(6))
            // The await needs both the extra request and the loader hidden, so the poll's reply
            // has been handled before the next round.
            await("a poll with no answer yet") { polls() == before + 1 && loader.visibility == View.GONE }
        }
        // The answer is set on the stub's one Chatbot query, so the next poll returns it.
        StubServer.shop().queries.single { it.type == "Chatbot" }.answer = "Yes, in 7 to 10 days."
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(6))
        await("the team's answer") { shown("Yes, in 7 to 10 days.") }
    }

    /** A message sent while a reply poll is on its way still leaves one poll every 5 s. */
    @Test
    fun aMessageSentDuringAPollLeavesOnePoll() {
        val (chat, _) = chatHandedToTheTeam("Do you ship to Bhutan?")
        val loader = chat.findViewById<View>(R.id.mkLoader)
        val before = polls()
        // This tick starts a poll, and the message below is sent while it is in flight.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(6))
        chat.findViewById<android.widget.EditText>(R.id.edit_message).setText("And to Nepal?")
        chat.findViewById<View>(R.id.btn_send).performClick()
        // The sent message is logged under /luluchatbot as well, so the poll plus the send make
        // before + 2.
        await("the poll and the message answered") { polls() == before + 2 && loader.visibility == View.GONE }
        JobSupport.settle()
        // After another tick exactly one more request must follow, so before + 3 at the end shows
        // the send did not start a second poll loop.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(6))
        await("the next poll") { polls() > before + 2 && loader.visibility == View.GONE }
        JobSupport.settle()
        assertEquals(before + 3, polls())
    }

    /** A push tap opens MainActivity on the notification list; "clear" empties it. */
    @Test
    fun notificationList() {
        // notification_list is static and outlives a single test, so it is emptied before the
        // screen reads it.
        AppConstant.notification_list.clear()
        open(Splash::class.java, Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER))
        // Splash's own MainActivity intent is reused with the notification extra, as a push tap
        // would carry it.
        val main = open(MainActivity::class.java, nextStarted("MainActivity").putExtra("notification", "true"))
        val list = main.findViewById<RecyclerView>(R.id.recycler_view)
        await("the notifications") { list.adapter?.itemCount == 3 }
        assertTrue(texts(row(list, 0)).contains("Summer sale is live"))
        main.findViewById<View>(R.id.ic_delete).performClick()
        // The delete icon asks for confirmation, and the dialog's yes button does the clearing.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.yes).performClick()
        awaitText(main, "No new notifications")
        assertEquals(0, AppConstant.notification_list.size)
    }

    /** FAQs list the questions (faqlist); "Return Policy" shows the returnpolicy page. */
    @Test
    fun faqAndPolicies() {
        val faq = open(FAQ_Activity::class.java)
        val list = faq.findViewById<android.widget.ExpandableListView>(R.id.expandableListView)
        await("the FAQs") { list.expandableListAdapter?.groupCount == 2 }
        // The first group's view is built straight from the adapter, with no convert view, to read
        // its question text.
        val group = list.expandableListAdapter.getGroupView(0, false, null, list)
        assertTrue(texts(group).toString(), texts(group).contains("How long does delivery take?"))
        val policy = open(Privacy_policy_Activity::class.java,
            Intent(RuntimeEnvironment.getApplication(), Privacy_policy_Activity::class.java).putExtra("API", "returnpolicy"))
        // The WebView shadow records the HTML given to loadDataWithBaseURL, which is how the
        // policy text is checked.
        val web = org.robolectric.Shadows.shadowOf(policy.findViewById<android.webkit.WebView>(R.id.productDetail))
        await("the policy page") { web.lastLoadDataWithBaseURL?.data?.contains("returned within 15 days") == true }
    }

    /** Contact Us sends the form (docontact) and returns home. */
    @Test
    fun contactUs() {
        val contact = open(Contact_Us_Activity::class.java)
        contact.findViewById<android.widget.EditText>(R.id.name).setText("Neha Shah")
        contact.findViewById<android.widget.EditText>(R.id.email).setText("neha@example.com")
        // Five digits fail the phone check with this toast, and the form is sent once the number
        // has ten digits.
        contact.findViewById<android.widget.EditText>(R.id.mobile).setText("99887")
        contact.findViewById<View>(R.id.signin).performClick()
        assertEquals("Enter valid phone number", org.robolectric.shadows.ShadowToast.getTextOfLatestToast())
        contact.findViewById<android.widget.EditText>(R.id.mobile).setText("9988776655")
        contact.findViewById<android.widget.EditText>(R.id.Comment).setText("My parcel arrived damaged.")
        contact.findViewById<View>(R.id.signin).performClick()
        assertEquals(MainActivity::class.java.name, nextStarted("MainActivity").component!!.className)
        // The stub's inbox holds each sent form by its _what field, and the comment arrives as
        // typed.
        val sent = StubServer.shop().inbox.first { it.get("_what").asString == "contact" }
        assertEquals("My parcel arrived damaged.", sent.get("comment").asString)
    }

    /** A push naming a category and a picture, delivered as FCM does, posts its notification with the picture; tapping it lists that category. */
    @Test
    fun pushOpensItsCategory() {
        val app = RuntimeEnvironment.getApplication()
        // The extras are shaped like an FCM delivery, and handleIntent passes them to the service
        // as FCM would.
        val fcm = Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("google.message_id", "m-44")
            .putExtra("title", "Dresses week").putExtra("text", "New dresses every day.")
            .putExtra("image_url", "https://images.store.example/push/dresses-week.jpg")
            .putExtra("category_id", "31").putExtra("search", "").putExtra("product_id", "")
        org.robolectric.Robolectric.buildService(com.torrovo.notification.MyFirebaseMessagingService::class.java).create().get().handleIntent(fcm)
        val posted = shadowOf(app.getSystemService(android.app.NotificationManager::class.java)).getNotification(0)
        assertEquals("Dresses week", posted.extras.getString(android.app.Notification.EXTRA_TITLE))
        // The stub logs each request as method, host and path, so this shows the picture was
        // fetched.
        assertTrue(StubServer.REQUESTS.contains("GET images.store.example /push/dresses-week.jpg"))
        // The attached bitmap's width matches the stub's picture, showing the fetched image was
        // decoded and put on the notification.
        assertEquals(8, (posted.extras.get(android.app.Notification.EXTRA_PICTURE) as android.graphics.Bitmap).width)
        // The PendingIntent's shadow exposes the intent it wraps, which is what a tap would start.
        val tap = shadowOf(posted.contentIntent).savedIntent
        assertEquals(ProductListActivity::class.java.name, tap.component!!.className)
        val list = open(ProductListActivity::class.java, tap)
        val grid = list.findViewById<View>(R.id.grid)
        // layoutTall runs inside the await, so rows loaded later are laid out and bound before
        // their texts are read.
        await("the category's dresses") { JobSupport.layoutTall(grid); texts(grid).contains("Tiered Maxi Dress") }
    }

    /** Without a category, a push goes to its search, else its product, else its video, else the notification list. */
    @Test
    fun pushTargetsTheScreenItNames() {
        val service = org.robolectric.Robolectric.buildService(com.torrovo.notification.MyFirebaseMessagingService::class.java).create().get()
        val notifications = shadowOf(RuntimeEnvironment.getApplication().getSystemService(android.app.NotificationManager::class.java))
        // Posts a push with just the named field set and returns the intent behind notification 0,
        // the one read after each post.
        fun tap(field: String, value: String): Intent {
            service.handleIntent(Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("google.message_id", "m-$field")
                .putExtra("title", "Linen week").putExtra("text", "New linen.").putExtra("image_url", "")
                .putExtra("category_id", "").putExtra("search", "").putExtra("product_id", "").putExtra(field, value))
            return shadowOf(notifications.getNotification(0).contentIntent).savedIntent
        }
        // A search push carries its term as the searchkey extra.
        assertEquals("linen", tap("search", "linen").getStringExtra("searchkey"))
        val product = tap("product_id", "105")
        assertEquals(ProductDetailsActivity::class.java.name, product.component!!.className)
        assertEquals("105", product.getStringExtra("product_id"))
        val video = open(PlayVideo1::class.java, tap("video_url", "https://images.store.example/video/linen.mp4"))
        assertEquals("Linen week", video.findViewById<android.widget.TextView>(R.id.product_name).text.toString())
        // The player's current media item must point at the pushed video URL.
        val player = video.findViewById<com.google.android.exoplayer2.ui.PlayerView>(R.id.player_view).player!!
        assertEquals("https://images.store.example/video/linen.mp4", player.currentMediaItem!!.playbackProperties!!.uri.toString())
        open(Splash::class.java, Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)) // the running app's keys
        nextStarted("MainActivity")
        // A push that names only text falls through to the notification list.
        val main = open(MainActivity::class.java, tap("text", "Just news."))
        await("the notification list") { main.findViewById<RecyclerView>(R.id.recycler_view)?.adapter?.itemCount == 3 }
    }

    /** A failed call (the FAQ list answers a server error) opens Server_Error with what failed; "Try again" restarts. */
    @Test
    fun serverErrorScreen() {
        // With the faq seed removed the stub answers the FAQ call with an error, and the app
        // routes that to Server_Error.
        StubServer.shop().seed.remove("faq")
        open(FAQ_Activity::class.java)
        // The intent names the failed API, the Volley error class and the response headers.
        val failed = nextStarted("Server_Error")
        assertEquals(Server_Error::class.java.name, failed.component!!.className)
        assertEquals("faqlist", failed.getStringExtra("Api"))
        assertEquals("com.android.volley.ServerError", failed.getStringExtra("error"))
        assertTrue(failed.getStringExtra("headers")!!.contains("content-type", ignoreCase = true))
        val screen = open(Server_Error::class.java, failed)
        val details = screen.findViewById<android.widget.TextView>(R.id.error_details).text.toString()
        // The details text lists those three extras in order, one per line.
        assertTrue(details, details.startsWith("Api: faqlist\nerror: com.android.volley.ServerError\nheaders: "))
        // Try again starts Splash and finishes the error screen.
        screen.findViewById<View>(R.id.try_again).performClick()
        assertEquals(Splash::class.java.name, nextStarted("Splash").component!!.className)
        assertTrue(screen.isFinishing)
    }

    /** Offline, a policy page shows the settings alert instead of calling; "Settings" opens the network settings. */
    @Test
    fun offlineSettingsAlert() {
        val app = RuntimeEnvironment.getApplication()
        // The active network is made a disconnected Wi-Fi, so the app's connectivity check fails
        // before any request.
        shadowOf(app.getSystemService(android.net.ConnectivityManager::class.java)).setActiveNetworkInfo(
            org.robolectric.shadows.ShadowNetworkInfo.newInstance(android.net.NetworkInfo.DetailedState.DISCONNECTED,
                android.net.ConnectivityManager.TYPE_WIFI, 0, true, android.net.NetworkInfo.State.DISCONNECTED))
        open(Privacy_policy_Activity::class.java, Intent(app, Privacy_policy_Activity::class.java).putExtra("API", "shippingpolicy"))
        val alert = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()
        assertEquals("No Internet Connection", shadowOf(alert).title)
        assertEquals("Internet is not enabled. Do you want to go to the settings menu?", shadowOf(alert).message)
        // The positive button opens the wireless settings.
        alert.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        assertEquals(android.provider.Settings.ACTION_WIRELESS_SETTINGS, nextStarted("the settings").action)
        // No /shippingpolicy request was logged, so the page made no call while offline.
        assertTrue(StubServer.REQUESTS.none { it.endsWith("/shippingpolicy") })
    }
}
