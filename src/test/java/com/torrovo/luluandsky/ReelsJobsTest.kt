package com.torrovo.luluandsky

import android.content.Intent
import android.view.View
import android.widget.TextView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.torrovo.luluandsky.JobSupport.await
import com.torrovo.luluandsky.JobSupport.open
import com.torrovo.stub.StubServer
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Job 47: the reels feed. */
@RunWith(RobolectricTestRunner::class)
class ReelsJobsTest {
    @Before fun backend() {
        JobSupport.startBackend()
        StubServer.reset()
    }

    /** Job 47: the video tab shows the reels (lulureels); the heart likes the reel on the server. */
    @Test
    fun reelsFeedAndLike() {
        val id = signIn("asha@example.com", "asha@123")
        val main = open(MainActivity::class.java, Intent(RuntimeEnvironment.getApplication(), MainActivity::class.java).putExtra("notification", "false"))
        main.findViewById<BottomNavigationView>(R.id.bottom_navigation).selectedItemId = R.id.navigation_video
        await("the first reel") { main.findViewById<TextView?>(R.id.tv_music_name)?.text?.isNotEmpty() == true }
        val caption = main.findViewById<TextView>(R.id.tv_music_name).text.toString()
        val reel = StubServer.shop().reels.values.first { it.caption == caption }
        main.findViewById<View>(R.id.image_view_option_like).performClick()
        await("the like") { reel.likes.contains(id) }
    }
}
