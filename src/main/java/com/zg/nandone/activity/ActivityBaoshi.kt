/*
 * Shows a paged list of records from gemRecord, along with the current gem count and the avatar,
 * both fetched from myProfile. onCreate binds the layout, attaches ItemAdapter and starts the
 * first page. After that, the refresh layout's callbacks drive further loads through loadData,
 * which shares the page counter and the latest call with them. onResume fetches the profile twice,
 * once for the count and once for the avatar, so both update whenever the screen comes back to the
 * front. Network failures are logged and reported to the user, with no retry.
 */
package com.zg.nandone.activity

import android.os.Bundle
import android.view.View
import android.widget.ImageView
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
import com.zg.nandone.databinding.ActivityBaishiBinding
import com.zg.nandone.databinding.ItemBaoshiBinding
import com.zg.nandone.utils.AppUtils
import com.zg.nandone.utils.ListData
import com.zg.nandone.utils.NetCallBack
import com.zg.nandone.utils.RetroFitUtils
import com.zg.nandone.utils.UUData
import retrofit2.Call
import retrofit2.Response

class ActivityBaoshi : BaseActivity() {
    /**
     * Both fields stay null until onCreate assigns them, which is why every use goes through safe
     * calls.
     */
    var adapter:ItemAdapter? = null
    var binding: ActivityBaishiBinding? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_baishi)
        adapter = ItemAdapter()
        binding?.run {
            recyclerView?.layoutManager = LinearLayoutManager(this@ActivityBaoshi)
            recyclerView?.adapter = adapter
        }
        // Page 1 is requested before the listener is attached, so the first fill of the list does
        // not wait for a pull gesture.
        loadData()
        binding?.run {
            // Only onRefresh and onLoadMore act; the other callbacks are required by
            // OnMultiListener and are left empty.
            smartRefresh?.setOnMultiListener(object : OnMultiListener {
                override fun onHeaderMoving(header: RefreshHeader?, isDragging: Boolean, percent: Float, offset: Int, headerHeight: Int, maxDragHeight: Int) {
                }

                override fun onHeaderReleased(header: RefreshHeader, headerHeight: Int, maxDragHeight: Int) {
                }

                override fun onHeaderStartAnimator(header: RefreshHeader, headerHeight: Int, maxDragHeight: Int) {
                }

                override fun onHeaderFinish(header: RefreshHeader, success: Boolean) {
                }

                override fun onFooterMoving(footer: RefreshFooter?, isDragging: Boolean, percent: Float, offset: Int, footerHeight: Int, maxDragHeight: Int) {
                }

                override fun onFooterReleased(footer: RefreshFooter, footerHeight: Int, maxDragHeight: Int) {
                }

                override fun onFooterStartAnimator(footer: RefreshFooter, footerHeight: Int, maxDragHeight: Int) {
                }

                override fun onFooterFinish(footer: RefreshFooter, success: Boolean) {
                }

                override fun onStateChanged(refreshLayout: RefreshLayout, oldState: RefreshState, newState: RefreshState) {
                }

                override fun onRefresh(refreshLayout: RefreshLayout) {
                    // Paging is reset and the list emptied before the reload, so the new page 1
                    // replaces the old rows instead of being appended to them.
                    page = 1
                    if (adapter!=null){
                        adapter!!.clear()
                    }
                    adapter?.notifyDataSetChanged()
                    loadData()
                    refreshLayout.finishRefresh()
                }

                override fun onLoadMore(refreshLayout: RefreshLayout) {
                    // Requests the current page value, which already points past the last page
                    // that returned rows.
                    loadData()
                    refreshLayout.finishLoadMore()
                }
            })
        }

        binding?.back?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })

    }

    /**
     * Next page to request: it starts at 1, is reset to 1 on refresh, and advances only when a
     * reply carries rows, so after an empty page a load-more asks for the same page again.
     */
    var page = 1
    /**
     * The most recent gemRecord call; loadData overwrites it on every call so that onSuccess can
     * tell the latest request from older ones.
     */
    var loadCall: Call<UUData>? = null
    fun loadData(){
        val paramsMap = AppUtils().baseParams()
        paramsMap["page"] = page.toString()
        // If api is null, loadCall becomes null, no request is sent and the list stays as it is.
        loadCall = RetroFitUtils.api?.gemRecord(paramsMap)
        // If load-more fires twice before the first reply, both calls ask for the same page
        // because page has not advanced yet; dropping the older reply keeps those rows from being
        // added twice.
        loadCall?.enqueue(object : NetCallBack() {
            override fun onFailure(call: Call<UUData?>, t: Throwable) {
                LogUtil.println("error " + t.message)
                ToastUtils.show("网络链接失败 ")
            }
            override fun onSuccess(
                call: Call<UUData?>,
                response: Response<UUData?>
            ) {
                // A reply to a load that a later one (tab switch, refresh, load-more) replaced is dropped
                if (call != loadCall) return
                // Example: page is 2 and the reply holds 10 rows, so page becomes 3 and the rows
                // are appended after the existing ones; an empty or missing list leaves both page
                // and rows untouched.
                if ((response.body()?.listData?.isEmpty() == false)) {
                    page += 1
                    adapter?.data?.addAll(response.body()?.listData!!)
                    adapter?.notifyDataSetChanged()
                }
            }
        })
    }

    /**
     * Runs on first show and on every return to the screen, so the count and the avatar reflect
     * changes made elsewhere.
     */
    override fun onResume() {
        super.onResume()
        loadInfo()
        loadProfile()
    }

    fun loadProfile(){
        val paramsMap = AppUtils().baseParams()
        // A failure here only shows a toast, while loadInfo's failure on the same endpoint opens a
        // dialog.
        RetroFitUtils.api?.myProfile(paramsMap)?.enqueue(object : NetCallBack() {
            override fun onFailure(call: Call<UUData?>, t: Throwable) {
                LogUtil.println("error " + t.message)
                ToastUtils.show("网络链接失败 ")
            }
            override fun onSuccess(
                call: Call<UUData?>,
                response: Response<UUData?>
            ) {
                // The screen was left before the reply: there is no avatar to show
                if (isDestroyed) return
                var jsonData = response.body()?.jsonData
                // Fall back to the default avatar when none is set
                if (jsonData?.head_img_url == "" || jsonData?.head_img_url == null)
                    jsonData?.head_img_url = ZApp.morentouxiang
                // Loads either the profile's image URL or ZApp.morentouxiang into minetoux, with
                // the request bound to this activity through Glide.with.
                Glide.with(this@ActivityBaoshi).load(jsonData?.head_img_url).into(binding?.minetoux as ImageView)
            }
        })
    }


    /**
     * Reads the same myProfile response as loadProfile but uses only its gem field, writing it
     * into baoshinum.
     */
    fun loadInfo(){
        val paramsMap = AppUtils().baseParams()
        RetroFitUtils.api?.myProfile(paramsMap)?.enqueue(object : NetCallBack() {
            override fun onFailure(call: Call<UUData?>, t: Throwable) {
                LogUtil.println("error " + t.message)
                MessageDialog.show(this@ActivityBaoshi,"加载失败","确定")
            }
            override fun onSuccess(
                call: Call<UUData?>,
                response: Response<UUData?>
            ) {
                // A missing body or gem gives null text, which leaves baoshinum empty.
                binding?.baoshinum?.text = response.body()?.jsonData?.gem?.toString()
            }
        })
    }
    /**
     * Binds each ListData record to one item_baoshi row showing the signed amount, the purpose and
     * the creation time.
     */
    inner class ItemAdapter : BGABindingRecyclerViewAdapter<ListData, ItemBaoshiBinding>() {
        override fun getItemViewType(position: Int): Int {
            // Every row uses one layout; the base adapter treats the returned view type as the
            // layout resource to inflate.
            return R.layout.item_baoshi
        }

        override fun onBindViewHolder(
            holder: BGABindingViewHolder<ItemBaoshiBinding>,
            position: Int
        ) {
            super.onBindViewHolder(holder, position)
            val data = data[position]
            // Spent gems are shown as negative amounts
            if (data.use_method == "使用"){
                // Example: use_method "使用" with amount 5 shows "-5"; any other value, null
                // included, shows "+5".
                holder.binding.jine.text = "-" + data.amount
            }else{
                holder.binding.jine.text = "+" + data.amount
            }
            holder.binding.way.text = data.purpose
            holder.binding.ctime.text = data.create_tiem
        }
    }
}
