/*
 * Shows a static introduction screen, mostly in onCreate: it colors the status bar, applies asset
 * fonts to the text views and the continue button, and installs the toolbar as the action bar with
 * a black back arrow. Tapping the button opens PersonalInfoVenderActivity, and the toolbar's up
 * arrow closes this screen through onOptionsItemSelected. Views are looked up only after
 * setContentView, because findViewById needs the inflated layout.
 */
package com.torrovo.vender

import android.content.Intent
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.graphics.BlendModeColorFilterCompat
import androidx.core.graphics.BlendModeCompat
import com.torrovo.luluandsky.R

class VenderStartActivity : AppCompatActivity() {

    private lateinit var btnContinue: Button
    private lateinit var include: Toolbar
    private lateinit var textView15: TextView
    private lateinit var textView19: TextView
    private lateinit var textView20: TextView
    private lateinit var textView21: TextView
    private lateinit var textView23: TextView
    private lateinit var textView24: TextView
    private lateinit var textView25: TextView
    private lateinit var textView26: TextView
    private lateinit var textView27: TextView

    companion object {
        /**
         * Runs once, when the class is first loaded and before any instance is created, so vector
         * drawables from resources are enabled before the layout is inflated.
         */
        init {
            AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_vender_start)
        // Any exception from the window styling is caught and dropped, so the rest of onCreate
        // still runs.
        try {
            // The status bar color can only be set from API 21, so older devices get just the
            // flag.
            if (Build.VERSION.SDK_INT >= 21) {
                val w = window // in Activity's onCreate() for instance
                w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                w.statusBarColor =
                    ContextCompat.getColor(this, R.color.header_status_bar)
            } else {
                val w = window // in Activity's onCreate() for instance
                w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            }
        } catch (e: Exception) {
        }

        // This lookup uses the id constant from the com.payu.checkoutpro R class, not this app's
        // R.
        btnContinue = findViewById(com.payu.checkoutpro.R.id.btnContinue)
        textView15 = findViewById(R.id.textView15)
        textView19 = findViewById(R.id.textView19)
        textView20 = findViewById(R.id.textView20)
        textView21 = findViewById(R.id.textView21)
        textView23 = findViewById(R.id.textView23)
        textView24 = findViewById(R.id.textView24)
        textView25 = findViewById(R.id.textView25)
        textView26 = findViewById(R.id.textView26)
        textView27 = findViewById(R.id.textView27)

        // Each call loads the font from assets again; createFromAsset throws if the file is
        // missing.
        textView15.setTypeface(
            Typeface.createFromAsset(assets, "fonts/LuluSaansRegular.ttf")
        )
        textView19.setTypeface(
            Typeface.createFromAsset(assets, "fonts/LuluSaansRegular.ttf")
        )
        textView20.setTypeface(
            Typeface.createFromAsset(assets, "fonts/LuluSaansRegular.ttf")
        )
        textView21.setTypeface(
            Typeface.createFromAsset(assets, "fonts/LuluSaansRegular.ttf")
        )
        textView23.setTypeface(
            Typeface.createFromAsset(assets, "fonts/LuluSaansRegular.ttf")
        )
        textView24.setTypeface(
            Typeface.createFromAsset(assets, "fonts/LuluSaansRegular.ttf")
        )
        textView25.setTypeface(
            Typeface.createFromAsset(assets, "fonts/LuluSaansRegular.ttf")
        )
        textView26.setTypeface(
            Typeface.createFromAsset(assets, "fonts/LuluSaansRegular.ttf")
        )
        textView27.setTypeface(
            Typeface.createFromAsset(assets, "fonts/LuluSaansRegular.ttf")
        )
        btnContinue.setTypeface(
            Typeface.createFromAsset(assets, "fonts/Lato-Bold.ttf")
        )

        include = findViewById<View>(R.id.toolbar) as Toolbar
        // SRC_ATOP keeps the arrow's shape but paints it black; if the drawable is null, the null
        // indicator below makes the action bar use the theme's default arrow.
        val upArrow = ContextCompat.getDrawable(this, com.payu.ui.R.drawable.abc_ic_ab_back_material)
        if (upArrow != null) {
            upArrow.setColorFilter(BlendModeColorFilterCompat.createBlendModeColorFilterCompat(
                    ContextCompat.getColor(this, com.cyranor.media.R.color.black), BlendModeCompat.SRC_ATOP))
        }
        // The toolbar has to be the support action bar before supportActionBar returns it,
        // otherwise the calls below would have nothing to configure.
        setSupportActionBar(include)
        val actionbar = supportActionBar
        actionbar?.setDisplayHomeAsUpEnabled(true)
        actionbar?.setDisplayShowHomeEnabled(true)
        actionbar?.setHomeAsUpIndicator(upArrow)
        actionbar?.setDisplayShowTitleEnabled(false)
        // This screen stays on the back stack, so pressing back returns here.
        btnContinue?.setOnClickListener {
            startActivity(
                Intent(
                    this,
                    PersonalInfoVenderActivity::class.java
                )
            )
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The action bar's up arrow arrives with android.R.id.home; the item still goes to super,
        // and super's result is returned.
        if (item.itemId == android.R.id.home) {
            finish()
        }
        return super.onOptionsItemSelected(item)
    }}
