/*
 * On a touch-down, opens PopularActivity with ProductListActivity's filter_Data as the
 * "populararry" extra. It waits for the result under request code 121, through which
 * PopularActivity returns the chosen position.
 */
package com.torrovo.luluandsky

import android.content.Intent
import android.view.MotionEvent
import android.view.View
import com.torrovo.Utils.Exception_Class

internal class ProductListTouchListener(private val activity: ProductListActivity) : View.OnTouchListener {
    override fun onTouch(view: View, motionEvent: MotionEvent): Boolean {
        try {
            if (motionEvent.action == MotionEvent.ACTION_DOWN) {
                val intent = Intent(activity, PopularActivity::class.java)
                intent.putExtra("populararry", activity.filter_Data)
                activity.startActivityForResult(intent, 121)
                activity.overridePendingTransition(R.anim.slide_in_up, R.anim.stay)
            }

        } catch (e: IndexOutOfBoundsException) {
            Exception_Class.Exception_Handler("" + javaClass + " " + "Android" + e)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Returning false leaves the event unconsumed, so the view's own touch handling still
        // runs.
        return false
    }
}
