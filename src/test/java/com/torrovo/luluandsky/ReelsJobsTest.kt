/*
 * Drives the app's reels screens under Robolectric against the stub server: the feed, likes,
 * saves, comments, follows, the reels profile, editing it, deleting and uploading reels, and the
 * creator's shop tab. Most tests sign in, reach the feed through reelsFeed and move from screen to
 * screen by opening, with open, the intent the last click started, taken with nextStarted. Clicks
 * act on real views, await waits for work that finishes later, and each test checks both the
 * screen and the live objects in StubServer.shop(). Each test starts the backend and clears the
 * feed's static list first, and calls JobSupport.settle afterwards. GalleryPicture serves the
 * picked picture for the profile-edit test.
 */
package com.torrovo.luluandsky

import android.app.Activity
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.database.MatrixCursor
import android.graphics.Bitmap
import android.net.Uri
import android.os.ParcelFileDescriptor
import android.provider.MediaStore
import android.provider.OpenableColumns
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.cyranor.camera.CameraActivity
import com.cyranor.video.activity.UploadRealsActivity
import com.cyranor.video.activity.VideoEditActivity
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.tabs.TabLayout
import com.torrovo.luluandsky.JobSupport.await
import com.torrovo.luluandsky.JobSupport.awaitText
import com.torrovo.luluandsky.JobSupport.nextStarted
import com.torrovo.luluandsky.JobSupport.open
import com.torrovo.luluandsky.JobSupport.texts
import com.torrovo.reals.activity.FollowingFollowerActivity
import com.torrovo.reals.activity.RealsEditProfile
import com.torrovo.reals.activity.ReelsMyProfileActivity
import com.torrovo.reals.activity.UserProfileActivity
import com.torrovo.reals.activity.UserRealsActivity
import com.torrovo.reals.fragment.MyBottomSheetDialogFragment
import com.torrovo.reals.fragment.MySavedFragment
import com.torrovo.reals.fragment.RealsHomeFragment
import com.torrovo.stub.Shop
import com.torrovo.stub.StubServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import org.robolectric.shadows.ShadowToast
import java.io.File

/** The reels feed, comments, profiles and follows, edit profile, my and saved reels, creating a reel, a creator's shop. */
@RunWith(RobolectricTestRunner::class)
class ReelsJobsTest {
    /**
     * The application context, used to build intents, reach filesDir and the content resolver, and
     * grant permissions.
     */
    private val app = RuntimeEnvironment.getApplication()

    /** The feed's list is static (kept for the app's process), so each test starts it empty, as a new process would. */
    @Before fun backend() {
        JobSupport.startBackend()
        RealsHomeFragment.realData.clear()
    }
    /**
     * Runs after every test, whether it passed or failed.
     */
    @After fun settle() = JobSupport.settle()

    /**
     * Carries the same "notification" = "false" extra that Splash is shown to pass in
     * StartJobsTest, so MainActivity starts as it would from a normal launch.
     */
    private fun mainIntent() = Intent(app, MainActivity::class.java).putExtra("notification", "false")

    /** MainActivity's video tab, once it shows a reel; with the reel it shows. */
    private fun reelsFeed(main: MainActivity = open(MainActivity::class.java, mainIntent())): Pair<MainActivity, Shop.Reel> {
        // Setting selectedItemId runs the navigation listener as a tap would, which swaps in the
        // reels tab.
        main.findViewById<BottomNavigationView>(R.id.bottom_navigation).selectedItemId = R.id.navigation_video
        // The nullable lookups cover the time before the reels fragment has a view; a non-empty
        // music-name label is the sign that a reel is bound.
        await("the first reel") { main.findViewById<TextView?>(R.id.tv_music_name)?.text?.isNotEmpty() == true }
        val caption = main.findViewById<TextView>(R.id.tv_music_name).text.toString()
        // Maps the shown caption back to the stub's reel, so the test can check the server side;
        // first throws if no reel has that caption and picks the earliest match if several share
        // it.
        return main to StubServer.shop().reels.values.first { it.caption == caption }
    }

    /** My reels profile, opened from my picture on the feed, once it shows [name]. */
    private fun myReelsProfile(name: String, feed: MainActivity = reelsFeed().first): ReelsMyProfileActivity {
        feed.findViewById<View>(R.id.image_user_profile).performClick()
        // The intent the click started is opened as the profile, then awaitText waits until the
        // profile has loaded the given name.
        return open(ReelsMyProfileActivity::class.java, nextStarted("my reels profile")).also { awaitText(it, name) }
    }

    /** The video tab shows the reels (lulureels); the heart likes the reel on the server. */
    @Test
    fun reelsFeedAndLike() {
        // signIn returns the customer's id, which the server records in the reel's likes.
        val id = signIn("asha@example.com", "asha@123")
        val (main, reel) = reelsFeed()
        main.findViewById<View>(R.id.image_view_option_like).performClick()
        // The "Liked" toast shows the like request has come back before the server state is read.
        await("the like, as the feed shows it") { ShadowToast.getTextOfLatestToast() == "Liked" }
        // reel is the stub's own object, so its likes set reflects what the server stored.
        assertTrue(reel.likes.contains(id))
    }

    /** A guest's like leads to sign in and likes nothing; the reel's banner lists its category. */
    @Test
    fun guestIsSentToSignInAndTheBannerListsItsCategory() {
        val (main, reel) = reelsFeed()
        main.findViewById<View>(R.id.image_view_option_like).performClick()
        // With no one signed in, the like starts SignIn instead of sending a request, so the likes
        // set stays empty.
        assertEquals(SignIn::class.java.name, nextStarted("sign in").component!!.className)
        assertTrue(reel.likes.isEmpty())
        main.findViewById<View>(R.id.img_banner).performClick()
        val list = nextStarted("the banner's category")
        assertEquals(ProductListActivity::class.java.name, list.component!!.className)
        // The banner passes the reel's category to ProductListActivity under the "id" extra.
        assertEquals(reel.category, list.getStringExtra("id"))
    }

    /** On another creator's reel (the next page), "follow" follows the creator (lulureelsfollow). */
    @Test
    fun followTheCreatorOfAReel() {
        val me = signIn("asha@example.com", "asha@123")
        val main = reelsFeed().first
        // Jumps to page 1 without smooth scrolling, so the page is bound without running an
        // animation.
        main.findViewById<ViewPager2>(R.id.view_pager_stories).setCurrentItem(1, false)
        // Walks every child fragment manager recursively, so page fragments nested at any depth
        // are found.
        fun fragments(fm: FragmentManager): List<Fragment> = fm.fragments.flatMap { listOf(it) + fragments(it.childFragmentManager) }
        var page: View? = null
        // Picks the page whose texts contain the second reel's caption; the lambda keeps the match
        // in page so the click below can use it.
        await("Ravi's reel") { page = fragments(main.supportFragmentManager).mapNotNull { it.view }.firstOrNull { texts(it).contains("Oxford, three ways") }; page != null }
        page!!.findViewById<View>(R.id.img_btn_follow_following).performClick()
        await("the follow") { ShadowToast.getTextOfLatestToast() == "Following Ravi Menon" }
        // The follow is checked on the server: customer "1002" must now appear in the signed-in
        // customer's following list.
        assertTrue(StubServer.shop().customer(me).following.contains("1002"))
    }

    /** The comment sheet posts a comment, lists it with the new count, and deletes it. */
    @Test
    fun reelComments() {
        signIn("asha@example.com", "asha@123")
        val (main, reel) = reelsFeed()
        main.findViewById<View>(R.id.image_view_option_comment).performClick()
        var sheet: View? = null
        // The sheet is a dialog fragment added to MainActivity's own fragment manager, so the
        // search there is not recursive.
        await("the comment sheet") { sheet = main.supportFragmentManager.fragments.filterIsInstance<MyBottomSheetDialogFragment>().firstOrNull()?.view; sheet != null }
        sheet!!.findViewById<View>(R.id.tv_post).performClick()
        // With an empty box, the post shows this toast and sends nothing.
        assertEquals("Please write comment..", ShadowToast.getTextOfLatestToast())
        sheet!!.findViewById<EditText>(R.id.edit_comment).setText("Which size is she wearing?")
        sheet!!.findViewById<View>(R.id.tv_post).performClick()
        val list = sheet!!.findViewById<RecyclerView>(R.id.recyclerComments)
        // One row means the comment came back from the server and the list was refreshed.
        await("the posted comment") { list.adapter!!.itemCount == 1 }
        assertTrue(texts(row(list, 0)).containsAll(listOf("Asha Rao", "Which size is she wearing?")))
        // The feed's comment counter below the reel is updated along with the sheet.
        assertEquals("1", main.findViewById<TextView>(R.id.tv_comments_count).text.toString())
        row(list, 0).findViewById<View>(R.id.tv_delete).performClick()
        // Waits for both sides, the server's list and the adapter, because the deletion reaches
        // them separately.
        await("the comment deleted") { reel.comments.isEmpty() && list.adapter!!.itemCount == 0 }
    }

    /** The comment sheet, open when the system recreates the screen (as on a rotation), comes back with it. */
    @Test
    fun commentSheetComesBackWhenTheScreenIsRecreated() {
        signIn("asha@example.com", "asha@123")
        // Built through an ActivityController, so the test can call recreate on it later.
        val feed = Robolectric.buildActivity(MainActivity::class.java, mainIntent()).setup()
        reelsFeed(feed.get()).first.findViewById<View>(R.id.image_view_option_comment).performClick()
        // A lambda, so that feed.get() is read again after recreate has replaced the activity; a
        // captured activity would be the destroyed one.
        val sheet = { feed.get().supportFragmentManager.fragments.filterIsInstance<MyBottomSheetDialogFragment>().firstOrNull()?.view }
        await("the comment sheet") { sheet() != null }
        // Destroys the activity and builds a new one from its saved state; the sheet must come
        // back through the fragment manager's restored state.
        feed.recreate()
        await("the comment sheet again") { sheet() != null }
    }

    /** My profile lists my followers (lulureelsprofile); a follower's profile follows them back (lulureelsfollow). */
    @Test
    fun followersAndAnotherUsersProfile() {
        val me = signIn("asha@example.com", "asha@123")
        val mine = myReelsProfile("Asha Rao")
        // The seeded data gives this customer one follower.
        assertEquals("1", mine.findViewById<TextView>(R.id.tv_follower_count).text.toString())
        mine.findViewById<View>(R.id.linear_followers).performClick()
        val followers = open(FollowingFollowerActivity::class.java, nextStarted("my followers"))
        var list: RecyclerView? = null
        // The list is looked up again on each poll, because the screen may not have set its
        // adapter yet.
        await("my followers listed") { list = followers.findViewById(R.id.recycler_follower); list?.adapter?.itemCount == 1 }
        row(list!!, 0).findViewById<View>(R.id.linear_profile).performClick()
        val profile = open(UserProfileActivity::class.java, nextStarted("the follower's profile"))
        awaitText(profile, "Ravi Menon")
        // Before the click the button offers "+ Follow"; afterwards it reads "+ Following" and the
        // server records the follow.
        assertEquals("+ Follow", profile.findViewById<TextView>(R.id.tv_follow).text.toString())
        profile.findViewById<View>(R.id.tv_follow).performClick()
        awaitText(profile, "+ Following")
        assertTrue(StubServer.shop().customer(me).following.contains("1002"))
    }

    /** "Edit" sends a new name, bio and a picture from the gallery (lulureelsprofileupdate); the profile shows them. */
    @Test
    fun editMyReelsProfile() {
        val me = signIn("asha@example.com", "asha@123")
        val profile = myReelsProfile("Asha Rao")
        profile.findViewById<View>(R.id.tv_edit_profile).performClick()
        // The editor is started for a result, and this same intent is passed back in receiveResult
        // below, so the profile can match the reply to its request.
        val edit = shadowOf(profile).nextStartedActivityForResult.intent
        val editor = open(RealsEditProfile::class.java, edit)
        assertEquals("asha.rao", editor.findViewById<EditText>(R.id.edit_user_name).text.toString())
        // Decodes the bytes of the picture the gallery returns.
        val onePixelPng = java.util.Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==")
        val picture = Uri.parse("content://gallery.test/asha-new.png")
        // Registers GalleryPicture under the URI's authority, so the resolver's queries and
        // openFile calls for this URI reach it.
        Robolectric.setupContentProvider(GalleryPicture::class.java, picture.authority)
        // GalleryPicture.openFile reads the file named by the URI's last path segment,
        // "asha-new.png", from filesDir, so it is written there.
        File(app.filesDir, "asha-new.png").writeBytes(onePixelPng)
        // Also answers openInputStream for the URI with the same bytes.
        shadowOf(app.contentResolver).registerInputStreamSupplier(picture) { onePixelPng.inputStream() }
        // Granted beforehand, so the editor goes straight to the picker.
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE)
        editor.findViewById<View>(R.id.tv_change_photo).performClick()
        val pick = shadowOf(editor).nextStartedActivityForResult.intent
        assertEquals(Intent.ACTION_PICK, pick.action)
        // Delivers the picture's URI as though the gallery returned it.
        shadowOf(editor).receiveResult(pick, Activity.RESULT_OK, Intent().setData(picture))
        editor.findViewById<EditText>(R.id.edit_name).setText("Asha R")
        editor.findViewById<EditText>(R.id.edit_bio).setText("Prints, linen and long walks.")
        editor.findViewById<View>(R.id.btn_save).performClick()
        // The editor finishes only once the save has gone through.
        await("the profile saved") { editor.isFinishing }
        // Forwards the editor's result code and data to the profile, which refreshes from them.
        shadowOf(profile).receiveResult(edit, shadowOf(editor).resultCode, shadowOf(editor).resultIntent)
        awaitText(profile, "Prints, linen and long walks.")
        assertEquals("Asha R", profile.findViewById<TextView>(R.id.tv_customer_name).text.toString())
        val asha = StubServer.shop().customer(me)
        assertEquals("Asha R", asha.firstname)
        // The server's uploads map ties the stored profile image to the name of the file that was
        // sent.
        assertEquals("asha-new.png", StubServer.shop().uploads[asha.profileImage])
        profile.findViewById<View>(R.id.tv_edit_profile).performClick()
        // Reopening the editor must pass on the new image, not the old one.
        assertEquals(asha.profileImage, shadowOf(profile).nextStartedActivityForResult.intent.getStringExtra("profileImage"))
    }

    /** The delete icon removes one of my videos (lulureelsdelete); a tap plays the other in the reel viewer. */
    @Test
    fun myVideosDeleteAndWatch() {
        signIn("asha@example.com", "asha@123")
        val profile = myReelsProfile("Asha Rao")
        val grid = profile.findViewById<RecyclerView>(R.id.recycler_videos)
        await("my two reels") { grid.adapter?.itemCount == 2 }
        row(grid, 1).findViewById<View>(R.id.img_delete).performClick()
        // The confirm button comes from a layout in another module, hence its R class.
        ShadowDialog.getLatestDialog().findViewById<View>(com.cyranor.scan.R.id.btn_dialog_ok).performClick()
        await("the reel deleted") { grid.adapter!!.itemCount == 1 }
        // Only these two reel ids remain on the server after the delete.
        assertEquals(setOf("9002", "9003"), StubServer.shop().reels.keys)
        clickRow(grid, 0)
        awaitText(open(UserRealsActivity::class.java, nextStarted("the reel viewer")), "What fits in my tote")
    }

    /** A reel saved on the feed shows under my profile's "Saved" tab. */
    @Test
    fun savedReelShowsUnderSaved() {
        val me = signIn("asha@example.com", "asha@123")
        val (main, reel) = reelsFeed()
        main.findViewById<View>(R.id.image_view_option_save).performClick()
        // The label turning to "Saved" shows the save request has finished.
        await("the save") { main.findViewById<TextView>(R.id.tv_save).text == "Saved" }
        assertTrue(reel.saves.contains(me))
        val profile = myReelsProfile("Asha Rao", main)
        // Tab 1 is the saved reels tab.
        profile.findViewById<TabLayout>(R.id.tabLayout).getTabAt(1)!!.select()
        // The saved tab's fragment is expected to be the last one in the profile's fragment
        // manager.
        await("the saved reel") { (profile.supportFragmentManager.fragments.lastOrNull() as? MySavedFragment)?.view?.findViewById<RecyclerView>(R.id.recycler_videos)?.adapter?.itemCount == 1 }
    }

    /** The creator button → camera (a video picked) → editor → cover and title → upload (reelsupload); the new reel leads the feed and my videos. */
    @Test
    fun createAndUploadAReel() {
        val me = signIn("asha@example.com", "asha@123")
        val main = reelsFeed().first
        // Granted beforehand, so the camera screen opens without asking.
        shadowOf(app).grantPermissions(android.Manifest.permission.CAMERA)
        // mediaOnDevice gives both the content URI and the file of the video.
        val (video, file) = mediaOnDevice(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "twirl.mp4")
        // Gives the metadata retriever a frame at 1000 ms for this file path, so frames can be
        // read from the video.
        ShadowMediaMetadataRetriever.addFrame(app, Uri.parse(file.path), 1000, Bitmap.createBitmap(9, 16, Bitmap.Config.ARGB_8888))
        main.findViewById<View>(R.id.btn_creator).performClick()
        val camera = open(CameraActivity::class.java, nextStarted("the camera"))
        // Returns the picked video to the camera screen as the result of the request it started.
        shadowOf(camera).receiveResult(shadowOf(camera).nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(video))
        val editor = open(VideoEditActivity::class.java, nextStarted("the video editor"))
        // The editor starts the upload screen for a result, so it is taken from the for-result
        // queue.
        val upload = open(UploadRealsActivity::class.java, shadowOf(editor).nextStartedActivityForResult.intent)
        upload.findViewById<EditText>(R.id.edit_about_video).setText("Linen on a hot day")
        upload.findViewById<View>(R.id.btn_post).performClick()
        await("the upload") { upload.isFinishing }
        // Checks the exact result code the upload screen sets when it finishes after a post.
        assertEquals(1992, shadowOf(upload).resultCode)
        assertTrue(StubServer.shop().reels.values.any { it.caption == "Linen on a hot day" && it.author == me })
        // Opens a new MainActivity through reelsFeed's default argument, so the feed reloads from
        // the server.
        val feed = reelsFeed().first
        val pager = feed.findViewById<ViewPager2>(R.id.view_pager_stories)
        await("the new reel on the first page") {
            // ViewPager2's child 0 is its internal RecyclerView; the holder at position 0 must
            // show the new caption, which means the new reel comes first.
            pager.currentItem == 0 && (pager.getChildAt(0) as RecyclerView).findViewHolderForAdapterPosition(0)?.itemView?.let { texts(it).contains("Linen on a hot day") } == true
        }
        val grid = myReelsProfile("Asha Rao", feed).findViewById<RecyclerView>(R.id.recycler_videos)
        // Two seeded reels plus the uploaded one.
        await("my three reels") { grid.adapter?.itemCount == 3 }
        clickRow(grid, 0)
        awaitText(open(UserRealsActivity::class.java, nextStarted("the reel viewer")), "Linen on a hot day")
    }

    /** My profile's shop tab lists the products of my reels (usershop); a tap opens one. */
    @Test
    fun creatorsShop() {
        signIn("asha@example.com", "asha@123")
        val profile = myReelsProfile("Asha Rao")
        profile.findViewById<TabLayout>(R.id.tabLayout).getTabAt(2)!!.select()
        var shop: RecyclerView? = null
        // The shop tab's products for this customer's reels; three come from the seed.
        await("my shop's products") { shop = profile.findViewById(R.id.recyclerView_ProductList); shop?.adapter?.itemCount == 3 }
        val first = row(shop!!, 0)
        // Passes the row's texts as the failure message, so a failing run shows what the row held.
        assertTrue(texts(first).toString(), texts(first).contains("Floral Wrap Dress"))
        first.performClick()
        // The first product carries id "101" under the "product_id" extra.
        assertEquals("101", nextStarted("the product").getStringExtra("product_id"))
    }
}

/**
 * A gallery picture (a file in filesDir) by name: queries give its DISPLAY_NAME and openFile the whole file, but it offers no
 * typed (image) descriptor, so ImageView.setImageURI falls back to the resolver's stream (legacy graphics).
 */
class GalleryPicture : ContentProvider() {
    /**
     * Returning true tells the system the provider is ready.
     */
    override fun onCreate() = true
    /**
     * Ignores projection, selection and order and always returns one row whose DISPLAY_NAME is the
     * URI's last path segment.
     */
    override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, order: String?) =
        MatrixCursor(arrayOf(OpenableColumns.DISPLAY_NAME)).apply { addRow(arrayOf(uri.lastPathSegment)) }
    /**
     * Opens the file read-only whatever mode is asked for; it throws if there is no context or the
     * URI has no path segment.
     */
    override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor =
        ParcelFileDescriptor.open(File(context!!.filesDir, uri.lastPathSegment!!), ParcelFileDescriptor.MODE_READ_ONLY)
    override fun getType(uri: Uri): String? = null
    /**
     * Writes are not supported: inserts return null, and deletes and updates report zero rows.
     */
    override fun insert(uri: Uri, values: ContentValues?): Uri? = null
    override fun delete(uri: Uri, selection: String?, args: Array<out String>?) = 0
    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?) = 0
}
