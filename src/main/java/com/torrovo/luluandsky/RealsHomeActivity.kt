/*
 * Hosts RealsHomeFragment in the reals_home_frame container. On a fresh start it adds the fragment
 * with a replace transaction. After recreation it only looks up the fragment that the fragment
 * manager has already restored, so a second copy is never stacked on top.
 */
package com.torrovo.luluandsky

import android.content.Context
import android.os.Bundle
import android.widget.FrameLayout

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction

import com.torrovo.reals.fragment.RealsHomeFragment

class RealsHomeActivity : AppCompatActivity() {

    private var mContext: Context? = null
    private lateinit var frameLayout: FrameLayout

    var fragment: Fragment? = null
    var fm: FragmentManager? = null
    var ft: FragmentTransaction? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_reals_home)
        frameLayout = findViewById(R.id.reals_home_frame)

        if (savedInstanceState == null) {
            loadMyVideosFragment()
        } else {
            fragment = supportFragmentManager.findFragmentById(R.id.reals_home_frame)
        }


    }

    /**
     * loading my videos listing screen
     */
    private fun loadMyVideosFragment() {
        // Called only on a fresh start; on recreation the fragment manager restores the
        // existing fragment.
        fragment = RealsHomeFragment()
        fm = supportFragmentManager
        ft = fm!!.beginTransaction()
        // Replace removes anything already in the container before adding, and the commit runs
        // asynchronously, after onCreate returns.
        ft!!.replace(R.id.reals_home_frame, fragment!!)
        ft!!.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
        ft!!.commit()
    }
}
