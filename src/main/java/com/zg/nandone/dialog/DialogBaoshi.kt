/*
 * Shows a centered, transparent dialog with buttons to close it, open the home screen or watch a
 * rewarded video. A watch tap resets count and calls next(). next() tries the getKS, getTT and
 * getGdt loaders in an order set by the parity of type. Each loader's failure callback calls
 * next() again, so one tap walks through at most three loaders. When a reward is confirmed,
 * adSuccess reports it to the server, and the reply updates today_count, which the watch button
 * checks against maxtoday_count. count, type and today_count are shared by all these callbacks and
 * keep their values across taps while the fragment lives.
 */
package com.zg.nandone.dialog

import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.Animation
import android.view.animation.ScaleAnimation

import androidx.fragment.app.DialogFragment

import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdConstant
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTRewardVideoAd
import com.fc.tjcpl.sdk.TJSDK
import com.hjq.toast.ToastUtils
import com.kwad.sdk.api.KsAdSDK
import com.kwad.sdk.api.KsInnerAd
import com.kwad.sdk.api.KsLoadManager
import com.kwad.sdk.api.KsRewardVideoAd
import com.kwad.sdk.api.KsScene
import com.qq.e.ads.rewardvideo.RewardVideoAD
import com.qq.e.ads.rewardvideo.RewardVideoADListener
import com.qq.e.ads.rewardvideo.ServerSideVerificationOptions
import com.qq.e.comm.util.AdError
import com.zg.house.util.LogUtil
import com.zg.nandone.ZApp
import com.zg.nandone.activity.ActivityAppHome
import com.zg.nandone.databinding.DialogBaoshiBinding
import com.zg.nandone.utils.AppUtils
import com.zg.nandone.utils.NetCallBack
import com.zg.nandone.utils.RetroFitUtils
import com.zg.nandone.utils.UUData
import com.zg.nandone.utils.UserInfo

import java.util.UUID

import retrofit2.Call
import retrofit2.Response

class DialogBaoshi : DialogFragment() {

    var binding: DialogBaoshiBinding? = null

    /**
     * Created in initScale, which onViewCreated runs before any click listener can use it.
     */
    var scaleAnimation: ScaleAnimation? =null

    /**
     * Step counter for the current watch tap; each tap sets it to 0 and next() advances it, giving
     * up at count%4 == 3.
     */
    var count = 0
    /**
     * Even tries getKS first, odd tries getTT first. It flips when a round fails, when a KS ad
     * loads while it is even, and when a GDT reward arrives while it is odd.
     */
    var type =0
    /**
     * Created on first use in getTT and reused by later rounds.
     */
    var mTTAdNative: TTAdNative? = null
    /**
     * Built once in getGdt with its listener, then reloaded on every call.
     */
    var rewardVideoAD: RewardVideoAD? = null
    var mRewardVideoAd: KsRewardVideoAd?= null
    /**
     * Videos watched today as reported by the server; starts at 0 and changes only in adSuccess's
     * onSuccess.
     */
    var today_count = 0
    /**
     * Daily cap checked locally before any ad is requested.
     */
    var maxtoday_count = 30
    var lastTime = 0L

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        return dialog
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = DialogBaoshiBinding.inflate(inflater, container, false)
        val window = dialog!!.window
        val params = window?.attributes
        params?.gravity = Gravity.CENTER
        // Window settings are made here because requestFeature is accepted only before the
        // dialog's content is set, and DialogFragment sets that content from the view this method
        // returns.
        dialog!!.window!!.attributes = params
        //请求window没有标题
        dialog!!.window!!.requestFeature(Window.FEATURE_NO_TITLE)
        //点击外部可以关闭
        dialog!!.setCanceledOnTouchOutside(true)
        //设置窗口透明
        dialog!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        return binding?.root
    }

    fun initScale(){
        // Shrinks to 0.8 around the view's center over 100 ms, then reverses once, so a full press
        // lasts 200 ms.
        scaleAnimation = ScaleAnimation(1f, 0.8f, 1f, 0.8f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
        scaleAnimation!!.duration = 100
        scaleAnimation!!.repeatCount = 1
        scaleAnimation!!.repeatMode = Animation.REVERSE
        scaleAnimation!!.interpolator = AccelerateDecelerateInterpolator()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initScale()
        binding?.close?.setOnClickListener {
            it.startAnimation(scaleAnimation)
            // The 200 ms delay matches the animation's two 100 ms legs, so the dialog closes only
            // after the press effect ends.
            it.postDelayed({
                dismiss()
            },200)
        }

        binding?.gouwu?.setOnClickListener {
            startActivity(Intent(activity,ActivityAppHome::class.java))
        }
        binding?.kanship?.setOnClickListener {
            // today_count is 0 until an award reply arrives, so the first tap always passes; the
            // server can still refuse with rsc 6 in adSuccess.
            if (today_count>= maxtoday_count){
                ToastUtils.show("今日已达到最大观看次数,少侠明天再来")
                return@setOnClickListener
            }
            // Starts a fresh round of up to three loaders; type keeps the parity left by earlier
            // rounds.
            count =0
            next()
        }
        binding?.shiwan?.setOnClickListener {
            ToastUtils.show("开发中，敬请期待！")
        }
    }




    /**
     * Receives either the device OAID or an empty string from OaidCallback; requireActivity throws
     * if the fragment is no longer attached.
     */
    fun jumpSDK(oaid: String){
        TJSDK.show(requireActivity(),oaid)
    }

    // 按 type 的奇偶决定广告平台的尝试顺序，第四次尝试时放弃
    fun next(){
        println("zzzz next $count $type")
        when(type%2){
            0->{
                // Example with type 0: a tap sets count to 0, so getKS runs and count becomes 1. A
                // KS error runs getTT (count 2), then getGdt (count 3). A third failure reaches
                // case 3, sets type to 1 and ends, so the next tap starts with getTT.
                when(count++%4){
                    3->{
                        type++
                        ToastUtils.show("广告获取失败,稍后重试")
                    }
                    0->{
                        getKS()
                    }
                    1->{
                        getTT()
                    }
                    2->{
                        getGdt()
                    }
                }
            }
            else->{
                // The same four steps as the even branch, with getTT and getKS swapped.
                when(count++%4){
                    3->{
                        type++
                        ToastUtils.show("广告获取失败,稍后重试")
                    }
                    0->{
                        getTT()
                    }
                    1->{
                        getKS()
                    }
                    2->{
                        getGdt()
                    }
                }
            }
        }
    }

    fun getGdt(){
       if (rewardVideoAD==null){
           //广点通
           rewardVideoAD = RewardVideoAD(activity,
               ZApp.ylhPOSID, object : RewardVideoADListener {
                   override fun onADLoad() {
                       // The ad is shown as soon as loading finishes.
                       rewardVideoAD?.showAD()
                   }

                   override fun onReward(params: Map<String, Any>?) {
                       LogUtil.e("zzzz","onReward")
                       if (params!=null){
                           LogUtil.e("zzzz","${params.toString()}")
                           // Turning an odd type even makes the next round start with getKS.
                           if (type%2==1){
                               type++
                           }
                           // The network's transId is sent as the award id, while the KS and TT
                           // paths send a random UUID.
                           adSuccess(params["transId"].toString())
                       }
                   }

                   override fun onADExpose() {

                   }

                   override fun onADShow() {

                   }

                   override fun onADClick() {

                   }

                   override fun onVideoCached() {

                   }

                   override fun onADClose() {
                       lastTime = System.currentTimeMillis()
                   }

                   override fun onVideoComplete() {

                   }

                   override fun onError(error: AdError?) {
                       try {
                           println("zzzz gdt ${error?.errorMsg}  $count $type")
                           println("zzzz gdt ${error?.errorCode}  $count $type")
                           // Any load or play error moves on to the next loader in the round.
                           next()
                       }catch (e: Error){
                           dismiss()
                       }
                   }
               }
           );
       }
        // The user id is set on every call, so the server-side reward check is tied to the current
        // UserInfo.uid.
        val options = ServerSideVerificationOptions.Builder().setUserId(UserInfo.uid).build()
        rewardVideoAD?.setServerSideVerificationOptions(options)
        rewardVideoAD?.loadAD()
    }


    fun getKS(){
        // Each request uses one of five scene ids, chosen at random.
        val scene = KsScene.Builder(
            listOf(
                9234000005L,9234000003L,9234000001L,9234000007L,9234000009L
            ).random()
        ).build()
        KsAdSDK.getLoadManager()?.loadRewardVideoAd(scene,object : KsLoadManager.RewardVideoAdListener {
            override fun onError(code: Int, msg: String?) {
                println("zzzz ks onError $code $count $type")
                println("zzzz ks onError $msg  $count $type")
                next()
            }

            override fun onRequestResult(adNumber: Int) {

            }

            override fun onRewardVideoAdLoad(ads: MutableList<KsRewardVideoAd>?) {
                // A null or empty list shows nothing and does not call next, so the round ends
                // here.
                if (ads!=null&&ads.size>0){
                    mRewardVideoAd = ads[0]
                    mRewardVideoAd?.setInnerAdInteractionListener(object : KsInnerAd.KsInnerAdInteractionListener{
                        override fun onAdClicked(ad: KsInnerAd?) {

                        }
                        override fun onAdShow(ad: KsInnerAd?) {

                        }
                    })
                    mRewardVideoAd?.setRewardAdInteractionListener(object : KsRewardVideoAd.RewardAdInteractionListener{
                        override fun onAdClicked() {

                        }

                        override fun onPageDismiss() {
                            lastTime = System.currentTimeMillis()
                        }

                        override fun onVideoPlayError(code: Int, extra: Int) {
                            println("zzzz ks onVideoPlayError $code  $count $type")
                            println("zzzz ks onVideoPlayError $extra  $count $type")
                            next()
                        }

                        override fun onRewardStepVerify(taskType: Int, currentTaskStatus: Int) {}

                        override fun onRewardVerify() {
                            // KS supplies no transaction id here, so a fresh random UUID is used
                            // as the award id.
                            adSuccess(UUID.randomUUID().toString())
                        }

                        override fun onVideoPlayEnd() {}

                        override fun onVideoSkipToEnd(playDuration: Long) {}

                        override fun onVideoPlayStart() {}
                    })
                    // A successful KS load turns an even type odd, so the next round tries getTT
                    // first.
                    if (type%2==0){
                        type++
                    }
                    // The ad is shown only while the fragment still has an activity.
                    if (activity!=null){
                        mRewardVideoAd?.showRewardVideoAd(activity,null)
                    }
                }
            }
        })
    }

    fun getTT(){
        // An isSuccess() of false skips TT and still uses up one step of the round; a null
        // ZApp.instance does not trigger the skip.
        if (ZApp.instance?.isSuccess() == false){
            next()
            return
        }
        if (mTTAdNative==null){
            mTTAdNative = TTAdSdk.getAdManager().createAdNative(context);
        }
        val adSlot = AdSlot.Builder()
            .setCodeId("YOUR_TT_REWARD_CODE_ID")
            .setRewardName("金币")
            .setUserID(UserInfo.uid)
            .setMediaExtra("media_extra")
            .setOrientation(TTAdConstant.VERTICAL)
            .build();
        mTTAdNative?.loadRewardVideoAd(adSlot, object : TTAdNative.RewardVideoAdListener {
            override fun onError(code: Int, message: String?) {
                println("zzzz $message")
                next()
            }

            override fun onRewardVideoAdLoad(ad: TTRewardVideoAd?) {

            }

            // The ad is shown only after its video is cached, not in the earlier load callback.
            override fun onRewardVideoCached(ad: TTRewardVideoAd?) {
                if (ad!=null){
                    ad?.setRewardAdInteractionListener(object : TTRewardVideoAd.RewardAdInteractionListener{
                        override fun onAdShow() {

                        }

                        override fun onAdVideoBarClick() {

                        }

                        override fun onVideoError() {
                            // A playback failure moves the round on to the next loader.
                            next()
                        }

                        override fun onSkippedVideo() {

                        }

                        override fun onAdClose() {}

                        override fun onVideoComplete() {

                        }

                        override fun onRewardVerify(rewardVerify: Boolean, rewardAmount: Int, rewardName: String?, errorCode: Int, errorMsg: String?) {
                            // Only a verified reward reaches the server; rewardAmount and
                            // rewardName are not used.
                            if (rewardVerify) {
                                adSuccess(UUID.randomUUID().toString())
                            }
                        }
                    })
                }
                ad?.showRewardVideoAd(
                    activity,
                    TTAdConstant.RitScenes.CUSTOMIZE_SCENES,
                    "scenes_test"
                );
            }

            override fun onRewardVideoCached() {

            }
        });
    }

    fun adSuccess(aid: String){
        val baseParams = AppUtils().baseParams()
        // The reward id is added to the common request params before the award is posted.
        baseParams["aid"] = aid
        RetroFitUtils.getApi()?.award(baseParams)?.enqueue(object :
            NetCallBack() {
            override fun onFailure(call: Call<UUData>, t: Throwable) {
                LogUtil.println("error ${t.message}")
            }

            override fun onSuccess(call: Call<UUData>, response: Response<UUData>) {
                // A missing body or field resets today_count to 0, which reopens the local daily
                // check.
                today_count = response.body()?.jsonData?.today_count ?: 0
                ToastUtils.show(
                    "恭喜获得${
                        response.body()?.jsonData?.advertising_award
                    }碎片,今日已经观看${today_count}个视频"
                )
            }

            override fun onResponse(call: Call<UUData>, response: Response<UUData>) {
                // rsc 6 is the server's daily-limit refusal and is handled here alone; every other
                // rsc goes to NetCallBack's own onResponse.
                when(response.body()?.rsc){
                    6->{
                        ToastUtils.show("今日观看已达上限")
                    }
                    else ->{super.onResponse(call, response)}
                }
            }
        })
    }
}
