// Stand-in for EaseIMKit's EaseConversationListFragment (the served kit's chat SDK loads its native library only on Android devices; not rebuilt):
// llRoot (a vertical LinearLayout) holds the conversation list; a row tap calls onItemClick.
package com.hyphenate.easeui.modules.conversation

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.fragment.app.Fragment

open class EaseConversationListFragment : Fragment() {
    protected lateinit var mContext: Activity
    protected lateinit var llRoot: LinearLayout
    protected lateinit var conversationListLayout: EaseConversationListLayout

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mContext = requireActivity()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        llRoot = LinearLayout(mContext)
        llRoot.orientation = LinearLayout.VERTICAL
        initView(savedInstanceState)
        return llRoot
    }

    open fun initView(savedInstanceState: Bundle?) {
        conversationListLayout = EaseConversationListLayout(mContext)
        conversationListLayout.setOnItemClickListener { view, position -> onItemClick(view, position) }
        llRoot.addView(conversationListLayout, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f))
    }

    open fun onItemClick(view: View?, position: Int) {
    }

    /** Lists the current user's conversations again. */
    fun onRefresh() {
        conversationListLayout.loadDefaultData()
    }
}
