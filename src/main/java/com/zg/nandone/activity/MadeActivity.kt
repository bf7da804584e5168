/*
 * Shows five digit columns, each holding a value from 0 to 9 whose bar height animates to match
 * it, and lets the user set them with a random roll or with per-column plus and minus buttons. The
 * fields text1 to text5 are the state shared by the click handlers, which change them, and by
 * change, which reads them to size and label each column. Submitting sends the five digits as one
 * key string to the server, and a successful reply reloads the profile and streak counts. Each
 * resume also refetches those counts, starts the music service and schedules an interstitial ad
 * load five seconds later, while onStop and onDestroy stop the service.
 */
package com.zg.nandone.activity

import android.animation.Animator
import android.animation.ValueAnimator
import android.app.ActivityOptions
import android.content.Intent
import android.os.Bundle
import android.transition.Explode
import android.view.View
import android.view.Window
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.Animation
import android.view.animation.ScaleAnimation
import com.blankj.utilcode.util.ConvertUtils
import com.hjq.toast.ToastUtils
import com.kongzue.dialog.v3.MessageDialog
import com.kwad.sdk.api.KsAdSDK
import com.kwad.sdk.api.KsInterstitialAd
import com.kwad.sdk.api.KsLoadManager
import com.kwad.sdk.api.KsScene
import com.kwad.sdk.api.KsVideoPlayConfig
import com.zg.house.util.LogUtil
import com.zg.nandone.BaseActivity
import com.zg.nandone.R
import com.zg.nandone.databinding.ActivityMadeBinding
import com.zg.nandone.dialog.DialogBaoshi
import com.zg.nandone.dialog.DialogYaoShiSuiPian
import com.zg.nandone.dialog.Music1Server
import com.zg.nandone.utils.AppUtils
import com.zg.nandone.utils.NetCallBack
import com.zg.nandone.utils.RetroFitUtils
import com.zg.nandone.utils.UUData
import androidx.databinding.DataBindingUtil
import retrofit2.Call
import retrofit2.Response

class MadeActivity:BaseActivity(){

    /**
     * Null until onCreate inflates the layout; every use goes through ?. so a call before that
     * does nothing, except in change, where start!! throws.
     */
    var binding:ActivityMadeBinding?= null
    /**
     * One instance, built once by initScale and started on whichever button is pressed, so all
     * buttons share the same press effect.
     */
    var scaleAnimation:ScaleAnimation?=null

    /**
     * Requests interstitial ads from the Kuaishou SDK and shows the first one returned over this
     * activity. Errors are only printed, and the call is scheduled from onResume.
     */
    fun getKS(){
        KsAdSDK.getLoadManager()?.loadInterstitialAd(
            // interstitial ad position id
            KsScene.Builder(0L).build(), object : KsLoadManager.InterstitialAdListener {
                override fun onRequestResult(adNumber: Int) {

                }

                override fun onError(code: Int, msg: String?) {
                    println("zzzz onError $msg")
                }

                override fun onInterstitialAdLoad(adList: MutableList<KsInterstitialAd>?) {
                    // A null or empty list shows nothing; extra ads after the first are ignored.
                    if (adList != null && adList.size > 0) {
                        var interstitialAd=adList[0]
                        // Default play configuration, with no options set on the builder.
                        var playConfig = KsVideoPlayConfig.Builder().build()
                        interstitialAd.showInterstitialAd(this@MadeActivity,playConfig)
                    }
                }
            })
    }

    fun initScale(){

        // Shrinks the view from full size to 80% on both axes, pivoting on its own centre so it
        // shrinks in place rather than toward a corner.
        scaleAnimation = ScaleAnimation(
            1f,
            0.8f,
            1f,
            0.8f,
            Animation.RELATIVE_TO_SELF,
            0.5f,
            Animation.RELATIVE_TO_SELF,
            0.5f
        )
        scaleAnimation?.setDuration(100)
        // One reversed repeat gives 100 ms down and 100 ms back, 200 ms in all. The postDelayed
        // calls of 200 ms below wait for this press effect to finish before acting.
        scaleAnimation?.setRepeatCount(1)
        scaleAnimation?.setRepeatMode(Animation.REVERSE)
        scaleAnimation?.setInterpolator(AccelerateDecelerateInterpolator())

    }

    /**
     * Bar height in dp for a value of 0.
     */
    val jiben=20f

    /**
     * Extra dp added per unit of value, so the bar height is jiben + value * dep.
     */
    val dep=5f

    // Animates the height of digit column i to match its current value
    fun change(i:Int)
    {
        // All five branches are the same apart from the view and field they use. Each animates
        // from the view's current pixel height to dp2px(20 + value * 5) over 500 ms. For example,
        // value 0 gives 20 dp, value 5 gives 45 dp and value 9 gives 65 dp.
        when(i){
            0->{
                var start = binding?.text1?.height
                var end=ConvertUtils.dp2px(jiben+text1*dep)
                // start!! throws if binding or the view is null, so this must only run after
                // onCreate has set binding.
                var va = ValueAnimator.ofInt(start!!,end)
                va.setDuration(500)
                // On each frame the animated Int is written into the layout params. The params are
                // then assigned back because setLayoutParams requests a new layout, which changing
                // the height field alone does not do.
                va.addUpdateListener {
                    object :ValueAnimator.AnimatorUpdateListener{
                        override fun onAnimationUpdate(animation: ValueAnimator?) {
                            var lp=binding?.text1?.layoutParams
                            lp?.height= animation?.animatedValue as Int
                            binding?.text1?.setLayoutParams(lp)
                        }

                    }.onAnimationUpdate(it)
                }

                va.addListener(object :Animator.AnimatorListener{
                    override fun onAnimationStart(animation: Animator?) {

                    }

                    // The label is set only when the animation ends and reads the field at that
                    // moment, so it shows the latest value even if the value changed
                    // mid-animation. A value of 0 shows as "0", while any other value gets a
                    // leading zero: 7 shows as "07".
                    override fun onAnimationEnd(animation: Animator?) {
                        if(text1==0) {
                            binding?.text1?.setText("" + text1)
                        }else{
                            binding?.text1?.setText("0" + text1)
                        }
                    }

                    override fun onAnimationCancel(animation: Animator?) {

                    }

                    override fun onAnimationRepeat(animation: Animator?) {

                    }

                })

                va.start()

            }
            1->{
                var start = binding?.text2?.height
                var end=ConvertUtils.dp2px(jiben+text2*dep)
                var va = ValueAnimator.ofInt(start!!,end)
                va.setDuration(500)
                va.addUpdateListener {
                    object :ValueAnimator.AnimatorUpdateListener{
                        override fun onAnimationUpdate(animation: ValueAnimator?) {
                            var lp=binding?.text2?.layoutParams
                            lp?.height=  animation?.animatedValue as Int
                            binding?.text2?.setLayoutParams(lp)
                        }

                    }.onAnimationUpdate(it)
                }

                va.addListener(object :Animator.AnimatorListener{
                    override fun onAnimationStart(animation: Animator?) {

                    }

                    // Same label rule as the first column: 0 stays "0", other values get a leading
                    // "0".
                    override fun onAnimationEnd(animation: Animator?) {
                        if(text2==0) {
                            binding?.text2?.setText("" + text2)
                        }else{
                            binding?.text2?.setText("0" + text2)
                        }

                    }

                    override fun onAnimationCancel(animation: Animator?) {

                    }

                    override fun onAnimationRepeat(animation: Animator?) {

                    }

                })

                va.start()
            }
            2->{
                var start = binding?.text3?.height
                var end=ConvertUtils.dp2px(jiben+text3*dep)
                var va = ValueAnimator.ofInt(start!!,end)
                va.setDuration(500)
                va.addUpdateListener {
                    object :ValueAnimator.AnimatorUpdateListener{
                        override fun onAnimationUpdate(animation: ValueAnimator?) {

                            var lp=binding?.text3?.layoutParams
                            lp?.height=  animation?.animatedValue as Int
                            binding?.text3?.setLayoutParams(lp)
                        }

                    }.onAnimationUpdate(it)
                }

                va.addListener(object :Animator.AnimatorListener{
                    override fun onAnimationStart(animation: Animator?) {

                    }

                    override fun onAnimationEnd(animation: Animator?) {
                        if(text3==0) {
                            binding?.text3?.setText("" + text3)
                        }else{
                            binding?.text3?.setText("0" + text3)
                        }

                    }

                    override fun onAnimationCancel(animation: Animator?) {

                    }

                    override fun onAnimationRepeat(animation: Animator?) {

                    }

                })

                va.start()
            }
            3->{
                var start = binding?.text4?.height
                var end=ConvertUtils.dp2px(jiben+text4*dep)
                var va = ValueAnimator.ofInt(start!!,end)
                va.setDuration(500)
                va.addUpdateListener {
                    object :ValueAnimator.AnimatorUpdateListener{
                        override fun onAnimationUpdate(animation: ValueAnimator?) {

                            var lp=binding?.text4?.layoutParams
                            lp?.height=  animation?.animatedValue as Int
                            binding?.text4?.setLayoutParams(lp)
                        }

                    }.onAnimationUpdate(it)
                }

                va.addListener(object :Animator.AnimatorListener{
                    override fun onAnimationStart(animation: Animator?) {

                    }

                    override fun onAnimationEnd(animation: Animator?) {
                        if(text4==0) {
                            binding?.text4?.setText("" + text4)
                        }else{
                            binding?.text4?.setText("0" + text4)
                        }

                    }

                    override fun onAnimationCancel(animation: Animator?) {

                    }

                    override fun onAnimationRepeat(animation: Animator?) {

                    }

                })

                va.start()
            }
            4->{
                var start = binding?.text5?.height
                var end=ConvertUtils.dp2px(jiben+text5*dep)
                var va = ValueAnimator.ofInt(start!!,end)
                va.setDuration(500)
                va.addUpdateListener {
                    object :ValueAnimator.AnimatorUpdateListener{
                        override fun onAnimationUpdate(animation: ValueAnimator?) {

                            var lp=binding?.text5?.layoutParams
                            lp?.height=  animation?.animatedValue as Int
                            binding?.text5?.setLayoutParams(lp)
                        }

                    }.onAnimationUpdate(it)
                }

                va.addListener(object :Animator.AnimatorListener{
                    override fun onAnimationStart(animation: Animator?) {

                    }

                    override fun onAnimationEnd(animation: Animator?) {
                        if(text5==0) {
                            binding?.text5?.setText("" + text5)
                        }else{
                            binding?.text5?.setText("0" + text5)
                        }

                    }

                    override fun onAnimationCancel(animation: Animator?) {

                    }

                    override fun onAnimationRepeat(animation: Animator?) {

                    }

                })

                va.start()
            }
        }

    }

    /**
     * Digit values for the five columns. They start at 5 and stay within 0 to 9 because of the
     * plus and minus guards and the inclusive random range.
     */
    var text1=5
    var text2=5
    var text3=5
    var text4=5
    var text5=5

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Run first so the sound ids used by the click handlers are being loaded before any
        // listener is set.
        initSound()

        // Window features must be requested before setContentView below; Android throws if content
        // is already set.
        window.requestFeature(Window.FEATURE_CONTENT_TRANSITIONS)

        // Enter transition for this screen, lasting 300 ms.
        var explode=Explode()
        explode.duration =300
        window.enterTransition=explode

        binding=DataBindingUtil.setContentView(this,R.layout.activity_made)

        initScale()

        binding?.suiji?.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                // soundClick!! throws if the sound id is still null when the button is tapped.
                soundPool?.play(soundClick!!, 1f, 1f, 0, 0, 1f)
                // (0..9) is inclusive at both ends, so each column can land anywhere from 0 to 9.
                text1=(0..9).random()
                text2=(0..9).random()
                text3=(0..9).random()
                text4=(0..9).random()
                text5=(0..9).random()

                // Animate every column, because all five values may have changed.
                change(0)
                change(1)
                change(2)
                change(3)
                change(4)
            }
        })


        binding?.jia1?.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                // The sound plays before the guard, so a tap at the limit still clicks but changes
                // nothing.
                soundPool?.play(soundPop!!, 1f, 1f, 0, 0, 1f)
                // At 9 the handler returns before the press effect and change, keeping the value
                // in range. The minus buttons below do the same at 0.
                if(text1==9) {
                    return
                }
                v?.startAnimation(scaleAnimation)
                text1++
                change(0)
            }

        })
        binding?.jian1?.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                soundPool?.play(soundPop!!, 1f, 1f, 0, 0, 1f)
                // The lower limit: a tap at 0 leaves the value and bar unchanged.
                if(text1==0) {
                    return
                }
                v?.startAnimation(scaleAnimation)
                text1--
                change(0)
            }
        })
        binding?.jia2?.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                soundPool?.play(soundPop!!, 1f, 1f, 0, 0, 1f)
                if(text2==9) {
                    return
                }
                v?.startAnimation(scaleAnimation)
                text2++
                change(1)
            }
        })
        binding?.jian2?.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                soundPool?.play(soundPop!!, 1f, 1f, 0, 0, 1f)
                if(text2==0) {
                    return
                }
                v?.startAnimation(scaleAnimation)
                text2--
                change(1)
            }
        })
        binding?.jia3?.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                soundPool?.play(soundPop!!, 1f, 1f, 0, 0, 1f)
                if(text3==9) {
                    return
                }
                v?.startAnimation(scaleAnimation)
                text3++
                change(2)
            }
        })
        binding?.jian3?.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                soundPool?.play(soundPop!!, 1f, 1f, 0, 0, 1f)
                if(text3==0) {
                    return
                }
                v?.startAnimation(scaleAnimation)
                text3--
                change(2)
            }
        })
        binding?.jia4?.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                soundPool?.play(soundPop!!, 1f, 1f, 0, 0, 1f)
                if(text4==9) {
                    return
                }
                v?.startAnimation(scaleAnimation)
                text4++
                change(3)
            }
        })
        binding?.jian4?.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                soundPool?.play(soundPop!!, 1f, 1f, 0, 0, 1f)
                if(text4==0) {
                    return
                }
                v?.startAnimation(scaleAnimation)
                text4--
                change(3)
            }
        })
        binding?.jia5?.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                soundPool?.play(soundPop!!, 1f, 1f, 0, 0, 1f)
                if(text5==9) {
                    return
                }
                v?.startAnimation(scaleAnimation)
                text5++
                change(4)
            }
        })
        binding?.jian5?.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                soundPool?.play(soundPop!!, 1f, 1f, 0, 0, 1f)
                if(text5==0) {
                    return
                }
                v?.startAnimation(scaleAnimation)
                text5--
                change(4)
            }
        })


        binding?.wodefenfen?.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                soundPool?.play(soundPop!!, 1f, 1f, 0, 0, 1f)
                v?.startAnimation(scaleAnimation)
                // The scene-transition bundle works with the content-transition feature requested
                // at the top of onCreate.
                startActivity(Intent(this@MadeActivity, AcitivityGMJL::class.java),ActivityOptions.makeSceneTransitionAnimation(this@MadeActivity).toBundle())
            }
        })

        // Initial sync of bars and labels to the starting value of 5. Views are not yet measured
        // here, so their height reads 0 and each bar grows from zero to 45 dp.
        change(0)
        change(1)
        change(2)
        change(3)
        change(4)




        // The sound and press effect run at once, and the dialog is shown 200 ms later so the
        // shrink-and-return finishes first. Each tap shows a new dialog instance under the tag
        // "yaoshi".
        binding?.addbaoshi?.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                soundPool?.play(soundClick!!, 1f, 1f, 0, 0, 1f)
                binding?.addbaoshi?.startAnimation(scaleAnimation)
                v?.postDelayed(Runnable {
                    DialogYaoShiSuiPian().show(supportFragmentManager,"yaoshi")
                },200)
            }
        })

        // Same delayed pattern as the previous button, showing DialogBaoshi under the tag
        // "baoshi".
        binding?.addsuipian?.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                soundPool?.play(soundClick!!, 1f, 1f, 0, 0, 1f)
                binding?.addsuipian?.startAnimation(scaleAnimation)
                v?.postDelayed(Runnable {
                    DialogBaoshi().show(supportFragmentManager,"baoshi")
                },200)
            }
        })

        // Closes this screen after the press effect.
        binding?.tab1?.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                soundPool?.play(soundPop!!, 1f, 1f, 0, 0, 1f)
                binding?.tab1?.startAnimation(scaleAnimation)
                v?.postDelayed(Runnable {
                    finish()
                },200)
            }
        })

        binding?.tab3?.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                soundPool?.play(soundPop!!, 1f, 1f, 0, 0, 1f)
                binding?.tab3?.startAnimation(scaleAnimation)
                v?.postDelayed(Runnable {
                    anStartActivity(Intent(this@MadeActivity, ActivityWanFaJieShao::class.java))
                },200)
            }
        })
        // No sound or press effect here; the screen opens on the tap itself.
        binding?.suipianbtn?.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                anStartActivity(Intent(this@MadeActivity, ActivityWoDeSuiPian::class.java))
            }
        })
        binding?.baoshianniu?.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                anStartActivity(Intent(this@MadeActivity, ActivityBaoshi::class.java))
            }
        })

        // Shows the same dialog and tag as the addbaoshi button.
        binding?.tab2?.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                soundPool?.play(soundPop!!, 1f, 1f, 0, 0, 1f)
                binding?.tab2?.startAnimation(scaleAnimation)
                v?.postDelayed(Runnable {
                    DialogYaoShiSuiPian().show(supportFragmentManager,"yaoshi")
                },200)
            }
        })

        // Submits the current five digits as a key.
        binding?.zhizuo?.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                soundPool?.play(soundPop!!, 1f, 1f, 0, 0, 1f)
                sub()
            }
        })

    }



    /**
     * Runs on every return to this screen, so both counts are refetched after visiting the other
     * screens or closing a dialog.
     */
    override fun onResume() {
        super.onResume()

        loadInfo()
        loadConversionDays()
        startService(Intent(this@MadeActivity, Music1Server::class.java))

        // Each resume schedules another ad load 5 s later. If handler is null, no ad is requested.
        handler?.postDelayed(Runnable {
            getKS()
        },5000)

    }

    /**
     * onStart runs before onResume, so the service gets two start requests per visible cycle; a
     * running started service receives another start command rather than a new instance.
     * Exceptions are swallowed only on this call, not on the one in onResume.
     */
    override fun onStart() {
        super.onStart()

        try {

            startService(Intent(this@MadeActivity, Music1Server::class.java))
        }catch (e:Exception){}

    }

    /**
     * Sends the five digits as one string together with a count of "1". Because each digit is 0 to
     * 9, the string is always five characters: values 3, 0, 7, 1 and 9 send "30719".
     */
    fun sub(){

        var map = AppUtils().baseParams()
        map.put("num","1")
        map.put("key_num",""+text1+text2+text3+text4+text5)
        // If getApi returns null, no request is made and the user gets no feedback.
        RetroFitUtils.getApi()?.conversionKey(map)?.enqueue(
            object : NetCallBack(){
                override fun onFailure(call: Call<UUData>, t: Throwable) {
                    LogUtil.println("error ${t.message}")
                    MessageDialog.show(this@MadeActivity,"兑换失败","确定")
                }

                // After a success, both counts are reloaded so the screen shows the balances left
                // after the exchange.
                override fun onSuccess(call: Call<UUData>, response: Response<UUData>) {
                    ToastUtils.show("兑换成功")
                    loadInfo()
                    loadConversionDays()
                }
            }
        )

    }

    /**
     * Fetches the profile and fills in the gem count, the fragment count and the per-key fragment
     * cost.
     */
    fun loadInfo(){

        var map = AppUtils().baseParams()
        RetroFitUtils.getApi()?.myProfile(map)?.enqueue(
            object : NetCallBack(){
                override fun onFailure(call: Call<UUData>, t: Throwable) {
                    LogUtil.println("error ${t.message}")
                    MessageDialog.show(this@MadeActivity,"加载失败","确定")
                }

                override fun onSuccess(call: Call<UUData>, response: Response<UUData>) {
                    // A missing body or jsonData passes null to setText, which clears these two
                    // views.
                    binding?.baoshinum?.setText(response.body()?.jsonData?.gem?.toString())
                    binding?.suipian?.setText(response.body()?.jsonData?.debris?.toString())
                    // toString on a null value gives the text "null", so a missing cost shows as
                    // "null" inside this sentence.
                    binding?.meici?.setText("选择数字制作钥匙 ${response.body()?.jsonData?.debris_to_key.toString()}碎片/每把")
                }
            }
        )
    }

    /**
     * Fetches the run of consecutive purchase periods and shows it in the shijianq view.
     */
    fun loadConversionDays(){


        var map = AppUtils().baseParams()
        RetroFitUtils.getApi()?.conversionDays(map)?.enqueue(
            object :NetCallBack(){
                override fun onFailure(call: Call<UUData>, t: Throwable) {
                    LogUtil.println("error ${t.message}")
                    MessageDialog.show(this@MadeActivity,"加载失败","确定")
                }

                override fun onSuccess(call: Call<UUData>, response: Response<UUData>) {
                    // As in loadInfo, a missing body produces "null" inside the label rather than
                    // an empty one.
                    binding?.shijianq?.setText("连续购买${response.body()?.jsonData?.day_continue.toString()}期")
                }
            }
        )

    }

    /**
     * Stops the music when the screen is no longer visible; onStart starts it again on return.
     */
    override fun onStop() {
        super.onStop()
        stopService(Intent(this@MadeActivity, Music1Server::class.java))
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the service again on destroy; stopService on a service that is not running has no
        // effect.
        stopService(Intent(this@MadeActivity, Music1Server::class.java))
    }

}
