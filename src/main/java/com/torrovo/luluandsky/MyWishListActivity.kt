/*
 * Shows the signed-in customer's wishlist and lets each item be moved into the shopping bag.
 * onCreate wires the toolbar, badges and bottom sheet, then starts Get_Wishlist_Task. That task
 * fills the wishlist list and the shared list_size list in step and hands both to
 * WishlistGridImageAdapter. The adapter calls back into size1 or size. size1 either opens a size
 * picker in the bottom sheet, whose SizeListAdapter2 calls back into SizeChecking, or starts
 * MoveToBAG directly. MoveToBAG removes the row at the same index from both lists, so those lists
 * must stay index-aligned with the adapter's positions.
 */
package com.torrovo.luluandsky

import android.annotation.SuppressLint
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.PorterDuff
import android.os.AsyncTask
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.ListView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.analytics.HitBuilders
import com.google.android.gms.analytics.Tracker
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.torrovo.Netwok_Calling.OkHttp_Call
import com.torrovo.Pojo.AddressPojo
import com.torrovo.Pojo.Wishlist_Pojo
import com.torrovo.Utils.ConnectionDetector
import com.torrovo.adapter.SizeListAdapter2
import com.torrovo.adapter.WishlistGridImageAdapter
import com.torrovo.local_date.DatabaseHandler
import com.torrovo.support.AppConstant
import com.torrovo.support.SessionManager
import org.json.JSONException
import org.json.JSONObject

class MyWishListActivity : AppCompatActivity(), View.OnClickListener, WishlistGridImageAdapter.IntializeInteface, SizeListAdapter2.SizeCheck {

    /**
     * These views sit in the companion so showText can run without an instance. They point at the
     * views of the most recently created activity; its onDestroy clears the views (not behavior,
     * which the wishlist adapter reads without a null check).
     */
    companion object {

        /**
         * Collapsed to zero height in onCreate; size1 expands it to show a size picker, and
         * MoveToBAG hides it again after a successful move.
         */
        var behavior : BottomSheetBehavior<*> ? = null
        var mybag: TextView? = null
        var view1: View? = null
        var gridView: ListView? = null
        private var empty: TextView? = null
        /**
         * One entry per wishlist row, holding the row's first colour id and its size list. Each
         * parsed item appends exactly one entry here and one to wishlist, so index i in both
         * refers to the same product.
         */
        var list_size = java.util.ArrayList<AddressPojo>()


        /**
         * Runs once, when the companion is first initialised, so vector drawables from resources
         * load through AppCompat before any of these views are inflated.
         */
        init {
            AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
        }

        /**
         * Applies the same empty-wishlist state that onCreate applies for guests and that the task
         * applies when the server reports failure.
         */
        fun showText() {
            mybag?.visibility = View.GONE
            view1?.visibility = View.GONE
            gridView?.visibility = View.GONE
            empty?.visibility = View.VISIBLE
            empty?.text = "No items in your wishlist"

        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The whole setup sits in one try with an empty catch, so any exception skips the
        // remaining setup and nothing is logged.
        try {
            super.onCreate(savedInstanceState)
            setContentView(R.layout.mywishlist_activity)

            // Kept for size(), which starts the cart screen through this context after calling
            // finish().
            mContext = this

            cd = ConnectionDetector(this@MyWishListActivity)
            session = SessionManager(this@MyWishListActivity)
            empty = findViewById(R.id.empty_wishlist)
            mybag = findViewById(R.id.mybag)
            view1 = findViewById(R.id.view1)
            // list_size lives in the companion and outlives the activity, so old entries are
            // cleared here. Otherwise the next load's rows would sit at shifted indexes.
            list_size.clear()

            // When the user is logged in and offline, the settings alert is shown here and again
            // by the connectivity check further down.
            if ( session?.isLoggedIn == true) {
                if (cd?.isConnectingToInternet == true) {
                    Calling_Home.gettingWishlist(this)
                } else {
                    cd?.showSettingsAlert()
                }
            }

            progressBar = findViewById(R.id.progressBar)
            size_list_1 = findViewById(R.id.size_list_1)

            // Sets fixed progress values and gives both the indeterminate and the determinate
            // drawables the same grey tint.
            progressBar?.progress = 20
            progressBar?.secondaryProgress = 50
            progressBar?.indeterminateDrawable?.setColorFilter(Color.parseColor("#c3c3c3"), PorterDuff.Mode.SRC_IN)
            progressBar?.progressDrawable?.setColorFilter(Color.parseColor("#c3c3c3"), PorterDuff.Mode.SRC_IN)

            val application = application as MyApplication
            // Reports one screen view per onCreate to the tracker held by MyApplication.
            val mTracker: Tracker = MyApplication.getDefaultTracker()
            mTracker.setScreenName("WishList")
            mTracker.send(HitBuilders.ScreenViewBuilder().build())


            toolbar = findViewById(R.id.toolbar)
            setSupportActionBar(toolbar)

            try {
                // Only API 21 and above can set statusBarColor; older versions only receive the
                // flag.
                if (Build.VERSION.SDK_INT >= 21) {
                    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                    window.statusBarColor = ContextCompat.getColor(this@MyWishListActivity, R.color.header_status_bar)
                } else {
                    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                }
            } catch (ignored: Exception) {
            }

            search = toolbar?.findViewById(R.id.search)
            search?.visibility = View.VISIBLE
            wishlist_items = toolbar?.findViewById(R.id.wishlist_items)


            bottomSheet = findViewById(R.id.bottom_sheet)

            // The !! throws when the layout lacks the sheet; the outer catch then ends setup.
            behavior = BottomSheetBehavior.from(bottomSheet!!)

            // A peek height of 0 keeps the collapsed sheet fully off screen until size1 expands
            // it.
            behavior?.peekHeight = 0


            // The badge is hidden at zero and otherwise shows the stored counter; the task later
            // replaces the counter with the server's value.
            if (session?.counterWishlist == 0) {
                wishlist_items?.visibility = View.GONE
            } else {
                wishlist_items?.visibility = View.VISIBLE
            }

            wishlist_items?.text = "" + session?.getCounterWishlist()
            search?.setOnClickListener { startActivity(Intent(this@MyWishListActivity,Search_list ::class.java)) }

            cart = findViewById(R.id.cart)
            cartItems = findViewById(R.id.item)
            wishlitItem = findViewById(R.id.wishlist1)
            cart?.setOnClickListener(this)
            wishlitItem?.setOnClickListener(this)

            // Tints the AppCompat back arrow black before it is installed as the up indicator.
            val backArrow = resources.getDrawable(R.drawable.abc_ic_ab_back_material)
            backArrow.setColorFilter(resources.getColor(R.color.black), PorterDuff.Mode.SRC_ATOP)
            supportActionBar?.setHomeAsUpIndicator(backArrow)
            supportActionBar?.setDisplayHomeAsUpEnabled(true)
            supportActionBar?.setDisplayShowHomeEnabled(true)
            supportActionBar?.setDisplayShowTitleEnabled(false)

            gridView = findViewById(R.id.grid)

            val logoImg = findViewById<ImageView>(R.id.logo_img)
            logoImg!!.setOnClickListener { Calling_Home.Calling_home_Fun(this) }

            // Opens product details for the row's id. The catch covers taps that arrive before
            // wishlist holds that index.
            gridView?.setOnItemClickListener { _, _, i, _ ->
                try {
                    val openproduct = Intent(this, ProductDetailsActivityNew::class.java)
                    openproduct.putExtra("product_id", wishlist[i].id)
                    startActivity(openproduct)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            /*
            ================
            Webservice calling for getting wishlist
            ================
             */
            if (cd?.isConnectingToInternet == true) {
                // An empty userId means no account, so the empty state is shown and no request is
                // made.
                if (session?.userId == "") {
                    mybag?.visibility = View.GONE
                    view1?.visibility = View.GONE
                    gridView?.visibility = View.GONE
                    empty?.visibility = View.VISIBLE
                    empty?.text = "No items in your wishlist"
                } else {
                    Get_Wishlist_Task().execute(session?.userId)
                }
            } else {

                cd?.showSettingsAlert()
            }
        } catch (e: Exception) {
        }

    }

    /**
     * Cleared and filled by Get_Wishlist_Task, and shrunk one row at a time by MoveToBAG.
     * Positions in it match list_size and the adapter.
     */
    private val wishlist: ArrayList<Wishlist_Pojo> = ArrayList()
    /**
     * Set just before each MoveToBAG starts; on success it is removed from AppConstant.Wishlist.
     */
    private var product_id = ""
    private var mContext: Context? = null
    private var adapter: WishlistGridImageAdapter? = null
    private var wishlitItem: ImageView? = null
    private var search: ImageView? = null
    private var toolbar: Toolbar? = null
    private var wishlist_items: TextView? = null
    private var cd: ConnectionDetector? = null
    private var session: SessionManager? = null
    private var cart: ImageView? = null
    private var cartItems: TextView? = null
    private var progressBar: ProgressBar? = null
    private var size_list_1: RecyclerView? = null
    private var bottomSheet: View? = null
    /**
     * Single fields that are overwritten during parsing, once per item for color_id and once per
     * size for size_id. MoveToBAG sends whatever values they hold at that moment.
     */
    private var color_id = 0
    private var size_id = 0
    private var colorlist_adapter1: SizeListAdapter2? = null
    private var  success  = false

    /**
     * Runs on every return to the screen, so the cart badge picks up changes made elsewhere.
     * Guests get the count of rows in the local DatabaseHandler; logged-in users get the session's
     * stored cart count.
     */
    override fun onResume() {
        super.onResume()
        try {
            if (session?.userId == "") {
                val databaseHandler = DatabaseHandler(this@MyWishListActivity)
                cartItems?.text = databaseHandler.recordsCount.toString()
            } else {
                cartItems?.text = session?.getCART_ITEM_COUNT().toString()
            }
            val value = cartItems?.text.toString()
            // Compares the text shown on the badge, so a count of "0" hides it and any other value
            // shows it.
            if (value == "0") {
                cartItems?.visibility = View.GONE
            } else {
                cartItems?.visibility = View.VISIBLE
            }


        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Takes the user id as its only parameter, fetches the wishlist over the network, and rebuilds
     * the adapter on the main thread.
     */
    private inner class Get_Wishlist_Task : AsyncTask<String, String, String>() {


        private var progressDialog: ProgressDialog? = null

        override fun onPreExecute() {
           progressBar?.visibility = View.VISIBLE
            super.onPreExecute()
        }

        /**
         * Runs off the main thread. It posts {"customerid": userId} and returns the raw body, or
         * null when the call throws.
         */
        override fun doInBackground(vararg params: String): String? {


            // Clearing here, before the response arrives, means the grid's backing list is briefly
            // empty while the request is in flight.
            wishlist.clear()
            val obj = JSONObject()
            try {
                obj.put("customerid", params[0])

            } catch (e: JSONException) {
                e.printStackTrace()
            }

            var myresponse: String? = null
            try {
                val response = OkHttp_Call.Calling_Network_WithJSONObj("https://apiv3.shop.example/rest/V1/doWishlistDetail", obj, session?.headerAuth)
                if (response != null) {
                    myresponse = response.body?.string()

                }
            } catch (ignored: Exception) {
                ignored.printStackTrace()
                return null
            }

            return myresponse
        }

        /**
         * Runs on the main thread. A missing "success" key or malformed JSON throws into the
         * catch, which leaves the views as they were; the progress bar is hidden in every case.
         */
        override fun onPostExecute(result: String?) {

            if (result != null) {


                try {

                    val jsnobject = JSONObject(result)

                    success = jsnobject.getBoolean("success")

                    if(success) {

                        val databind_obj = jsnobject.optJSONObject("databind")
                        // "Items" is the server's item count. Any "null" text is stripped before
                        // toInt; for "3" the badge shows 3 and the session counter becomes 3.
                        var wishlist_item = databind_obj.optString("Items")
                        wishlist_item = wishlist_item.replace("null", "")
                        Log.d("ppp", wishlist_item)

                        if (wishlist_item.toInt() > 0) {
                            wishlist_items?.text = wishlist_item
                            wishlist_items?.visibility = View.VISIBLE
                        } else {
                            wishlist_items?.visibility = View.GONE
                        }

                        session?.setWishListCounter(wishlist_item.toInt())

                        // Each element becomes one Wishlist_Pojo plus one list_size entry, built
                        // in the same iteration so the indexes stay matched.
                        val jsonarray = jsnobject.optJSONArray("data")

                        val size = jsonarray.length()
                        if (size > 0) {

                            for (i in 0 until size) {

                                val pj = Wishlist_Pojo()
                                val jobj = jsonarray.optJSONObject(i)
                                pj.id = jobj.optString("id")
                                pj.name = jobj.optString("name")
                                pj.price = jobj.optString("price")
                                pj.image = jobj.optString("image")
                                pj.stock = jobj.optString("stock")
                                pj.off = jobj.optString("off")
                                pj.special_price = jobj.optString("special")
                                pj.newtag = jobj.optString("newtag")


                                wishlist.add(pj)

                                // Each size becomes AddressPojo(name, false, id, qty). For
                                // example, two sizes give a list of two, and a missing or empty
                                // array gives an empty list, which size1 treats as "no size to
                                // pick".
                                val availablesize = jobj.optJSONArray("availablesize")
                                val list = java.util.ArrayList<AddressPojo>()
                                if (availablesize != null && availablesize.length() != 0) {
                                    val size = availablesize.length()
                                    if (size > 0) {
                                        for (i in 0 until size) {
                                            val jobj = availablesize.optJSONObject(i)
                                            size_id = jobj.optInt("sizeid")
                                            list.add(AddressPojo(jobj.optString("name"),false,jobj.optString("id"),jobj.optString("qty")))
                                        }
                                    }
                                }
                                // Only the first colour is used: its colorid goes into color_id
                                // and its id becomes this row's list_size id, which MoveToBAG
                                // later sends as the colour value.
                                color_id = jobj.optJSONArray("availablecolor").optJSONObject(0).optInt("colorid")
                                list_size.add(AddressPojo(jobj.optJSONArray("availablecolor").optJSONObject(0).optString("id"),list))

                            }
                        }
                        // A new adapter is built on each load. It gets the badge view and this
                        // activity as its callback target for size and size1.
                        adapter = WishlistGridImageAdapter(this@MyWishListActivity, wishlist, wishlist_items!!)
                        adapter?.Intialize_Interface(this@MyWishListActivity)

                        gridView?.invalidateViews()

                        mybag?.visibility = View.VISIBLE
                        view1?.visibility = View.VISIBLE
                        gridView?.adapter = adapter


                    }else{

                        gridView?.visibility = View.GONE
                        mybag?.visibility = View.GONE
                        view1?.visibility = View.GONE
                        empty?.visibility = View.VISIBLE
                        empty?.text = "No items in your wishlist"

                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }
            // Runs whether or not a result arrived, so a failed request still clears the spinner.
            progressBar?.visibility = View.GONE
            super.onPostExecute(result)
        }

    }

    /**
     * Only the cart icon is handled; the wishlist icon also registers this listener but has no
     * branch here.
     */
    override fun onClick(v: View) {
        if (v.id == R.id.cart) {
            val `in2` = Intent(this@MyWishListActivity, AddToCart::class.java)
            startActivity(`in2`)
        }
    }

    /*
    ===========
    Listner from wishlistgrid adapter
    ===========
     */
    override fun size(lenght: Int) {
        // Called by the wishlist adapter with the number of rows left. It sets the empty or
        // non-empty view state, but in both cases it then finishes this screen and opens the cart.
        if (lenght == 0) {
            mybag?.visibility = View.GONE
            view1?.visibility = View.GONE
            gridView?.visibility = View.GONE
            empty?.visibility = View.VISIBLE
            empty?.text = "No items in your wishlist"
            wishlist_items?.visibility = View.GONE
        } else {
            mybag?.visibility = View.VISIBLE
            view1?.visibility = View.VISIBLE
            gridView?.visibility = View.VISIBLE
            empty?.visibility = View.GONE
            empty?.text = "No items in your wishlist"
            wishlist_items?.visibility = View.VISIBLE
        }
        finish()
        val in3 = Intent(mContext, AddToCart::class.java)
        mContext?.startActivity(in3)
    }

    /*
    ========
    Webservice Calling for add product to cart from wishlist
    ========
     */
    private inner class MoveToBAG : AsyncTask<String, String, String>() {

        /**
         * Parameters are, in order: user id, product id, row position, size value (empty when no
         * size was chosen) and colour value.
         */
        private var progressDialog: ProgressDialog? = null
        /**
         * Read from params[2] in the background. onPostExecute then removes that same index from
         * wishlist and list_size.
         */
        internal var parent_pos : Int = 0

        /**
         * Each move creates a new task instance, so the dialog is normally created here and shown
         * once.
         */
        override fun onPreExecute() {
            if (progressDialog == null) {
                progressDialog = CustomProgressDialog.createProgressDialog(this@MyWishListActivity)
                progressDialog?.show()
            } else {
                progressDialog?.show()
            }
            super.onPreExecute()
        }

        /**
         * An empty size value sends empty size fields. Otherwise "size" takes the size_id field
         * and "sizevalue" takes the picked value. For example, SizeChecking(12, 2) sends sizevalue
         * "12" for row 2.
         */
        override fun doInBackground(vararg params: String?): String? {
            parent_pos = params[2]!!.toInt()
            val obj = JSONObject()
            if (params[3].equals("", ignoreCase = true)) {
                try {
                    obj.put("customerid", params[0])
                    obj.put("productid", params[1])

                    obj.put("color", ""+color_id)
                    obj.put("colorvalue", params[4])
                    obj.put("size", "")
                    obj.put("sizevalue", "")
                    obj.put("qty", "1")

                } catch (e: JSONException) {
                    e.printStackTrace()
                }

            } else {
                try {
                    obj.put("customerid", params[0])
                    obj.put("productid", params[1])
                    obj.put("color", ""+color_id)
                    obj.put("colorvalue", params[4])
                    obj.put("size", ""+size_id)
                    obj.put("sizevalue", params[3])
                    obj.put("qty", "1")

                } catch (e: JSONException) {
                    e.printStackTrace()
                }

            }
            var myresponse: String? = null
            try {
                // Returns the raw body, or null on any exception. A null result skips all handling
                // after the call except dismissing the dialog.
                val response = OkHttp_Call.Calling_Network_WithJSONObj("https://apiv3.shop.example/rest/V1/domovetocart", obj, session?.headerAuth)
                if (response != null) {
                    myresponse = response.body?.string()

                }
            } catch (ignored: Exception) {
                ignored.printStackTrace()
                return null
            }


            return myresponse
        }

        /**
         * On success it shows the server message, removes the row and its list_size entry, resets
         * the wishlist counter to the new size, and refreshes the adapter. It also hides the size
         * sheet and raises the stored cart count by one, so "4" becomes "5".
         */
        @SuppressLint("SetTextI18n")
        override fun onPostExecute(result: String?) {


            if (result != null) {
                try {
                    val jsonObject = JSONObject(result)
                    val success = jsonObject.getBoolean("success")
                    if (success) {
                        Toast.makeText(this@MyWishListActivity, jsonObject.optString("data"), Toast.LENGTH_LONG).show()

                        wishlist.removeAt(parent_pos)
                        list_size.removeAt(parent_pos)
                        wishlist_items?.text = ""+wishlist.size
                        session?.setWishListCounter(wishlist.size)
                        adapter?.notifyDataSetChanged()
                        AppConstant.Wishlist.remove(product_id)

                        if (session?.counterWishlist == 0) {
                            wishlist_items?.visibility = View.GONE
                        } else {
                            wishlist_items?.visibility = View.VISIBLE
                        }
                        wishlist_items?.text = ""+session?.counterWishlist

                        // The hidden state only takes effect on a hideable sheet, so isHideable is
                        // set first.
                        if (behavior?.state == BottomSheetBehavior.STATE_EXPANDED) {
                            behavior?.isHideable = true
                            behavior?.state = BottomSheetBehavior.STATE_HIDDEN
                        }
                        val count: Int? = if (session != null && session?.getCART_ITEM_COUNT() != null) {
                            session!!.getCART_ITEM_COUNT()!!.toInt()
                        } else {
                            null
                        }
                        val count2 = count?.plus(1)
                        session?.setCART_ITEM_COUNT(count2.toString())

                        cartItems?.text = ""+session?.getCART_ITEM_COUNT()

                        cartItems?.visibility = View.VISIBLE


                        // Moving the last item leaves nothing to show, so the screen closes and
                        // the cart opens.
                        if(wishlist.size == 0){
                            finish()
                            val in3 = Intent(this@MyWishListActivity, AddToCart::class.java)
                            startActivity(in3)
                        }
                    } else {
                        Toast.makeText(this@MyWishListActivity, jsonObject.optString("data"), Toast.LENGTH_LONG).show()
                    }

                } catch (e: Exception) {
                    // Parse errors are shown to the user as a toast of the exception message; a
                    // failure to show that toast is only logged.
                    try {
                        Toast.makeText(this@MyWishListActivity, e.message, Toast.LENGTH_LONG).show()
                    } catch (e1: Exception) {
                        e1.printStackTrace()
                    }

                }

            }

            // Dismissed for every outcome, including a null result.
            progressDialog?.dismiss()
            super.onPostExecute(result)
        }

    }


    /**
     * Adapter callback for row i. If the row has sizes and the first size has a non-empty id, a
     * horizontal SizeListAdapter2 is shown in the expanded bottom sheet and the choice comes back
     * through SizeChecking. Otherwise the item is moved at once with an empty size.
     */
    override fun size1(i: Int) {
        if(list_size.get(i).size_list.size != 0) {
            if (list_size.get(i).size_list.get(0).id != "") {
                val horizontalLayoutManagaer = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
                size_list_1?.layoutManager = horizontalLayoutManagaer
                size_list_1?.setHasFixedSize(true)
                // Passes i as the parent position, so the picker can report which wishlist row the
                // chosen size belongs to.
                colorlist_adapter1 = SizeListAdapter2(list_size.get(i).size_list, size_list_1!!, this, i)
                colorlist_adapter1!!.IntelizeingInterface(this)
                size_list_1?.adapter = colorlist_adapter1
                behavior?.state = BottomSheetBehavior.STATE_EXPANDED

            } else {
                try {
                    if (cd?.isConnectingToInternet == true) {
                        product_id = wishlist[i].id
                        val move_to_bag = MoveToBAG()
                        // The empty fourth argument makes MoveToBAG send blank size fields; the
                        // fifth is the row's colour id from list_size.
                        move_to_bag.execute(session?.userId, wishlist[i].id, i.toString(), "", list_size.get(i).id)
                    } else {

                        cd?.showSettingsAlert()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }else{

            try {
                if (cd?.isConnectingToInternet == true) {
                    product_id = wishlist[i].id
                    val move_to_bag = MoveToBAG()
                    move_to_bag.execute(session?.userId, wishlist[i].id, i.toString(), "", list_size.get(i).id)
                } else {

                    cd?.showSettingsAlert()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Callback from the size picker. size_id here is the picked size's value and is sent as
     * sizevalue; it shadows the field of the same name, which MoveToBAG reads separately.
     */
    override fun SizeChecking(size_id: Int, parentpos: Int) {
        try {
            // The !! throws when the detector is null, and the catch then only logs it.
            if (cd!!.isConnectingToInternet) {
                product_id = wishlist[parentpos].id
                val move_to_bag = MoveToBAG()
                move_to_bag.execute(session?.userId, wishlist[parentpos].id, parentpos.toString(), size_id.toString(), list_size[parentpos].id)
            } else {

                cd?.showSettingsAlert()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onDestroy() {
        // The companion views are cleared only while they still belong to this activity, so
        // destroying an older instance does not wipe a newer instance's views.
        if (mybag === findViewById<TextView>(R.id.mybag)) {
            mybag = null
            view1 = null
            gridView = null
            empty = null
        }
        super.onDestroy()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar's up arrow just closes this screen, and the item still goes to the default
        // handling.
        if (item.itemId == android.R.id.home) {
            finish()
        }
        return super.onOptionsItemSelected(item)
    }

}
