package com.torrovo.luluandsky

import android.os.Bundle
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.ui.PlayerView

/**
 * Plays a product's or a notification's video (extra "video_path", its URL) with the product name
 * (extra "product_name") above it. The video starts when ready and stops when the screen closes.
 */
class PlayVideo1 : AppCompatActivity() {

    private var player: SimpleExoPlayer? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_play_video1)
        findViewById<TextView>(R.id.product_name).text = intent.getStringExtra("product_name")

        player = SimpleExoPlayer.Builder(this).build()
        findViewById<PlayerView>(R.id.player_view).player = player
        val videoPath = intent.getStringExtra("video_path")
        if (!videoPath.isNullOrEmpty()) {
            player!!.setMediaItem(MediaItem.fromUri(videoPath))
            player!!.prepare()
            player!!.playWhenReady = true
        }
    }

    override fun onPause() {
        super.onPause()
        player?.playWhenReady = false
    }

    override fun onDestroy() {
        super.onDestroy()
        player?.release()
        player = null
    }
}
