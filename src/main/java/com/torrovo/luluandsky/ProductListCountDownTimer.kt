/*
 * Counts down to a deadline once per second and writes the hours, minutes and seconds left into
 * one of two sets of text views on ProductListActivity. The b flag, set at construction, picks the
 * set: true uses tv_hours, tv_miutes and tv_seconds, and false uses tvHours, tvMinutes and
 * tvSecond. Every view is null-checked, so the timer can run before its views exist or without
 * them. When time runs out, the chosen set shows 00, and then either the texts are swapped or the
 * timer layout is hidden.
 */
package com.torrovo.luluandsky

import android.os.CountDownTimer
import android.view.View
import java.util.concurrent.TimeUnit

internal class ProductListCountDownTimer(private val b: Boolean, private val activity: ProductListActivity, private val timerHeader2: String, private val bottomtitle2: String, MILLISINFUTUR: Long) : CountDownTimer(MILLISINFUTUR, 1000) {

    override fun onTick(millisUntilFinished: Long) {
        try {
            // Example: 3,725,000 ms left gives 3725 s, 62 min and 1 h, shown as 01, 02 and 05.
            val seconds = TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished).toInt()

            val minutes = seconds / 60
            val hours = minutes / 60


            if (b) {
                if (activity.tv_hours != null) {
                    // Hours are not wrapped, so 100 or more hours print with three digits.
                    activity.tv_hours!!.text = "" + String.format("%02d", hours)
                }
                if (activity.tv_miutes != null) {
                    activity.tv_miutes!!.text = "" + String.format("%02d", minutes % 60)
                }
                if (activity.tv_seconds != null) {
                    activity.tv_seconds!!.text = "" + String.format("%02d", seconds % 60)


                }
            } else {
                if (activity.tvHours != null) {
                    activity.tvHours!!.text = "" + String.format("%02d", hours)
                }
                if (activity.tvMinutes != null) {
                    activity.tvMinutes!!.text = "" + String.format("%02d", minutes % 60)
                }
                if (activity.tvSecond != null) {
                    activity.tvSecond!!.text = "" + String.format("%02d", seconds % 60)
                }
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }


    }

    override fun onFinish() {
        try {
            if (b) {
                if (activity.tv_hours != null) {
                    activity.tv_hours!!.text = "00"
                }
                if (activity.tv_miutes != null) {
                    activity.tv_miutes!!.text = "00"
                }
                if (activity.tv_seconds != null) {
                    activity.tv_seconds!!.text = "00"
                }
                if (activity.saleends != null) {
                    // On the b path, the header and bottom texts switch to the values given at
                    // construction.
                    activity.saleends!!.text = "" + timerHeader2
                }
                if (activity.text_deals != null) {
                    activity.text_deals!!.text = "" + bottomtitle2
                }

            } else {
                if (activity.tvHours != null) {
                    activity.tvHours!!.text = "00"
                }
                if (activity.tvMinutes != null) {
                    activity.tvMinutes!!.text = "00"
                }
                if (activity.tvSecond != null) {
                    activity.tvSecond!!.text = "00"
                }
                if (activity.timer_layout != null) {
                    // On the other path, the whole timer block disappears instead.
                    activity.timer_layout!!.visibility = View.GONE
                }


            }


        } catch (e: Exception) {
            e.printStackTrace()
        }

        if (activity.category_id.equals("null", ignoreCase = true)) {

        }
    }
}
