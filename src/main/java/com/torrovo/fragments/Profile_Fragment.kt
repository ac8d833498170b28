/*
 * Shows the account screen: a header with the user's name or a sign-in link, wishlist and bag
 * count badges, and an expandable menu of account and policy entries. The menu is built into two
 * shared collections, `parent_title` for group order and `expandblelist` from each group to its
 * child list. Either `excuteTablist`, after a network response, or `Converting_JSON`, from a
 * cached category string in the session, clears and fills them and then attaches a new
 * `Profile_CustomExpandListView`. The adapter calls back into `GroupClickListView` and
 * `ChildClickListView`, which match entries by their display label and open the matching activity.
 * Signing out goes through `showDialog`, which resets session fields and rebuilds the menu in its
 * guest form.
 */
package com.torrovo.fragments

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ExpandableListView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.Fragment

import com.facebook.AccessToken
import com.facebook.Profile
import com.facebook.login.LoginManager
import com.torrovo.Controller.Controller
import com.torrovo.Interface.IOnFocusListenable
import com.torrovo.Netwok_Calling.RetrofitClient
import com.torrovo.Pojo.GetterSetter
import com.torrovo.Pojo.MenuPojo
import com.torrovo.Utils.ConnectionDetector
import com.torrovo.Utils.Picaso_Lib
import com.torrovo.Utils.Utils
import com.torrovo.adapter.Profile_CustomExpandListView
import com.torrovo.luluandsky.AddToCart
import com.torrovo.luluandsky.ChangePasswrod_Activity
import com.torrovo.luluandsky.Contact_Us_Activity
import com.torrovo.luluandsky.Edit_profile
import com.torrovo.luluandsky.FAQ_Activity
import com.torrovo.luluandsky.HelpCentreActivity
import com.torrovo.luluandsky.Lulu_points
import com.torrovo.luluandsky.MainActivity
import com.torrovo.luluandsky.MyAddress_Activity
import com.torrovo.luluandsky.MyOrdersActivity
import com.torrovo.luluandsky.MyReturns_Activity
import com.torrovo.luluandsky.MyWallet_Activity
import com.torrovo.luluandsky.MyWishListActivity
import com.torrovo.luluandsky.Privacy_policy_Activity
import com.torrovo.luluandsky.R
import com.torrovo.luluandsky.SignIn
import com.torrovo.notification.SessionManagerFCM
import com.torrovo.support.AppConstant
import com.torrovo.support.SessionManager
import com.torrovo.vender.VenderStartActivity

import org.json.JSONException
import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit

/**
 * Implements the adapter's click interface so that every adapter built here can route group and
 * child taps back through `Intiliazeinterfrace(this)`.
 */
class Profile_Fragment : Fragment(), IOnFocusListenable, Profile_CustomExpandListView.ExpandInterface {
    private var expandableListView: ExpandableListView? = null
    /**
     * Maps each group object to its child list. Every list put here by this class is empty, so the
     * map always has exactly one entry per group.
     */
    internal var expandblelist: HashMap<GetterSetter, List<GetterSetter>> = HashMap()
    /**
     * Group order as shown in the list. A position from the adapter indexes this list, and the
     * item found is then used as the key into `expandblelist`.
     */
    internal var parent_title: MutableList<GetterSetter> = ArrayList()
    /**
     * Replaced with a new instance on every menu rebuild. It is given the same map and list
     * references, so later flag changes show after `notifyDataSetChanged`.
     */
    private var expandableListAdapter: Profile_CustomExpandListView? = null
    private var wishlist_layout: LinearLayout? = null
    private var order_layout: LinearLayout? = null
    private var connectionDetector: ConnectionDetector? = null
    /**
     * Rebuilt on every fetch so that it carries the session's current auth header.
     */
    private var client: Retrofit? = null
    /**
     * Stays null until `onCreateView` runs, which is why most reads use `?.` or an explicit null
     * check.
     */
    private var sessionManager1: SessionManager? = null

    /**
     * Shows a non-cancelable yes/cancel sign-out prompt. The `activity` argument is not read; the
     * dialog is built on `requireActivity()`, which throws if the fragment is detached, and the
     * surrounding catch absorbs that.
     */
    fun showDialog(activity: Context?) {
        try {
            val dialog = Dialog(requireActivity())
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            // Because the dialog is not cancelable, back presses and outside taps do nothing, and
            // only the two buttons close it.
            dialog.setCancelable(false)
            dialog.setContentView(R.layout.alert_screen)
            // This text view id comes from an R class in another package, so the layout
            // `alert_screen` must contain a view with that id.
            val text = dialog.findViewById<View>(com.payu.ui.R.id.text) as TextView
            text.text = "Are you sure you want to sign out ?"
            val dialogButton_Cancel = dialog.findViewById<View>(R.id.cancel) as TextView
            dialogButton_Cancel.setOnClickListener { dialog.dismiss() }
            val dialogButton = dialog.findViewById<View>(R.id.yes) as TextView
            // The order matters: session fields are cleared first, so the badge refresh and the
            // menu rebuild below read the signed-out values.
            dialogButton.setOnClickListener {
                // The instance is created and immediately discarded.
                SessionManagerFCM(this.activity)
                sessionManager1?.userId = ""
                sessionManager1?.loginState = false
                sessionManager1?.setCART_ITEM_COUNT("0")
                sessionManager1?.setWishListCounter(0)
                sessionManager1?.setShipping_ID("")
                sessionManager1?.setBilling_ID("")
                Utils.flag = true
                // Casts the host to `MainActivity`. The cast and the whole sign-out handler only
                // work when this fragment is hosted there.
                myFragmentMethod()
                Toast.makeText(this.activity, "You have been signed out", Toast.LENGTH_SHORT).show()
                // Facebook logout runs only when both a current access token and a current profile
                // exist. An email-only session skips it.
                if (AccessToken.getCurrentAccessToken() != null) {
                    if (Profile.getCurrentProfile() != null) {
                        LoginManager.getInstance().logOut()
                    }
                }
                // Refreshes the header badges using the counts that were just reset above.
                try {
                    if (sessionManager1 != null && sessionManager1!!.counterWishlist == 0) {
                        wishlist_items1!!.visibility = View.GONE
                    } else {
                        wishlist_items1!!.visibility = View.VISIBLE
                    }
                    wishlist_items1!!.text = "" + sessionManager1?.counterWishlist
                    // True only when the stored count parses to zero. For example, "0" gives true
                    // and the badge is hidden, and "3" gives false and it is shown. A non-numeric
                    // string throws `NumberFormatException`, and the catch further down then skips
                    // both the badge text and the menu rebuild.
                    val cart_item =
                            sessionManager1 != null && sessionManager1!!.getCART_ITEM_COUNT() != null && sessionManager1!!.getCART_ITEM_COUNT().toInt() == 0
                    if (cart_item) {
                        bagcount!!.visibility = View.GONE
                    } else {
                        bagcount!!.visibility = View.VISIBLE
                    }
                    bagcount!!.text = "" + sessionManager1?.getCART_ITEM_COUNT()
                    try {
                        // `loginState` is now false, so the response handler rebuilds the
                        // five-entry guest menu.
                        excuteTablist()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                // Reached even when the badge refresh throws, because that work has its own catch.
                dialog.dismiss()
            }
            dialog.show()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Re-syncs the badges each time the screen returns, for example after the wishlist or cart
     * screens have changed the counts.
     */
    override fun onResume() {
        super.onResume()
        try {
            if (sessionManager1 != null && sessionManager1!!.counterWishlist == 0) {
                wishlist_items1?.visibility = View.GONE
            } else {
                wishlist_items1?.visibility = View.VISIBLE
            }
            wishlist_items1?.text = "" + sessionManager1?.counterWishlist
            val cart_item =
                sessionManager1 != null && sessionManager1!!.getCART_ITEM_COUNT() != null && sessionManager1!!.getCART_ITEM_COUNT().toInt() == 0
            if (cart_item) {
                bagcount?.visibility = View.GONE
            } else {
                bagcount?.visibility = View.VISIBLE
            }
            bagcount?.text = "" + sessionManager1?.getCART_ITEM_COUNT()
            // An empty user id, which sign-out sets, skips the refetch. If `sessionManager1` is
            // null the comparison is `null != ""`, which is true, so the fetch is still attempted.
            if (sessionManager1?.userId != "") {
                try {
                    excuteTablist()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Binds the views, wires the click handlers, sets the initial badges, and then fills the menu
     * either from the network or from the cached category JSON.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.expandlistview, container, false)
        try {
            // Must come first, because everything below reads session state through this field.
            sessionManager1 = SessionManager(activity)
            expandableListView = view.findViewById(R.id.expandableListView)
            wishlist_layout = view.findViewById(R.id.wishlist_layout)
            order_layout = view.findViewById(R.id.order_layout)
            // These views are stored in companion-object fields, so every instance of this class
            // shares them and each new view creation overwrites them.
            wishlist_items1 = view.findViewById(R.id.wishlist_items1)
            bagcount = view.findViewById(R.id.bagcount)
            name = view.findViewById(R.id.name)
            tv_login = view.findViewById(R.id.tv_login)
            linear_login = view.findViewById(R.id.linear_login)
            slider_image = view.findViewById(R.id.slider_image)
            connectionDetector = ConnectionDetector(activity)
            try {
                // Local placeholder shown until a successful menu response replaces it with the
                // slider image URL.
                slider_image?.setImageResource(R.drawable.slider_image_bg)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            editprofile = view.findViewById(R.id.editprofile)
            // The button's label stands in for login state: "Edit Profile" is written only by the
            // logged-in branch of the menu builders. Any other label sends the user to sign-in
            // with `login_status` "1".
            editprofile?.setOnClickListener {
                if (editprofile?.text.toString() == "Edit Profile") {
                    startActivity(Intent(activity, Edit_profile::class.java))
                } else {
                    val intent = Intent(activity, SignIn::class.java)
                    intent.putExtra("login_status", "1")
                    startActivity(intent)
                }
            }
            tv_login!!.setOnClickListener {
                val intent = Intent(activity, SignIn::class.java)
                intent.putExtra("login_status", "1")
                startActivity(intent)
            }
            if (sessionManager1 != null && sessionManager1!!.counterWishlist == 0) {
                wishlist_items1?.visibility = View.GONE
            } else {
                wishlist_items1?.visibility = View.VISIBLE
            }
            wishlist_items1?.text = "" + sessionManager1?.counterWishlist
            val cart_item =
                sessionManager1 != null && sessionManager1!!.getCART_ITEM_COUNT() != null && sessionManager1!!.getCART_ITEM_COUNT().toInt() == 0
            if (cart_item) {
                bagcount?.visibility = View.GONE
            } else {
                bagcount?.visibility = View.VISIBLE
            }
            bagcount?.text = "" + sessionManager1?.getCART_ITEM_COUNT()
            // Wishlist access requires login. A signed-out tap goes to sign-in with the same
            // `login_status` extra as the other entry points.
            wishlist_layout?.setOnClickListener {
                if (!sessionManager1!!.loginState) {
                    val intent = Intent(activity, SignIn::class.java)
                    intent.putExtra("login_status", "1")
                    startActivity(intent)
                } else {
                    startActivity(Intent(activity, MyWishListActivity::class.java))
                }
            }
            // The bag opens without a login check.
            order_layout?.setOnClickListener { startActivity(Intent(activity, AddToCart::class.java)) }
            // An empty cached category string forces a network fetch, or a settings prompt when
            // offline, and no menu is built in the offline case. Otherwise the menu is built at
            // once from the cache.
            if (sessionManager1?.category_JSON.equals("", ignoreCase = true)) {
                if (connectionDetector!!.isConnectingToInternet) {
                    excuteTablist()
                } else {
                    connectionDetector?.showSettingsAlert()
                }
            } else {
                try {
                    Converting_JSON()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return view
    }

    /**
     * Fetches the menu response asynchronously and, on success, rebuilds the whole menu and
     * header. The menu entries themselves are fixed in code; the response decides only whether the
     * rebuild happens and which slider image is shown.
     */
    fun excuteTablist() {
        // The header comes from the session at call time, so a fetch made after sign-out uses the
        // reset session values.
        client = RetrofitClient.getRetrofitClientUser(sessionManager1?.headerAuth)
        val apiService = client!!.create(Controller::class.java)
        // `enqueue` returns at once, and Retrofit on Android runs these callbacks on the main
        // thread, so the view updates inside are made on the UI thread.
        apiService.MenuList("2", "2").enqueue(object : Callback<MenuPojo?> {
            override fun onResponse(call: Call<MenuPojo?>, response: Response<MenuPojo?>?) {
                try {
                    // Any of these three early returns leaves the previously shown menu and header
                    // untouched. The success check passes only for "true" in any letter case.
                    if (response?.body() == null) return
                    if (response!!.body()!!.success == null) return
                    if (!response.body()!!.success.equals("true", ignoreCase = true)) return
                    // Kept in its own try so that a missing or bad image URL does not stop the
                    // menu rebuild.
                    try {
                        Picaso_Lib.getsInstance().Getting_Data()
                                .load(response.body()!!.databind?.sliderimage).into(slider_image)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    // Both collections are cleared before being refilled, so repeated fetches from
                    // `onResume` do not add duplicate groups.
                    expandblelist.clear()
                    parent_title.clear()
                    if (sessionManager1!!.loginState) {
                        var count = 0
                        // `count` runs from 1 to 14, and `count - 1` picks one of the 14 branches
                        // 0 through 13. For example, the last pass has `count` 14, adds "Sign Out"
                        // at index 13, and then `14 > 13` breaks. Every index has a branch, so
                        // `getterSetter!!` never sees null here.
                        while (true) {
                            count = count + 1

                            val dataSearches: MutableList<GetterSetter> = ArrayList()
                            var getterSetter: GetterSetter? = null
                            when (count - 1) {
                                0 -> {
                                    getterSetter = GetterSetter("102", "My Orders", "No", false)
                                    parent_title.add(getterSetter)
                                }
                                1 -> {
                                    getterSetter = GetterSetter("102", "My Wallet", "No", false)
                                    parent_title.add(getterSetter)
                                }
                                2 -> {
                                    getterSetter = GetterSetter("102", "Returns", "No", false)
                                    parent_title.add(getterSetter)
                                }
                                3 -> {
                                    getterSetter = GetterSetter("102", "My Addresses", "No", false)
                                    parent_title.add(getterSetter)
                                }
                                4 -> {
                                    getterSetter = GetterSetter("102", "Wishlist", "No", false)
                                    parent_title.add(getterSetter)
                                }
                                5 -> {
                                    getterSetter = GetterSetter("102", "Lulu Points", "No", false)
                                    parent_title.add(getterSetter)
                                }
                                6 -> {
                                    getterSetter = GetterSetter("102", "Help Centre", "No", false)
                                    parent_title.add(getterSetter)
                                }
                                7 -> {
                                    getterSetter = GetterSetter("102", "Change Password", "No", false)
                                    parent_title.add(getterSetter)
                                }
                                8 -> {
                                    getterSetter = GetterSetter("102", "Return Policy", "No", false)
                                    parent_title.add(getterSetter)
                                }
                                9 -> {
                                    getterSetter = GetterSetter("102", "Shipping Policy", "No", false)
                                    parent_title.add(getterSetter)
                                }
                                10 -> {
                                    getterSetter = GetterSetter("102", "FAQs", "No", false)
                                    parent_title.add(getterSetter)
                                }
                                11 -> {
                                    getterSetter = GetterSetter("102", "Sell On LULUANDSKY", "No", false)
                                    parent_title.add(getterSetter)
                                }
                                12 -> {
                                    // Built with the same arguments as in the guest menu, unlike
                                    // the logged-in entries around it.
                                    getterSetter = GetterSetter("1011", "Contact Us", "NoLevel", false)
                                    parent_title.add(getterSetter)
                                }
                                13 -> {
                                    getterSetter = GetterSetter("103", "Sign Out", "No", false)
                                    parent_title.add(getterSetter)
                                }
                            }
                            // Each group gets its own new empty list, so a group has no children
                            // and a tap on it opens a screen instead of expanding.
                            expandblelist.put(getterSetter!!, dataSearches)

                            if (count > 13) break
                        }
                    } else {
                        // The guest menu has five groups, each with a fresh empty list. Account
                        // entries are absent because their screens assume a logged-in user.
                        var dataSearches: MutableList<GetterSetter> = ArrayList()
                        var getterSetter = GetterSetter("1011", "Return Policy", "NoLevel", false)
                        parent_title.add(getterSetter)
                        expandblelist.put(getterSetter, dataSearches)
                        dataSearches = ArrayList()
                        getterSetter = GetterSetter("1011", "Shipping Policy", "NoLevel", false)
                        parent_title.add(getterSetter)
                        expandblelist.put(getterSetter, dataSearches)
                        dataSearches = ArrayList()
                        getterSetter = GetterSetter("1011", "FAQs", "NoLevel", false)
                        parent_title.add(getterSetter)
                        expandblelist.put(getterSetter, dataSearches)
                        dataSearches = ArrayList()
                        getterSetter = GetterSetter("1011", "Sell On LULUANDSKY", "NoLevel", false)
                        parent_title.add(getterSetter)
                        expandblelist.put(getterSetter, dataSearches)
                        dataSearches = ArrayList()
                        getterSetter = GetterSetter("1011", "Contact Us", "NoLevel", false)
                        parent_title.add(getterSetter)
                        expandblelist.put(getterSetter, dataSearches)
                    }
                    // The header switches between the name row and the sign-in link. In the guest
                    // branch `editprofile` keeps its current text, but it sits inside the hidden
                    // `linear_login`.
                    if (sessionManager1!!.loginState) {
                        name?.visibility = View.VISIBLE
                        name?.text = sessionManager1?.username
                        editprofile?.text = "Edit Profile"
                        linear_login!!.visibility = View.VISIBLE
                        tv_login!!.visibility = View.GONE
                    } else {
                        name?.visibility = View.GONE
                        tv_login!!.visibility = View.VISIBLE
                        linear_login!!.visibility = View.GONE
                    }
                    // `activity!!` throws if the response arrives after the fragment is detached.
                    // The catch below swallows this, and the old adapter stays in place.
                    expandableListAdapter = Profile_CustomExpandListView(
                            activity!!.applicationContext,
                            expandblelist,
                            parent_title,
                            expandableListView!!
                    )
                    // Without this registration, taps on the new adapter would not reach
                    // `GroupClickListView` or `ChildClickListView`.
                    expandableListAdapter?.Intiliazeinterfrace(this@Profile_Fragment)
                    expandableListView?.setAdapter(expandableListAdapter)
                } catch (e: Exception) {
                    e.message
                }
            }

            // A network failure leaves whatever menu was already shown.
            override fun onFailure(call: Call<MenuPojo?>, t: Throwable) {}
        })
    }

    /**
     * Moves the group indicator to the right edge, with the app icon's minimum width as its size.
     * For example, a 1080 px wide list and a 96 px icon put the bounds at 984 to 1080.
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        try {
            val bottom = resources.getDrawable(R.drawable.app_icon_t1).minimumWidth
            // `setIndicatorBoundsRelative` is only available from API 18, so older devices use the
            // absolute variant.
            if (Build.VERSION.SDK_INT < 18) {
                if (expandableListView != null) (expandableListView as ExpandableListView?)!!.setIndicatorBounds(
                    (expandableListView as ExpandableListView?)!!.width - bottom,
                    (expandableListView as ExpandableListView?)!!.width
                )
            } else {
                if (expandableListView != null) (expandableListView as ExpandableListView?)!!.setIndicatorBoundsRelative(
                    (expandableListView as ExpandableListView?)!!.width - bottom,
                    (expandableListView as ExpandableListView?)!!.width
                )
            }
        } catch (e: Resources.NotFoundException) {
            e.printStackTrace()
        }
    }

    /**
     * Handles a group tap: a group with no children clears every highlight and opens a screen
     * chosen by its label, and a group with children toggles its expansion. Labels are compared
     * ignoring case, so they must match those built by the two menu builders.
     */
    override fun GroupClickListView(v: View, group_position: Int) {
        try {
            // Global product flag, reset on every group tap before any navigation.
            AppConstant.productFlag = false
            if (expandblelist[parent_title[group_position]]!!.size == 0) {
                // Clear the highlight on every group and child before marking the clicked one
                for (parent in parent_title) {
                    parent.isColor_check = false
                    for (child in expandblelist[parent]!!) {
                        child.isColor_check = false
                    }
                }
                // Only the help, sell-on, change-password and contact groups are highlighted
                // before launching. The other groups launch without a highlight.
                if (parent_title[group_position].cat_name
                        .equals("Help Centre", ignoreCase = true)
                ) {
                    parent_title[group_position].isColor_check = true
                    expandableListAdapter?.notifyDataSetChanged()
                    startActivity(Intent(activity, HelpCentreActivity::class.java))
                } else if (parent_title[group_position].cat_name
                        .equals("Sell On LULUANDSKY", ignoreCase = true)
                ) {
                    parent_title[group_position].isColor_check = true
                    expandableListAdapter?.notifyDataSetChanged()
                    startActivity(Intent(activity, VenderStartActivity::class.java))
                } else if (parent_title[group_position].cat_name
                        .equals("Change Password", ignoreCase = true)
                ) {
                    parent_title[group_position].isColor_check = true
                    expandableListAdapter?.notifyDataSetChanged()
                    startActivity(
                        Intent(
                            activity, ChangePasswrod_Activity::class.java
                        )
                    )
                } else if (parent_title[group_position].cat_name
                        .equals("Contact Us", ignoreCase = true)
                ) {
                    parent_title[group_position].isColor_check = true
                    expandableListAdapter?.notifyDataSetChanged()
                    startActivity(Intent(activity, Contact_Us_Activity::class.java))
                } else if (parent_title[group_position].cat_name
                        .equals("Sign Out", ignoreCase = true)
                ) {
                    // Sign-out only refreshes the list and opens the confirmation. All state
                    // changes wait for the dialog's yes button.
                    expandableListAdapter?.notifyDataSetChanged()
                    showDialog(activity)
                } else if (parent_title[group_position].cat_name
                        .equals("Return Policy", ignoreCase = true)
                ) {
                    // Both policy groups open the same activity, and the `API` extra selects which
                    // page it loads.
                    startActivity(
                        Intent(
                            activity,
                            Privacy_policy_Activity::class.java
                        ).putExtra("API", "returnpolicy")
                    )
                } else if (parent_title[group_position].cat_name
                        .equals("FAQs", ignoreCase = true)
                ) {
                    startActivity(Intent(activity, FAQ_Activity::class.java))
                } else if (parent_title[group_position].cat_name
                        .equals("Shipping Policy", ignoreCase = true)
                ) {
                    startActivity(
                        Intent(
                            activity,
                            Privacy_policy_Activity::class.java
                        ).putExtra("API", "shippingpolicy")
                    )
                } else if (parent_title[group_position].cat_name.equals("My Orders", ignoreCase = true)) {
                    startActivity(Intent(activity, MyOrdersActivity::class.java))
                } else if (parent_title[group_position].cat_name.equals("My Wallet", ignoreCase = true)) {
                    startActivity(Intent(activity, MyWallet_Activity::class.java))
                } else if (parent_title[group_position].cat_name.equals("Returns", ignoreCase = true)) {
                    startActivity(Intent(activity, MyReturns_Activity::class.java))
                } else if (parent_title[group_position].cat_name.equals("My Addresses", ignoreCase = true)) {
                    startActivity(Intent(activity, MyAddress_Activity::class.java))
                } else if (parent_title[group_position].cat_name.equals("Wishlist", ignoreCase = true)) {
                    startActivity(Intent(activity, MyWishListActivity::class.java))
                } else if (parent_title[group_position].cat_name.equals("Lulu Points", ignoreCase = true)) {
                    startActivity(Intent(activity, Lulu_points::class.java))
                }
            } else {
                // Reached only for a group whose child list is non-empty.
                if (expandableListView!!.isGroupExpanded(group_position)) {
                    expandableListView!!.collapseGroup(group_position)
                } else {
                    expandableListView!!.expandGroup(group_position)
                }
            }
            // Runs after either branch so that highlight changes show at once.
            expandableListAdapter?.notifyDataSetChanged()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Handles a child tap by matching the child's label, with the same routing idea as the group
     * handler. The map lookup uses `!!`, so a missing group key throws, and the catch below
     * absorbs it.
     */
    override fun ChildClickListView(v: View, group_position: Int, item_postion: Int) {
        try {
            // Clears the highlight on groups only; child flags are left as they are.
            for (pair in parent_title) {
                pair.isColor_check = false
            }

            // Shared global state is reset before any child navigation.
            AppConstant.map.clear()
            AppConstant.productFlag = false
            val ob2 = expandblelist[parent_title[group_position]]!![item_postion]
            if (ob2.cat_name
                    .equals("My Orders", ignoreCase = true)
            ) {
                startActivity(Intent(activity, MyOrdersActivity::class.java))
            } else if (ob2.cat_name
                    .equals("My Wallet", ignoreCase = true)
            ) {
                startActivity(Intent(activity, MyWallet_Activity::class.java))
            } else if (ob2.cat_name
                    .equals("Returns", ignoreCase = true)
            ) {
                startActivity(Intent(activity, MyReturns_Activity::class.java))
            } else if (ob2.cat_name
                    .equals("My Addresses", ignoreCase = true)
            ) {
                startActivity(Intent(activity, MyAddress_Activity::class.java))
            } else if (ob2.cat_name
                    .equals("Wishlist", ignoreCase = true)
            ) {
                startActivity(Intent(activity, MyWishListActivity::class.java))
            } else if (ob2.cat_name
                    .equals("Lulu Points", ignoreCase = true)
            ) {
                startActivity(Intent(activity, Lulu_points::class.java))
            } else if (ob2.cat_name
                    .equals("Sign Out", ignoreCase = true)
            ) {
            } else if (ob2.cat_name
                    .equals("Return Policy", ignoreCase = true)
            ) {
                startActivity(
                    Intent(
                        activity,
                        Privacy_policy_Activity::class.java
                    ).putExtra("API", "privacypolicy")
                )
            } else if (ob2.cat_name
                    .equals("FAQs", ignoreCase = true)
            ) {
                startActivity(
                    Intent(activity, Privacy_policy_Activity::class.java).putExtra("API", "faqs")
                )
            } else if (ob2.cat_name
                    .equals("Shipping Policy", ignoreCase = true)
            ) {
                startActivity(
                    Intent(
                        activity,
                        Privacy_policy_Activity::class.java
                    ).putExtra("API", "shippingpolicy")
                )
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Asks the host `MainActivity` to re-run its own resume logic. It throws `ClassCastException`
     * under any other host, or `NullPointerException` when the fragment is detached.
     */
    fun myFragmentMethod() {
        val mainActivity = activity as MainActivity
        mainActivity.myOnResume()
    }

    /**
     * Clears a shared global list whenever this screen leaves the foreground.
     */
    override fun onPause() {
        super.onPause()
        AppConstant.MainArray.clear()
    }

    /**
     * Builds the same menu and header as `excuteTablist`, but from the cached category string and
     * with no network call. The menu is rebuilt only when that JSON has `success` equal to "true"
     * in any case.
     */
    @Throws(JSONException::class)
    private fun Converting_JSON() {
        // Malformed or absent JSON throws here, before either collection is cleared, so the
        // previous menu survives. The caller in `onCreateView` catches the exception.
        val responseJSON = JSONObject(sessionManager1?.category_JSON)

        if (responseJSON.optString("success").equals("true", ignoreCase = true)) {
            responseJSON.optJSONArray("data")
            expandblelist.clear()
            parent_title.clear()
            // Same 14-group logged-in loop and five-group guest list as the network path. A menu
            // label changed in one builder must also be changed in the other.
            if (sessionManager1!!.loginState) {
                var count = 0
                while (true) {
                    count = count + 1

                    val dataSearches: MutableList<GetterSetter> = ArrayList()
                    var getterSetter: GetterSetter? = null
                    when (count - 1) {
                        0 -> {
                            getterSetter = GetterSetter("102", "My Orders", "No", false)
                            parent_title.add(getterSetter)
                        }
                        1 -> {
                            getterSetter = GetterSetter("102", "My Wallet", "No", false)
                            parent_title.add(getterSetter)
                        }
                        2 -> {
                            getterSetter = GetterSetter("102", "Returns", "No", false)
                            parent_title.add(getterSetter)
                        }
                        3 -> {
                            getterSetter = GetterSetter("102", "My Addresses", "No", false)
                            parent_title.add(getterSetter)
                        }
                        4 -> {
                            getterSetter = GetterSetter("102", "Wishlist", "No", false)
                            parent_title.add(getterSetter)
                        }
                        5 -> {
                            getterSetter = GetterSetter("102", "Lulu Points", "No", false)
                            parent_title.add(getterSetter)
                        }
                        6 -> {
                            getterSetter = GetterSetter("102", "Help Centre", "No", false)
                            parent_title.add(getterSetter)
                        }
                        7 -> {
                            getterSetter = GetterSetter("102", "Change Password", "No", false)
                            parent_title.add(getterSetter)
                        }
                        8 -> {
                            getterSetter = GetterSetter("102", "Return Policy", "No", false)
                            parent_title.add(getterSetter)
                        }
                        9 -> {
                            getterSetter = GetterSetter("102", "Shipping Policy", "No", false)
                            parent_title.add(getterSetter)
                        }
                        10 -> {
                            getterSetter = GetterSetter("102", "FAQs", "No", false)
                            parent_title.add(getterSetter)
                        }
                        11 -> {
                            getterSetter = GetterSetter("102", "Sell On LULUANDSKY", "No", false)
                            parent_title.add(getterSetter)
                        }
                        12 -> {
                            getterSetter = GetterSetter("1011", "Contact Us", "NoLevel", false)
                            parent_title.add(getterSetter)
                        }
                        13 -> {
                            getterSetter = GetterSetter("103", "Sign Out", "No", false)
                            parent_title.add(getterSetter)
                        }
                    }
                    expandblelist.put(getterSetter!!, dataSearches)

                    if (count > 13) break
                }
            } else {
                var dataSearches: MutableList<GetterSetter> = ArrayList()
                var getterSetter = GetterSetter("1011", "Return Policy", "NoLevel", false)
                parent_title.add(getterSetter)
                expandblelist.put(getterSetter, dataSearches)
                dataSearches = ArrayList()
                getterSetter = GetterSetter("1011", "Shipping Policy", "NoLevel", false)
                parent_title.add(getterSetter)
                expandblelist.put(getterSetter, dataSearches)
                dataSearches = ArrayList()
                getterSetter = GetterSetter("1011", "FAQs", "NoLevel", false)
                parent_title.add(getterSetter)
                expandblelist.put(getterSetter, dataSearches)
                dataSearches = ArrayList()
                getterSetter = GetterSetter("1011", "Sell On LULUANDSKY", "NoLevel", false)
                parent_title.add(getterSetter)
                expandblelist.put(getterSetter, dataSearches)
                dataSearches = ArrayList()
                getterSetter = GetterSetter("1011", "Contact Us", "NoLevel", false)
                parent_title.add(getterSetter)
                expandblelist.put(getterSetter, dataSearches)
            }
            if (sessionManager1!!.loginState) {
                name?.visibility = View.VISIBLE
                name?.text = sessionManager1?.username
                editprofile?.text = "Edit Profile"
                linear_login!!.visibility = View.VISIBLE
                tv_login!!.visibility = View.GONE
            } else {
                name?.visibility = View.GONE
                tv_login!!.visibility = View.VISIBLE
                linear_login!!.visibility = View.GONE
            }
            // `requireActivity()` throws `IllegalStateException` when the fragment is detached,
            // which aborts the rebuild after the collections have already been refilled.
            expandableListAdapter =
                Profile_CustomExpandListView(requireActivity().applicationContext, expandblelist, parent_title, expandableListView!!)
            expandableListAdapter!!.Intiliazeinterfrace(this)
            expandableListView?.setAdapter(expandableListAdapter)
        }
    }

    /**
     * Holds the header and badge views so that the sign-out handler and `onResume` can reach the
     * views bound by the latest `onCreateView`.
     */
    companion object {
        private var name: TextView? = null
        private var editprofile: TextView? = null
        private var tv_login: TextView? = null
        private var linear_login: LinearLayout? = null
        private var wishlist_items1: TextView? = null
        private var bagcount: TextView? = null
        private var slider_image: ImageView? = null
        /**
         * Returns a new fragment with no arguments. All of its state is set up in `onCreateView`.
         */
        fun newInstance(): Profile_Fragment {
            return Profile_Fragment()
        }
    }
}
