package com.torrovo.luluandsky

import android.content.Intent
import android.os.Bundle
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

/**
 * Shown by Calling_Home when a call to the shop's server fails: says so, lists what failed (the
 * extras "Api", "error", "headers", "parameters" and "Akamai", the text of the Akamai debug page
 * when it was fetched), and "Try again" starts the app over from Splash.
 */
class Server_Error : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_server_error)

        val details = StringBuilder()
        for (key in arrayOf("Api", "error", "headers", "parameters", "Akamai")) {
            val value = intent.getStringExtra(key)
            if (!value.isNullOrEmpty()) {
                details.append(key).append(": ").append(value).append("\n")
            }
        }
        findViewById<TextView>(R.id.error_details).text = details.toString().trim()

        findViewById<TextView>(R.id.try_again).setOnClickListener {
            val splash = Intent(this, Splash::class.java)
            splash.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            startActivity(splash)
            finish()
        }
    }
}
