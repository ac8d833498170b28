/*
 * Has no state and reads no extras. It only colours the status bar and wires the two buttons to
 * screens that take the user away.
 */
package com.torrovo.luluandsky

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.WindowManager
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat

/**
 * Shown after a return or exchange request is accepted. "My Returns" lists the requests, "Continue
 * Shopping" goes back to the home screen.
 */
class ThankYou_Return : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.thank_you_return)
        // On SDK 21 and up the status bar gets the header colour; below that only the flag is set.
        // Any exception here is swallowed so that the buttons are still wired.
        try {
            if (Build.VERSION.SDK_INT >= 21) {
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                window.statusBarColor = ContextCompat.getColor(this, R.color.header_status_bar)
            } else {
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            }
        } catch (e: Exception) {
        }
        findViewById<TextView>(R.id.tv_return).setOnClickListener {
            startActivity(Intent(this, MyReturns_Activity::class.java))
            // Finishing here means Back from the returns list does not land on this screen again.
            finish()
        }
        findViewById<TextView>(R.id.continue_shoping).setOnClickListener {
            val intent = Intent(this, MainActivity::class.java)
            intent.putExtra("notification", "false")
            // MainActivity is started with "notification" set to "false" and flags that clear
            // activities from the task, so the flow that led here is not kept behind the home
            // screen.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            startActivity(intent)
        }
    }
}
