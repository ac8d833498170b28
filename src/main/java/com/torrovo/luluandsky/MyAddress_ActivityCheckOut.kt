/*
 * Shows a one-page checkout screen where the user picks a delivery address. onCreate inflates the
 * tab layout, styles the toolbar and status bar, and logs a screen view to the default analytics
 * tracker. It then attaches the nested MyFragment adapter to the ViewPager and links the TabLayout
 * to it, so the tab label comes from the adapter's page title. The page index arrives as the "pos"
 * intent extra and is applied only after the adapter is set. The action bar's back arrow closes
 * the activity.
 */
package com.torrovo.luluandsky

import android.content.res.Resources
import android.graphics.PorterDuff
import android.graphics.Typeface
import android.net.Uri
import android.os.Bundle
import android.view.MenuItem
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.viewpager.widget.ViewPager
import com.google.android.gms.analytics.HitBuilders
import com.google.android.material.tabs.TabLayout
import com.torrovo.fragments.Shipping_Fragment_CheckOut
import com.torrovo.fragments.SmartFragmentStatePagerAdapter

class MyAddress_ActivityCheckOut : AppCompatActivity() {

    private var toolbar : Toolbar? = null
    /**
     * Page index read from the "pos" extra; it defaults to 0 when the extra is absent.
     */
    private var pos =0

    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)
        // Only Resources.NotFoundException is caught here, so any other exception during setup
        // still reaches the framework.
        try
        {
            setContentView(R.layout.address_activity_tab)
            pos = intent.getIntExtra("pos",0)
            toolbar  = findViewById<Toolbar>(R.id.toolbar)
            toolbar?.bringToFront()
            setSupportActionBar(toolbar)
            try
            {
                // Status-bar colouring needs API 21; below that only the flag is added. Any
                // exception from this block is swallowed so the rest of the setup still runs.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP)
                {
                    val window = this.window
                    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                    window.statusBarColor = ContextCompat.getColor(this, R.color.header_status_bar)
                } else {
                    this.window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                }
            } catch (e: Exception) {
            }

            // The stock back arrow is tinted black with SRC_ATOP, which keeps its shape and
            // replaces its colour, then set as the up icon; the title is hidden so only the arrow
            // shows.
            val upArrow = resources.getDrawable(R.drawable.abc_ic_ab_back_material)
            upArrow.setColorFilter(resources.getColor(R.color.black), PorterDuff.Mode.SRC_ATOP)
            supportActionBar?.setHomeAsUpIndicator(upArrow)
            supportActionBar?.setDisplayHomeAsUpEnabled(true)
            supportActionBar?.setDisplayShowHomeEnabled(true)
            supportActionBar?.setDisplayShowTitleEnabled(false)

            getApplication() as MyApplication
            MyApplication.getDefaultTracker().run {
                setScreenName("Select Address")
                send(HitBuilders.ScreenViewBuilder().build())
            }

            findViewById<ImageView>(R.id.logo_img).setOnClickListener{
                Calling_Home.Calling_home_Fun(this)
            }

            findViewById<ViewPager>(R.id.pager).adapter = MyFragment(supportFragmentManager)

            (findViewById<TabLayout>(R.id.tab_layout) as TabLayout).run {
                setupWithViewPager(findViewById<ViewPager>(R.id.pager))


            }
            // Set after the adapter exists; since the adapter reports one page, ViewPager clamps
            // any pos above 0 to page 0.
            findViewById<ViewPager>(R.id.pager).currentItem = pos

            findViewById<TextView>(R.id.shipping_address).typeface = Typeface.createFromAsset(assets, "fonts/LuluSans-Bold.ttf")

        }catch (r : Resources.NotFoundException){r.printStackTrace()
        }

    }



    /**
     * Pager adapter with a single page: getCount limits the pager to position 0, so the branch for
     * 1 and the exception are reached only if NUM_ITEMS grows, and fragmentTitleList then needs a
     * title for each new position.
     */
    class MyFragment(fragmentManager : FragmentManager) : SmartFragmentStatePagerAdapter(fragmentManager){


        private val fragmentTitleList = ArrayList<String>()

        init {
            fragmentTitleList.add("SELECT YOUR DELIVERY " +
                    "ADDRESS")
        }

        override fun getItem(position: Int): Fragment
        {
            return when (position) {
                0 -> Shipping_Fragment_CheckOut()
                1 -> Shipping_Fragment_CheckOut()
                else -> throw IllegalStateException("$position is illegal")
            }
        }

        override fun getPageTitle(position: Int): CharSequence = fragmentTitleList[position]

        override fun getCount() = NUM_ITEMS

        companion object {
            private val NUM_ITEMS = 1
        }

    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // The back arrow finishes the activity; super is still called afterwards for every
            // item.
            android.R.id.home -> this@MyAddress_ActivityCheckOut.finish()

        }
        return super.onOptionsItemSelected(item)
    }
    interface OnFragmentInteractionListener
    {
        fun onFragmentInteraction(uri: Uri)
    }

    companion object {

        /**
         * Runs once when the class is loaded, before any instance exists, letting AppCompat
         * inflate vector drawables from resources.
         */
        init {
            AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
        }

        private val ARG_PARAM1 = "param1"
        private val ARG_PARAM2 = "param2"


        fun newInstance(param1: String, param2: String): MyAddress_ActivityCheckOut {

            val fragment = MyAddress_ActivityCheckOut()
            val args = Bundle()
            args.putString(ARG_PARAM1, param1)
            args.putString(ARG_PARAM2, param2)

            return fragment
        }
    }

}
