/*
 * Runs the main game screen. onCreate inflates the home layout, wires its buttons to a press
 * animation, sound and screen change, and queues an opening dialog. Each onResume calls loadNum,
 * which polls the jackpot and reposts itself every 5 seconds on the shared handler; it also
 * fetches the profile and box text, starts the music service and queues an interstitial ad.
 * onPause clears every pending callback on that handler, which ends the loop. jiaMu, jiaqian and
 * showMsg run reward and notice animations, and showMsgFun types entries of showMsgList out one
 * character at a time.
 */
package com.zg.nandone.activity

import android.animation.ValueAnimator
import android.app.ActivityOptions
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.transition.Explode
import android.view.MotionEvent
import android.view.View
import android.view.Window
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.Animation
import android.view.animation.ScaleAnimation
import android.view.animation.TranslateAnimation
import android.widget.ImageView
import androidx.databinding.DataBindingUtil
import com.blankj.utilcode.util.ConvertUtils
import com.kongzue.dialog.v3.MessageDialog
import com.kwad.sdk.api.KsAdSDK
import com.kwad.sdk.api.KsInterstitialAd
import com.kwad.sdk.api.KsLoadManager
import com.kwad.sdk.api.KsScene
import com.kwad.sdk.api.KsVideoPlayConfig
import com.zg.house.util.LogUtil
import com.zg.nandone.BaseActivity
import com.zg.nandone.R
import com.zg.nandone.databinding.ActivityHomeBinding
import com.zg.nandone.dialog.KaiXiangDIalog
import com.zg.nandone.dialog.MusicServer
import com.zg.nandone.utils.AppUtils
import com.zg.nandone.utils.NetCallBack
import com.zg.nandone.utils.RetroFitUtils
import com.zg.nandone.utils.StrokeTextView
import com.zg.nandone.utils.UUData
import java.text.DecimalFormat
import retrofit2.Call
import retrofit2.Response

class ActivityGameMain : BaseActivity() {
    var binding: ActivityHomeBinding? = null
    var chumu = 0f//初始木
    var chutong = 0f
    var chuyin = 0f
    var chujin = 0f
    /**
     * These stay null when the binding has no such view; otherwise they copy the view's left and
     * top at the moment onCreate reads them.
     */
    var muleft: Int? = null
    var mutop: Int? = null
    var tongleft: Int? = null
    var tongtop: Int? = null
    var yinleft: Int? = null
    var yintop: Int? = null
    var jinleft: Int? = null
    var jintop: Int? = null
    var nowmu = 0f
    var nowtong = 0f
    var nowyin = 0f
    var nowjin = 0f
    var startBaoshi = 0
    var endBaoshi = 0
    var scaleAnimation: ScaleAnimation? = null
    /**
     * Builds one shared press effect: a shrink to 80% about the view's centre over 100 ms, then
     * one reversed repeat back to full size, 200 ms in all. The same instance is started on
     * several buttons.
     */
    fun initScale() {
        scaleAnimation = ScaleAnimation(
            1f,
            0.8f,
            1f,
            0.8f,
            ScaleAnimation.RELATIVE_TO_SELF,
            0.5f,
            ScaleAnimation.RELATIVE_TO_SELF,
            0.5f
        )
        scaleAnimation!!.duration = 100
        scaleAnimation!!.repeatCount = 1
        scaleAnimation!!.repeatMode = Animation.REVERSE
        scaleAnimation!!.interpolator = AccelerateDecelerateInterpolator()

    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        return super.onTouchEvent(event)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initSound()
        // Content transitions must be requested before setContentView, so this call and the
        // Explode setup come before the layout is inflated.
        window.requestFeature(Window.FEATURE_CONTENT_TRANSITIONS)
        val explode = Explode()
        explode.duration = 300
        window.enterTransition = explode
        binding = DataBindingUtil.setContentView(this, R.layout.activity_home)
        initScale()
        // Only the showMsg text view uses this font loaded from assets.
        val tf = Typeface.createFromAsset(assets, "5c92e947ef2ac1553131847.ttf");
        binding?.showMsg?.typeface = tf


        binding?.tab1?.setOnClickListener {
            // soundPop must have been set by initSound above, or the !! throws on click.
            soundPool?.play(soundPop!!, 1f, 1f, 0, 0, 1f)
            binding?.tab1?.startAnimation(scaleAnimation)
            val intent = Intent(this, MadeActivity::class.java)
            val options = ActivityOptions.makeSceneTransitionAnimation(this)
            startActivity(intent, options.toBundle())
        }
        binding?.kaijiangtu?.setOnClickListener {
            binding?.kaijiangtu?.startAnimation(scaleAnimation)
        }

        binding?.duihuanjifen?.setOnClickListener {
            binding?.duihuanjifen?.startAnimation(scaleAnimation)
            soundPool?.play(soundClick!!, 1f, 1f, 0, 0, 1f)
            val intent = Intent(this, ActivityMyYue::class.java)
            val options = ActivityOptions.makeSceneTransitionAnimation(this)
            startActivity(intent, options.toBundle())
        }
        binding?.wodefenfen?.setOnClickListener {
            binding?.wodefenfen?.startAnimation(scaleAnimation)
            soundPool?.play(soundClick!!, 1f, 1f, 0, 0, 1f)
            val intent = Intent(this, ActivityFenHong::class.java)
            val options = ActivityOptions.makeSceneTransitionAnimation(this)
            startActivity(intent, options.toBundle())
        }
        // Each chest, add and tab button gets a listener object that takes this activity, so those
        // handlers can reach its fields and methods.
        binding?.jinbaoxiang1?.setOnClickListener(MuBaoXiangListener(this))
        binding?.tongbaoxiang?.setOnClickListener(TongBaoXiangListener(this))
        binding?.yinbaoxiang?.setOnClickListener(YinBaoXiangListener(this))
        binding?.jinbaoxiang?.setOnClickListener(JinBaoXiangListener(this))
        binding?.addbaoshi?.setOnClickListener(AddBaoshiListener(this))
        binding?.addsuipian?.setOnClickListener(AddSuipianListener(this))
        // A view holds one click listener, so this replaces the lambda set on kaijiangtu a few
        // lines above.
        binding?.kaijiangtu?.setOnClickListener(KaiJiangTuListener(this))
        binding?.tab2?.setOnClickListener(Tab2Listener(this))
        binding?.baoshianniu?.setOnClickListener {
            anStartActivity(Intent(this, ActivityBaoshi::class.java))
        }
        binding?.suipianbtn?.setOnClickListener {
            anStartActivity(Intent(this, ActivityWoDeSuiPian::class.java))
        }
        binding?.tab3?.setOnClickListener(Tab3Listener(this))
        muleft = binding?.mujinetop?.left
        mutop = binding?.mujinetop?.top
        tongleft = binding?.tongjinetop?.left
        tongtop = binding?.tongjinetop?.top
        yinleft = binding?.yinjinetop?.left
        yintop = binding?.yinjinetop?.top
        jinleft = binding?.jinjinetop?.left
        jintop = binding?.jinjinetop?.top

        // These show the starting values as floats, so 0f appears as "0.0".
        binding?.mujine?.text = "${chumu}"
        binding?.tongjine?.text = "${chutong}"
        binding?.yinjine?.text = "${chuyin}"
        binding?.jinjine?.text = "${chujin}"

        // Shown 1500 ms after creation. onPause clears this if the user leaves first.
        handler?.postDelayed({
            KaiXiangDIalog().show(supportFragmentManager, "kaijiang")
        }, 1500)
    }

    /**
     * Plays the coin sound and pulses img three times (shrink, grow, shrink at 100 ms each). The
     * 2-second rise is not started here. It is handed to JiaMuStartListener, so that listener
     * decides when it runs. JiaMuEndListener gets the text view for the end of the rise.
     */
    fun jiaMu(amount: String, left: Int, top: Int, img: ImageView, txt: StrokeTextView) {
        soundPool?.play(soundCoin!!, 1f, 1f, 0, 0, 1f)
        val scaleAnimation = ScaleAnimation(
            1f,
            0.8f,
            1f,
            0.8f,
            ScaleAnimation.RELATIVE_TO_SELF,
            0.5f,
            ScaleAnimation.RELATIVE_TO_SELF,
            0.5f
        )
        scaleAnimation.duration = 100
        scaleAnimation.repeatCount = 2
        scaleAnimation.repeatMode = Animation.REVERSE
        scaleAnimation.interpolator = AccelerateDecelerateInterpolator()

        // TranslateAnimation deltas are offsets from the view's own position. With left=20 and
        // top=300, the text sits 20 px right and moves from 300 px down to 200 px down, a rise of
        // 100 px.
        val animation = TranslateAnimation(
            left.toFloat(),
            left.toFloat(), top.toFloat(), (top - 100).toFloat()
        );
        animation.duration = 2000
        animation.setAnimationListener(JiaMuEndListener(txt))
        scaleAnimation.setAnimationListener(JiaMuStartListener(txt, animation))
        txt.text = "+ " + amount
        img.startAnimation(scaleAnimation)
        // The text becomes visible as the pulse begins, showing "+ " and the amount.
        txt.visibility = View.VISIBLE
    }

    /**
     * Animates a float from start to end over 600 ms, for example 10f to 20f. Each frame's value
     * goes to JiaQianUpdateListener for txt.
     */
    fun jiaqian(start: Float, end: Float, txt: StrokeTextView) {
        val jiaqianAnim = ValueAnimator.ofFloat(start, end)
        jiaqianAnim.duration = 600
        jiaqianAnim.addUpdateListener(JiaQianUpdateListener(txt))
        jiaqianAnim.start()
    }


    override fun onPause() {
        super.onPause()
        // Passing null removes every queued runnable. That stops the loadNum polling loop, the
        // pending ad load, the opening dialog and the showMsgFun typing chain.
        handler?.removeCallbacksAndMessages(null)
    }

    /**
     * A null message does nothing. Otherwise gonggao gets the text and slides 18 dp down over 500
     * ms, and ShowMsgAnimationListener handles what follows.
     */
    fun showMsg(str: String?) {
        if (str != null) {
            binding?.gonggao?.text = str
            binding?.gonggao?.visibility = View.VISIBLE
            val hideAnim = TranslateAnimation(
                0f, 0f, 0f,
                ConvertUtils.dp2px(18f).toFloat()
            )
            hideAnim.duration = 500
            binding?.gonggao?.startAnimation(hideAnim)
            hideAnim.setAnimationListener(ShowMsgAnimationListener(this))

        }
    }

    override fun onResume() {
        super.onResume()
        // loadNum starts a fresh polling chain on each resume. onPause cleared the old one, so
        // only one chain runs at a time.
        loadNum()
        loadInfo()
        loadText()
        // Any exception from starting the service is swallowed, so the screen still opens without
        // music.
        try {
            startService(Intent(this, MusicServer::class.java))
        } catch (e: Exception) {
        }
        // The ad is requested only if the screen stays in the foreground for 5 seconds.
        handler?.postDelayed({
            getKS()

        }, 5000)
    }

    /**
     * When the SDK returns no load manager, nothing happens. On success, only the first ad in the
     * list is shown, over this activity. An error is only printed.
     */
    fun getKS() {
        val mLoadManager = KsAdSDK.getLoadManager()
        if (null != mLoadManager) {
            mLoadManager.loadInterstitialAd(
                KsScene.Builder(9234000011L).build(),
                object : KsLoadManager.InterstitialAdListener {
                    override fun onError(code: Int, msg: String?) {
                        //广告请求失败
                        println("zzzz onError ${msg}")
                    }

                    override fun onRequestResult(adNumber: Int) {
                    }

                    override fun onInterstitialAdLoad(adList: MutableList<KsInterstitialAd>?) {
                        //广告加载成功
                        if (adList != null && adList.size > 0) {
                            val mKsInterstitialAd = adList[0]
                            mKsInterstitialAd.showInterstitialAd(
                                this@ActivityGameMain, KsVideoPlayConfig.Builder().build()
                            )
                        }
                    }
                })
        }

    }

    /**
     * Music runs while the screen is visible. onStart and onResume start the service, and onStop
     * and onDestroy stop it.
     */
    override fun onStop() {
        super.onStop()
        stopService(Intent(this, MusicServer::class.java))
    }

    override fun onStart() {
        super.onStart()
        try {
            startService(Intent(this, MusicServer::class.java))
        } catch (e: Exception) {
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        handler?.removeCallbacksAndMessages(null)
        // With handler null, every later handler?.postDelayed is skipped, so no callback can reach
        // this destroyed activity.
        handler = null;
        stopService(Intent(this, MusicServer::class.java))
    }

    /**
     * The scrolling_news text goes to showMsg. A missing body or field yields null, which showMsg
     * ignores.
     */
    fun showInfo() {
        val data = AppUtils().baseParams()
        RetroFitUtils.getApi()?.scrollingNews(data)?.enqueue(object : NetCallBack() {
            override fun onFailure(call: Call<UUData>, t: Throwable) {
                LogUtil.println("error ${t.message}")

            }

            override fun onSuccess(call: Call<UUData>, response: Response<UUData>) {
                showMsg(response.body()?.jsonData?.scrolling_news)
            }


        })
    }

    val showMsgList = mutableListOf<String>()
    var showMsgStr = ""
    /**
     * start and end both begin at 50f, and the four closed flags begin true.
     */
    var start = 50f
    var end = 50f
    var muClosed = true
    var tongClosed = true
    var yinClosed = true
    var jinClosed = true

    var showMsg = ""


    /**
     * Formats with at most two decimals and drops trailing zeros: 3.14159 becomes "3.14" and 2.0
     * becomes "2".
     */
    var df: DecimalFormat = DecimalFormat("#.##");
    var showIndex:Int = 0
    /**
     * Requires a non-empty showMsgList, since the modulo by size throws on zero. Tracing "ab": ""
     * becomes "a", then "ab", each shown with a 100 ms pause. The next call finds the full string,
     * resets to "" and advances showIndex. That empty result then waits 1000 ms before the next
     * entry. An empty entry just advances after 1000 ms.
     */
    fun showMsgFun() {
        // The modulo wraps the index, so the entries cycle without end.
        showMsgStr = showMsgList[showIndex% showMsgList.size]
        if (showMsg == showMsgStr) {
            showIndex++;
            showMsg = ""
        } else {
            // Appends the next character, the one at index showMsg.length of the current entry.
            showMsg = showMsg + showMsgStr.substring(showMsg.length, showMsg.length + 1)
        }
        if ("" == showMsg) {
            handler?.postDelayed(Runnable {
                showMsgFun()
            }, 1000)
        } else {
            binding?.showMsg?.text = showMsg
            handler?.postDelayed(Runnable {
                showMsgFun()
            }, 100)
        }

    }

    /**
     * Fills the gem and fragment counters. A missing body clears the views, and a network failure
     * shows a "加载失败" dialog.
     */
    fun loadInfo() {
        val data = AppUtils().baseParams()
        RetroFitUtils.getApi()?.myProfile(data)?.enqueue(object : NetCallBack() {
            override fun onFailure(call: Call<UUData>, t: Throwable) {
                LogUtil.println("error ${t.message}")
                MessageDialog.show(this@ActivityGameMain, "加载失败", "确定")
            }

            override fun onSuccess(call: Call<UUData>, response: Response<UUData>) {
                binding?.baoshinum?.text = response.body()?.jsonData?.gem?.toString()
                binding?.suipian?.text = response.body()?.jsonData?.debris?.toString()
            }


        })
    }

    fun loadNum() {
        println("zzzz loadNum")
        val data = AppUtils().baseParams()
        RetroFitUtils.getApi()?.jackpot(data)?.enqueue(LoadNumCallback(this))
        // Reposts itself every 5000 ms, whatever the request's outcome. Only onPause or onDestroy
        // ends the chain.
        handler?.postDelayed({ loadNum() }, 5000)
    }

    fun loadText() {
        val data = AppUtils().baseParams()
        RetroFitUtils.getApi()?.textDict(data)?.enqueue(object : NetCallBack() {
            override fun onFailure(call: Call<UUData>, t: Throwable) {
                LogUtil.println("error ${t.message}")
                MessageDialog.show(this@ActivityGameMain, "加载失败", "确定")
            }

            override fun onSuccess(call: Call<UUData>, response: Response<UUData>) {
                // box_text goes into the same showMsg view that showMsgFun writes to.
                binding?.showMsg?.text = response.body()?.jsonData?.box_text
            }


        })
    }


}
