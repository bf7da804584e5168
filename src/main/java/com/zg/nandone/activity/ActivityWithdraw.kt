/*
 * Shows a paged list of withdrawal records. onCreate wires a RecyclerView to ItemAdapter and a
 * pull-to-refresh layout, then loads page 1. Pulling down resets the page counter and clears the
 * rows, and pulling up requests the next page. Each loadData call replaces loadCall and shows the
 * loading view, and onSuccess applies only the reply to the latest call. The page counter advances
 * only after a non-empty page arrives.
 */
package com.zg.nandone.activity

import android.os.Bundle
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import cn.bingoogolapple.androidcommon.adapter.BGABindingRecyclerViewAdapter
import cn.bingoogolapple.androidcommon.adapter.BGABindingViewHolder
import com.scwang.smart.refresh.layout.api.RefreshFooter
import com.scwang.smart.refresh.layout.api.RefreshHeader
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.scwang.smart.refresh.layout.listener.OnMultiListener
import com.zg.house.util.LogUtil
import com.zg.nandone.BaseActivity
import com.zg.nandone.R
import com.zg.nandone.databinding.ActivityWithdrawBinding
import com.zg.nandone.databinding.ItemWithdrawBinding
import com.zg.nandone.utils.AppUtils
import com.zg.nandone.utils.ListData
import com.zg.nandone.utils.NetCallBack
import com.zg.nandone.utils.RetroFitUtils
import com.zg.nandone.utils.UUData
import retrofit2.Call
import retrofit2.Response

class ActivityWithdraw : BaseActivity() {

    var binding: ActivityWithdrawBinding? = null

    var adapter: ItemAdapter? = null

    /**
     * Next page number to request. A value of 1 means the list is being filled from scratch.
     */
    var page = 1
    /**
     * Latest request issued. onSuccess compares its call against this to ignore replies to earlier
     * requests.
     */
    var loadCall: Call<UUData>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_withdraw)
        adapter = ItemAdapter()
        binding?.recyclerView?.layoutManager = LinearLayoutManager(this)
        binding?.recyclerView?.adapter = adapter
        binding?.smartRefresh?.setOnMultiListener(object : OnMultiListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Page and rows are reset before loading, so the reply to page 1 fills an empty
                // list instead of appending to old rows.
                page = 1
                adapter?.data?.clear()
                adapter?.notifyDataSetChanged()
                loadData()
                // The refresh indicator closes at once rather than when the reply arrives. The
                // state view set by loadData shows progress instead.
                refreshLayout.finishRefresh()
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // Requests the current page value. If the last load-more failed or came back
                // empty, page was not advanced, so the same page is asked for again.
                loadData()
                refreshLayout.finishLoadMore()
            }

            override fun onHeaderMoving(
                header: RefreshHeader?,
                isDragging: Boolean,
                percent: Float,
                offset: Int,
                headerHeight: Int,
                maxDragHeight: Int
            ) {

            }

            override fun onHeaderReleased(
                header: RefreshHeader?,
                headerHeight: Int,
                maxDragHeight: Int
            ) {

            }

            override fun onHeaderStartAnimator(
                header: RefreshHeader?,
                headerHeight: Int,
                maxDragHeight: Int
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

            override fun onFooterReleased(
                footer: RefreshFooter?,
                footerHeight: Int,
                maxDragHeight: Int
            ) {

            }

            override fun onFooterStartAnimator(
                footer: RefreshFooter?,
                footerHeight: Int,
                maxDragHeight: Int
            ) {

            }

            override fun onFooterFinish(footer: RefreshFooter?, success: Boolean) {

            }

            override fun onStateChanged(
                refreshLayout: RefreshLayout,
                oldState: RefreshState,
                newState: RefreshState
            ) {

            }

        })
        page = 1
        loadData()
    }

    override fun onResume() {
        super.onResume()

    }

    fun loadData() {
        // Every load, including load-more, first switches the list to the loading layout. The
        // reply handlers below replace or disable it.
        binding?.recyclerView?.setStateView(R.layout.layout_loading)
        val map = AppUtils().baseParams()
        map["page"] = page.toString()
        loadCall = RetroFitUtils.api?.withdrawList(map)
        loadCall?.enqueue(object : NetCallBack() {
            override fun onFailure(call: Call<UUData?>, t: Throwable) {
                LogUtil.println("error ${t.message}" )
                binding?.recyclerView?.setStateView(errorBinding?.root)
            }

            override fun onSuccess(call: Call<UUData?>, response: Response<UUData?>) {
                // A reply to a load that a later one (tab switch, refresh, load-more) replaced is dropped
                if (call != loadCall) return
                if(response.body()?.listData == null || response.body()?.listData!!.isEmpty()){
                    // An empty first page means there are no records, so the empty layout is
                    // shown. An empty later page means the end was reached, so the state view is
                    // turned off and the rows already shown stay.
                    if(page == 1){
                        binding!!.recyclerView.setStateViewEnabled(true)
                        binding?.recyclerView?.setStateView(emptyBinding!!.root)
                    }else{
                        binding!!.recyclerView.setStateViewEnabled(false)
                    }
                    return
                }
                binding!!.recyclerView.setStateViewEnabled(false)
                // Advanced only here, after a non-empty page. With page 1 loaded, page becomes 2
                // and the next load-more asks for page 2.
                page++
                adapter?.data?.addAll(response.body()?.listData!!)
                adapter?.notifyDataSetChanged()

            }

        })
    }

    /**
     * Binds withdrawal records to item_withdraw rows. Its data list is filled and cleared by the
     * activity.
     */
    inner class ItemAdapter :
        BGABindingRecyclerViewAdapter<ListData, ItemWithdrawBinding>() {
        override fun getItemViewType(position: Int): Int {
            // Every row returns the same type, the item layout id.
            return R.layout.item_withdraw
        }

        override fun onBindViewHolder(
            viewHolder: BGABindingViewHolder<ItemWithdrawBinding>,
            position: Int
        ) {
            super.onBindViewHolder(viewHolder, position)
            val item = data[position]
            // The amount is shown with a plus sign, so an amount of 50 appears as "+ 50". Status
            // and creation time are shown as received.
            viewHolder.binding.jine.text = "+ ${item.amount}"
            viewHolder.binding.status.text = item.dispose
            viewHolder.binding.ctime.text = item.create_tiem
        }

    }

}
