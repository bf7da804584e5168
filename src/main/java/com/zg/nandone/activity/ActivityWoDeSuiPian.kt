/*
 * Shows a paged list of debris earning records in a pull-to-refresh list, with the user's debris
 * total and head image above it. onCreate binds the layout, wires the refresh listener and starts
 * the first page load. loadData fetches the page held in page, appends the rows to ItemAdapter and
 * advances page only when rows came back. loadCall holds the most recent list request so that
 * replies from older ones can be dropped. loadInfo reloads the profile header on every onResume,
 * so the total is fetched again whenever the screen comes back to the front.
 */
package com.zg.nandone.activity

import android.content.Intent
import android.os.Bundle

import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager

import cn.bingoogolapple.androidcommon.adapter.BGABindingRecyclerViewAdapter
import cn.bingoogolapple.androidcommon.adapter.BGABindingViewHolder

import com.bumptech.glide.Glide
import com.hjq.toast.ToastUtils
import com.kongzue.dialog.v3.MessageDialog
import com.scwang.smart.refresh.layout.api.RefreshFooter
import com.scwang.smart.refresh.layout.api.RefreshHeader
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.scwang.smart.refresh.layout.listener.OnMultiListener
import com.zg.house.util.LogUtil
import com.zg.nandone.BaseActivity
import com.zg.nandone.R
import com.zg.nandone.ZApp
import com.zg.nandone.databinding.ActivityWodeSuipianBinding
import com.zg.nandone.databinding.ItemSuipianBinding
import com.zg.nandone.utils.AppUtils
import com.zg.nandone.utils.ListData
import com.zg.nandone.utils.NetCallBack
import com.zg.nandone.utils.RetroFitUtils
import com.zg.nandone.utils.UUData

import retrofit2.Call
import retrofit2.Response

class ActivityWoDeSuiPian : BaseActivity() {

    var binding: ActivityWodeSuipianBinding? = null

    var adapter: ItemAdapter? = null
    /**
     * Page number sent with the next list request. It starts at 1, is reset to 1 by a refresh and
     * goes up by one after each non-empty reply, so an empty page leaves it unchanged and the next
     * load-more asks for that same page again.
     */
    var page: Int = 1
    /**
     * Latest list request; loadData replaces it on each call, and onSuccess compares the answering
     * call with it.
     */
    var loadCall: Call<UUData>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        openExplodeTransition()
        binding = DataBindingUtil.setContentView(this, R.layout.activity_wode_suipian)


        //领取记录

        adapter = ItemAdapter()


        binding?.apply {
            recyclerView.layoutManager = LinearLayoutManager(this@ActivityWoDeSuiPian)
            recyclerView.adapter = adapter
            // Only onRefresh and onLoadMore act; the other OnMultiListener callbacks are left
            // empty.
            smartRefresh.setOnMultiListener(object : OnMultiListener{
                override fun onHeaderMoving(
                    header: RefreshHeader?,
                    isDragging: Boolean,
                    percent: Float,
                    offset: Int,
                    headerHeight: Int,
                    maxDragHeight: Int
                ) {
                }


                override fun onFooterReleased(footer: RefreshFooter?, footerHeight: Int, maxDragHeight: Int) {
                }

                override fun onHeaderReleased(header: RefreshHeader?, headerHeight: Int, maxDragHeight: Int) {
                }

                override fun onFooterStartAnimator(footer: RefreshFooter?, footerHeight: Int, maxDragHeight: Int) {
                }

                override fun onHeaderStartAnimator(header: RefreshHeader?, headerHeight: Int, maxDragHeight: Int) {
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

                override fun onRefresh(refreshLayout: RefreshLayout) {
                    // A refresh starts over: page goes back to 1 and the shown rows are cleared
                    // before the request, so the new first page is not appended after the old
                    // rows.
                    page = 1
                    adapter?.data?.clear()
                    adapter?.notifyDataSetChanged()
                    loadData()
                    // The refresh indicator is closed right after the request is sent, not when
                    // its reply arrives.
                    refreshLayout.finishRefresh()
                }

                override fun onHeaderFinish(header: RefreshHeader?, success: Boolean) {
                }

                override fun onLoadMore(refreshLayout: RefreshLayout) {
                    // Load-more asks for the current value of page, which already points past the
                    // last non-empty page received.
                    loadData()
                    refreshLayout.finishLoadMore()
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
        }
        loadData()

        binding?.back?.setOnClickListener {
            finish()
        }
    }




    override fun onResume() {
        super.onResume()
        loadInfo()
    }

    fun loadData() {
        // The loading view stays until a reply replaces it or disables the state view.
        binding?.recyclerView?.setStateView(R.layout.layout_loading)
        val map: MutableMap<String, String> = AppUtils().baseParams()
        map.put("page", page.toString())
        // Assigning the new call here is what makes any earlier, still pending call stale.
        loadCall = RetroFitUtils.getApi()?.debrisEarning(map)
        loadCall?.enqueue(object : NetCallBack() {
            override fun onSuccess(call: Call<UUData>, response: Response<UUData>) {
                // A reply to a load that a later one (refresh, load-more) replaced is dropped
                if (call != loadCall) return
                binding!!.apply {
                    // Only a non-null, non-empty list counts as data; both a null and an empty
                    // list fall to the else branch.
                    if (response.body()?.listData != null && response.body()
                            ?.listData.isNullOrEmpty() == false
                    ) {
                        recyclerView.setStateViewEnabled(false)
                        page++
                        adapter?.data?.addAll(response.body()?.listData!!)
                        adapter?.notifyDataSetChanged()

                    } else {
                        // Nothing on the first page means the user has no records, so the empty
                        // view is shown. On later pages an empty reply only means the end was
                        // reached, and the existing rows stay visible.
                        if (page == 1) {
                            recyclerView.setStateViewEnabled(true)
                            binding?.recyclerView?.setStateView(emptyBinding!!.root)
                        } else {
                            recyclerView.setStateViewEnabled(false)
                        }
                    }
                }
            }

            override fun onFailure(call: Call<UUData>, t: Throwable) {
                LogUtil.println("error " + t.message)
                // Unlike onSuccess, this does not check loadCall, so a failed older request also
                // shows the error view.
                binding?.recyclerView?.setStateView(errorBinding?.root)
            }
        })
    }

    fun loadInfo() {

        val map: MutableMap<String, String> = AppUtils().baseParams()
        RetroFitUtils.getApi()?.myProfile(map)?.enqueue(object : NetCallBack() {
            override fun onSuccess(call: Call<UUData>, response: Response<UUData>) {
                // The screen was left before the reply: there is nothing to show
                if (isDestroyed) return
                try {
                    binding?.num?.text =
                        response.body()?.jsonData?.debris?.toString()
                    Glide.with(this@ActivityWoDeSuiPian).load(response.body()?.jsonData?.head_img_url).into(binding?.minetoux!!)
                }catch (e : Exception){
                    // Any exception while filling the header, such as a null binding reaching the
                    // !! on minetoux, sends the user to the login screen.
                    val intent = Intent(
                        ZApp.getInstance()?.applicationContext,
                        ActivityLoginTwo::class.java
                    )
                    // The intent is started from the application context, which is not an
                    // activity, so it needs FLAG_ACTIVITY_NEW_TASK.
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    ZApp.getInstance()?.startActivity(intent)
                    ToastUtils.show("状态异常,重新登录")
                }
            }

            override fun onFailure(call: Call<UUData>, t: Throwable) {
                LogUtil.println("error " + t.message)
                // A failed profile load shows a dialog, while a failed list load only changes the
                // list's state view.
                MessageDialog.show(this@ActivityWoDeSuiPian, "加载失败", "确定")
            }
        })
    }


    /**
     * Binds each ListData row to item_suipian: way as the title, create_time as the time, and
     * debris with a plus sign, so a debris of 5 shows as +5.
     */
    inner class ItemAdapter() :
        BGABindingRecyclerViewAdapter<ListData, ItemSuipianBinding>() {
        override fun onBindViewHolder(
            viewHolder: BGABindingViewHolder<ItemSuipianBinding>,
            position: Int
        ) {
            super.onBindViewHolder(viewHolder, position)
            viewHolder.binding.apply {
                title.text = data[position].way
                ctime.text = data[position].create_time
                num.text = "+" + data[position].debris
            }
        }

        override fun getItemViewType(position: Int): Int {
            // Every position returns the same layout id, so all rows share a single view type.
            return R.layout.item_suipian
        }

    }


}
