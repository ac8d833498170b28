/*
 * Hosts the app's main screen: a toolbar, search, wishlist and cart controls above a frame whose
 * fragment is chosen by the bottom navigation bar, a notification extra, a deep link or flags in
 * Utils. onCreate wires views and listeners, requests permissions once and picks the first
 * fragment. onResume refreshes the badges, fetches session keys from the server, repeats
 * notification and deep-link handling and checks for updates. Deep links in Utils.appLinkData are
 * read once and then cleared, and links without a type query are resolved by a server call that
 * swaps the fragment when it answers. Key responses are stored in SessionManager, whose header
 * value every later request here sends.
 */
package com.torrovo.luluandsky

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.IntentSender
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.util.DisplayMetrics
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.view.ViewTreeObserver
import android.view.Window
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import com.android.volley.AuthFailureError
import com.android.volley.DefaultRetryPolicy
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.toolbox.JsonObjectRequest
import com.android.volley.toolbox.StringRequest
import com.google.android.gms.analytics.HitBuilders
import com.google.android.material.bottomnavigation.BottomNavigationMenuView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.snackbar.Snackbar
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.install.InstallStateUpdatedListener
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.InstallStatus
import com.google.android.play.core.install.model.UpdateAvailability
import com.google.android.gms.tasks.Task
import com.torrovo.Netwok_Calling.Volley_Singleton
import com.torrovo.Utils.ConnectionDetector
import com.torrovo.Utils.Utils
import com.torrovo.fragments.AddToCart_Fragment
import com.torrovo.fragments.BackStackFragment
import com.torrovo.fragments.Category_ListFragment
import com.torrovo.fragments.HomeFragmentOne
import com.torrovo.fragments.HostFragment
import com.torrovo.fragments.Notification
import com.torrovo.fragments.ProfileFragmentNew
import com.torrovo.local_date.DatabaseHandler
import com.torrovo.reals.fragment.RealsHomeFragment
import com.torrovo.support.AppConstant
import com.torrovo.support.SessionManager
import com.torrovo.support.SessionManager_For_Permission

import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.HashMap

import org.json.JSONException
import org.json.JSONObject

/**
 * Every fragment swap targets R.id.frame, so each replace discards whatever fragment was shown
 * there before.
 */
class MainActivity : AppCompatActivity() {

    /**
     * Request code passed with the one-time runtime permission request in onCreate.
     */
    private val REQUEST_CODE_ASK_PERMISSIONS = 123
    private var wishlist: ImageView? = null
    private var bellLayout: FrameLayout? = null
    private var bottomNavigationView: BottomNavigationView? = null
    /**
     * Built when the activity object is constructed; its record count is used as the cart badge
     * for users without a user id.
     */
    private val db = DatabaseHandler(this)
    private var sessionManager: SessionManager? = null
    private var detector: ConnectionDetector? = null
    private var cart_items: TextView? = null
    private var wishlist_items: TextView? = null
    private var permission_sesPermission: SessionManager_For_Permission? = null
    /**
     * Set by the first back press and cleared 2000 ms later, so only a second press inside that
     * window goes on to real back handling.
     */
    private var doubleBackToExitPressedOnce: Boolean = false
    private var toolbar: Toolbar? = null
    private var ic_delete: ImageView? = null
    private var frame: FrameLayout? = null

    /**
     * Overwritten with the id and title from each successful deep-link lookup; the starting values
     * are only read if no lookup has answered yet.
     */
    private var categoryIdByHtml = "00000"
    private var categoryTitleByHtml = "00000"

    /**
     * Created in onCreate; every update method uses null-safe calls or a null check except
     * startUpdateFlow, which assumes onCreate already ran.
     */
    private var appUpdateManager: AppUpdateManager? = null
    private val FLEXIBLE_APP_UPDATE_REQ_CODE = 101
    /**
     * Shared by register and unregister calls, so the same instance must be kept for
     * unregisterListener to find it.
     */
    private var installStateUpdatedListener: InstallStateUpdatedListener? = null

    /**
     * The whole body sits in one try block, so an exception in any step skips all setup after it
     * and is only printed.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        try {
            setContentView(R.layout.activity_main)
            sessionManager = SessionManager(this)
            permission_sesPermission = SessionManager_For_Permission(this)
            val metrics = DisplayMetrics()
            detector = ConnectionDetector(this)
            windowManager.defaultDisplay.getMetrics(metrics)
            appUpdateManager = AppUpdateManagerFactory.create(applicationContext)
            // A finished download shows the install prompt; once installation is reported, the
            // listener takes itself off the manager.
            installStateUpdatedListener = InstallStateUpdatedListener { state ->
                if (state.installStatus() == InstallStatus.DOWNLOADED) {
                    popupSnackBarForCompleteUpdate()
                } else if (state.installStatus() == InstallStatus.INSTALLED) {
                    removeInstallStateUpdateListener()
                }
            }
            frame = findViewById(R.id.frame)
            val vto = frame!!.viewTreeObserver
            // Removes itself on the first layout pass, so it runs once and records the frame
            // height only after the frame has been measured.
            vto.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                        frame!!.viewTreeObserver.removeGlobalOnLayoutListener(this)
                    } else {
                        frame!!.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    }

                    val width = frame!!.measuredWidth
                    // Stored globally so other code can read the frame height without measuring
                    // again.
                    AppConstant.homePagerHeight = frame!!.measuredHeight
                    Log.e("height width", AppConstant.homePagerHeight.toString() + ", " + width)
                }
            })

            // Registration comes before checkUpdate so that a download started by the check is
            // already being watched.
            appUpdateManager!!.registerListener(installStateUpdatedListener!!)
            checkUpdate()

            val application = application as MyApplication
            // Sends one "Dashboard" screen view to the analytics tracker each time the activity is
            // created.
            val t = MyApplication.getDefaultTracker()
            t.setScreenName("Dashboard")
            t.send(HitBuilders.ScreenViewBuilder().build())

            bottomNavigationView = findViewById(R.id.bottom_navigation)
            // Each tap builds a new fragment instance instead of reusing the old one, so fragment
            // state is rebuilt on every switch.
            bottomNavigationView!!.setOnNavigationItemSelectedListener { item ->
                var fragment: Fragment? = null
                val transaction = supportFragmentManager.beginTransaction()
                when (item.itemId) {
                    R.id.navigation_home -> {
                        fragment = HostFragment.newInstance(HomeFragmentOne.newInstance("", "", "", ""))
                        showToolBar()
                    }
                    R.id.navigation_category -> {
                        fragment = Category_ListFragment()
                        showToolBar()
                    }
                    R.id.navigation_cart -> {
                        fragment = AddToCart_Fragment()
                        showToolBar()
                    }
                    R.id.navigation_profile -> {
                        fragment = ProfileFragmentNew()
                        showToolBar()
                    }
                    R.id.navigation_video -> {
                        fragment = RealsHomeFragment()
                        // The video tab is the only one that hides the toolbar; every other tab
                        // shows it again.
                        hideToolBar()
                    }
                }

                // Returning true marks the tapped item as selected in the bar.
                transaction.replace(R.id.frame, fragment!!).commit()
                true
            }

            // A stored status of "0" means the permission request has not been made yet.
            val permissionStatus = SessionManager_For_Permission.getPermissionStatus()
            if (permissionStatus == "0") {
                try {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        requestPermissions(arrayOf(ACCESS_FINE_LOCATION, CAMERA, CALL_PHONE, Storage_Write, ACCESS_LOCATION, ACCESS_COARSE_LOCATION),
                                REQUEST_CODE_ASK_PERMISSIONS)
                        // The flag is written right after the request, whatever the user answers,
                        // so the dialog is asked for at most once per stored status.
                        permission_sesPermission!!.setPermissionStatus("1")
                    }
                } catch (ignored: Exception) {
                }
            }

            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    val window = window
                    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                    // On API 21 and later the status bar takes the header colour; older versions
                    // only get the flag.
                    window.statusBarColor = ContextCompat.getColor(this, R.color.header_status_bar)
                } else {
                    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                }

            } catch (ignored: Exception) {
            }

            toolbar = findViewById(R.id.toolbar_main)
            ic_delete = findViewById(R.id.ic_delete)
            setSupportActionBar(toolbar)

            val search_btn = findViewById<ImageView>(R.id.search)
            search_btn.visibility = View.VISIBLE
            search_btn.setOnClickListener { startActivity(Intent(this@MainActivity, Search_list::class.java)) }

            bellLayout = toolbar?.findViewById(R.id.bellLayout)
            supportActionBar?.setDisplayShowTitleEnabled(false)

            title = "Home"

            // With the notification extra, the Notification fragment is shown and any pending deep
            // link is left in Utils.appLinkData.
            val notification = intent.getStringExtra("notification")
            if (notification == "true") {
                AppConstant.notify = false // shown here; onResume would replace it with a second copy
                supportFragmentManager.beginTransaction().replace(R.id.frame, Notification()).commit()
            } else {

                // Only hierarchical URIs can answer getQueryParameter, so other link forms fall
                // through to the default home fragment.
                if (Utils.appLinkData != null && Utils.appLinkData.isHierarchical()) {
                    val type = Utils.appLinkData.getQueryParameter("type")
                    val typeid = Utils.appLinkData.getQueryParameter("id")
                    val title = Utils.appLinkData.getQueryParameter("title")
                    val url = Utils.appLinkData.toString()

                    // Cleared before any fragment work, so the onResume that follows onCreate does
                    // not handle the same link a second time.
                    Utils.appLinkData = null
                    if (type != null) {
                        if (type.toString() == "category") {
                            val transaction = supportFragmentManager.beginTransaction()
                            transaction.replace(R.id.frame, HostFragment.newInstance(HomeFragmentOne.newInstance("category", typeid ?: "", "", title ?: "")), "FACEBOOK").commit()
                        } else if (type.toString() == "product") {
                            val transaction = supportFragmentManager.beginTransaction()
                            transaction.replace(R.id.frame, HostFragment.newInstance(HomeFragmentOne.newInstance("product", typeid ?: "", "", title ?: "")), "FACEBOOK").commit()
                        } else {
                            supportFragmentManager.beginTransaction().replace(R.id.frame, HostFragment.newInstance(HomeFragmentOne.newInstance("", "", "", "")), "FACEBOOK").commit()
                        }
                    } else {
                        // A link without a type query but with a page path or the shop host is
                        // resolved by a server lookup; until it answers, the frame stays empty.
                        if (url.contains(".html")) {
                            gettingCategoryIdByHtml(url)

                        } else if (url.contains("https://www.shop.example")) {
                            gettingCategoryIdByHtml(url)
                        } else {
                            supportFragmentManager.beginTransaction().replace(R.id.frame, HostFragment.newInstance(HomeFragmentOne.newInstance("", "", "", "")), "FACEBOOK").commit()
                        }
                    }
                } else {
                    // With no pending link, the home fragment is loaded under the "FACEBOOK" tag,
                    // the tag onActivityResult looks up.
                    supportFragmentManager.beginTransaction().replace(R.id.frame, HostFragment.newInstance(HomeFragmentOne.newInstance("", "", "", "")), "FACEBOOK").commit()
                }
            }
            cart_items = findViewById(R.id.cart_items)
            wishlist = toolbar?.findViewById(R.id.wishlist)
            wishlist_items = toolbar?.findViewById(R.id.wishlist_items)

            // The wishlist badge is hidden at a count of 0 and shown with the count otherwise;
            // onResume repeats this after other screens change it.
            if (sessionManager != null && sessionManager!!.counterWishlist == 0) {
                if (wishlist_items != null) {
                    wishlist_items!!.visibility = View.GONE
                }
            } else {
                if (wishlist_items != null) {
                    wishlist_items!!.visibility = View.VISIBLE
                }
            }
            if (wishlist_items != null) {
                wishlist_items!!.text = "" + sessionManager?.counterWishlist
            }
            // Logged-out users go to SignIn with login_status "1" instead of the wishlist.
            wishlist?.setOnClickListener {
                if (sessionManager?.loginState!!) {
                    startActivity(Intent(this, MyWishListActivity::class.java))
                } else {
                    val intent = Intent(this, SignIn::class.java)
                    intent.putExtra("login_status", "1")
                    startActivity(intent)
                }
            }

            val cart_btn = findViewById<ImageView>(R.id.cart)
            cart_btn?.setOnClickListener { startActivity(Intent(this@MainActivity, AddToCart::class.java)) }

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Paired with the registration in onRestart, so the install listener is attached only between
     * those two callbacks and after onCreate.
     */
    override fun onStop() {
        super.onStop()
        removeInstallStateUpdateListener()
    }

    /**
     * Unregisters the shared listener instance; a null manager means onCreate never got that far,
     * so there is nothing to remove.
     */
    private fun removeInstallStateUpdateListener() {
        if (appUpdateManager != null) {
            appUpdateManager!!.unregisterListener(installStateUpdatedListener!!)
        }
    }

    /**
     * The bar stays up until acted on; its Install action calls completeUpdate to finish
     * installing the downloaded flexible update.
     */
    private fun popupSnackBarForCompleteUpdate() {
        Snackbar.make(
                findViewById<View>(android.R.id.content).rootView, "New app is ready!",
                Snackbar.LENGTH_INDEFINITE)
                .setAction("Install") {appUpdateManager?.completeUpdate() }
                .setActionTextColor(resources.getColor(R.color.orange_p)).show()
    }

    /**
     * Runs asynchronously on each onCreate and onResume; a download that finished while the app
     * was away is caught here too, not just by the listener.
     */
    private fun checkUpdate() {
        val appUpdateInfoTask: Task<AppUpdateInfo>? = appUpdateManager?.appUpdateInfo

        Log.d("Update ", "Checking for updates")
        // Cases are checked in order: a finished download wins over a newer available update, and
        // a flexible update starts only when the store allows that type.
        appUpdateInfoTask?.addOnSuccessListener { result ->
            if (result.installStatus() == InstallStatus.DOWNLOADED) {
                popupSnackBarForCompleteUpdate()
            } else if (result.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE
                    && result.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE)) {
                Log.d("Update", "Update available")
                startUpdateFlow(result)
            } else {
                Log.d("Update", "No Update available")
            }
        }
    }

    /**
     * The result of the store flow comes back to onActivityResult with request code
     * FLEXIBLE_APP_UPDATE_REQ_CODE.
     */
    private fun startUpdateFlow(appUpdateInfo: AppUpdateInfo) {
        try {
            appUpdateManager!!.startUpdateFlowForResult(
                    appUpdateInfo,
                    AppUpdateType.FLEXIBLE,
                this,
                FLEXIBLE_APP_UPDATE_REQ_CODE
            )
        } catch (e: IntentSender.SendIntentException) {
            e.printStackTrace()
        }

    }

    private fun setCurrentFragment(firstFragment: Fragment) {
        HomeFragmentOne.newInstance("category", "", "", "")

    }

    /**
     * Walks the navigation view's children to its BottomNavigationMenuView and, for each item,
     * sets a text size of 10 and zero padding on the view with id R.id.labeled.
     */
    @SuppressLint("RestrictedApi")
    private fun  editBottomNavigationViewItems(bottomNavigationView: BottomNavigationView) {
        // Getting child view from BottomNavigationView
        val count = bottomNavigationView.childCount
        if (count > 0) {
            for (i in 0 until count) {
                try {
                    val child = bottomNavigationView.getChildAt(i)
                    // Only the menu view holds the item views; other children are passed over.
                    if (child is BottomNavigationMenuView) {
                        val actionCount = child.childCount
                        if (actionCount > 0) {
                            for (j in 0 until actionCount) {
                                try {
                                    val viewGroup = child.getChildAt(j)
                                    // The lookup result is typed View, so the TextView check
                                    // guards the size change against any other view type.
                                    val itemLabelText = viewGroup.findViewById<View>(R.id.labeled)
                                    if (itemLabelText is TextView) {
                                        (itemLabelText as TextView).textSize = 10f
                                    }
                                    val largeLabelText = viewGroup.findViewById<View>(R.id.labeled)
                                    (largeLabelText as? TextView)?.let {
                                        largeLabelText.setPadding(0,0,0,0)
                                        it.textSize = 10f
                                    }
                                } catch (ex: NullPointerException) {
                                    Log.e("TAG", "get:BottomNavigationMenuView: " + ex.message)
                                }

                            }
                        }
                    }
                } catch (ex: NullPointerException) {
                    Log.e("TAG", "get:BottomNavigationView: " + ex.message)
                }

            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return super.onOptionsItemSelected(item)
    }



    /**
     * Also hides the delete icon each time the activity comes back from being stopped.
     */
    override fun onRestart() {
        super.onRestart()
        try {
            // The install listener removed in onStop is registered again on return.
            installStateUpdatedListener?.let { appUpdateManager?.registerListener(it) }
            if (ic_delete != null) {
                ic_delete!!.visibility = View.GONE
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Everything up to the update check is in one try block; the Utils.flag branch runs outside
     * it, so it still runs if an earlier step throws.
     */
    override fun onResume() {
        super.onResume()
        Log.e("onResume", "onResume")
        try {
            // Session keys are only requested while a connection is reported; otherwise the
            // previously stored keys remain.
            if (detector!!.isConnectingToInternet) {
                GettingKey()

            }
            if (sessionManager != null && sessionManager!!.counterWishlist == 0) {
                if (wishlist_items != null) {
                    wishlist_items!!.visibility = View.GONE
                }
            } else {
                if (wishlist_items != null) {
                    wishlist_items!!.visibility = View.VISIBLE
                }
            }
            if (wishlist_items != null) {
                wishlist_items!!.text = "" + sessionManager?.counterWishlist
            }
            Utils.notification = false
            // An empty user id means a guest, whose cart lives in the local database; signed-in
            // users use the count stored in the session.
            if (sessionManager?.userId == "") {
                if (cart_items != null) {
                    cart_items!!.text = db.recordsCount.toString()
                }
            } else {
                if (cart_items != null) {
                    cart_items!!.text = sessionManager?.getCART_ITEM_COUNT().toString()
                }
            }

            // The cart badge is hidden when the text is "0", for example a guest with 0 local
            // records; any other count is shown.
            if (cart_items?.text.toString() == "0") {
                if (cart_items != null) {
                    cart_items!!.visibility = View.GONE
                }
            } else {
                if (cart_items != null) {
                    cart_items!!.visibility = View.VISIBLE
                }
            }

            // While the Notification fragment fills the frame, the cart and wishlist badges and
            // the bell are hidden, overriding the settings just made.
            if (supportFragmentManager.findFragmentById(R.id.frame) is Notification) {
                if (cart_items != null) {
                    cart_items!!.visibility = View.GONE
                }
                if (bellLayout != null) {
                    bellLayout!!.visibility = View.GONE
                }
                if (wishlist_items != null) {
                    wishlist_items!!.visibility = View.GONE
                }
            }

            // Called with this activity, matching hideKeyboard's need for an Activity context.
            hideKeyboard(this)

            // A pending notify flag has priority over any deep link and is cleared once the
            // Notification fragment is committed.
            if (AppConstant.notify) {
                Utils.notification = false
                supportFragmentManager.beginTransaction().replace(R.id.frame, Notification()).commit()
                AppConstant.notify = false
            } else {
                // Repeats the deep-link dispatch from onCreate for links set while the activity
                // was already running.
                if (Utils.appLinkData != null && Utils.appLinkData.isHierarchical()) {
                    val type = Utils.appLinkData.getQueryParameter("type")
                    val typeid = Utils.appLinkData.getQueryParameter("id")
                    val title = Utils.appLinkData.getQueryParameter("title")
                    val url = Utils.appLinkData.toString()

                    // Cleared before dispatch, so each link is handled by one lifecycle pass only.
                    Utils.appLinkData = null
                    Utils.notification = true
                    if (type != null) {
                        if (type.toString() == "category") {
                            val transaction = supportFragmentManager.beginTransaction()
                            transaction.replace(R.id.frame, HostFragment.newInstance(HomeFragmentOne.newInstance("category", typeid ?: "", "", title ?: "")), "FACEBOOK").commit()
                        } else if (type.toString() == "product") {
                            val transaction = supportFragmentManager.beginTransaction()
                            transaction.replace(R.id.frame, HostFragment.newInstance(HomeFragmentOne.newInstance("product", typeid ?: "", "", title ?: "")), "FACEBOOK").commit()
                        } else {
                            supportFragmentManager.beginTransaction().replace(R.id.frame, HostFragment.newInstance(HomeFragmentOne.newInstance("", "", "", "")), "FACEBOOK").commit()
                        }

                    } else {
                        // Unlike onCreate, an unmatched link here leaves the current fragment in
                        // place rather than loading home.
                        if (url.contains(".html")) {
                            gettingCategoryIdByHtml(url)
                        } else if (url.contains("https://www.shop.example")) {
                            gettingCategoryIdByHtml(url)
                        } else {
                            Log.e("load", " Load same fragment ")
                        }
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // While Utils.flag is set, every resume reloads home; Utils.wishlist does so only once,
        // because it is reset here. Both are committed after the dispatch above, so their fragment
        // is the one left showing.
        if (Utils.flag) {
            supportFragmentManager.beginTransaction().replace(R.id.frame, HostFragment.newInstance(HomeFragmentOne.newInstance("", "", "", "")), "FACEBOOK").commit()
        } else {
            if (Utils.wishlist) {
                Utils.wishlist = false
                supportFragmentManager.beginTransaction().replace(R.id.frame, HostFragment.newInstance(HomeFragmentOne.newInstance("", "", "", "")), "FACEBOOK").commit()
            }
        }
        // Rechecks on every resume, so an update published or downloaded while the app was away is
        // noticed.
        checkUpdate()

    }

    /**
     * The first press only arms the flag and shows a toast; nothing is popped or closed.
     */
    override fun onBackPressed() {
        if (doubleBackToExitPressedOnce) {
            // BackStackFragment gets the press first; the activity's default back action runs only
            // when it returns false.
            if (!BackStackFragment.handleBackPressed(supportFragmentManager)) {
                super.onBackPressed()
            }
            return
        }
        this.doubleBackToExitPressedOnce = true
        Toast.makeText(this, "Please click BACK again to exit", Toast.LENGTH_SHORT).show()
        // 2000 ms after arming, the flag is reset and the next press again only shows the toast.
        Handler().postDelayed({ doubleBackToExitPressedOnce = false }, 2000)
    }

    /**
     * Handles two request codes independently; any exception, such as a missing tagged fragment,
     * is caught and printed.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        try {
            // Facebook login callback request code
            if (requestCode == 64206) {
                AppConstant.facebook = true
                // Forwards the result to the fragment committed with the "FACEBOOK" tag, the tag
                // every home fragment swap in this activity uses.
                val currentFragment = supportFragmentManager.findFragmentByTag("FACEBOOK")
                currentFragment!!.onActivityResult(requestCode, resultCode, data)
            }

            // Each outcome of the flexible update flow shows its own toast; only the third branch
            // checks for the update again.
            if (requestCode == FLEXIBLE_APP_UPDATE_REQ_CODE) {
                when (resultCode) {
                    Activity.RESULT_OK -> //  handle user's approval
                        Toast.makeText(applicationContext, "Update success!", Toast.LENGTH_LONG).show()
                    Activity.RESULT_CANCELED -> Toast.makeText(applicationContext, "Update canceled by user!", Toast.LENGTH_LONG).show()
                    else -> {
                        Toast.makeText(applicationContext, "Update Failed!", Toast.LENGTH_LONG).show()
                        checkUpdate() // if you want to request the update again
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Calls onResume directly, rerunning the badge refresh, key fetch, notification and deep-link
     * checks and update check without a lifecycle change.
     */
    fun myOnResume() {
        onResume()
    }

    /**
     * Getting The Md5Values from Server for Secure Communication
     */
    fun GettingKey() {

        // Parses the reply as JSON; nothing is stored unless "success" is the string "true".
        val listener = Response.Listener<String> { response ->
            try {
                val jsonObject = JSONObject(response)
                if (jsonObject.optString("success") == "true") {
                    val jsonObject_keys = jsonObject.optJSONObject("login_keys")

                    // User and pass are stored as their MD5 hex digests, while the key and
                    // cache_url values are stored as received.
                    sessionManager?.setSecurity_User(md5(jsonObject_keys.optString("user")))
                    sessionManager?.setSecurity_Pass(md5(jsonObject_keys.optString("pass")))
                    sessionManager?.setServer_Key(jsonObject_keys.optString("key"))
                    // cache_url becomes the header value sent as the token on the next key request
                    // and as Authorization on deep-link lookups.
                    sessionManager?.setHeaderAuth(jsonObject_keys.optString("cache_url"))
                    val version_jObject = jsonObject.optJSONObject("version")
                    sessionManager?.setCategory_Check(jsonObject.optString("is_category_changed"))
                    sessionManager?.setAkamai_bol(jsonObject.optString("akamai_debug"))
                    sessionManager?.setAkamai_Url(jsonObject.optString("akamai_url"))

                    // Shows the non-cancelable update dialog when the installed versionCode is
                    // lower than androidVersionCode, for example installed 40 against server 41.
                    if (this@MainActivity.packageManager.getPackageInfo(this@MainActivity
                                    .packageName, 0).versionCode < Integer.parseInt(version_jObject.optString("androidVersionCode"))) {
                        val ad_cancel = "A new version of Acme Shop app is available on Google Play store. Update your app by clicking on UPDATE link."
                        showDialog(this, ad_cancel)
                    }


                }

            } catch (e: JSONException) {
                e.printStackTrace()
            } catch (e: PackageManager.NameNotFoundException) {
                e.printStackTrace()
            }
        }

        // Network failures are dropped silently, leaving the stored keys unchanged.
        val errorListener = Response.ErrorListener { error ->

        }

        // Sent as a form POST whose params carry the request name and the token saved by the
        // previous successful reply.
        val jsonObjectRequest = object : StringRequest(Request.Method.POST, "https://apiv3.shop.example/appkeys.php", listener, errorListener) {
            @Throws(AuthFailureError::class)
            override fun getHeaders(): Map<String, String> {
                val params = HashMap<String, String>()
                // The header value is read from a string resource at request time.
                params["LuluSecureKey"] = resources.getString(R.string.abw)
                return params
            }

            @Throws(AuthFailureError::class)
            override fun getParams(): Map<String, String> {
                val params = HashMap<String, String>()
                params["apireuest"] = "dosecurekeys"
                // Read when Volley builds the body; the first request sends whatever header value
                // the session holds at that moment.
                params["token"] = sessionManager!!.headerAuth // getting from previous one

                return params
            }
        }
        // Initial timeout of 100000 ms, which is 100 seconds, with Volley's default retry count
        // and backoff multiplier.
        jsonObjectRequest.retryPolicy = DefaultRetryPolicy(100000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT)
        Volley_Singleton.getsInstance().requestQueue.add(jsonObjectRequest)
    }

    /**
     * Resolves a typeless deep link by posting it as {"url": url} and opening the page type the
     * server names; every failure path falls back to the home fragment.
     */
    private fun gettingCategoryIdByHtml(url: String) {
        // Built before the request so it becomes the JSON body; a put failure is only printed and
        // the request still goes out.
        val jsonObject = JSONObject()
        try {
            jsonObject.put("url", url)
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        // Only titles "category", "product" or "profile" open a page, passing the title as both
        // page type and title with the returned id; any other title leaves the frame unchanged.
        val listener = Response.Listener<JSONObject> { response ->
            try {
                val jsonObject = JSONObject(response.toString())
                Log.d("testt", jsonObject.toString())
                // getString throws when "success" is missing, sending that case to the catch
                // branch, which loads home.
                if (jsonObject.getString("success") == "true") {
                    val dataJSON = jsonObject.optJSONObject("data")
                    categoryIdByHtml = dataJSON.optString("id")
                    categoryTitleByHtml = dataJSON.optString("title")
                    if (categoryTitleByHtml == "category" && categoryTitleByHtml != null) {
                        val transaction = supportFragmentManager.beginTransaction()
                        transaction.replace(R.id.frame, HostFragment.newInstance(HomeFragmentOne.newInstance(categoryTitleByHtml, categoryIdByHtml, "", categoryTitleByHtml)), "FACEBOOK").commit()
                    } else if (categoryTitleByHtml == "product" && categoryTitleByHtml != null) {
                        val transaction = supportFragmentManager.beginTransaction()
                        transaction.replace(R.id.frame, HostFragment.newInstance(HomeFragmentOne.newInstance(categoryTitleByHtml, categoryIdByHtml, "", categoryTitleByHtml)), "FACEBOOK").commit()
                    } else if (categoryTitleByHtml == "profile") {
                        val transaction = supportFragmentManager.beginTransaction()
                        transaction.replace(R.id.frame, HostFragment.newInstance(HomeFragmentOne.newInstance(categoryTitleByHtml, categoryIdByHtml, "", categoryTitleByHtml)), "FACEBOOK").commit()
                    }
                } else {
                    // A reply whose success is not "true" loads the default home fragment.
                    supportFragmentManager.beginTransaction().replace(R.id.frame, HostFragment.newInstance(HomeFragmentOne.newInstance("", "", "", "")), "FACEBOOK").commit()
                }
            } catch (e: JSONException) {
                e.printStackTrace()
                supportFragmentManager.beginTransaction().replace(R.id.frame, HostFragment.newInstance(HomeFragmentOne.newInstance("", "", "", "")), "FACEBOOK").commit()
            }
        }

        // A network or server error also loads the default home fragment, so the frame does not
        // stay empty.
        val errorListener = Response.ErrorListener { error ->
            supportFragmentManager.beginTransaction().replace(R.id.frame, HostFragment.newInstance(HomeFragmentOne.newInstance("", "", "", "")), "FACEBOOK").commit()
        }

        // Same 100-second timeout as the key request, with the stored header value as
        // Authorization and a Cache-Control of max-age=0.
        val jsonObjectRequest = object : JsonObjectRequest(Request.Method.POST, "https://apiv3.shop.example/rest/V1/deeplinkcategory", jsonObject, listener, errorListener) {
            @Throws(AuthFailureError::class)
            override fun getHeaders(): Map<String, String> {
                val params = HashMap<String, String>()
                params["Authorization"] = sessionManager!!.headerAuth
                params["Cache-Control"] = "max-age=0"
                return params
            }
        }
        jsonObjectRequest.retryPolicy = DefaultRetryPolicy(100000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT)
        Volley_Singleton.getsInstance().requestQueue.add(jsonObjectRequest)

    }

    /**
     * Returns the MD5 digest of s as lowercase hex, 32 characters for its 16 bytes.
     */
    fun md5(s: String): String {
        try {
            val md = MessageDigest.getInstance("MD5")
            val array = md.digest(s.toByteArray())
            val sb = StringBuilder()
            for (aba in array) {
                // Masking with 0xFF turns the signed byte into 0 to 255, so a byte of -1 becomes
                // "ff" instead of a negative value.
                var a = Integer.toHexString(aba.toInt() and 0xFF)
                // Pads single-digit values, so a byte of 10 becomes "0a" and every byte adds
                // exactly two characters.
                while (a.length < 2)
                    a = "0$a"
                sb.append(a)
            }
            return sb.toString()
        } catch (e: NoSuchAlgorithmException) {
            e.printStackTrace()
        }

        // Reached only when MD5 is not available, in which case an empty string is returned and
        // stored.
        return ""
    }

    /**
     * Builds a titleless, non-cancelable dialog from R.layout.alert_screen that shows msg; errors
     * while building it are printed and no dialog appears.
     */
    fun showDialog(activity: Context, msg: String) {
        try {
            val dialog = Dialog(activity)
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            // Back presses and outside taps do not close it, so only a button can dismiss it.
            dialog.setCancelable(false)

            dialog.setContentView(R.layout.alert_screen)
            val text = dialog.findViewById<TextView>(R.id.text)
            text.text = msg
            val cancel = dialog.findViewById<TextView>(R.id.cancel)
            // The cancel button is hidden, leaving Update as the only visible way out; its Later
            // label and connectivity check only apply if it is shown.
            cancel.visibility = View.GONE
            cancel.text = "Later"
            cancel.setOnClickListener {
                dialog.dismiss()

                try {
                    if (!detector!!.isConnectingToInternet) {
                        detector!!.showSettingsAlert()
                    }
                } catch (ignored: Exception) {
                }
            }
            val yes = dialog.findViewById<TextView>(R.id.yes)
            yes.text = "Update"
            // Opens the app's Play Store listing through an ACTION_VIEW intent, then closes the
            // dialog.
            yes.setOnClickListener {
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.torrovo.luluandsky&hl=en")))
                dialog.dismiss()
            }

            dialog.show()
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Both toolbar methods assume onCreate has already found the toolbar.
     */
    fun hideToolBar() {
        toolbar!!.visibility = View.GONE
    }

    fun showToolBar() {
        toolbar!!.visibility = View.VISIBLE

    }

    companion object {

        /**
         * Runs once when the companion is initialised, turning on vector drawables from resources
         * for AppCompat.
         */
        init {
            // Note: Vector Drawable compat is exclusive to AppCompat
            AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
        }

        /**
         * These permission strings are requested together in onCreate the first time the stored
         * status is "0".
         */
        val CALL_PHONE = "android.permission.CALL_PHONE"

        val Storage_Write = "android.permission.WRITE_EXTERNAL_STORAGE"

        val ACCESS_FINE_LOCATION = "android.permission.READ_EXTERNAL_STORAGE"

        val ACCESS_LOCATION = "android.permission.ACCESS_FINE_LOCATION"

        val ACCESS_COARSE_LOCATION = "android.permission.ACCESS_COARSE_LOCATION"

        val CAMERA = "android.permission.CAMERA"

        /**
         * ctx must be an Activity, because the cast that reads its focused view fails for any
         * other Context.
         */
        fun hideKeyboard(ctx: Context) {
            val inputManager = ctx.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            // Check if no view has focus:
            val currentFocusedView = (ctx as Activity).currentFocus
            // With no focused view there is no window token to pass, so the call is skipped.
            currentFocusedView?.let {
                inputManager.hideSoftInputFromWindow(currentFocusedView.windowToken, 0)
            }
        }
    }

}
