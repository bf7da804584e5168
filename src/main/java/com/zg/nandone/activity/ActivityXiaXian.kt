/*
 * Shows a paged list from the server under two tabs, and the selected tab decides which API
 * endpoint is called. Tab selection, pull-to-refresh and load-more all go through loadData.
 * loadData sends the current page number and, when the reply is non-empty, appends its rows to
 * ItemAdapter and advances page. The state these paths share is page, loadCall and the adapter's
 * data list: every reset clears the list and sets page back to 1 before loading. onCreate must
 * create the adapter before the first loadData call.
 */
package com.zg.nandone.activity

import android.os.Bundle
import android.transition.Explode
import android.view.Window
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import cn.bingoogolapple.androidcommon.adapter.BGABindingRecyclerViewAdapter
import cn.bingoogolapple.androidcommon.adapter.BGABindingViewHolder
import com.androidkun.xtablayout.XTabLayout
import com.bumptech.glide.Glide
import com.hjq.toast.ToastUtils
import com.scwang.smart.refresh.layout.api.RefreshFooter
import com.scwang.smart.refresh.layout.api.RefreshHeader
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.scwang.smart.refresh.layout.listener.OnMultiListener
import com.zg.house.util.LogUtil
import com.zg.nandone.BaseActivity
import com.zg.nandone.R
import com.zg.nandone.ZApp
import com.zg.nandone.databinding.ActivityXiaxianBinding
import com.zg.nandone.databinding.ItemXiaxianBinding
import com.zg.nandone.utils.AppUtils
import com.zg.nandone.utils.ListData
import com.zg.nandone.utils.NetCallBack
import com.zg.nandone.utils.RetroFitUtils
import com.zg.nandone.utils.UUData
import retrofit2.Call
import retrofit2.Response

class ActivityXiaXian : BaseActivity() {

    var binding: ActivityXiaxianBinding? = null

    /**
     * Tab order matters: index 0 loads via directSubordinate and index 1 via indirectSubordinate
     * in loadData, and any other index loads nothing.
     */
    var tabList = mutableListOf("直接下级", "间接下级")

    /**
     * Next page to request; it starts at 1 and increments only after a non-empty reply, so after
     * two filled pages it holds 3, and an empty reply leaves it unchanged.
     */
    var page: Int = 1
    /**
     * Holds the most recently enqueued request, so success callbacks can tell a current reply from
     * one whose request was superseded.
     */
    var loadCall: Call<UUData>? = null
    var adapter: ItemAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Content transitions have to be requested before setContentView below; the explode then
        // plays for 300 ms as the activity enters.
        window.requestFeature(Window.FEATURE_CONTENT_TRANSITIONS)
        var explode = Explode()
        explode.setDuration(300)
        window.setEnterTransition(explode)

        binding = DataBindingUtil.setContentView(this, R.layout.activity_xiaxian)
        for (tabTitle in tabList) {
            // The !! throws only if newTab yields null through the safe calls, that is, when
            // binding or the tab layout is missing.
            binding?.xtablayout?.addTab(binding?.xtablayout?.newTab()?.setText(tabTitle)!!)
        }

        binding?.back?.setOnClickListener {
            finish()
        }

        binding?.xtablayout?.setOnTabSelectedListener(object : XTabLayout.OnTabSelectedListener{
            /**
             * 点击tab标签
             */
            override fun onTabSelected(tab: XTabLayout.Tab) {
                page = 1

                adapter?.data?.clear()
                adapter?.notifyDataSetChanged()

                loadData()

            }
            override fun onTabReselected(tab: XTabLayout.Tab) {
                // Reselecting the current tab runs the same reset, which reloads it from page 1.
                onTabSelected(tab)
            }
            override fun onTabUnselected(tab: XTabLayout.Tab) {
            }
        })

        binding?.smartRefresh?.setOnMultiListener(object : OnMultiListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // The same reset as a tab change, so pulling down reloads the current tab from the
                // first page.
                page = 1
                adapter?.data?.clear()
                adapter?.notifyDataSetChanged()

                loadData()
                // finishRefresh runs right after the request is enqueued, so the header closes
                // without waiting for the reply, which arrives later in its own callback.
                refreshLayout.finishRefresh()
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // page already points past the last filled page, so load-more requests the next
                // one without changing it here.
                loadData()
                refreshLayout.finishLoadMore()
            }

            override fun onHeaderMoving(header: RefreshHeader?, isDragging: Boolean, percent: Float, offset: Int, headerHeight: Int, maxDragHeight: Int) {
            }

            override fun onHeaderReleased(header: RefreshHeader?, headerHeight: Int, maxDragHeight: Int) {
            }

            override fun onHeaderStartAnimator(header: RefreshHeader?, headerHeight: Int, maxDragHeight: Int) {

            }

            override fun onHeaderFinish(header: RefreshHeader?, success: Boolean) {

            }

            override fun onFooterMoving(footer: RefreshFooter?, isDragging: Boolean, percent: Float, offset: Int, footerHeight: Int, maxDragHeight: Int) {

            }

            override fun onFooterReleased(footer: RefreshFooter?, footerHeight: Int, maxDragHeight: Int) {

            }

            override fun onFooterStartAnimator(footer: RefreshFooter?, footerHeight: Int, maxDragHeight: Int) {

            }

            override fun onFooterFinish(footer: RefreshFooter?, success: Boolean) {

            }

            override fun onStateChanged(refreshLayout: RefreshLayout, oldState: RefreshState, newState: RefreshState) {
            }
        })

        // The callbacks above reach the adapter only through safe calls; the first loadData below
        // runs after it is set, so its reply has a list to fill.
        adapter = ItemAdapter()
        binding?.recyclerview?.setLayoutManager(LinearLayoutManager(this));
        binding?.recyclerview?.setAdapter(adapter);

        loadData()
    }


    fun loadData() {
        // Starts from the shared base parameters and adds the page; for example, page 2 on tab 1
        // calls indirectSubordinate with page=2.
        var params = AppUtils().baseParams()
        params["page"] = page.toString()

        if (binding?.xtablayout?.selectedTabPosition == 0) {
            loadCall = RetroFitUtils.api?.directSubordinate(params)
            loadCall?.enqueue(object : NetCallBack() {

                // Failures only log and toast; page and the list stay as they are, so a later
                // refresh or load-more asks for the same page again.
                override fun onFailure(call: Call<UUData?>, t: Throwable) {
                    LogUtil.println("error " + t.message)
                    ToastUtils.show("网络链接失败 ")
                }

                override fun onSuccess(call: Call<UUData>, response: Response<UUData>) {
                    // A reply to a load that a later one (tab switch, refresh) replaced is dropped
                    if (call != loadCall) return
                    val body = response.body()
                    // A null body, null list or empty list ends this load without advancing page,
                    // so repeated load-more keeps asking for the same page.
                    if (body == null || body.listData == null || body.listData.isEmpty()) {
                        return
                    }
                    // page advances once per non-empty reply, just before its rows are appended.
                    page++
                    adapter?.data?.addAll(response.body()?.listData!!)
                    adapter?.notifyDataSetChanged()

                }  })
        } else if (binding?.xtablayout?.selectedTabPosition == 1) {
            loadCall = RetroFitUtils.api?.indirectSubordinate(params)
            loadCall?.enqueue(object : NetCallBack() {

                override fun onFailure(call: Call<UUData?>, t: Throwable) {
                    LogUtil.println("error " + t.message)
                    ToastUtils.show("网络链接失败 ")
                }

                override fun onSuccess(call: Call<UUData>, response: Response<UUData>) {
                    // Same stale-reply guard and append logic as the tab 0 branch above.
                    if (call != loadCall) return
                    val body = response.body()
                    if (body == null || body.listData == null || body.listData.isEmpty()) {
                        return
                    }
                    page++
                    adapter?.data?.addAll(response.body()?.listData!!)
                    adapter?.notifyDataSetChanged()
                }
            })
        }

    }

    /**
     * Fills each ListData row into an item_xiaxian binding, setting the avatar, name, phone, time
     * and valid text by hand after the base bind.
     */
    inner class ItemAdapter : BGABindingRecyclerViewAdapter<ListData, ItemXiaxianBinding>() {

        override fun onBindViewHolder(
            viewHolder: BGABindingViewHolder<ItemXiaxianBinding>, position: Int
        ) {
            super.onBindViewHolder(viewHolder, position)
            val item = getItem(position)
            // An empty or null avatar URL is replaced on the item itself with ZApp.morentouxiang,
            // so later rebinds of that row load the replacement directly.
            if (item.head_img_url == "" || item.head_img_url == null) {
                item.head_img_url = ZApp.morentouxiang
            }
            Glide.with(this@ActivityXiaXian).load(item.head_img_url).into(viewHolder.binding.minetoux)
            viewHolder.binding.nickName.text = item.nick_name
            viewHolder.binding.phone.text = item.tel
            viewHolder.binding.ctime.text = item.create_time
            viewHolder.binding.shiming.text = item.valid
        }

        override fun getItemViewType(position: Int): Int {
            // Every position returns the same id, so all rows share one view type: the
            // item_xiaxian layout.
            return R.layout.item_xiaxian
        }
    }

}
