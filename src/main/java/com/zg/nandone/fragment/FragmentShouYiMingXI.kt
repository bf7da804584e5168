/*
 * Shows paged earnings records under three tabs. Selecting a tab or pulling to refresh resets page
 * to 1, clears the adapter and calls loadData. Loading more calls loadData with the current page.
 * loadData sends the selected tab's label and the page number to earningDetail and keeps the Call
 * in loadCall. A reply with rows is appended and advances page, and an empty first page shows the
 * empty-state view. Each row shows the selected tab's label with the record's time and amount.
 */
package com.zg.nandone.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager

import cn.bingoogolapple.androidcommon.adapter.BGABindingRecyclerViewAdapter
import cn.bingoogolapple.androidcommon.adapter.BGABindingViewHolder

import com.androidkun.xtablayout.XTabLayout
import com.scwang.smart.refresh.layout.api.RefreshFooter
import com.scwang.smart.refresh.layout.api.RefreshHeader
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.scwang.smart.refresh.layout.listener.OnMultiListener
import com.zg.house.util.LogUtil
import com.zg.nandone.BaseFragment
import com.zg.nandone.R
import com.zg.nandone.databinding.FragmentMingxiBinding
import com.zg.nandone.databinding.ItemShouyiBinding
import com.zg.nandone.utils.AppUtils
import com.zg.nandone.utils.ListData
import com.zg.nandone.utils.NetCallBack
import com.zg.nandone.utils.RetroFitUtils
import com.zg.nandone.utils.UUData

import retrofit2.Call
import retrofit2.Response

class FragmentShouYiMingXI : BaseFragment() {
    var binding: FragmentMingxiBinding? = null
    /**
     * These labels act as the tab titles, as the way_string request value and as each row's name.
     * Changing their text or order changes all three.
     */
    var tabList = mutableListOf("历史中奖", "下级中奖", "团队分红")
    var adapter: ItemAdapter? = null
    /**
     * The next page to request. It starts at 1 and goes up only after a non-empty reply, so after
     * pages 1 and 2 have arrived it is 3.
     */
    var page = 1
    /**
     * Holds the most recent request. onSuccess compares against it so that a reply from a replaced
     * request is dropped.
     */
    var loadCall: Call<UUData>? = null
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentMingxiBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        adapter = ItemAdapter()
        // Tabs are added in list order, so tab position i matches tabList[i]. loadData and the row
        // binding both index tabList by the selected position.
        for (item in tabList) {
            val tab = binding?.xtablayout?.newTab()
            tab?.setText(item)
            binding?.xtablayout?.addTab(tab!!)
        }
        binding?.xtablayout?.setOnTabSelectedListener(object : XTabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: XTabLayout.Tab?) {
                // The old rows are cleared and page is reset before loading, so the new tab's
                // records do not mix with the previous tab's.
                page = 1
                adapter?.data?.clear()
                adapter?.notifyDataSetChanged()
                loadData()
            }

            override fun onTabUnselected(tab: XTabLayout.Tab?) {
            }

            override fun onTabReselected(tab: XTabLayout.Tab?) {
            }
        })
        binding?.smartRefresh?.setOnMultiListener(object : OnMultiListener {
            override fun onHeaderMoving(
                header: RefreshHeader?,
                isDragging: Boolean,
                percent: Float,
                offset: Int,
                headerHeight: Int,
                maxDragHeight: Int
            ) {
            }

            override fun onHeaderReleased(header: RefreshHeader?, headerHeight: Int, extendHeight: Int) {
            }

            override fun onHeaderStartAnimator(
                header: RefreshHeader?,
                headerHeight: Int,
                extendHeight: Int
            ) {
            }

            override fun onHeaderFinish(header: RefreshHeader?, success: Boolean) {
            }

            override fun onFooterMoving(
                footer: RefreshFooter?,
                isDragging: Boolean,
                percent: Float,
                offset: Int,
                footerHeight: Int,
                maxDragHeight: Int
            ) {
            }

            override fun onFooterReleased(footer: RefreshFooter?, footerHeight: Int, extendHeight: Int) {
            }

            override fun onFooterStartAnimator(
                footer: RefreshFooter?,
                footerHeight: Int,
                extendHeight: Int
            ) {
            }

            override fun onFooterFinish(footer: RefreshFooter?, success: Boolean) {
            }

            // finishLoadMore runs right after the request is queued, so the footer closes without
            // waiting for the reply.
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                loadData()
                refreshLayout.finishLoadMore()
            }

            // This does the same reset as selecting a tab, but for the current tab.
            override fun onRefresh(refreshLayout: RefreshLayout) {
                page = 1
                adapter?.data?.clear()
                adapter?.notifyDataSetChanged()
                loadData()
                refreshLayout.finishRefresh()
            }

            override fun onStateChanged(
                refreshLayout: RefreshLayout,
                oldState: RefreshState,
                newState: RefreshState
            ) {
            }
        })
        binding?.recyclerView?.layoutManager = LinearLayoutManager(activity);
        binding?.recyclerView?.adapter = adapter
        // The first load requests page 1 for whichever tab is selected when the view is created.
        page = 1
        loadData()
    }

    fun loadData() {
        // The loading layout is shown as the list's state view before each request, and the reply
        // replaces or disables it.
        binding?.recyclerView?.setStateView(R.layout.layout_loading)
        val map = AppUtils().baseParams()
        map["way_string"] =
            tabList[binding?.xtablayout?.selectedTabPosition!!]
        map["page"] = page.toString()
        // If api is null, call and loadCall become null and no request is sent.
        val call = RetroFitUtils.api?.earningDetail(map)
        loadCall = call
        call?.enqueue(object : NetCallBack() {
            override fun onSuccess(call: Call<UUData>, response: Response<UUData>) {
                // A reply to a load that a later one (tab switch, refresh) replaced, or that comes
                // after the screen is gone, is dropped
                if (call != loadCall || !isAdded) return
                // A null or empty list on page 1 shows the empty-state view. On a later page it
                // only disables the state view and keeps the existing rows. page does not advance,
                // so the next load-more asks for the same page again.
                if (response.body()?.listData == null ||
                    response.body()?.listData.isNullOrEmpty()
                ) {
                    if (page == 1) {
                        binding!!.recyclerView.setStateViewEnabled(true)
                        binding?.recyclerView?.setStateView(emptyBinding!!.root)
                    } else {
                        binding!!.recyclerView.setStateViewEnabled(false)
                    }
                } else {
                    // Example: a page-2 reply with rows is appended after page 1's rows, and page
                    // becomes 3.
                    binding!!.recyclerView.setStateViewEnabled(false)
                    page++
                    adapter?.data?.addAll(response.body()?.listData!!)
                    adapter?.notifyDataSetChanged()
                }
            }

            // The failure is logged, and if the fragment is still attached the error layout
            // replaces the state view. page is unchanged, so a retry asks for the same page.
            override fun onFailure(call: Call<UUData>, t: Throwable) {
                LogUtil.println("error " + t.message)
                if (!isAdded) return
                binding?.recyclerView?.setStateView(errorBinding?.root)
            }
        })
    }

    /**
     * The adapter is an inner class so that it can read tabList and the fragment's binding when it
     * binds rows.
     */
    inner class ItemAdapter :
        BGABindingRecyclerViewAdapter<ListData, ItemShouyiBinding>() {
        override fun getItemViewType(position: Int): Int {
            // Every row returns the same layout id as its view type, so all rows share one layout.
            return R.layout.item_shouyi;
        }

        override fun onBindViewHolder(holder: BGABindingViewHolder<ItemShouyiBinding>, position: Int) {
            super.onBindViewHolder(holder, position);
            // The row's name comes from the selected tab, not from the record. Switching tabs
            // clears the list, so the rows on screen always belong to that tab.
            holder.binding.name.text = tabList[binding?.xtablayout?.selectedTabPosition!!]
            holder.binding.ctime.text = data[position].create_time
            holder.binding.jine.text = "+" + data[position].integral
        }
    }

}
