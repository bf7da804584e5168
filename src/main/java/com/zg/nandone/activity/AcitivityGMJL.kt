/*
 * Shows the user's keys in three tabs, pages them in from the myKeys call, and lets a key on the
 * first tab be inlaid with a gem. onResume, every tab selection and pull-to-refresh reset page to
 * 1, clear the adapter and call loadData, while load-more calls loadData with the current page.
 * loadData keeps its request in loadCall, and on the matching reply it advances page and appends
 * the list that the selected tab needs. ItemAdapter draws each key as five digit columns whose
 * heights follow the digits, and it reads the selected tab to decide which buttons and images a
 * row shows. loadInfo fills in the gem count separately.
 */
package com.zg.nandone.activity

import android.os.Bundle
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.Animation
import android.view.animation.ScaleAnimation
import android.content.Intent

import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager

import cn.bingoogolapple.androidcommon.adapter.BGABindingRecyclerViewAdapter
import cn.bingoogolapple.androidcommon.adapter.BGABindingViewHolder

import com.androidkun.xtablayout.XTabLayout
import com.blankj.utilcode.util.ConvertUtils
import com.hjq.toast.ToastUtils
import com.kongzue.dialog.v3.MessageDialog
import com.kongzue.dialog.v3.TipDialog
import com.kongzue.dialog.v3.WaitDialog
import com.scwang.smart.refresh.layout.api.RefreshFooter
import com.scwang.smart.refresh.layout.api.RefreshHeader
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.scwang.smart.refresh.layout.listener.OnMultiListener
import com.zg.house.util.LogUtil
import com.zg.nandone.BaseActivity
import com.zg.nandone.R
import com.zg.nandone.databinding.ActivityGmjlBinding
import com.zg.nandone.databinding.ItemYaoshiBinding
import com.zg.nandone.dialog.DialogYaoShiSuiPian
import com.zg.nandone.utils.AppUtils
import com.zg.nandone.utils.NetCallBack
import com.zg.nandone.utils.RetroFitUtils
import com.zg.nandone.utils.UUData
import com.zg.nandone.utils.UpOpenKeys

import retrofit2.Call
import retrofit2.Response

class AcitivityGMJL : BaseActivity() {
    var binding: ActivityGmjlBinding? = null
    var adapter: ItemAdapter?=null
    /**
     * These hold the three lists of the latest accepted myKeys reply, and only the one for the
     * selected tab goes into the adapter.
     */
    var yikaijiang: List<UpOpenKeys>?=null
    var weikaijiang: List<UpOpenKeys>?=null
    var zhongjiang: List<UpOpenKeys>?=null
    /**
     * Column heights in dp are jiben + dep * digit, so a digit 0 gives 15 dp and a 9 gives 42 dp.
     */
    val jiben=15f
    val dep=3f
    /**
     * Tab order fixes what selectedTabPosition means in loadData and the adapter: 0 takes
     * up_open_keys, 1 takes open_keys and 2 takes win_keys.
     */
    var tabList = mutableListOf("未开箱钥匙", "未打开钥匙", "已打开钥匙")
    /**
     * Nothing shown here sets this to false. When it is false, the digit columns keep their
     * heights but show no text.
     */
    var isShowText=true
    /**
     * The next page to request starts at 1 and rises by one only when a current reply arrives, so
     * a failed or dropped load asks for the same page again.
     */
    var page=1
    /**
     * Each loadData call replaces this with its new request, which is how replies to older
     * requests are recognised and dropped.
     */
    var loadCall: Call<UUData>? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_gmjl)
        initSound()
        // Tabs are added before the selection listener is set, so adding them loads nothing; the
        // first load comes from onResume.
        for (tabTitle in tabList) {
            val newTab = binding?.xtablayout?.newTab()
            newTab?.setText(tabTitle)
            binding?.xtablayout?.addTab(newTab!!)
        }
        binding?.back?.setOnClickListener {
            finish()
        }
        binding?.xtablayout?.setOnTabSelectedListener(object :XTabLayout.OnTabSelectedListener{
            override fun onTabSelected(tab: XTabLayout.Tab) {
                // type mirrors the selected tab so that the inlay button's click handler can check
                // it; both start at 0.
                adapter?.type=binding?.xtablayout?.selectedTabPosition?:0
                page=1
                adapter?.data?.clear()
                adapter?.notifyDataSetChanged()
                loadData()
            }

            override fun onTabUnselected(tab: XTabLayout.Tab?) {

            }

            override fun onTabReselected(tab: XTabLayout.Tab) {
                // Tapping the current tab again reloads it from page 1, just like a fresh
                // selection.
                onTabSelected(tab)
            }
        })
        binding?.smartRefresh?.setOnMultiListener(object :OnMultiListener{
            override fun onRefresh(refreshLayout: RefreshLayout) {
                page=1
                adapter?.data?.clear()
                adapter?.notifyDataSetChanged()
                loadData()
                // The refresh indicator is closed at once, not when the reply arrives.
                refreshLayout.finishRefresh()

            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                loadData()

                // This indicator also closes before the reply. The page requested is whatever the
                // last accepted reply left, for example 3 after two loaded pages.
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

            override fun onHeaderReleased(header: RefreshHeader?, headerHeight: Int, maxDragHeight: Int) {

            }

            override fun onHeaderStartAnimator(header: RefreshHeader?, headerHeight: Int, maxDragHeight: Int) {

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

            override fun onFooterReleased(footer: RefreshFooter?, footerHeight: Int, maxDragHeight: Int) {

            }

            override fun onFooterStartAnimator(footer: RefreshFooter?, footerHeight: Int, maxDragHeight: Int) {

            }

            override fun onFooterFinish(footer: RefreshFooter?, success: Boolean) {

            }

            override fun onStateChanged(refreshLayout: RefreshLayout, oldState: RefreshState, newState: RefreshState) {

            }
        })


        binding?.recyclerview?.layoutManager=LinearLayoutManager(this)
        adapter= ItemAdapter()
        binding?.recyclerview?.adapter=adapter
        binding?.addbaoshi?.setOnClickListener { view ->
            soundPool?.play(soundClick!!,1f,1f,0,0,1f)

            // The click sound plays first and the dialog opens 200 ms later, tagged "yaoshi" in
            // the fragment manager.
            view.postDelayed(Runnable {
                DialogYaoShiSuiPian().show(supportFragmentManager,"yaoshi")
            },200)
        }
        binding?.baoshianniu?.setOnClickListener {
            anStartActivity(Intent(this,ActivityBaoshi::class.java))
        }
    }

    override fun onResume() {
        super.onResume()
        // Back on this screen (from the gem screen, say) the list is loaded afresh from page 1
        page=1
        adapter?.data?.clear()
        adapter?.notifyDataSetChanged()
        loadData()
        // The gem count is fetched again on every return to the screen, independently of the key
        // list.
        loadInfo()
    }
    fun loadInfo() {
        val MyParams = AppUtils().baseParams()

        RetroFitUtils.api?.myProfile(MyParams)?.enqueue(object : NetCallBack() {
            override fun onSuccess(call: Call<UUData?>, response: Response<UUData?>) {
                // If the reply has no gem value, the text is set to null, which a TextView shows
                // as empty.
                binding?.baoshinum?.text=response.body()?.jsonData?.gem?.toString()
            }

            override fun onFailure(call: Call<UUData?>, t: Throwable) {
                LogUtil.println("error " + t.message)
                MessageDialog.show(this@AcitivityGMJL, "加载失败", "确定")
            }
        })
    }

    fun loadData() {
        val MyParams = AppUtils().baseParams()

        // page is sent as a string along with the base parameters.
        MyParams.put("page", page.toString())
        loadCall = RetroFitUtils.api?.myKeys(MyParams)
        loadCall?.enqueue(object : NetCallBack() {
            override fun onSuccess(call: Call<UUData?>, response: Response<UUData?>) {
                // A reply to a load that a later one (tab switch, refresh, load-more) replaced is dropped
                if (call != loadCall) return
                // Only an accepted reply moves page on, so the next load-more asks for the
                // following page.
                page++
                weikaijiang=response.body()?.jsonData?.up_open_keys
                yikaijiang=response.body()?.jsonData?.open_keys
                zhongjiang=response.body()?.jsonData?.win_keys
                // Only the list for the tab selected when the reply arrives is appended. Any other
                // position appends nothing, but the adapter is still notified.
                when(binding?.xtablayout?.selectedTabPosition){
                    0->{
                        adapter?.data?.addAll(weikaijiang!!)
                    }
                    1->{
                        adapter?.data?.addAll(yikaijiang!!)
                    }
                    2->{
                        adapter?.data?.addAll(zhongjiang!!)
                    }
                }
                adapter?.notifyDataSetChanged()
            }

            override fun onFailure(call: Call<UUData?>, t: Throwable) {
                LogUtil.println("error " + t.message)
                // A failed load leaves page and the list as they were.
                ToastUtils.show("网络链接失败 ")
            }
        })
    }
    inner class ItemAdapter : BGABindingRecyclerViewAdapter<UpOpenKeys, ItemYaoshiBinding>(){
        /**
         * This is set to the selected tab in onTabSelected, and the inlay click does something
         * only when it is 0.
         */
        var type=0

        override fun getItemViewType(position: Int): Int {
            // Every row uses the same layout.
            return R.layout.item_yaoshi
        }
        override fun onBindViewHolder(
            viewHolder: BGABindingViewHolder<ItemYaoshiBinding>,
            position: Int
        ) {
            super.onBindViewHolder(viewHolder, position)
            // key_num must read as at least five characters, each a digit, since five
            // one-character substrings are taken and parsed below; for example, 30719 shows 3, 0,
            // 7, 1 and 9.
            var key_num=data[position].key_num.toString()

            if (isShowText){
                viewHolder.binding.text1.text=key_num.substring(0,1)
                viewHolder.binding.text2.text=key_num.substring(1,2)
                viewHolder.binding.text3.text=key_num.substring(2,3)
                viewHolder.binding.text4.text=key_num.substring(3,4)
                viewHolder.binding.text5.text=key_num.substring(4,5)
            }else{
                viewHolder.binding.text1.text=""
                viewHolder.binding.text2.text=""
                viewHolder.binding.text3.text=""
                viewHolder.binding.text4.text=""
                viewHolder.binding.text5.text=""
            }
            // On tab 0, a key whose gem_key is "1" pulses its glow and hides the inlay button,
            // while any other key shows the empty image and the button.
            if (binding?.xtablayout?.selectedTabPosition==0) {
                if (data[position].gem_key=="1"){
                // The glow scales from full size to 60% about its own centre over 500 ms, then
                // back, repeating forever.
                var animation = ScaleAnimation(
                    1f, 0.6F,
                    1f, 0.6F,
                    Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f
                )
                animation.duration = 500
                animation.repeatCount = ScaleAnimation.INFINITE
                animation.repeatMode = ScaleAnimation.REVERSE
                animation.interpolator = AccelerateDecelerateInterpolator()
                viewHolder.binding.guang.startAnimation(animation)
                viewHolder.binding.guang.visibility=View.VISIBLE
                    viewHolder.binding.yaoshibg.setImageResource(R.mipmap.yaosshi1111)
                    viewHolder.binding.xiangqian.visibility=View.GONE
                }else{
                    viewHolder.binding.yaoshibg.setImageResource(R.mipmap.kong111)
                    viewHolder.binding.guang.visibility=View.GONE
                    viewHolder.binding.xiangqian.visibility=View.VISIBLE
                }
            }else{
                // Other tabs never show the inlay button; only the image and the glow follow
                // gem_key.
                viewHolder.binding.xiangqian.visibility=View.GONE
                if (data[position].gem_key=="1"){
                    var animation = ScaleAnimation(
                        1f, 0.6F,
                        1f, 0.6F,
                        Animation.RELATIVE_TO_SELF, 0.5f,
                        Animation.RELATIVE_TO_SELF, 0.5f
                    )
                    animation.duration = 500
                    animation.repeatCount = ScaleAnimation.INFINITE
                    animation.repeatMode = ScaleAnimation.REVERSE
                    animation.interpolator = AccelerateDecelerateInterpolator()
                    viewHolder.binding.guang.startAnimation(animation)
                    viewHolder.binding.guang.visibility=View.VISIBLE
                    viewHolder.binding.yaoshibg.setImageResource(R.mipmap.yaosshi1111)
                    viewHolder.binding.xiangqian.visibility=View.GONE
                }else{
                    viewHolder.binding.yaoshibg.setImageResource(R.mipmap.kong111)
                    viewHolder.binding.guang.visibility=View.GONE
                    viewHolder.binding.xiangqian.visibility=View.GONE
                }
            }


            // Each digit of the key number sets the height of its column
            var digit1= key_num.substring(0,1).toInt()
            // For example, digit 7 gives dp2px(15 + 3 * 7) = dp2px(36), converted to pixels for
            // the screen's density; the layout params are set back so the new height takes effect.
            var lp1=viewHolder.binding.text1.layoutParams
            lp1?.height=ConvertUtils.dp2px(jiben+dep*digit1)
            viewHolder.binding.text1.layoutParams=lp1
            var digit2= key_num.substring(1,2).toInt()
            var lp2=viewHolder.binding.text2.layoutParams
            lp2?.height=ConvertUtils.dp2px(jiben+dep*digit2)
            viewHolder.binding.text2.layoutParams=lp2
            var digit3= key_num.substring(2,3).toInt()
            var lp3=viewHolder.binding.text3.layoutParams
            lp3?.height=ConvertUtils.dp2px(jiben+dep*digit3)
            viewHolder.binding.text3.layoutParams=lp3
            var digit4= key_num.substring(3,4).toInt()
            var lp4=viewHolder.binding.text4.layoutParams
            lp4?.height=ConvertUtils.dp2px(jiben+dep*digit4)
            viewHolder.binding.text4.layoutParams=lp4
            var digit5= key_num.substring(4,5).toInt()
            var lp5=viewHolder.binding.text5.layoutParams
            lp5?.height=ConvertUtils.dp2px(jiben+dep*digit5)
            viewHolder.binding.text5.layoutParams=lp5
            viewHolder.binding.ctime.text=data[position].create_time
            // The listener is set on every bind, so a recycled row drops the handler of its
            // previous key, and position is the one bound now.
            viewHolder.binding.xiangqian.setOnClickListener {
                if (type==0){
                    // A wait dialog with empty text is shown while the request runs.
                    WaitDialog.show(this@AcitivityGMJL, "")
                    val myParams = AppUtils().baseParams()
                    // The key tapped, kept as the list may be reloaded before the reply
                    val key = data[position]
                    // kid must be non-null, or the !! throws before any request is sent.
                    myParams["kid"] = key.kid!!
                    RetroFitUtils.api?.inlayGem(myParams)?.enqueue(object : NetCallBack() {
                        override fun onSuccess(call: Call<UUData?>, response: Response<UUData?>) {
                            soundPool?.play(soundInlay!!,1f,1f,0,0,1f)
                            TipDialog.show(this@AcitivityGMJL, "镶嵌成功", TipDialog.TYPE.SUCCESS)
                            // After success the key is marked as inlaid and its row, if still listed,
                            // redrawn, which swaps its image and hides the button.
                            key.gem_key="1"
                            if (data.contains(key)) adapter?.notifyItemChanged(data.indexOf(key))
                        }

                        override fun onFailure(call: Call<UUData?>, t: Throwable) {
                            LogUtil.println("error " + t.message)
                            TipDialog.show(this@AcitivityGMJL, "镶嵌失败", TipDialog.TYPE.ERROR)
                        }
                    })

                }
            }
            // Only tab 2 shows the level panel. A lucky_level of 1 to 4 each picks a box image and
            // a text image, and any other value sets neither, so those views keep what they last
            // showed.
            if (binding?.xtablayout?.selectedTabPosition==2){
                viewHolder.binding.xiangzil.visibility=View.VISIBLE
                when(data[position].lucky_level){
                    "1"->{
                        viewHolder.binding?.xiangb?.setImageResource(R.mipmap.jljbx111)
                        viewHolder.binding.xiangz?.setImageResource(R.mipmap.jljwz111)
                    }
                    "2"->{
                        viewHolder.binding?.xiangb?.setImageResource(R.mipmap.jlybx111)
                        viewHolder.binding.xiangz?.setImageResource(R.mipmap.jlywz111)
                    }
                    "3"->{
                        viewHolder.binding?.xiangb?.setImageResource(R.mipmap.jltbx111)
                        viewHolder.binding.xiangz?.setImageResource(R.mipmap.jltwz111)
                    }
                    "4"->{
                        viewHolder.binding?.xiangb?.setImageResource(R.mipmap.jlmbx111)
                        viewHolder.binding.xiangz?.setImageResource(R.mipmap.jlmwz111)
                    }
                }

            }else{
                // The level panel is hidden on tabs 0 and 1.
                viewHolder.binding.xiangzil.visibility=View.GONE
            }

        }

    }

}
