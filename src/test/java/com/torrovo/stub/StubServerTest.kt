package com.torrovo.stub

import androidx.core.content.FileProvider
import com.facebook.FacebookSdk
import com.squareup.picasso.Picasso
import java.io.File
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONObject
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The setting (hosts file, build-time certificate) sends the app's hard-coded URLs to the replacement server. */
@RunWith(RobolectricTestRunner::class)
class StubServerTest {
    companion object {
        @JvmStatic @AfterClass fun stopStub() = StubServer.stop()
    }

    @Before fun startStub() = StubServer.start()

    private val client = OkHttpClient()

    private fun keys(host: String, token: String): JSONObject {
        // the form and header Splash.GettingKey sends
        val request = Request.Builder().url("https://$host/appkeys.php")
            .header("LuluSecureKey", "lulu-secure-key")
            .post(FormBody.Builder().add("apireuest", "dosecurekeys").add("token", token).build())
            .build()
        return client.newCall(request).execute().use { JSONObject(it.body!!.string()) }
    }

    @Test
    fun appKeysAreIssuedOverHttpsAndKeptOnTheOtherHost() {
        val first = keys("apiv3.store.example", "")
        assertEquals("true", first.optString("success"))
        val token = first.getJSONObject("login_keys").getString("cache_url")
        assertTrue(token.isNotEmpty())
        assertEquals("124", first.getJSONObject("version").getString("androidVersionCode"))
        // MainActivity asks again on the other host with the stored token: the same token comes back
        val again = keys("apiv3.shop.example", token)
        assertEquals(token, again.getJSONObject("login_keys").getString("cache_url"))
        assertTrue(StubServer.REQUESTS.contains("POST apiv3.shop.example /appkeys.php"))
    }

    @Test
    fun homePageAndImagesComeFromTheCatalogue() {
        val home = client.newCall(Request.Builder().url("https://api.store.example/rest/V1/dashboard/collection").build())
            .execute().use { JSONObject(it.body!!.string()) }
        assertEquals("true", home.optString("success"))
        val fresh = home.getJSONObject("data").getJSONArray("newarrival")
        assertEquals("Leather Sling Bag", fresh.getJSONObject(0).getString("name"))
        val image = fresh.getJSONObject(0).getString("image")
        client.newCall(Request.Builder().url(image).build()).execute().use {
            assertEquals("image/png", it.header("Content-Type"))
        }
    }

    @Test
    fun libraryProvidersDeclaredInTheManifestAreSetUp() {
        LibraryProviders.setUp()
        val app = RuntimeEnvironment.getApplication()
        Picasso.get()
        assertTrue(FacebookSdk.isInitialized())
        val uri = FileProvider.getUriForFile(app, "com.torrovo.luluandsky.provider", File(app.externalCacheDir, "share.png"))
        assertEquals("content://com.torrovo.luluandsky.provider/shared_images/share.png", uri.toString())
    }
}
