/*
 * Sets up a toolbar whose back arrow is tinted black and whose title is hidden, places
 * Shipping_Fragment2 in the container on a first start, and closes when the arrow is pressed.
 */
package com.torrovo.luluandsky

import android.graphics.PorterDuff
import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.torrovo.fragments.Shipping_Fragment2

/**
 * The customer's saved addresses outside checkout (profile, payment "change address"). It hosts
 * Shipping_Fragment2, which finishes this screen with the picked address as the result.
 */
class MyAddress_Activity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.my_address)
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        val upArrow = resources.getDrawable(R.drawable.abc_ic_ab_back_material)
        // SRC_ATOP paints black over the arrow's opaque pixels only, so its shape and transparency
        // are kept.
        upArrow.setColorFilter(resources.getColor(R.color.black), PorterDuff.Mode.SRC_ATOP)
        supportActionBar?.setHomeAsUpIndicator(upArrow)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowTitleEnabled(false)
        // Only on a first start: after a rotation the fragment manager restores the fragment it
        // held, and replacing it again would drop that restored instance and its state.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().replace(R.id.container, Shipping_Fragment2()).commit()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) finish()
        return super.onOptionsItemSelected(item)
    }
}
