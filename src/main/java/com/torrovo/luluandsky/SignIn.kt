package com.torrovo.luluandsky

import android.graphics.PorterDuff
import android.os.Build
import android.os.Bundle
import android.view.WindowManager

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager

import com.google.android.material.tabs.TabLayout
import com.torrovo.fragments.SignInFragment
import com.torrovo.fragments.SignUpFragment

/**
 * Sign-in screen. A pager holds the sign-in tab (0) and the sign-up tab (1); the
 * "setIndexForPager" extra picks the tab it opens on. The fragments read "login_status" from this
 * screen's intent, switch tabs through R.id.container and close it from the toolbar's up arrow.
 * signIn points at the running instance so the OTP screens can close it after a login.
 */
class SignIn : AppCompatActivity() {
    private var toolbar: Toolbar? = null
    private var mViewPager: ViewPager? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sign_in)
        signIn = this
        try {
            if (Build.VERSION.SDK_INT >= 21) {
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                window.statusBarColor = ContextCompat.getColor(this, R.color.header_status_bar)
            } else {
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            }
        } catch (e: Exception) {
        }
        toolbar = findViewById(R.id.toolbar)
        setSupportActionBar(toolbar)
        val upArrow = resources.getDrawable(R.drawable.abc_ic_ab_back_material)
        upArrow.setColorFilter(resources.getColor(R.color.black), PorterDuff.Mode.SRC_ATOP)
        supportActionBar?.setHomeAsUpIndicator(upArrow)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)
        supportActionBar?.setDisplayShowTitleEnabled(false)

        mViewPager = findViewById(R.id.container)
        mViewPager?.adapter = SectionsPagerAdapter(supportFragmentManager)
        findViewById<TabLayout>(R.id.tabs).setupWithViewPager(mViewPager)
        mViewPager?.currentItem = intent.getIntExtra("setIndexForPager", 0)
    }

    override fun onDestroy() {
        if (signIn === this) {
            signIn = null
        }
        super.onDestroy()
    }

    private class SectionsPagerAdapter(fm: FragmentManager) :
        FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

        override fun getItem(position: Int): Fragment =
            if (position == 0) SignInFragment() else SignUpFragment()

        override fun getCount() = 2

        override fun getPageTitle(position: Int): CharSequence =
            if (position == 0) "SIGN IN" else "SIGN UP"
    }

    companion object {
        var signIn: SignIn? = null
    }
}
