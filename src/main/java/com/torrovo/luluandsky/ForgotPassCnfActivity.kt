/*
 * Shows the confirmation screen after a password reset link has been sent, naming the email
 * address it went to. onCreate sets the layout and status bar, then calls the no-argument
 * findViewById(), which does the rest of the setup. That method configures the toolbar with a
 * black back arrow and hides its search, wishlist and cart icons. It also reports a screen view to
 * the analytics tracker and writes the email from the launching intent into the title. Pressing
 * the up arrow closes the screen.
 */
package com.torrovo.luluandsky

import android.content.res.Resources
import android.graphics.PorterDuff
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat

import com.google.android.gms.analytics.HitBuilders

class ForgotPassCnfActivity : AppCompatActivity() {
    private var search: ImageView? = null
    private var wishlist: ImageView? = null
    private var cart: ImageView? = null
    private var toolbar: Toolbar? = null
    private lateinit var titleEmail: TextView
    private lateinit var msg: TextView


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.forgot_passcnf_layout)
        try {
            // On API 21 and above the status bar gets the header colour; older versions only get
            // the flag. Any exception here is swallowed so that styling cannot stop the screen
            // from opening.
            if (Build.VERSION.SDK_INT >= 21) {
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                window.statusBarColor = ContextCompat.getColor(this, R.color.header_status_bar)
            } else window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        } catch (e: Exception) {
        }
        findViewById()
    }

    fun findViewById() {
        try {
            toolbar = findViewById<Toolbar>(com.torrovo.luluandsky.R.id.toolbar1)
            setSupportActionBar(toolbar)

            val upArrow = resources.getDrawable(R.drawable.abc_ic_ab_back_material)
            // SRC_ATOP tints the arrow's pixels black but keeps its shape and transparency.
            upArrow.setColorFilter(resources.getColor(R.color.black), PorterDuff.Mode.SRC_ATOP)
            supportActionBar?.setHomeAsUpIndicator(upArrow)
            supportActionBar?.setDisplayHomeAsUpEnabled(true)
            supportActionBar?.setDisplayShowHomeEnabled(true)
            supportActionBar?.setDisplayShowTitleEnabled(false)

            search = toolbar?.findViewById<ImageView>(R.id.search)
            wishlist = toolbar?.findViewById<ImageView>(R.id.wishlist)
            cart = toolbar?.findViewById<ImageView>(R.id.cart)

            titleEmail = findViewById<TextView>(R.id.tvTitle)
            msg =findViewById<TextView>(R.id.otp_send_msg)

            // INVISIBLE hides the icons but keeps their space, so the toolbar layout does not
            // shift.
            search?.setVisibility(View.INVISIBLE)
            wishlist?.setVisibility(View.INVISIBLE)
            cart?.setVisibility(View.INVISIBLE)

            val myApplication = (application as MyApplication)

            // The screen name is set on the shared tracker before sending, so this hit is
            // attributed to "Forget Password".
            val tracker = MyApplication.getDefaultTracker()
            tracker  .setScreenName("Forget Password");
            tracker.send(HitBuilders.ScreenViewBuilder().build());
            try {
                if (Build.VERSION.SDK_INT >= 21) {
                    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                    window.statusBarColor = ContextCompat.getColor(this, R.color.header_status_bar)
                } else
                    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            } catch (e: Exception) {
            }
        } catch (e: Resources.NotFoundException) {
            e.printStackTrace()
        }
        // If the intent has no "email" extra, this is null and Kotlin concatenation renders the
        // title as "...to null".
        var email = getIntent().getStringExtra("email")

        titleEmail.text = "We have sent a password reset link" + " " + "to"+" "+email;
        titleEmail.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/LuluSaansRegular.ttf"))
        msg.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/LuluSaansRegular.ttf"))

    }

    companion object {
        init {
            // Runs once when the class loads, before any instance exists, and lets AppCompat
            // inflate vector drawables from resources on older platforms.
            AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
        }
    }


    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Only the home item finishes the activity; every item still goes to the superclass.
        if (item.getItemId() == android.R.id.home) finish()
        return super.onOptionsItemSelected(item)
    }



}
