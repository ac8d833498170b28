/*
 * Drives a gift-card details screen: onCreate inflates the form, applies asset fonts, wires the
 * toolbar icons and preview button to other activities, and sends two analytics screen-view hits
 * for one product. The session manager is shared state: it decides the wishlist route, and it
 * supplies the wishlist badge count and, for signed-in users, the cart count. onResume recomputes
 * both badges on each return to the screen. It relies on onCreate having already set the lateinit
 * views and handlers, which the activity lifecycle ensures.
 */
package com.torrovo.luluandsky

import android.content.Intent
import android.graphics.PorterDuff
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import com.google.android.gms.analytics.HitBuilders
import com.google.android.gms.analytics.ecommerce.Product
import com.google.android.gms.analytics.ecommerce.ProductAction
import com.torrovo.local_date.DatabaseHandler
import com.torrovo.support.SessionManager

class TestSushantActivity: AppCompatActivity() {
    private lateinit var sessionManager: SessionManager

    private lateinit var toolbar: Toolbar
    /**
     * Local database, read only in onResume to count cart records when no user id is stored.
     */
    private lateinit var db: DatabaseHandler

    private lateinit var wishlist_items: TextView
    /**
     * Cart badge; it stays unset until onResume fills it and hides it when the count is zero.
     */
    private lateinit var cartItems: TextView
    private lateinit var cart: ImageView
    private lateinit var search: ImageView
    private lateinit var wishlitItem: ImageView
    private lateinit var pageHeading: TextView
    private lateinit var subheading: TextView
    private lateinit var pleaseNoteTv: TextView
    private lateinit var addtocart: TextView
    private lateinit var giftCardValEt: EditText
    private lateinit var sendersNameEt: EditText
    private lateinit var receipntEt: EditText
    private lateinit var recEmailEt: EditText
    private lateinit var customMsgEt: EditText
    private lateinit var previewBtnTv: Button

    companion object {
        /**
         * Runs once when the class loads, so vector drawables referenced from resources can be
         * inflated by AppCompat on every later screen creation.
         */
        init {
            AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.fill_details_giftcards)

        sessionManager = SessionManager(this)

        // Both branches add the system-bar flag, but only API 21 and up also set the status-bar
        // colour; any exception is swallowed and the screen keeps the default bar.
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                window.statusBarColor = ContextCompat.getColor(this, R.color.header_status_bar)
            } else {
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            }
        } catch (e: Exception) {
        }

        db = DatabaseHandler(this)

        toolbar = findViewById(R.id.toolbar)
        toolbar.bringToFront()
        setSupportActionBar(toolbar)

        wishlist_items = findViewById(R.id.wishlist_items)
        this.cartItems = findViewById(R.id.item)
        this.cart = findViewById(R.id.cart)
        pageHeading = findViewById(R.id.shopthelook)
        subheading = findViewById(R.id.looksToSwipe)
        pleaseNoteTv = findViewById(R.id.pleaseNoteTv)
        addtocart = findViewById(R.id.addtocart)
        giftCardValEt = findViewById(R.id.giftCardValEt)
        sendersNameEt = findViewById(R.id.sendersNameEt)
        receipntEt = findViewById(R.id.receipntEt)
        recEmailEt = findViewById(R.id.recEmailEt)
        customMsgEt = findViewById(R.id.customMsgEt)
        previewBtnTv = findViewById(R.id.previewBtnTv)

        val pageHeadingName = "HAPPY BIRTHDAY"
        // Kotlin's replace with an empty pattern inserts a space at every position, so "HAPPY
        // BIRTHDAY" becomes " H A P P Y   B I R T H D A Y ", with spaces at both ends and three
        // between the words.
        pageHeading.text = "" + pageHeadingName.uppercase().replace("", " ")

        // Each call loads a fresh Typeface from the assets folder; a missing font file would throw
        // here and stop onCreate.
        pageHeading.typeface = Typeface.createFromAsset(assets, "fonts/Lato-Bold.ttf")
        subheading.typeface = Typeface.createFromAsset(assets, "fonts/LuluSans-Light.ttf")
        pleaseNoteTv.typeface = Typeface.createFromAsset(assets, "fonts/Lato-Regular.ttf")
        addtocart.typeface = Typeface.createFromAsset(assets, "fonts/Lato-Regular.ttf")
        giftCardValEt.typeface = Typeface.createFromAsset(assets, "fonts/Lato-Light.ttf")
        sendersNameEt.typeface = Typeface.createFromAsset(assets, "fonts/Lato-Light.ttf")
        receipntEt.typeface = Typeface.createFromAsset(assets, "fonts/Lato-Light.ttf")
        recEmailEt.typeface = Typeface.createFromAsset(assets, "fonts/Lato-Light.ttf")
        customMsgEt.typeface = Typeface.createFromAsset(assets, "fonts/Lato-Light.ttf")
        previewBtnTv.typeface = Typeface.createFromAsset(assets, "fonts/Lato-Bold.ttf")

        previewBtnTv.setOnClickListener {
            startActivity(Intent(this, GiftCardPreviewActivity::class.java))
        }


        val upArrow = resources.getDrawable(R.drawable.abc_ic_ab_back_material)
        // SRC_ATOP keeps the arrow's shape and replaces its pixels with black, so the back icon
        // shows on a light toolbar.
        upArrow.setColorFilter(resources.getColor(R.color.black), PorterDuff.Mode.SRC_ATOP)
        // The non-null assertions depend on setSupportActionBar above having installed the
        // toolbar.
        supportActionBar!!.setHomeAsUpIndicator(upArrow)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setDisplayShowHomeEnabled(true)
        supportActionBar!!.setDisplayShowTitleEnabled(false)

        search = findViewById<ImageView>(R.id.search)
        wishlitItem = findViewById(R.id.wishlist1)
        search.setVisibility(View.VISIBLE)
        search.setOnClickListener { startActivity(Intent(this, Search_list::class.java)) }

        val logoimg = findViewById<ImageView>(R.id.logo_img)

        logoimg.setOnClickListener { Calling_Home.Calling_home_Fun(this) }



        wishlitItem.setOnClickListener {
            // Guests are sent to SignIn with login_status "1"; only a logged-in session opens the
            // wishlist directly.
            if (!sessionManager.loginState) {
                val intent = Intent(this, SignIn::class.java)
                intent.putExtra("login_status", "1")
                this.startActivity(intent)
            } else {
                this.startActivity(Intent(this, MyWishListActivity::class.java))
            }
        }

        // A zero count hides the badge; the counter is prefixed with "" so setText receives a
        // String and not an Int, which TextView would read as a resource id.
        if (sessionManager.counterWishlist == 0) {
            wishlist_items.setVisibility(View.GONE)
        } else {
            wishlist_items.setText("" + sessionManager.counterWishlist)
            wishlist_items.setVisibility(View.VISIBLE)
        }
        wishlist_items.invalidate()

        cart.setOnClickListener {
            try {
                startActivity(Intent(this, AddToCart::class.java))
            } catch (e: Exception) {
                e.printStackTrace()

            }
        }

        // Mock Product Impression1
        val prodImpression1 = Product()
                .setId("P12345")
                .setName("Android Warhol T-Shirt")
                .setCategory("Apparel/Shirts")
                .setBrand("Google")
                .setVariant("Black")
                .setPosition(1)
                .setCustomDimension(1, "Member")

        // Creating an impression for a view & add it to the impression list
        val impressionBuilder: Any = HitBuilders.ScreenViewBuilder()
                .addImpression(prodImpression1, "Search Results")


        // impressionBuilder is typed Any, so this cast restores the builder type before build();
        // it succeeds because the object is a ScreenViewBuilder.
        val hithit = impressionBuilder as HitBuilders.ScreenViewBuilder

        val mTracker = MyApplication.getDefaultTracker()
        // The screen name is kept on the tracker and applies to this hit and later ones until it
        // is changed.
        mTracker.setScreenName("searchResults")
        mTracker.send(hithit.build())

        // Product click action from the search results list
        val buttonPres = ProductAction(ProductAction.ACTION_CLICK)

        // Ties the click action to the same "Search Results" list name used for the impression, so
        // both hits describe one list.
        buttonPres.setProductActionList("Search Results")

        val builderr = HitBuilders.ScreenViewBuilder()
                .addProduct(prodImpression1)
                .setProductAction(buttonPres)

        val hit = builderr as HitBuilders.ScreenViewBuilder
        mTracker.setScreenName("searchResults")
        // The second hit carries the same product with a click action, sent just after the
        // impression hit.
        mTracker.send(hit.build())

    }


    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // handle presses on the action bar items
        when (item.getItemId()) {

            // Home closes the activity, and the call then still falls through to the superclass,
            // whose return value is passed back.
            android.R.id.home -> finish()


        }
        return super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        super.onResume()
        try {
            // An empty user id counts as a guest, so the cart count comes from local database
            // records; otherwise it comes from the session's stored cart count.
            if (sessionManager.userId == "") {
                cartItems.setText("" + db.recordsCount)
            } else {
                cartItems.text = sessionManager.getCART_ITEM_COUNT().toString()
            }
            // Comparing the rendered text covers both sources: for example, a database count of 0
            // gives "0", and the badge is hidden.
            if (cartItems.text.toString() == "0") {
                cartItems.visibility = View.GONE
            } else {
                cartItems.visibility = View.VISIBLE
            }
            if (sessionManager.counterWishlist == 0) {
                wishlist_items.visibility = View.GONE
            } else {
                wishlist_items.text = "" + sessionManager.counterWishlist
                wishlist_items.visibility = View.VISIBLE
            }
            wishlist_items.invalidate()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
