/*
 * Shows three lists of UpOpenKeys returned by the myKeys call, plus two panels that grow and
 * shrink when tapped, and a gem count returned by myProfile. onCreate sets the enter transition,
 * font and click handlers and builds one ItemAdapter per list, then calls loadData, which appends
 * each non-null list from the response to its adapter. Each row draws the five digits of key_num
 * as columns whose height grows with the digit. Rows in the type 0 adapter can call inlayGem,
 * which marks the row and re-runs loadInfo. isShowText is shared by all three adapters and decides
 * whether the digits are printed, and a Music2Server service runs between onStart/onResume and
 * onStop.
 */
package com.zg.nandone.activity

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.transition.Explode
import android.view.View
import android.view.Window
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.Animation
import android.view.animation.ScaleAnimation
import android.widget.RelativeLayout
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import cn.bingoogolapple.androidcommon.adapter.BGABindingRecyclerViewAdapter
import cn.bingoogolapple.androidcommon.adapter.BGABindingViewHolder
import com.blankj.utilcode.util.ConvertUtils
import com.hjq.toast.ToastUtils
import com.kongzue.dialog.v3.MessageDialog
import com.kongzue.dialog.v3.TipDialog
import com.kongzue.dialog.v3.WaitDialog
import com.zg.house.util.LogUtil
import com.zg.nandone.BaseActivity
import com.zg.nandone.R
import com.zg.nandone.databinding.ActivityGoumaijilvBinding
import com.zg.nandone.databinding.ItemYaoshiBinding
import com.zg.nandone.dialog.DialogYaoShiSuiPian
import com.zg.nandone.dialog.Music2Server
import com.zg.nandone.utils.AppUtils
import com.zg.nandone.utils.NetCallBack
import com.zg.nandone.utils.RetroFitUtils
import com.zg.nandone.utils.UUData
import com.zg.nandone.utils.UpOpenKeys
import retrofit2.Call
import retrofit2.Response

class GouMaiJiLvActivity :BaseActivity() {
    /**
     * Set in onCreate by DataBindingUtil; every later access goes through ?. so a null binding
     * skips the update.
     */
    var binding:ActivityGoumaijilvBinding?=null
    /**
     * Holds the open_keys list from the last loadData response; the rows shown come from
     * yikaijiangAdapter.data, not from this field.
     */
    var yikaijiang: List<UpOpenKeys>? = null
    var weikaijiang: List<UpOpenKeys>? = null
    var zhongjiang: List<UpOpenKeys>? = null
   /**
    * Built once in initScale and reused by each addbaoshi tap, so initScale must run before that
    * listener can fire.
    */
   var scaleAnimation:ScaleAnimation?=null
    /**
     * One repeat in REVERSE mode makes the view shrink over 100 ms and grow back over another 100
     * ms, 200 ms in all.
     */
    fun initScale(){
        // The shrink to 80% pivots on the view's centre.
        scaleAnimation = ScaleAnimation(1.0f, 0.8f, 1.0f, 0.8f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
        scaleAnimation!!.duration = 100
        scaleAnimation!!.repeatCount = 1
        scaleAnimation!!.repeatMode = Animation.REVERSE
        scaleAnimation!!.interpolator = AccelerateDecelerateInterpolator()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_CONTENT_TRANSITIONS)
        val explode = Explode()
        explode.setDuration(300)
        window.enterTransition = explode
        binding = DataBindingUtil.setContentView(this, R.layout.activity_goumaijilv)
        // Runs before any click listener is set; the listeners assert soundClick with !!, which
        // throws if it is still null when a tap arrives.
        initSound()
        binding?.back?.setOnClickListener{finish()}
        initScale()
        // The typeface is read from assets once and shared by the three views below.
        var typeface = Typeface.createFromAsset(getAssets(), "5c92e947ef2ac1553131847.ttf");
        binding?.yikaixiang?.setTypeface(typeface)
        binding?.title1?.setTypeface(typeface)
        binding?.weidakai?.setTypeface(typeface)
        binding?.yikaixiang?.setOnClickListener  {
            soundPool?.play(soundClick!!, 1F, 1F, 0, 0, 1F)
            // yikaixiangFlag records which way the next tap goes: false means shrink and show
            // yikaixianglin, true means grow back and hide it. The flag flips as the tap starts,
            // not when the animation ends.
            if (!yikaixiangFlag) {
                yikaixiangFlag = true
                // The cast needs the view's parent to be a RelativeLayout; any other parent makes
                // it throw ClassCastException. The same params object is changed on every frame
                // and set again.
                val params: RelativeLayout.LayoutParams = it.getLayoutParams() as RelativeLayout.LayoutParams
                val animator = ValueAnimator.ofInt(0, 100)
                // Half the view's height, read at tap time; topMargin slides from 0 down to this
                // value.
                val viewH = it.height / 2
                val viewW1 = ConvertUtils.dp2px(300 + 50F)
                val viewW2 = ConvertUtils.dp2px(120F)
                animator.setDuration(600)
                animator.addUpdateListener { animation ->
                    val value = animation.animatedValue as Int
                    // Integer lerp from viewW1 (350 dp) to viewW2 (120 dp). Multiplying before
                    // dividing keeps precision: at value 50 the width is viewW1 minus half of the
                    // 230 dp gap, about 235 dp, and topMargin is a quarter of the height.
                    params.width = viewW1 - (viewW1 - viewW2) * value / 100
                    params.topMargin = viewH * value / 100
                    binding?.yikaixiang?.layoutParams = params

                }
                animator.addListener(object : Animator.AnimatorListener {
                    override fun onAnimationEnd(animation: Animator) {
                        // The background swaps to bg_7 only once the resize has ended.
                        binding?.yikaixiang?.setBackgroundResource(R.drawable.bg_7)
                    }

                    override fun onAnimationCancel(animation: Animator) {

                    }

                    override fun onAnimationRepeat(animation: Animator) {

                    }

                    override fun onAnimationStart(animation: Animator) {

                    }
                })
                animator.start()
                // Made visible before the fade starts, so its alpha climbs from 0 to 1 (value /
                // 100) over the same 600 ms as the resize.
                binding?.yikaixianglin?.visibility = View.VISIBLE
                val animator2 = ValueAnimator.ofFloat(0F, 100F)
                animator2.setDuration(600)
                animator2.addUpdateListener { animation ->
                    val value = animation.animatedValue as Float
                    binding?.yikaixianglin?.alpha = value / 100


                }
                animator2.start()
            } else {
                // Reverse path: width runs from viewW2 back to viewW1 and topMargin from viewH
                // back to 0, then bg_6 is restored.
                yikaixiangFlag = false
                val params: RelativeLayout.LayoutParams = it.getLayoutParams() as RelativeLayout.LayoutParams
                val animator = ValueAnimator.ofInt(0, 100)
                val viewH = it.height / 2
                val viewW1 = ConvertUtils.dp2px(300 + 50F)
                val viewW2 = ConvertUtils.dp2px(120F)
                animator.setDuration(600)
                animator.addUpdateListener { animation ->
                    val value = animation.animatedValue as Int
                    params.width = viewW2 + (viewW1 - viewW2) * value / 100
                    params.topMargin = viewH - viewH * value / 100
                    binding?.yikaixiang?.layoutParams = params

                }
                animator.addListener(object : Animator.AnimatorListener {
                    override fun onAnimationEnd(animation: Animator) {
                        binding?.yikaixiang?.setBackgroundResource(R.drawable.bg_6)
                    }

                    override fun onAnimationCancel(animation: Animator) {

                    }

                    override fun onAnimationRepeat(animation: Animator) {

                    }

                    override fun onAnimationStart(animation: Animator) {

                    }
                })
                animator.start()
                binding?.yikaixianglin?.visibility = View.GONE
                val animator2 = ValueAnimator.ofFloat(100F, 0F)
                animator2.setDuration(600)
                animator2.addUpdateListener { animation ->
                    val value = animation.animatedValue as Float
                    binding?.yikaixianglin?.alpha = value / 100


                }
                animator2.start()
            }
        }
        binding?.weidakai?.setOnClickListener {
            soundPool?.play(soundClick!!, 1F, 1F, 0, 0, 1F)
            // Same toggle as yikaixiang, but driven by weidakaiFlag. The narrow width is 170 dp,
            // so at value 50 the width is about 260 dp.
            if (!weidakaiFlag) {
                weidakaiFlag = true
                val params: RelativeLayout.LayoutParams = it.getLayoutParams() as RelativeLayout.LayoutParams
                val animator = ValueAnimator.ofInt(0, 100)
                val viewH = it.height / 2
                val viewW1 = ConvertUtils.dp2px(300 + 50F)
                val viewW2 = ConvertUtils.dp2px(170F)
                animator.setDuration(600)
                animator.addUpdateListener { animation ->
                    val value = animation.animatedValue as Int
                    params.width = viewW1 - (viewW1 - viewW2) * value / 100
                    params.topMargin = viewH * value / 100
                    binding?.weidakai?.layoutParams = params

                }
                animator.addListener(object : Animator.AnimatorListener {
                    override fun onAnimationEnd(animation: Animator) {
                        binding?.weidakai?.setBackgroundResource(R.drawable.bg_7)
                    }

                    override fun onAnimationCancel(animation: Animator) {

                    }

                    override fun onAnimationRepeat(animation: Animator) {

                    }

                    override fun onAnimationStart(animation: Animator) {

                    }
                })
                animator.start()
                binding?.weidakailin?.visibility = View.VISIBLE
                val animator2 = ValueAnimator.ofFloat(0F, 100F)
                animator2.setDuration(600)
                animator2.addUpdateListener { animation ->
                    val value = animation.animatedValue as Float
                    binding?.weidakailin?.alpha = value / 100


                }
                animator2.start()
            } else {
                weidakaiFlag = false
                val params: RelativeLayout.LayoutParams = it.getLayoutParams() as RelativeLayout.LayoutParams
                val animator = ValueAnimator.ofInt(0, 100)
                val viewH = it.height / 2
                val viewW1 = ConvertUtils.dp2px(300 + 50F)
                val viewW2 = ConvertUtils.dp2px(170F)
                animator.setDuration(600)
                animator.addUpdateListener { animation ->
                    val value = animation.animatedValue as Int
                    // At value 0 the width is viewW2 (170 dp), and at 100 it is back to viewW1
                    // (350 dp).
                    params.width = viewW2 + (viewW1 - viewW2) * value / 100
                    params.topMargin = viewH - viewH * value / 100
                    binding?.weidakai?.layoutParams = params

                }
                animator.addListener(object : Animator.AnimatorListener {
                    override fun onAnimationEnd(animation: Animator) {
                        binding?.weidakai?.setBackgroundResource(R.drawable.bg_6)
                    }

                    override fun onAnimationCancel(animation: Animator) {

                    }

                    override fun onAnimationRepeat(animation: Animator) {

                    }

                    override fun onAnimationStart(animation: Animator) {

                    }
                })
                animator.start()
                binding?.weidakailin?.visibility = View.GONE
                val animator2 = ValueAnimator.ofFloat(100F, 0F)
                animator2.setDuration(600)
                animator2.addUpdateListener { animation ->
                    val value = animation.animatedValue as Float
                    binding?.weidakailin?.alpha = value / 100


                }
                animator2.start()
            }
        }
        // Each of the three lists gets its own vertical LinearLayoutManager; a RecyclerView shows
        // nothing without one.
        binding?.recyclerview?.layoutManager = LinearLayoutManager(this)
        binding?.recyclerview1?.layoutManager = LinearLayoutManager(this)
        binding?.recyclerview2?.layoutManager = LinearLayoutManager(this)
        weikaijiangAdapter = ItemAdapter()
        yikaijiangAdapter = ItemAdapter()
        zhongjiangAdapter = ItemAdapter()
        // Type 0 turns on the xiangqian tap handler in onBindViewHolder, and type 1 leaves it
        // doing nothing. Only weikaijiangAdapter gets type 0.
        weikaijiangAdapter!!.type = 0
        yikaijiangAdapter!!.type = 1
        zhongjiangAdapter!!.type = 1
        // Adapters are attached while empty; loadData fills them later and calls
        // notifyDataSetChanged.
        binding?.recyclerview?.adapter = weikaijiangAdapter
        binding?.recyclerview1?.adapter = yikaijiangAdapter
        binding?.recyclerview2?.adapter = zhongjiangAdapter
        // showText and showText1 form a pair. Tapping one hides it, shows the other and sets
        // isShowText, which onBindViewHolder reads to print or blank the digits.
        binding?.showText?.setOnClickListener {
            soundPool?.play(soundClick!!, 1F, 1F, 0, 0, 1F)
            it.visibility = View.GONE
            binding?.showText1?.visibility = View.VISIBLE
            isShowText = true
            // Only weikaijiangAdapter is redrawn. The other lists use the new isShowText when their
            // rows next bind.
            weikaijiangAdapter?.notifyDataSetChanged()
        }
        binding?.showText1?.setOnClickListener {
            soundPool?.play(soundClick!!, 1F, 1F, 0, 0, 1F)
            binding?.showText?.visibility = View.VISIBLE
            it.visibility = View.GONE
            isShowText = false
            weikaijiangAdapter?.notifyDataSetChanged()
        }
        // Called once here, after the adapters exist; the response handler writes into their data
        // lists.
        loadData()
        binding?.addbaoshi?.setOnClickListener {
            soundPool?.play(soundClick!!, 1F, 1F, 0, 0, 1F)
            // The 200 ms delay matches the 100 ms shrink plus the 100 ms reverse set in initScale,
            // so the dialog opens after the bounce ends.
            binding?.addbaoshi?.startAnimation(scaleAnimation)
            it.postDelayed({
                DialogYaoShiSuiPian().show(supportFragmentManager,"yaoshi")
            },200)

        }
    }
 var weikaijiangAdapter:ItemAdapter?=null
 var yikaijiangAdapter:ItemAdapter?=null
 var zhongjiangAdapter:ItemAdapter?=null
    /**
     * Base column height in dp for a digit of 0; dep adds 3 dp per unit, so 0 gives 15 dp and 9
     * gives 15 + 27 = 42 dp.
     */
    val jiben: Float =15f
    val dep = 3f

 /**
  * An inner class, so its rows read the activity's isShowText, soundPool and adapters directly.
  */
 inner class ItemAdapter: BGABindingRecyclerViewAdapter<UpOpenKeys, ItemYaoshiBinding>() {
       var type =0//0未开奖  1已开奖
     /**
      * Needs key_num's string to have at least five characters, each a digit. A shorter string
      * makes substring throw, and a non-digit makes toInt throw.
      */
     override fun onBindViewHolder(holder: BGABindingViewHolder<ItemYaoshiBinding>, position: Int) {
         super.onBindViewHolder(holder, position)
         val s = data[position].key_num.toString()
         // The heights below are set either way. Hiding the text blanks the digits but keeps the
         // column shapes.
         if (isShowText){
             holder.binding?.text1!!.text = s.substring(0,1)
             holder.binding?.text2!!.text = s.substring(1,2)
             holder.binding?.text3!!.text = s.substring(2,3)
             holder.binding?.text4!!.text = s.substring(3,4)
             holder.binding?.text5!!.text = s.substring(4,5)
         }else{

             holder.binding?.text1!!.text = ""
             holder.binding?.text2!!.text = ""
             holder.binding?.text3!!.text = ""
             holder.binding?.text4!!.text = ""
             holder.binding?.text5!!.text = ""
         }

         // each digit of the key sets the height of its column
         var s1 = s.substring(0,1)
         var digit1 = s1.toInt()
         var params = holder.binding?.text1?.layoutParams
         params?.height = ConvertUtils.dp2px(jiben+(digit1*dep))
         holder.binding?.text1?.layoutParams = params
         var s2 = s.substring(1,2)
         var digit2 = s2.toInt()
         var params2 = holder.binding?.text2?.layoutParams
         params2?.height = ConvertUtils.dp2px(jiben+(digit2*dep))
         holder.binding?.text2?.layoutParams = params2

         var s3 = s.substring(2,3)
         var digit3 = s3.toInt()
         var params3 = holder.binding?.text3?.layoutParams
         params3?.height = ConvertUtils.dp2px(jiben+(digit3*dep))
         holder.binding?.text3?.layoutParams = params3

         var s4 = s.substring(3,4)
         var digit4 = s4.toInt()
         var params4 = holder.binding?.text4?.layoutParams
         params4?.height = ConvertUtils.dp2px(jiben+(digit4*dep))
         holder.binding?.text4?.layoutParams = params4

         var s5 = s.substring(4,5)
         var digit5 = s5.toInt()
         var params5 = holder.binding?.text5?.layoutParams
         params5?.height = ConvertUtils.dp2px(jiben+(digit5*dep))
         holder.binding?.text5?.layoutParams = params5


         // When gem_key is "1", the guang view pulses forever between full and 60% size every 500
         // ms, and the xiangqian button is hidden, so a row that already has one cannot start
         // another inlay.
         if (data[position].gem_key == "1") {
             val scaleAnimation = ScaleAnimation(1.0f, 0.6f, 1.0f, 0.6f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
             scaleAnimation.duration = 500
             scaleAnimation.repeatCount = Animation.INFINITE
             scaleAnimation.repeatMode = Animation.REVERSE
             scaleAnimation.interpolator = AccelerateDecelerateInterpolator()
             holder.binding?.guang!!.startAnimation(scaleAnimation)
             holder.binding?.guang?.visibility = View.VISIBLE
             holder.binding?.yaoshibg?.setImageResource(R.mipmap.yaosshi1111)
             holder.binding?.xiangqian?.visibility = View.GONE
         }else{
             // This branch shows xiangqian and hides guang. The row is rebound from gem_key alone,
             // so recycled views take the state of their new item.
             holder.binding?.yaoshibg?.setImageResource(R.mipmap.kong111)
             holder.binding?.guang?.visibility = View.GONE
             holder.binding?.xiangqian?.visibility = View.VISIBLE
         }
         // create_time is shown as the server sent it.
         holder.binding?.ctime!!.text = data[position].create_time
         // The handler captures position at bind time and reads data[position] when tapped.
         holder.binding?.xiangqian!!.setOnClickListener {
             if (type==0) {
                 WaitDialog.show(
                     this@GouMaiJiLvActivity,
                     ""
                 )
                 var map: MutableMap<String, String> = AppUtils().baseParams()
                 // kid is asserted non-null, so a row without kid throws here and no request is
                 // sent.
                 map.put("kid", data[position].kid!!)
                 RetroFitUtils.api?.inlayGem(map)
                     ?.enqueue(object : NetCallBack() {
                         override fun onSuccess(call: Call<UUData>, response: Response<UUData>) {
                             soundPool?.play(soundInlay!!, 1F, 1F, 0, 0, 1F)
                             TipDialog.show(
                                 this@GouMaiJiLvActivity,
                                 "镶嵌成功",
                                 TipDialog.TYPE.SUCCESS
                             )
                             // Marks the row locally so notifyItemChanged rebinds it with the
                             // pulsing glow and no button, without reloading the list. loadInfo
                             // then refreshes the gem count.
                             weikaijiangAdapter?.data?.get(position)?.gem_key = "1"
                             weikaijiangAdapter?.notifyItemChanged(position)
                             loadInfo()
                         }

                         override fun onFailure(call: Call<UUData>, t: Throwable) {
                             LogUtil.println("error " + t.message)
                             TipDialog.show(
                                 this@GouMaiJiLvActivity,
                                 "镶嵌失败",
                                 TipDialog.TYPE.ERROR
                             )
                         }
                     })
             }

         }
     }

     /**
      * Every row has the same view type, the item_yaoshi layout id, so all three lists use one row
      * layout.
      */
     override fun getItemViewType(position: Int): Int {
         return R.layout.item_yaoshi
     }

}

    var yikaixiangFlag = false

    var weidakaiFlag = false




    var isShowText = true
    /**
     * Sent as the page parameter, and nothing here changes it from 1.
     */
    var page =1
    /**
     * Appends rather than replaces, so each call adds the response's rows after any rows already
     * in the adapters.
     */
    fun loadData(){
         var map: MutableMap<String, String> = AppUtils().baseParams()
        map.put("page",page.toString())
        RetroFitUtils.api?.myKeys(map)
            ?.enqueue(object : NetCallBack() {
                override fun onSuccess(call: Call<UUData>, response: Response<UUData>) {
                    // up_open_keys feeds weikaijiangAdapter (type 0), open_keys feeds yikaijiangAdapter
                    // and win_keys feeds zhongjiangAdapter.
                    weikaijiang = response.body()?.jsonData?.up_open_keys
                    yikaijiang = response.body()?.jsonData?.open_keys
                    zhongjiang = response.body()?.jsonData?.win_keys
                    // A missing list is skipped, leaving that adapter unchanged;
                    // notifyDataSetChanged still runs on all three.
                    if (weikaijiang!=null)
                    weikaijiangAdapter?.data?.addAll(weikaijiang!!)
                    if (yikaijiang!=null)
                    yikaijiangAdapter?.data?.addAll(yikaijiang!!)
                    if (zhongjiang!=null)
                    zhongjiangAdapter?.data?.addAll(zhongjiang!!)
                    weikaijiangAdapter?.notifyDataSetChanged()
                    yikaijiangAdapter?.notifyDataSetChanged()
                    zhongjiangAdapter?.notifyDataSetChanged()
                }

                // On failure the adapters stay as they were, and a toast is shown.
                override fun onFailure(call: Call<UUData>, t: Throwable) {
                    LogUtil.println("error " + t.message)
                    ToastUtils.show("网络链接失败 ")
                }
            })
    }
    /**
     * The gem count is fetched again on each resume, so it updates whenever the activity returns
     * to the front.
     */
    override fun onResume() {
        super.onResume()
        loadInfo()
        // Started in both onStart and onResume, so a normal launch sends the service two start
        // requests. The single stopService in onStop ends it.
        startService(Intent(this,Music2Server::class.java))
    }

    override fun onStart() {
        super.onStart()
        startService(Intent(this,Music2Server::class.java))
    }


    /**
     * Sends only the base parameters and writes the gem field of the response into baoshinum.
     */
    fun loadInfo(){
        var map: MutableMap<String, String> = AppUtils().baseParams()
        RetroFitUtils.api?.myProfile(map)
            ?.enqueue(object : NetCallBack() {
                override fun onSuccess(call: Call<UUData>, response: Response<UUData>) {
                    val jsonData = response.body()?.jsonData

                    // If jsonData or gem is null, setText receives null and the TextView shows
                    // empty text.
                    binding?.baoshinum?.setText(jsonData?.gem?.toString())
                }

                override fun onFailure(
                    call: Call<UUData>,
                    t: Throwable
                ) {
                    LogUtil.println("error " + t.message)
                    // Unlike loadData, a failure here shows a modal dialog rather than a toast.
                    MessageDialog.show(this@GouMaiJiLvActivity,"加载失败","确定")
                }
            })
    }

    override fun onStop() {
        super.onStop()
        // Stops the service when the activity is no longer visible; onStart starts it again on
        // return.
        stopService(Intent(this,Music2Server::class.java))
    }

}
