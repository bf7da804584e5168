/*
 * Acts as the app's entry screen: on a first launch it shows a privacy consent dialog, otherwise
 * it goes straight on to app initialisation and a full-screen splash ad. Agreeing in the dialog
 * clears the first-launch flag and joins the same path through permissionOk, while cancelling
 * closes the screen. When the ad is dismissed or fails to load, shibai routes to the home screen
 * if a stored token and uid are both non-empty, or to login otherwise, then finishes. The
 * permission helpers loop between requestPermission and permissionFail until a retry limit is
 * reached.
 */
package com.zg.nandone.activity

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.blankj.utilcode.util.PermissionUtils
import com.qq.e.ads.splash.SplashAD
import com.qq.e.ads.splash.SplashADListener
import com.qq.e.comm.util.AdError
import com.zg.nandone.BaseActivity
import com.zg.nandone.R
import com.zg.nandone.ZApp
import com.zg.nandone.utils.UserInfo

class SplashActivity : BaseActivity() {
    var splashAD: SplashAD? = null

    private var container: ViewGroup? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)
        container = findViewById<View>(R.id.splash_container) as ViewGroup
        // isFirst decides between consent and the direct path; the dialog flow reaches
        // permissionOk only through its agree button.
        if (ZApp.instance?.isFirst == true) {
            // The null check reuses one dialog per activity instance rather than building a new
            // one.
            if (dialogYs==null){
                dialogYs = YsDialog(this)
            }
            dialogYs?.show()
        } else {
            permissionOk()
        }
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * Permission group names in the form PermissionUtils accepts; the getter builds a fresh array
     * on each read.
     */
    val needPermissions: Array<String>
        get() = arrayOf(
            "PHONE",
            "STORAGE"
        )
    /**
     * Counts the permission requests made so far, read by permissionFail to cap retries.
     */
    private var questCount = 0

    private fun requestPermission() {
        questCount++
        PermissionUtils.permission(*needPermissions).callback(object : PermissionUtils.SimpleCallback {
            override fun onGranted() {
                if (handler != null) {
                    // Waits one second after a grant before initialising and loading the ad;
                    // nothing runs if handler is null.
                    handler!!.postDelayed(object : Runnable {
                        override fun run() {

                            permissionOk()

                        }
                    }, 1000)
                }
            }

            override fun onDenied() {
                permissionFail()
            }
        }).request()
    }

    fun getAd() {
        System.out.println("zzzz getAd")
        // Only onADDismissed and onNoAD act; both end in shibai, so the user moves on whether the
        // ad shows or not.
        splashAD = SplashAD(this, ZApp.ylhPOSIDsp, object : SplashADListener {
            override fun onADClicked() {

            }

            override fun onADExposure() {
            }

            override fun onADPresent() {

            }

            override fun onADDismissed() {
                chenggong()
            }

            override fun onADTick(millisUntilExpire: Long) {

            }

            override fun onNoAD(adError: AdError) {

                shibai()
            }

            override fun onADLoaded(expireTimestamp: Long) {

            }

        }, 0)
        if (splashAD != null) {
            splashAD!!.fetchFullScreenAndShowIn(container)
        }
    }

    /**
     * Delegates to shibai, giving ad success and ad failure one shared exit.
     */
    fun chenggong() {
        shibai()
    }

    fun shibai() {

        // Both values must be non-null and non-empty; a missing token or uid sends the user to
        // login.
        if (UserInfo.getToken() != null && UserInfo.getUid() != null && UserInfo.getToken() != "" && UserInfo.getUid() != "") {
            startActivity(Intent(this, ActivityAppHome::class.java))
        } else {
            startActivity(Intent(this, ActivityLoginTwo::class.java))
        }
        // The splash has done its part: back from the next screen leaves the app
        finish()
    }

    fun permissionOk() {
        ZApp.instance?.initAll()
        getAd()
    }

    fun permissionFail() {
        // Trace: the first request sets questCount to 1; a denial sees 1 < 2 and asks again,
        // making it 2; a second denial sees 2 < 2 false and continues through permissionOk anyway,
        // so denial never blocks startup.
        if (questCount < 2) {
            requestPermission()
        } else {
            permissionOk()
        }

    }

    var dialogYs: YsDialog? = null

    inner class YsDialog(context: Context) : Dialog(context, R.style.activity_dialog) {
        var tv_cancel: TextView? = null
        var tv_agree: TextView? = null
        var tvContent: TextView? = null

        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            setContentView(R.layout.dialog_initmate)
            // Touching outside cannot dismiss the dialog, so the user has to pick agree or cancel.
            setCanceledOnTouchOutside(false)
            tv_cancel = findViewById(R.id.tv_cancel)
            tv_agree = findViewById(R.id.tv_agree)
            tvContent = findViewById(R.id.tv_content)
            var ssb = SpannableStringBuilder()
            val strContent = "    感谢您对本公司的支持!本公司非常重视您的个人信息和隐私保护。为了更好地保障您的个人权益，在您使用我们的产品前，请务必审慎阅读《隐私政策》和《用户协议》内的所有条款，尤其是:\n" +
                    " 1.我们对您的个人信息的收集/保存/使用/对外提供/保护等规则条款，以及您的用户权利等条款;\n" +
                    " 2. 约定我们的限制责任、免责条款;\n" +
                    " 3.其他以颜色或加粗进行标识的重要条款。\n" +
                    "如您对以上协议有任何疑问，可通过人工客服与我们联系。您点击“同意并继续”的行为即表示您已阅读完毕并同意以上协议的全部内容。如您同意以上协议内容，请点击“同意”，开始使用我们的产品和服务!"
            ssb.append(strContent)
            // Each span is six characters long, exactly covering a bracketed title such as 《隐私政策》
            // from its opening 《 to its closing 》.
            var first = strContent.indexOf("《")
            ssb.setSpan(object : ClickableSpan() {

                override fun onClick(widget: View) {
                    startWeb(ZApp.ys)
                }

                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.setColor(resources.getColor(R.color.gaoqing)) //设置文字颜色
                    ds.setUnderlineText(false) // 去掉下划线
                }
            }, first, first + 6, 0)
            // lastIndexOf finds the second title, 《用户协议》, which opens the user agreement link.
            first = strContent.lastIndexOf("《")
            ssb.setSpan(object : ClickableSpan() {

                override fun onClick(widget: View) {
                    startWeb(ZApp.yh)
                }

                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.setColor(resources.getColor(R.color.gaoqing)) //设置文字颜色
                    ds.setUnderlineText(false) // 去掉下划线
                }
            }, first, first + 6, 0)

            // LinkMovementMethod is what makes the ClickableSpans respond to taps; without it the
            // titles would only be coloured.
            tvContent?.setMovementMethod(LinkMovementMethod.getInstance())
            tvContent?.setText(ssb, TextView.BufferType.SPANNABLE)
            tv_cancel?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // Cancel closes the dialog and the splash screen without running permissionOk, so
                    // no init or ad happens.
                    dismiss()
                    finish()
                }

            })
            tv_agree?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    dismiss()
                    // Clearing the flag before permissionOk means a later launch that reads the
                    // same flag skips the dialog.
                    ZApp.instance?.isFirst = false
                    permissionOk()
                }

            })
        }
    }
}
