package com.torrovo.luluandsky

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.torrovo.stub.LibraryProviders
import com.torrovo.stub.StubServer
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** What the job tests share: the backend replacement, waiting on the main looper, screens and their texts. */
object JobSupport {
    /** In each test's @Before: the backend replacement (started once, its state fresh for each test) and the library providers. */
    fun startBackend() {
        StubServer.start()
        StubServer.reset()
        LibraryProviders.setUp()
    }

    /** In each test's @After: the replies to the test's last calls reach its screens, not the next test's. */
    fun settle() {
        val until = System.nanoTime() + 200_000_000
        await("the last replies") { System.nanoTime() > until }
    }

    /** Runs the main looper, moving its clock with real time, until [done] holds. */
    fun await(what: String, timeoutMs: Long = 20_000, done: () -> Boolean) {
        val deadline = System.nanoTime() + timeoutMs * 1_000_000
        val main = shadowOf(Looper.getMainLooper())
        while (true) {
            main.idle()
            if (done()) return
            if (System.nanoTime() > deadline) throw AssertionError("timed out after $timeoutMs ms waiting for $what")
            Thread.sleep(10)
            main.idleFor(Duration.ofMillis(10))
        }
    }

    /** Starts [screen] with [intent] (created, started, resumed, visible). */
    fun <T : Activity> open(screen: Class<T>, intent: Intent = Intent(RuntimeEnvironment.getApplication(), screen)): T =
        Robolectric.buildActivity(screen, intent).setup().get()

    /** The next activity the app started, waited for (permission requests, which MainActivity makes at start, aside). */
    fun nextStarted(what: String = "a screen to start", timeoutMs: Long = 20_000): Intent {
        val app = shadowOf(RuntimeEnvironment.getApplication())
        var next: Intent? = null
        await(what, timeoutMs) { next = app.nextStartedActivity?.takeUnless { it.action == android.content.pm.PackageManager.ACTION_REQUEST_PERMISSIONS }; next != null }
        return next!!
    }

    /** The visible texts of a view tree, top to bottom. */
    fun texts(root: View): List<String> {
        val out = ArrayList<String>()
        fun collect(v: View) {
            if (v.visibility != View.VISIBLE) return
            if (v is TextView && v !is EditText) v.text.toString().trim().takeIf { it.isNotEmpty() }?.let { out += it }
            if (v is ViewGroup) for (i in 0 until v.childCount) collect(v.getChildAt(i))
        }
        collect(root)
        return out
    }

    fun texts(a: Activity): List<String> = texts(a.window.decorView)

    /** Waits until [a] shows [text] somewhere on screen. */
    fun awaitText(a: Activity, text: String, timeoutMs: Long = 20_000) =
        await("\"$text\" on ${a.javaClass.simpleName}", timeoutMs) { texts(a).any { it.contains(text) } }

    /** The first visible view under [root] showing exactly [text] (after trimming). */
    fun viewWithText(root: View, text: String): TextView? {
        if (root.visibility != View.VISIBLE) return null
        if (root is TextView && root.text.toString().trim() == text) return root
        if (root is ViewGroup) for (i in 0 until root.childCount) viewWithText(root.getChildAt(i), text)?.let { return it }
        return null
    }

    /** Waits until [root] shows a view with exactly [text], then clicks it (or its nearest clickable parent, e.g. a row). */
    fun clickText(root: View, text: String) {
        var v: View? = null
        await("\"$text\" to click") { v = viewWithText(root, text); v != null }
        while (!v!!.hasOnClickListeners() && v!!.parent is View) v = v!!.parent as View
        v!!.performClick()
    }

    fun clickText(a: Activity, text: String) = clickText(a.window.decorView, text)

    /** Lays [list] out tall enough for all its rows (the test screen shows only the first few), so their views exist. */
    fun layoutTall(list: View) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 20000)
    }
}

/** The SignIn screen on its sign-in tab, as the profile's "Login" opens it. */
fun signInTab(): SignIn = JobSupport.open(SignIn::class.java,
    android.content.Intent(RuntimeEnvironment.getApplication(), SignIn::class.java).putExtra("login_status", "1"))

/** The sign-in tab with [email] and [password] sent; the screen. */
fun sendSignIn(email: String, password: String): SignIn = signInTab().also { screen ->
    screen.findViewById<EditText>(R.id.email).setText(email)
    screen.findViewById<EditText>(R.id.password).setText(password)
    screen.findViewById<View>(R.id.signin).performClick()
}

/** Signs [email] in through the real SignIn screen; returns the customer id. */
fun signIn(email: String, password: String): String {
    val screen = sendSignIn(email, password)
    val session = com.torrovo.support.SessionManager(RuntimeEnvironment.getApplication())
    JobSupport.await("$email to be signed in") { session.loginState && screen.isFinishing }
    return session.userId
}

/** Row [position] of [list] as the list shows it: a holder from its adapter, bound to that row. */
fun row(list: androidx.recyclerview.widget.RecyclerView, position: Int): View {
    @Suppress("UNCHECKED_CAST")
    val adapter = list.adapter as androidx.recyclerview.widget.RecyclerView.Adapter<androidx.recyclerview.widget.RecyclerView.ViewHolder>
    val holder = adapter.createViewHolder(list, adapter.getItemViewType(position))
    adapter.bindViewHolder(holder, position)
    return holder.itemView
}

/** Taps row [position] of [list]. */
fun clickRow(list: androidx.recyclerview.widget.RecyclerView, position: Int): View = row(list, position).also { it.performClick() }

/** A file [name] holding [bytes] in the device's media store [collection], storage permission granted: its content URI and file. */
fun mediaOnDevice(collection: android.net.Uri, name: String, bytes: ByteArray = byteArrayOf(-1, -40, -1, -39)): Pair<android.net.Uri, java.io.File> {
    val app = RuntimeEnvironment.getApplication()
    shadowOf(app).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE)
    val values = android.content.ContentValues().apply { put(android.provider.MediaStore.MediaColumns.DISPLAY_NAME, name) }
    val uri = app.contentResolver.insert(collection, values)!!
    val path = app.contentResolver.query(uri, arrayOf(android.provider.MediaStore.MediaColumns.DATA), null, null, null)!!.use { it.moveToFirst(); it.getString(0) }
    return uri to java.io.File(path).apply { parentFile!!.mkdirs(); writeBytes(bytes) }
}
