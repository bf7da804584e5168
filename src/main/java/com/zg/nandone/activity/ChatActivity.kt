/*
 * Hosts MyEaseChatFragment in container f1, giving it the launching intent's extras as arguments,
 * and shows the other party's name in the header. The name is read from the "huanxin" preferences
 * under "<conversationId>_name". When no distinct name is stored, it asks ZApp to look the name
 * up, and setName lets other code update the header. The MediaPlayer error listener closes the
 * player on any error other than server-died.
 */
package com.zg.nandone.activity

import android.content.Context
import android.content.SharedPreferences
import android.media.AudioManager
import android.media.MediaPlayer
import android.os.Bundle

import androidx.databinding.DataBindingUtil

import com.zg.nandone.BaseActivity
import com.zg.nandone.R
import com.zg.nandone.ZApp
import com.zg.nandone.databinding.ActivityChatBinding

import me.jessyan.autosize.internal.CancelAdapt

class ChatActivity : BaseActivity(), CancelAdapt, MediaPlayer.OnErrorListener {
    var binding: ActivityChatBinding? = null
    var conversationId: String? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = DataBindingUtil.setContentView(this, R.layout.activity_chat)
        val chatFragment: MyEaseChatFragment = MyEaseChatFragment()


        chatFragment.setArguments(intent.extras)
        supportFragmentManager.beginTransaction().add(R.id.f1, chatFragment).commit()


        //通过跳转传过来的id获取环信服务器中的昵称
        conversationId = intent.getStringExtra("conversationId")

        // The default value is the id itself, so a result equal to the id means no name is stored.
        // For example, with no "abc_name" entry the lookup returns "abc" and the else branch runs.
        if(sharedHuan?.getString(intent.getStringExtra("conversationId") + "_name", intent.getStringExtra("conversationId")) != intent.getStringExtra("conversationId")){
             binding?.name?.text = sharedHuan?.getString(intent.getStringExtra("conversationId") + "_name", intent.getStringExtra("conversationId"))
        }else if(intent.getStringExtra("conversationId") != null){

            // Only reached when the id extra is non-null; nothing is shown here, so the header
            // stays empty until setName is called.
            ZApp.instance?.getUserName(intent.getStringExtra("conversationId")!!)
        }

    }

    fun setName(name: String){
        binding?.name?.text = name
    }

    /**
     * Re-reads the preferences through ZApp on each access, and is null when ZApp.instance is
     * null.
     */
    private val sharedHuan: SharedPreferences?
        private get() = ZApp.instance?.getSharedPreferences("huanxin", Context.MODE_PRIVATE)
    override fun onResume() {
        super.onResume()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onBackPressed() {
        super.onBackPressed()
    }


    private var mMediaPlayer: MediaPlayer? = null
    private var mPlayBeep = false
    private fun initBeep() {
    }

    /**
     * Returning true tells MediaPlayer the error was handled. Server-died errors leave the player
     * untouched.
     */
    override fun onError(mp: MediaPlayer?, what: Int, extra: Int): Boolean { // The MediaPlayer has moved to the Error state, must be reset!
        if (what != MediaPlayer.MEDIA_ERROR_SERVER_DIED) {
            close()

            initBeep()
        }
        return true
    }

    /**
     * True only for RINGER_MODE_NORMAL; silent or vibrate mode gives false.
     */
    private fun shouldBeep(context: Context): Boolean {
        var shouldPlayBeep = true
        val audioService: AudioManager =
            context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        if (audioService.getRingerMode()!= AudioManager.RINGER_MODE_NORMAL) {
            shouldPlayBeep = false
        }
        return shouldPlayBeep
    }


    /**
     * Synchronized so stop, release and clearing happen as one step; setting the field to null
     * makes a repeat call do nothing.
     */
    @Synchronized
    fun close() {
        if (mMediaPlayer != null) {
            mMediaPlayer?.stop()
            mMediaPlayer?.release()
            mMediaPlayer = null
        }
    }



    companion object {
        private const val VIBRATE_DURATION = 200L
        private const val BEEP_VOLUME = 0.10f
    }
}
