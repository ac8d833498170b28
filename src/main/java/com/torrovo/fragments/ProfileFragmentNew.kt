/*
 * Runs the profile tab of the shopping app: a menu list, wishlist and bag count badges, a user
 * header and figures fetched from the server. onCreateView binds the views, wires the click
 * handlers, builds the menu for the current login state and, when online, starts the profile
 * request. onResume and the sign-out dialog repeat the badge refresh and the menu rebuild, so the
 * screen follows session changes made elsewhere. Menu taps come back through onItemClick, which
 * matches each entry by its cat_name text. The labels built in createProfileMenusOptions and the
 * strings tested in onItemClick must therefore stay identical.
 */
package com.torrovo.fragments

import android.app.Dialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView

import com.facebook.AccessToken
import com.facebook.Profile
import com.facebook.login.LoginManager
import com.google.android.material.imageview.ShapeableImageView
import com.torrovo.Controller.Controller
import com.torrovo.Interface.OnItemClick
import com.torrovo.Netwok_Calling.RetrofitClient
import com.torrovo.Pojo.GetterSetter
import com.torrovo.Pojo.ProfileInfoRequest
import com.torrovo.Pojo.ProfileInfoResponse
import com.torrovo.Utils.ConnectionDetector
import com.torrovo.Utils.Picaso_Lib
import com.torrovo.Utils.Utils
import com.torrovo.adapter.ProfileMenuAdapter
import com.torrovo.luluandsky.AddToCart
import com.torrovo.luluandsky.ChangePasswrod_Activity
import com.torrovo.luluandsky.ChatBotActivity
import com.torrovo.luluandsky.Contact_Us_Activity
import com.torrovo.luluandsky.Edit_profile
import com.torrovo.luluandsky.FAQ_Activity
import com.torrovo.luluandsky.HelpCentreActivity
import com.torrovo.luluandsky.Lulu_points
import com.torrovo.luluandsky.MainActivity
import com.torrovo.luluandsky.MyAddress_Activity
import com.torrovo.luluandsky.MyOrdersActivityNew
import com.torrovo.luluandsky.MyReturns_Activity
import com.torrovo.luluandsky.MyWallet_Activity
import com.torrovo.luluandsky.MyWishListActivity
import com.torrovo.luluandsky.Privacy_policy_Activity
import com.torrovo.luluandsky.R
import com.torrovo.luluandsky.SignIn
import com.torrovo.reals.activity.ReelsMyProfileActivity
import com.torrovo.support.AppConstant
import com.torrovo.support.SessionManager
import com.torrovo.vender.VenderStartActivity

import java.util.ArrayList

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit

/**
 * Fragment that also acts as the menu adapter's click callback. Session values from SessionManager
 * decide which menu, header and click targets apply, and each view field below is null until
 * onCreateView binds it.
 */
class ProfileFragmentNew : Fragment(), OnItemClick {
    private var profileMenuAdapter: ProfileMenuAdapter? = null
    /**
     * Menu entries shown by the recycler view, rebuilt from scratch by createProfileMenusOptions.
     * It is passed to the adapter once in onCreateView, and notifyDataSetChanged is called after
     * each rebuild.
     */
    private val profileMenus: MutableList<GetterSetter> = ArrayList()
    private var connectionDetector: ConnectionDetector? = null
    private var wishlist_items1: TextView? = null
    private var bagcount: TextView? = null
    private var name: TextView? = null
    private var editprofile: TextView? = null
    private var tv_login: TextView? = null
    /**
     * Replaced with a new client on every getProfileData call, built with the session's current
     * auth header.
     */
    private var client: Retrofit? = null
    private var sessionManager: SessionManager? = null
    private var recyclerProfileMenu: RecyclerView? = null
    private var wishlist_layout: LinearLayout? = null
    private var img_profile: ShapeableImageView? = null
    private var order_layout: LinearLayout? = null
    private var tv_follower_count: TextView? = null
    private var tv_following_count: TextView? = null
    private var tv_earn_amount: TextView? = null
    private var tv_desc: TextView? = null
    private var tv_coupon_msg: TextView? = null
    private var tv_coupon_code: TextView? = null
    private var btn_copy: TextView? = null
    private var linear_earn_credit: LinearLayout? = null
    private var linear_user_details: LinearLayout? = null
    private var linear_following: LinearLayout? = null
    private var linear_followers: LinearLayout? = null
    private var linearMyShop: LinearLayout? = null
    private var linearMyVideos: LinearLayout? = null

    /**
     * Shows a confirm dialog for signing out. Confirming wipes the session values and refreshes
     * this screen in place, without leaving the fragment.
     */
    fun showDialog() {
        try {
            val dialog = Dialog(requireActivity())
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            // The dialog cannot be dismissed by back or an outside tap, so it closes only through
            // the two buttons below.
            dialog.setCancelable(false)
            dialog.setContentView(R.layout.alert_screen)

            val text = dialog.findViewById<View>(com.payu.ui.R.id.text) as TextView
            text.text = "Are you sure you want to sign out ?"

            val dialogButton = dialog.findViewById<View>(R.id.cancel) as TextView
            dialogButton.setOnClickListener { dialog.dismiss() }

            val dialogButton1 = dialog.findViewById<View>(R.id.yes) as TextView
            // Confirm handler. It resets the session first, so the badge, menu and profile steps
            // that follow all see the logged-out state.
            dialogButton1.setOnClickListener {
                sessionManager?.setUserId("")
                sessionManager?.setUsername("")
                sessionManager?.setEMAIL_ID("")
                sessionManager?.setMobile("")
                // With login state false, createProfileMenusOptions builds the short menu and
                // getProfileData sends customer id "0".
                sessionManager?.setLoginState(false)
                // Cart count is stored as the text "0" because the badge code parses it with
                // toInt(); the wishlist counter is stored as the number 0.
                sessionManager?.setCART_ITEM_COUNT("0")
                sessionManager?.setWishListCounter(0)
                sessionManager?.setShipping_ID("")
                sessionManager?.setBilling_ID("")
                Toast.makeText(activity, "You have been signed out", Toast.LENGTH_SHORT).show()
                Utils.flag = true
                // The Facebook session is logged out only when both a current access token and a
                // current profile exist.
                if (AccessToken.getCurrentAccessToken() != null && Profile.getCurrentProfile() != null) {
                    LoginManager.getInstance().logOut()
                }
                try {
                    // After the reset the counters are 0 and "0", so both badges end up hidden
                    // with text "0".
                    if (sessionManager?.getCounterWishlist() == 0) {
                        wishlist_items1!!.visibility = View.GONE
                    } else {
                        wishlist_items1!!.visibility = View.VISIBLE
                    }
                    wishlist_items1!!.text = "" + sessionManager?.getCounterWishlist()
                    if (sessionManager?.getCART_ITEM_COUNT()
                            ?.toInt() == 0
                    ) {
                        bagcount!!.visibility = View.GONE
                    } else {
                        bagcount!!.visibility = View.VISIBLE
                    }
                    bagcount!!.text = "" + sessionManager
                        ?.getCART_ITEM_COUNT()
                    // Rebuilds the menu for the logged-out state and requests the profile again,
                    // as the logged-out path does on first load.
                    createProfileMenusOptions()
                    try {
                        getProfileData()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                dialog.dismiss()
            }

            dialog.show()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Refreshes the badges each time the fragment returns to the foreground, because the wishlist
     * or cart may have changed on another screen.
     */
    override fun onResume() {
        super.onResume()
        try {
            if (sessionManager?.getCounterWishlist() == 0) {
                wishlist_items1?.visibility = View.GONE
            } else {
                wishlist_items1?.visibility = View.VISIBLE
            }
            wishlist_items1?.text = "" + sessionManager?.getCounterWishlist()
            if (sessionManager?.getCART_ITEM_COUNT()
                    ?.toInt() == 0
            ) {
                bagcount?.visibility = View.GONE
            } else {
                bagcount?.visibility = View.VISIBLE
            }
            bagcount?.text = "" + sessionManager
                ?.getCART_ITEM_COUNT()
            // The menu rebuild and profile request run only when the stored user id is not empty.
            // After sign-out the id is set empty, so this step is skipped.
            if (sessionManager?.getUserId() != "") {
                createProfileMenusOptions()
                try {
                    getProfileData()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Binds every view, wires the click handlers and loads the first state. All of it sits in one
     * try block, so an exception partway through leaves the later steps undone while still
     * returning the inflated view.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_profile, container, false)
        try {
            sessionManager = SessionManager(activity)
            recyclerProfileMenu = view.findViewById(R.id.recycler_profile_menu)
            wishlist_layout = view.findViewById(R.id.wishlist_layout)
            linearMyShop = view.findViewById(R.id.linearMyShop)
            linearMyVideos = view.findViewById(R.id.linearMyVideos)
            order_layout = view.findViewById(R.id.order_layout)
            linear_followers = view.findViewById(R.id.linear_followers)
            linear_following = view.findViewById(R.id.linear_following)
            linear_earn_credit = view.findViewById(R.id.linear_earn_credit)
            linear_user_details = view.findViewById(R.id.linear_user_details)
            tv_follower_count = view.findViewById(R.id.tv_follower_count)
            tv_following_count = view.findViewById(R.id.tv_following_count)
            tv_earn_amount = view.findViewById(R.id.tv_earn_amount)
            name = view.findViewById(R.id.tv_customer_name)
            tv_desc = view.findViewById(R.id.tv_desc)
            tv_coupon_msg = view.findViewById(R.id.tv_coupon_msg)
            tv_coupon_code = view.findViewById(R.id.tv_coupon_code)
            btn_copy = view.findViewById(R.id.btn_copy)
            wishlist_items1 = view.findViewById(R.id.wishlist_items1)
            bagcount = view.findViewById(R.id.bagcount)
            img_profile = view.findViewById(R.id.image_profile)
            editprofile = view.findViewById(R.id.tv_edit_profile)
            tv_login = view.findViewById(R.id.tv_login)
            connectionDetector = ConnectionDetector(activity)
            // The fragment passes itself as the OnItemClick callback, so row taps arrive in
            // onItemClick with the row position.
            profileMenuAdapter = ProfileMenuAdapter(context, profileMenus, this)
            recyclerProfileMenu!!.adapter = profileMenuAdapter
            // Branches on the view's current text: exactly "Edit Profile" opens the editor; any
            // other text opens SignIn with login_status "1".
            editprofile?.setOnClickListener {
                if (editprofile?.text.toString() == "Edit Profile") {
                    startActivity(Intent(activity, Edit_profile::class.java))
                } else {
                    val i = Intent(activity, SignIn::class.java)
                    i.putExtra("login_status", "1")
                    startActivity(i)
                }
            }

            linear_earn_credit!!.setOnClickListener { startActivity(Intent(activity, MyWallet_Activity::class.java)) }
            tv_login!!.setOnClickListener {
                val i = Intent(activity, SignIn::class.java)
                i.putExtra("login_status", "1")
                startActivity(i)
            }
            // Badge rule shared with onResume and the sign-out handler: a count of 0 hides the
            // badge, any other value shows it with that value as text.
            if (sessionManager?.getCounterWishlist() == 0) {
                wishlist_items1?.visibility = View.GONE
            } else {
                wishlist_items1?.visibility = View.VISIBLE
            }
            wishlist_items1?.text = "" + sessionManager?.getCounterWishlist()
            // The stored cart count is text parsed with toInt(). For example "3" gives 3, so the
            // badge shows "3"; "0" hides it. Text that is not a number throws and jumps to the
            // outer catch.
            if (sessionManager?.getCART_ITEM_COUNT()
                    ?.toInt() == 0
            ) {
                bagcount?.visibility = View.GONE
            } else {
                bagcount?.visibility = View.VISIBLE
            }
            bagcount?.text = "" + sessionManager
                ?.getCART_ITEM_COUNT()
            // Wishlist, shop and videos all send logged-out users to SignIn with login_status "1"
            // instead of opening the target screen.
            wishlist_layout?.setOnClickListener {
                if (!sessionManager!!.getLoginState()) {
                    val i = Intent(activity, SignIn::class.java)
                    i.putExtra("login_status", "1")
                    startActivity(i)
                } else {
                    startActivity(Intent(activity, MyWishListActivity::class.java))
                }
            }

            // Opens the reels profile with isUserProfile false and openShop true. The videos
            // handler below opens the same screen without openShop.
            linearMyShop!!.setOnClickListener {
                if (sessionManager!!.getLoginState()) {
                    val intent = Intent(activity, ReelsMyProfileActivity::class.java)
                    intent.putExtra("isUserProfile", false)
                    intent.putExtra("openShop", true)
                    startActivity(intent)
                } else {
                    val i = Intent(activity, SignIn::class.java)
                    i.putExtra("login_status", "1")
                    startActivity(i)
                }
            }

            // Opens the reels profile with only isUserProfile false set.
            linearMyVideos!!.setOnClickListener {
                if (sessionManager!!.getLoginState()) {
                    val intent = Intent(activity, ReelsMyProfileActivity::class.java)
                    intent.putExtra("isUserProfile", false)
                    startActivity(intent)
                } else {
                    val i = Intent(activity, SignIn::class.java)
                    i.putExtra("login_status", "1")
                    startActivity(i)
                }
            }

            // Copies the coupon code currently shown into the clipboard as plain text labelled
            // "Copied". The button text is then set to "Copied", and nothing on this screen sets
            // it back.
            btn_copy!!.setOnClickListener { view ->
                    val clipboard = requireActivity().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                    val clip = ClipData.newPlainText("Copied", tv_coupon_code!!.text)
                    clipboard.setPrimaryClip(clip)
                    btn_copy!!.text = "Copied"
                    Toast.makeText(context, "Copied", Toast.LENGTH_SHORT).show()
            }

            order_layout?.setOnClickListener { startActivity(Intent(activity, AddToCart::class.java)) }
            // The menu is built before the network check, so menu rows appear even when offline.
            // Only the server figures depend on the request.
            createProfileMenusOptions()
            if (connectionDetector!!.isConnectingToInternet) {
                getProfileData()
            } else {
                connectionDetector?.showSettingsAlert()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return view
    }

    /**
     * Fills profileMenus for the current login state and sets the header to match. A logged-in
     * user gets 15 entries, with "My Orders" at position 0 and "Sign Out" at position 14. A
     * logged-out user gets 5 entries, from "Return Policy" at 0 to "Contact Us" at 4.
     */
    private fun createProfileMenusOptions() {
        try {
            // Clearing first keeps repeated calls from onResume, sign-out and the network callback
            // from stacking duplicate entries.
            profileMenus.clear()
            if (sessionManager!!.getLoginState()) {
                var i = 0
                // Each index from 0 to 14 maps to exactly one case below, so the loop appends the
                // entries in index order.
                while (i < 15) {
                    when (i) {
                        0 -> {
                            val getterSetter0 = GetterSetter("102", "My Orders", "No", false)
                            profileMenus.add(getterSetter0)
                        }
                        1 -> {
                            val getterSetter1 = GetterSetter("102", "My Wallet", "No", false)
                            profileMenus.add(getterSetter1)
                        }
                        2 -> {
                            val getterSetter2 = GetterSetter("102", "Returns", "No", false)
                            profileMenus.add(getterSetter2)
                        }
                        3 -> {
                            val getterSetter3 = GetterSetter("102", "My Addresses", "No", false)
                            profileMenus.add(getterSetter3)
                        }
                        4 -> {
                            val getterSetter5 = GetterSetter("102", "Wishlist", "No", false)
                            profileMenus.add(getterSetter5)
                        }
                        5 -> {
                            val getterSetter6 = GetterSetter("102", "Lulu Points", "No", false)
                            profileMenus.add(getterSetter6)
                        }
                        6 -> {
                            val getterSetter7 = GetterSetter("102", "Help Centre", "No", false)
                            profileMenus.add(getterSetter7)
                        }
                        7 -> {
                            val getterSetter8 = GetterSetter("102", "Chat with Us", "No", false)
                            profileMenus.add(getterSetter8)
                        }
                        8 -> {
                            val getterSetter9 = GetterSetter("102", "Change Password", "No", false)
                            profileMenus.add(getterSetter9)
                        }
                        9 -> {
                            val getterSetter11 = GetterSetter("102", "Return Policy", "No", false)
                            profileMenus.add(getterSetter11)
                        }
                        10 -> {
                            val getterSetter12 = GetterSetter("102", "Shipping Policy", "No", false)
                            profileMenus.add(getterSetter12)
                        }
                        11 -> {
                            val getterSetter13 = GetterSetter("102", "FAQs", "No", false)
                            profileMenus.add(getterSetter13)
                        }
                        12 -> {
                            val getterSetter14 = GetterSetter("102", "Sell On LULUANDSKY", "No", false)
                            profileMenus.add(getterSetter14)
                        }

                        // "Contact Us" uses id "1011" and type "NoLevel" like the logged-out
                        // entries, while the other logged-in rows use "102" and "No".
                        13 -> {
                            val getterSetter15 = GetterSetter("1011", "Contact Us", "NoLevel", false)
                            profileMenus.add(getterSetter15)
                        }

                        14 -> {
                            val getterSetter15 = GetterSetter("103", "Sign Out", "No", false)
                            profileMenus.add(getterSetter15)
                        }
                    }
                    i++
                }
                // The adapter is told the whole list changed, because entries were both removed
                // and added.
                profileMenuAdapter!!.notifyDataSetChanged()
            } else {
                // Logged-out list: only the policy, FAQ, seller and contact entries, all with id
                // "1011" and type "NoLevel".
                val list6 = ArrayList<GetterSetter>()
                val getterSetter6 = GetterSetter("1011", "Return Policy", "NoLevel", false)
                profileMenus.add(getterSetter6)

                val list7 = ArrayList<GetterSetter>()
                val getterSetter7 = GetterSetter("1011", "Shipping Policy", "NoLevel", false)
                profileMenus.add(getterSetter7)

                val list8 = ArrayList<GetterSetter>()
                val getterSetter8 = GetterSetter("1011", "FAQs", "NoLevel", false)
                profileMenus.add(getterSetter8)

                val list9 = ArrayList<GetterSetter>()
                val getterSetter9 = GetterSetter("1011", "Sell On LULUANDSKY", "NoLevel", false)
                profileMenus.add(getterSetter9)

                val list15 = ArrayList<GetterSetter>()
                val getterSetter15 = GetterSetter("1011", "Contact Us", "NoLevel", false)
                profileMenus.add(getterSetter15)
                profileMenuAdapter!!.notifyDataSetChanged()
            }
            // Header view state follows the same login check. Logged-out users see the login
            // prompt in place of the name and edit link.
            if (sessionManager!!.getLoginState()) {
                linear_user_details?.visibility = View.VISIBLE
                name?.visibility = View.VISIBLE
                name?.text = sessionManager?.getUsername()
                tv_login!!.visibility = View.GONE
                editprofile!!.visibility = View.VISIBLE
            } else {
                linear_user_details?.visibility = View.GONE
                name?.visibility = View.GONE
                tv_login!!.visibility = View.VISIBLE
                editprofile!!.visibility = View.GONE
                tv_follower_count!!.text = "0"
                tv_following_count!!.text = "0"
                // Logged-out earnings show the Rs string followed directly by "0" with no space,
                // unlike the server value, which is joined with a space.
                tv_earn_amount!!.text = requireContext().getString(R.string.Rs) + "0"
            }
        } catch (e: Exception) {
            // Any exception here is swallowed, so the menu and header may be left partly updated.
            e.message
        }
    }

    /**
     * Requests profile figures from the server and fills the header views when the reply reports
     * success. The call is asynchronous and returns at once, so the views change later inside the
     * callback.
     */
    fun getProfileData() {
        client = RetrofitClient.getRetrofitClientUser(sessionManager?.getHeaderAuth())
        val api = client!!.create(Controller::class.java)
        val profileInfoRequest = ProfileInfoRequest()
        // Logged-out requests send the customer id "0" instead of a stored user id.
        profileInfoRequest.customerid =
            if (sessionManager!!.getLoginState()) sessionManager?.getUserId() else "0"
        // Retrofit's enqueue runs the call off the main thread. On Android it delivers onResponse
        // and onFailure on the main thread, where the view updates below are allowed.
        api.getProfileInfo(profileInfoRequest).enqueue(object : Callback<ProfileInfoResponse> {
            override fun onResponse(call: Call<ProfileInfoResponse>, response: Response<ProfileInfoResponse>?) {
                try {
                    // Success needs a non-null body whose success field equals "true" ignoring
                    // case, so "TRUE" passes. Any other reply leaves the views as they were.
                    if (response != null && response.body() != null && response.body()!!.success != null &&
                        response.body()!!.success.equals("true", ignoreCase = true)
                    ) {
                        try {
                            // The menu and header are rebuilt from the current login state before
                            // the server values are applied.
                            createProfileMenusOptions()
                            Picaso_Lib.getsInstance().Getting_Data()
                                .load(response.body()?.data?.profilePic).into(img_profile)
                            tv_follower_count!!.text = response.body()?.data?.followers
                            tv_following_count!!.text = response.body()?.data?.following
                            tv_desc!!.text = response.body()?.data?.profileDescription
                            tv_coupon_msg!!.text = response.body()?.data?.coupontext
                            tv_coupon_code!!.text = response.body()?.data?.couponcode
                            // Example: with earnCredit "50" the text becomes the Rs string, a
                            // space, then "50". If the fragment is detached when the reply
                            // arrives, context is null, the !! throws and the inner catch stops
                            // the update here.
                            tv_earn_amount!!.text = "" + context!!.getString(R.string.Rs) + " " + response.body()?.data?.earnCredit
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                } catch (e: Exception) {
                }
            }

            // Network failures are ignored, so the header keeps whatever values it showed before.
            override fun onFailure(call: Call<ProfileInfoResponse>, t: Throwable) {
            }
        })
    }

    /**
     * Casts the host activity to MainActivity and calls its myOnResume. A different host activity
     * makes the cast throw ClassCastException.
     */
    fun myFragmentMethod() {
        (activity as MainActivity).myOnResume()
    }

    /**
     * Empties the shared AppConstant.MainArray list whenever this fragment pauses.
     */
    override fun onPause() {
        super.onPause()
        AppConstant.MainArray.clear()
    }

    /**
     * Looks up the tapped entry by position in the current profileMenus and picks the screen by
     * its cat_name. The login check is made again at tap time, so after sign-out the shorter
     * logged-out branch applies.
     */
    override fun onItemClick(position: Int) {
        if (sessionManager!!.getLoginState()) {
            if (profileMenus[position].cat_name == "My Orders") {
                startActivity(Intent(activity, MyOrdersActivityNew::class.java))
            } else if (profileMenus[position].cat_name == "My Wallet") {
                startActivity(Intent(activity, MyWallet_Activity::class.java))
            } else if (profileMenus[position].cat_name == "Returns") {
                startActivity(Intent(activity, MyReturns_Activity::class.java))
            } else if (profileMenus[position].cat_name == "My Addresses") {
                startActivity(Intent(activity, MyAddress_Activity::class.java))
            } else if (profileMenus[position].cat_name == "Wishlist") {
                startActivity(Intent(activity, MyWishListActivity::class.java))
            } else if (profileMenus[position].cat_name == "Lulu Points") {
                startActivity(Intent(activity, Lulu_points::class.java))
            } else if (profileMenus[position].cat_name == "Help Centre") {
                startActivity(Intent(activity, HelpCentreActivity::class.java))
            } else if (profileMenus[position].cat_name == "Chat with Us") {
                startActivity(Intent(activity, ChatBotActivity::class.java))
            } else if (profileMenus[position].cat_name == "Change Password") {
                startActivity(Intent(activity, ChangePasswrod_Activity::class.java))
            } else if (profileMenus[position].cat_name == "Return Policy") {
                // Both policy entries open the same activity and choose the page with the "API"
                // extra: "returnpolicy" here, "shippingpolicy" for shipping.
                val intent1 = Intent(activity, Privacy_policy_Activity::class.java)
                intent1.putExtra("API", "returnpolicy")
                startActivity(intent1)
            } else if (profileMenus[position].cat_name == "Shipping Policy") {
                val intent1 = Intent(activity, Privacy_policy_Activity::class.java)
                intent1.putExtra("API", "shippingpolicy")
                startActivity(intent1)
            } else if (profileMenus[position].cat_name == "FAQs") {
                startActivity(Intent(activity, FAQ_Activity::class.java))
            } else if (profileMenus[position].cat_name == "Sell On LULUANDSKY") {
                startActivity(Intent(activity, VenderStartActivity::class.java))
            } else if (profileMenus[position].cat_name == "Contact Us") {
                startActivity(Intent(activity, Contact_Us_Activity::class.java))
            } else if (profileMenus[position].cat_name == "Sign Out") {
                // "Sign Out" opens the confirm dialog and does not clear the session itself.
                showDialog()
            }
        } else {
            // Logged-out branch handles only the five entries the logged-out menu holds. Any other
            // label does nothing.
            if (profileMenus[position].cat_name == "Return Policy") {
                val intent1 = Intent(activity, Privacy_policy_Activity::class.java)
                intent1.putExtra("API", "returnpolicy")
                startActivity(intent1)
            } else if (profileMenus[position].cat_name == "Shipping Policy") {
                val intent1 = Intent(activity, Privacy_policy_Activity::class.java)
                intent1.putExtra("API", "shippingpolicy")
                startActivity(intent1)
            } else if (profileMenus[position].cat_name == "FAQs") {
                startActivity(Intent(activity, FAQ_Activity::class.java))
            } else if (profileMenus[position].cat_name == "Sell On LULUANDSKY") {
                startActivity(Intent(activity, VenderStartActivity::class.java))
            } else if (profileMenus[position].cat_name == "Contact Us") {
                startActivity(Intent(activity, Contact_Us_Activity::class.java))
            }
        }
    }

    companion object {
        /**
         * Creates the fragment with no arguments, so all of its state comes from the session and
         * the network once its view is created.
         */
        fun newInstance(): ProfileFragmentNew {
            return ProfileFragmentNew()
        }
    }
}
