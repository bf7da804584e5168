/*
 * Customises the EaseUI chat fragment that ChatActivity hosts. Tapping a location bubble shows its
 * coordinates in a toast instead of the default handling. Camera capture writes to a new file
 * under the SDK image path. After the view is created, the message list gets a light grey
 * background and avatar shape type 1.
 */
package com.zg.nandone.activity

import android.content.ContentValues
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.hjq.toast.ToastUtils
import com.hyphenate.chat.EMClient
import com.hyphenate.chat.EMLocationMessageBody
import com.hyphenate.chat.EMMessage
import com.hyphenate.easeui.modules.chat.EaseChatFragment
import com.hyphenate.easeui.utils.EaseCompat
import com.hyphenate.util.PathUtil

import java.io.File

import me.jessyan.autosize.internal.CancelAdapt

/**
 * @brief：自定义会话页面
 */
class MyEaseChatFragment : EaseChatFragment(), CancelAdapt {
    /**
     * Returning true consumes the click, so location bubbles never reach the superclass handler;
     * every other type falls through to it.
     */
    override fun onBubbleClick(message: EMMessage?): Boolean {
        if (message?.type == EMMessage.Type.LOCATION) {
            val body = message.body as EMLocationMessageBody
            ToastUtils.show("zzzz body " + body.latitude + " " + body.longitude)
            return true
        }
        return super.onBubbleClick(message)
    }

    override fun selectPicFromCamera() {
        if (!checkSdCardExist()) {
            return
        }

        // The name is the current user plus the current milliseconds plus ".jpg", for example "u1"
        // and 123 give "u1123.jpg". The path is kept in the cameraFile field after the camera is
        // launched.
        cameraFile = File(PathUtil.getInstance().imagePath, EMClient.getInstance().currentUser + System.currentTimeMillis() + ".jpg")
        cameraFile.parentFile.mkdirs()
        // From Android N on, the output Uri comes from inserting a MediaStore row whose DATA is
        // the file path; older versions use EaseCompat.getUriForFile. Both branches use request
        // code 2.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            val takePictureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            val contentValues = ContentValues(1)
            contentValues.put(MediaStore.Images.Media.DATA, cameraFile.absolutePath)
            val uri =
                context?.contentResolver?.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues)
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri)
            startActivityForResult(
                takePictureIntent,
                2
            )
        } else {
            startActivityForResult(
                Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                    .putExtra(MediaStore.EXTRA_OUTPUT, EaseCompat.getUriForFile(context, cameraFile)),
                2
            )
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return super.onCreateView(inflater, container, savedInstanceState)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val messageListLayout = chatLayout.chatMessageListLayout
         // Runs after super.onViewCreated because chatLayout must already exist.
         messageListLayout.setBackground(ColorDrawable(Color.parseColor("#ededed")))
         //设置头像为圆角
         messageListLayout.setAvatarShapeType(1)
    }

    override fun onUserAvatarClick(username: String?) {
        //点击头像回调

    }

    /**
     * Sets the message list to a red background, which overrides the grey set in onViewCreated if
     * called afterwards.
     */
    fun initMenu() {
        val messageListLayout = chatLayout.chatMessageListLayout
        messageListLayout.setBackground(ColorDrawable(Color.parseColor("#DA5A4D")))
        val inputMenu = chatLayout.chatInputMenu
        inputMenu.chatExtendMenu
    }
}
