/*
 * Adds to the EaseUI conversation list: it puts a layout of its own above the list, sets an
 * empty-state layout, and opens ChatActivity when a user taps an ordinary conversation. The list
 * reloads through onRefresh on resume, when the fragment is shown again and when EventBus delivers
 * BusMsg.NEWMSG. The EventBus registration in initView is paired with the unregister in onDestroy,
 * so events reach the fragment only between those two calls.
 */
package com.zg.nandone.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View

import com.hyphenate.chat.EMConversation
import com.hyphenate.easeui.manager.EaseSystemMsgManager
import com.hyphenate.easeui.modules.conversation.EaseConversationListFragment
import com.hyphenate.easeui.modules.conversation.adapter.EaseConversationListAdapter
import com.hyphenate.easeui.modules.conversation.model.EaseConversationInfo
import com.zg.house.util.LogUtil
import com.zg.nandone.BusMsg
import com.zg.nandone.R
import com.zg.nandone.activity.ChatActivity

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class ConversationListFragment : EaseConversationListFragment() {

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        val view: View =
            LayoutInflater.from(mContext).inflate(R.layout.fragment_message_list, null)
        // Index 0 places the inflated layout before the views the base class already put in
        // llRoot. Because it is inflated with a null parent, the layout attributes on its root are
        // not applied.
        llRoot.addView(view, 0)
        //获取列表适配器
        val listAdapter: EaseConversationListAdapter = conversationListLayout.getListAdapter()
        listAdapter?.let {
            listAdapter.setEmptyLayoutId(R.layout.ease_layout_default_no_data)
        }
        // 注册事件接收
        EventBus.getDefault().register(this@ConversationListFragment)
    }

    /**
     * EventBus calls this for every posted BusMsg while the fragment is registered, on the
     * poster's thread. Only NEWMSG triggers a reload, and every other value is ignored.
     */
    @Subscribe
    fun onEvent(msg: BusMsg) {
        when (msg) {
            BusMsg.NEWMSG -> {
                onRefresh()
            }

            else -> {}
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // 反注册事件接收
        EventBus.getDefault().unregister(this@ConversationListFragment)
    }

    override fun onItemClick(view: View?, position: Int) {
        super.onItemClick(view, position)

        // Any exception from the item lookup or the activity launch is caught here, and the tap
        // then does nothing more.
        try {
            val item: EaseConversationInfo = conversationListLayout.getItem(position)
            // The safe cast gives null when the item holds something other than an EMConversation,
            // and that skips navigation. System conversations are also left to the base class.
            val info = item.info as? EMConversation
            if (info != null && !EaseSystemMsgManager.getInstance().isSystemConversation(info)) {
                val intent = Intent(context, ChatActivity::class.java)
                intent.putExtra("conversationId", info.conversationId())
                intent.putExtra("chatType", 1)
                startActivity(intent)
            }
        } catch (e: Exception) {

        }

    }

    override fun onResume() {
        super.onResume()
        onRefresh()
        LogUtil.println("zzzz ConversationListFragment onResume")
    }

    /**
     * Show and hide transactions call this instead of onResume, so reloading here keeps the list
     * current when the fragment becomes visible again.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            onRefresh()
        }
    }

}
