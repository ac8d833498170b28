/*
 * Launches Splash from a launcher intent against the stub server and checks what it does at start.
 * On a normal start it saves the auth header from the keys it posts for, then starts MainActivity
 * with the "notification" extra set to "false". When the server's version code is higher, it shows
 * an update dialog that opens the store listing and keeps Splash on screen. When the session
 * already holds an error, it reports that error to the server.
 */
package com.torrovo.luluandsky

import android.content.Intent
import com.torrovo.luluandsky.JobSupport.await
import com.torrovo.luluandsky.JobSupport.nextStarted
import com.torrovo.luluandsky.JobSupport.open
import com.torrovo.stub.StubServer
import com.torrovo.support.SessionManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Open the app. */
@RunWith(RobolectricTestRunner::class)
class StartJobsTest {
    @Before fun backend() = JobSupport.startBackend()
    @After fun settle() = JobSupport.settle()

    @Test
    fun firstStartFetchesTheKeysThenOpensHome() {
        val launch = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
        open(Splash::class.java, launch)
        val next = nextStarted("Splash to open MainActivity")
        assertEquals(MainActivity::class.java.name, next.component!!.className)
        assertEquals("false", next.getStringExtra("notification"))
        val session = SessionManager(RuntimeEnvironment.getApplication())
        assertTrue(session.headerAuth.isNotEmpty())
        // StubServer.REQUESTS logs each request as the method, the host and the path.
        assertTrue(StubServer.REQUESTS.contains("POST apiv3.store.example /appkeys.php"))
    }

    @Test
    fun newerVersionOnTheServerAsksToUpdate() {
        StubServer.shop().keys.addProperty("android_version_code", "125") // installed: 124
        val splash = open(Splash::class.java, Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER))
        // The dialog shows only after the keys with the higher code have come back.
        await("the update dialog") { org.robolectric.shadows.ShadowDialog.getLatestDialog()?.isShowing == true }
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById<android.view.View>(R.id.yes).performClick()
        val store = nextStarted("the store listing")
        assertEquals("https://play.google.com/store/apps/details?id=com.torrovo.luluandsky&hl=en", store.dataString)
        // Splash does not finish after sending the user to the store.
        assertTrue(!splash.isFinishing)
    }

    @Test
    fun crashStoredLastRunIsReportedAtStart() {
        // The error is stored before launch, the way an earlier run would have left it.
        SessionManager(RuntimeEnvironment.getApplication()).setError("java.lang.IllegalStateException: home tab")
        open(Splash::class.java, Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER))
        await("the crash report") {
            // The report reaches the stub's inbox as an entry whose "_what" is "docrashreport" and
            // whose "error" holds the stored text unchanged.
            StubServer.shop().inbox.any { it.get("_what").asString == "docrashreport" && it.get("error").asString == "java.lang.IllegalStateException: home tab" }
        }
    }
}
