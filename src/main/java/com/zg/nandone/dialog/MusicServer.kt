package com.zg.nandone.dialog

import android.app.Service
import android.content.Intent
import android.media.MediaPlayer
import android.os.IBinder
import com.zg.nandone.R

/**
 * Loops the background music from start to stop; each screen starts and stops its own service.
 */
open class MusicServer : Service() {
    private var player: MediaPlayer? = null

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onCreate() {
        super.onCreate()
        player = MediaPlayer.create(this, R.raw.bgm)
        player?.isLooping = true
        player?.start()
    }

    override fun onDestroy() {
        player?.release()
        player = null
        super.onDestroy()
    }
}

/** The key-making screen's music. */
class Music1Server : MusicServer()

/** The purchase-record screen's music. */
class Music2Server : MusicServer()
