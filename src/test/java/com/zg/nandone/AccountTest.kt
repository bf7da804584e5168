package com.zg.nandone

import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.DatePicker
import android.widget.EditText
import android.widget.ImageView
import android.widget.NumberPicker
import android.widget.TextView
import com.hyphenate.chat.EMClient
import com.luck.picture.lib.PictureSelectorActivity
import com.luck.picture.lib.config.PictureSelectionConfig
import com.luck.picture.lib.entity.LocalMedia
import com.zg.nandone.activity.ActivityChangeUserInfo
import com.zg.nandone.activity.ActivityLoginTwo
import com.zg.nandone.activity.ActivityMiMaGuanLi
import com.zg.nandone.activity.ActivityRenZheng
import com.zg.nandone.activity.ActivitySheZhiApp
import com.zg.nandone.activity.ActivityXiuGaiDengLuMiMa
import com.zg.nandone.activity.ActivityXiuGaiZhiFuMiMA
import com.zg.nandone.utils.UserInfo
import java.awt.image.BufferedImage
import java.io.File
import java.net.ServerSocket
import java.net.URL
import java.security.MessageDigest
import java.time.Duration
import javax.imageio.ImageIO
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class AccountTest {
    @After fun finish() = Host.finish()

    private val tel = "138002100" + (++count).toString().padStart(2, '0')
    private lateinit var user: standin.StandInServer.User
    private lateinit var settings: ActivityController<ActivitySheZhiApp>

    @Before fun setUp() {
        Host.app.isFirst = false
        Host.app.initAll()
        user = Host.signIn(tel)
    }

    private fun openSettings(): ActivitySheZhiApp {
        settings = Robolectric.buildActivity(ActivitySheZhiApp::class.java).setup()
        return settings.get()
    }

    private fun click(a: Activity, id: Int) = a.findViewById<View>(id).performClick()
    private fun type(a: Activity, id: Int, text: String) = a.findViewById<EditText>(id).setText(text)
    private fun text(a: Activity, id: Int) = a.findViewById<TextView>(id).text.toString()
    private fun dialogText(d: Dialog = ShadowDialog.getLatestDialog()) = Host.texts(d.window!!.decorView)
    private fun md5(s: String) = MessageDigest.getInstance("MD5").digest(s.toByteArray())
        .joinToString("") { String.format("%02x", it.toInt() and 0xff) }

    /** [a] shows the toast [text] and closes half a second later. */
    private fun closesAfter(a: Activity, text: String) {
        Host.waitUntil { Host.toast() == text }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        assertTrue(a.isFinishing)
    }

    private fun <T : View> find(v: View, type: Class<T>): T? = when {
        type.isInstance(v) -> type.cast(v)
        v is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { find(v.getChildAt(it), type) }
        else -> null
    }

    /** Presses OK on the latest dialog after [edit] changed the view of type [type] in it. */
    private fun <T : View> answer(type: Class<T>, edit: (T) -> Unit) {
        val d = ShadowDialog.getLatestDialog() as AlertDialog
        edit(find(d.window!!.decorView, type)!!)
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Taps the avatar row; PictureSelector opens, and hands its OnResultCallbackListener the cropped image. */
    private fun chooseAvatar(a: Activity, cutPath: String) {
        Thread.sleep(800) // PictureSelector ignores a tap within 800 ms of the last one, in any test
        click(a, R.id.touxiang)
        assertEquals(PictureSelectorActivity::class.java.name, shadowOf(a).nextStartedActivity.component!!.className)
        val media = LocalMedia()
        media.path = cutPath
        media.isCut = true
        media.cutPath = cutPath
        PictureSelectionConfig.listener.onResult(mutableListOf(media))
    }

    private fun avatarFile(): File {
        val img = BufferedImage(6, 4, BufferedImage.TYPE_INT_RGB)
        img.setRGB(0, 0, 0xff0000)
        val f = File(Host.app.cacheDir, "crop_avatar.png")
        ImageIO.write(img, "png", f)
        return f
    }

    private fun profileScreen(): ActivityChangeUserInfo {
        val s = openSettings()
        click(s, R.id.changeinfo)
        return Host.next(s) as ActivityChangeUserInfo
    }

    @Test fun editProfileFromSettings() {
        val a = profileScreen()
        Host.waitUntil { text(a, R.id.nicknametext) == user.nickName }

        click(a, R.id.shengri)
        answer(DatePicker::class.java) { it.updateDate(1990, 2, 5) }
        Host.waitUntil { user.birthday == "1990-03-05" }
        click(a, R.id.xinbie)
        answer(NumberPicker::class.java) { it.value = 2 }
        Host.waitUntil { user.sex == "女" }
        click(a, R.id.nickname)
        answer(EditText::class.java) { it.setText("小明") }
        Host.waitUntil { user.nickName == "小明" }

        val file = avatarFile()
        chooseAvatar(a, file.path)
        Host.waitUntil { user.headImg.contains("/app-bucket/image/") && dialogText() == listOf("修改成功") }
        assertArrayEquals(file.readBytes(), URL(user.headImg).readBytes())
        val avatar = a.findViewById<ImageView>(R.id.minetoux)
        Host.waitUntil { avatar.drawable is BitmapDrawable }
        assertEquals(listOf("1990-03-05", "女", "小明"),
            listOf(text(a, R.id.shengritext), text(a, R.id.xinbietext), text(a, R.id.nicknametext)))
    }

    @Test fun profileEditStopsWithoutAvatarUrlAndUploadFailuresTell() {
        val a: ActivityChangeUserInfo
        // The stand-in server answers one request at a time: held busy, MyProfile has not been answered yet.
        synchronized(Host.server) {
            a = profileScreen()
            click(a, R.id.xinbie)
            answer(NumberPicker::class.java) { it.value = 1 }
            assertEquals("头像上传失败", Host.toast())
        }
        Host.waitUntil { text(a, R.id.xinbietext) == "保密" }

        // The STS server cannot be reached, or answers with an error page.
        val sts = System.getProperty("sts.url")
        for (url in listOf("http://127.0.0.1:${ServerSocket(0).use { it.localPort }}/return_sts", Host.server.baseUrl + "no_sts")) {
            System.setProperty("sts.url", url)
            try {
                val before = ShadowDialog.getLatestDialog()
                chooseAvatar(a, avatarFile().path)
                Host.waitUntil { ShadowDialog.getLatestDialog() != before && dialogText() == listOf("上传失败") }
            } finally {
                System.setProperty("sts.url", sts)
            }
        }

        // The cropped file is gone before the upload.
        val first = ShadowDialog.getLatestDialog()
        Host.settle(900)
        chooseAvatar(a, File(Host.app.cacheDir, "missing.png").path)
        Host.waitUntil { ShadowDialog.getLatestDialog() != first && dialogText() == listOf("上传失败") }
        assertEquals("", user.headImg)
    }

    @Test fun bindAlipayAccount() {
        val s = openSettings()
        click(s, R.id.ali)
        val r = Host.next(s) as ActivityRenZheng
        settings.pause().stop()
        type(r, R.id.zhifubao, "xm@example.com")
        click(r, R.id.show_text)
        assertEquals("请输入正确的姓名", Host.toast())
        type(r, R.id.name, "小明")
        click(r, R.id.show_text)
        closesAfter(r, "提交成功")
        assertEquals("小明", user.realName)
        settings.restart().resume()
        Host.waitUntil { text(s, R.id.ali) == "xm@example.com" }
        // Left before its profile arrives, the settings screen has no avatar to load
        synchronized(Host.server) { openSettings(); settings.pause().stop().destroy() }
        Host.finish()
    }

    /** Settings → 密码管理 → the screen behind [button], with the SMS code asked for and typed in. */
    private fun passwordScreen(button: Int): Activity {
        val s = openSettings()
        click(s, R.id.mima)
        val m = Host.next(s) as ActivityMiMaGuanLi
        click(m, button)
        val a = Host.next(m)
        type(a, R.id.phone, tel)
        click(a, R.id.huoquyanzhengma)
        Host.waitUntil { dialogText() == listOf("发送成功") }
        type(a, R.id.yanzhengma, Host.server.lastSmsCode(tel)!!)
        return a
    }

    @Test fun changeLoginPasswordWithSmsCode() {
        val a = passwordScreen(R.id.denglu) as ActivityXiuGaiDengLuMiMa
        type(a, R.id.mima, "new123")
        type(a, R.id.querenmima, "new124")
        click(a, R.id.submit)
        assertEquals("请输入正确的密码", Host.toast())
        type(a, R.id.querenmima, "new123")
        click(a, R.id.submit)
        closesAfter(a, "修改成功")
        assertEquals(md5("new123"), user.password)
        assertEquals(user.uid.toString(), UserInfo.uid)
    }

    @Test fun setPayPassword() {
        val a = passwordScreen(R.id.zhifu) as ActivityXiuGaiZhiFuMiMA
        type(a, R.id.mima, "12345")
        type(a, R.id.querenmima, "12345")
        click(a, R.id.submit)
        assertEquals("请输入正确的支付密码", Host.toast())
        type(a, R.id.mima, "123456")
        click(a, R.id.submit)
        assertEquals("请输入正确的密码", Host.toast())
        type(a, R.id.querenmima, "123456")
        click(a, R.id.submit)
        closesAfter(a, "修改成功")
        assertEquals(md5("123456"), user.payPassword)
    }

    @Test fun logOut() {
        Host.app.loginChat()
        assertEquals(user.uid.toString(), EMClient.getInstance().currentUser)
        val s = openSettings()
        click(s, R.id.login_out)
        shadowOf(ShadowDialog.getLatestDialog() as AlertDialog).clickOnItem(0)
        assertEquals("退出登录成功", Host.toast())
        assertEquals(listOf("", ""), listOf(UserInfo.uid, UserInfo.token))
        assertEquals("", EMClient.getInstance().currentUser)
        // The login screen takes the place of the whole session's screens, settings included
        val login = shadowOf(s).peekNextStartedActivity()
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK, login.flags)
        assertTrue(Host.next(s) is ActivityLoginTwo)
    }

    @Test fun clearAccountData() {
        val s = openSettings()
        click(s, R.id.zhuxiao)
        val d = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(dialogText(d).contains("您确认清空账号所有的数据吗？"))
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        assertEquals(listOf("", ""), listOf(UserInfo.uid, UserInfo.token))
        assertTrue(Host.next(s) is ActivityLoginTwo)
    }

    companion object {
        private var count = 0
    }
}
