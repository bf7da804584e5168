/*
 * Checks the message tab and the chat screen against ChatService. With nothing delivered, the
 * conversation list shows its empty text; delivered text and location messages then appear under
 * the sender's nickname. Tapping the row starts ChatActivity with the conversation's extras, and
 * the chat shows, opens and sends messages. idle drains the main looper after each step, so list
 * updates and fragment transactions have run before anything is asserted.
 */
package com.zg.nandone

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.hyphenate.chat.ChatService
import com.zg.nandone.activity.ActivityAppHome
import com.zg.nandone.activity.ChatActivity
import com.zg.nandone.activity.MyEaseChatFragment
import com.zg.nandone.fragment.ConversationListFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ChatTest {
    @After fun finish() = Host.finish()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Depth-first search for the first TextView whose text equals text exactly; returns null when
     * nothing under v matches.
     */
    private fun textView(v: View, text: String): TextView? = when {
        v is TextView && v.text.toString() == text -> v
        v is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { textView(v.getChildAt(it), text) }
        else -> null
    }

    private fun openChat(intent: Intent): ChatActivity {
        val chat = Host.start(intent) as ChatActivity
        idle()
        return chat
    }

    @Test fun messageTabListsConversationsAndChats() {
        Host.app.initAll()
        val me = Host.signIn().uid.toString()
        ChatService.setNickname("u2", "小王")
        val home = Host.start(Intent(Host.app, ActivityAppHome::class.java)) as ActivityAppHome
        (home.binding!!.homeTab.getChildAt(0) as ViewGroup).getChildAt(2).performClick()
        // The tap above went to the third child of the home tab bar's first child; idle lets the
        // message list fragment attach before it is looked up.
        idle()
        val list = home.supportFragmentManager.fragments.filterIsInstance<ConversationListFragment>().single().requireView()
        assertTrue(Host.texts(list).contains("暂无消息"))

        ChatService.deliver("u2", me, "你好")
        ChatService.deliverLocation("u2", me, 31.23, 121.47, "人民广场")
        idle()
        assertTrue(Host.texts(list).containsAll(listOf("小王", "[位置] 人民广场")))

        (textView(list, "小王")!!.parent as View).performClick()
        // The tap on the name's parent row started the chat; its intent is read here and launched
        // separately by openChat.
        val open = shadowOf(home).nextStartedActivity
        assertEquals("u2", open.getStringExtra("conversationId"))
        // Because the default is 0, a missing chatType extra fails this check.
        assertEquals(1, open.getIntExtra("chatType", 0))
        val chat = openChat(open)
        assertEquals("小王", chat.binding!!.name.text.toString())
        val fragment = chat.supportFragmentManager.findFragmentById(R.id.f1) as MyEaseChatFragment
        val messages = fragment.chatLayout.chatMessageListLayout
        assertTrue(Host.texts(messages).contains("你好"))
        textView(messages, "[位置] 人民广场")!!.performClick()
        assertEquals("zzzz body 31.23 121.47", Host.toast())

        // Text typed into the input menu and sent shows up in the same message list after idle.
        fragment.chatLayout.chatInputMenu.editText.setText("在吗")
        fragment.chatLayout.chatInputMenu.sendButton.performClick()
        idle()
        assertTrue(Host.texts(messages).contains("在吗"))

        // The name is kept: a later nickname change does not reach an already named chat
        ChatService.setNickname("u2", "老王")
        assertEquals("小王", openChat(open).binding!!.name.text.toString())
    }
}
