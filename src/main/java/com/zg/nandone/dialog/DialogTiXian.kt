/*
 * Shows a centred, untitled withdrawal dialog where the user enters an integer amount and a
 * six-digit code, then submits a withdraw request. The code view keeps password current as digits
 * are typed, and the submit button runs tixian. tixian checks both inputs against maxNum, closes
 * the dialog, hashes the code together with request parameters and sends the call. The response
 * callback either sends the user to a setup screen, shows an error, or confirms and refreshes an
 * ActivityMyYue host. maxNum survives recreation through the saved state bundle.
 */
package com.zg.nandone.dialog

import android.app.Dialog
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
import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.EncryptUtils
import com.hjq.toast.ToastUtils
import com.jyn.vcview.VerificationCodeView
import com.kongzue.dialog.interfaces.OnDialogButtonClickListener
import com.kongzue.dialog.util.BaseDialog
import com.kongzue.dialog.v3.MessageDialog
import com.kongzue.dialog.v3.TipDialog
import com.zg.nandone.activity.ActivityMyYue
import com.zg.nandone.activity.ActivityRenZheng
import com.zg.nandone.activity.ActivityXiuGaiZhiFuMiMA
import com.zg.nandone.databinding.DialogTixianBinding
import com.zg.nandone.utils.AppUtils
import com.zg.nandone.utils.NetCallBack
import com.zg.nandone.utils.RetroFitUtils
import com.zg.nandone.utils.UUData

class DialogTiXian() : DialogFragment() {
    constructor(activity: AppCompatActivity) : this() {
        this.activity = activity
    }

    /**
     * Used by every response callback to show dialogs and start screens, which run after the
     * fragment has already been dismissed.
     */
    lateinit var activity: AppCompatActivity
    var binding: DialogTixianBinding? = null
    var scaleAnimation: ScaleAnimation? = null
    /**
     * Upper limit for the amount check in tixian, compared against the entered amount divided by
     * ten; it stays 0 unless the caller sets it before showing.
     */
    var maxNum = 0f
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState)
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Recreated by the fragment manager (rotation, restore), the dialog takes its new activity
        activity = requireActivity() as AppCompatActivity
        // On first creation the bundle is null, so the value set by the caller is kept.
        maxNum = savedInstanceState?.getFloat("maxNum") ?: maxNum
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putFloat("maxNum", maxNum)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {


        binding = DialogTixianBinding.inflate(inflater,container,false)

        // Window setup runs here so it happens before the fragment installs the returned view as
        // the dialog's content; requestFeature is only accepted before content is set.
        val mWindow = dialog!!.window
        var lp = mWindow?.attributes
        lp?.gravity = Gravity.CENTER
        dialog!!.window!!.attributes = lp
        dialog!!.window!!.requestFeature(Window.FEATURE_NO_TITLE)
        dialog!!.setCanceledOnTouchOutside(true)
        dialog!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        return binding?.root
    }

    fun initScale(){
        // Scales from full size down to 80% around the view's centre.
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
        scaleAnimation!!.duration = 100
        // One reversed repeat makes a press-and-release pulse: 100 ms shrinking, then 100 ms
        // growing back.
        scaleAnimation!!.repeatCount = 1
        scaleAnimation!!.repeatMode = Animation.REVERSE
        scaleAnimation!!.interpolator = AccelerateDecelerateInterpolator()
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initScale()
        binding?.submit?.setOnClickListener{
            tixian()
        }
        binding?.close?.setOnClickListener {
            dismiss()
        }
        binding?.verificationcodeview2?.setOnCodeFinishListener(object : VerificationCodeView.OnCodeFinishListener {
            override fun onComplete(view: View?, content: String?) {
                password = content
            }

            override fun onTextChange(view: View?, content: String?) {
                // Updating on every change keeps password in sync with partial input, so a
                // half-typed code fails the length check in tixian.
                password = content
            }
        })
    }
    /**
     * Holds the latest content of the code view; null until the user types.
     */
    var password:String? = null
    fun tixian(){
        // Guards against a click arriving after the fragment has left its activity.
        if(!isAdded){
            dismiss()
            return
        }
        val params = AppUtils().baseParams()
        // Only an exactly six-character code passes; null, empty, or partial input stops here with
        // a prompt.
        if(password.isNullOrEmpty() || password!!.length != 6){
            ToastUtils.show("请输入密码")
            return
        }

        try {

            // A non-numeric or empty text makes toInt throw, which lands in the catch at the end
            // and shows the amount toast.
            var num = binding?.inputText?.text?.toString()?.toInt()

            // Integer division applies before the comparison. With maxNum 50, an input of 499
            // gives 49 and passes, but 500 gives 50 and is rejected. With maxNum still 0, every
            // non-negative amount is rejected.
            if(num == null || num / 10 >= maxNum){
                ToastUtils.show("请输入正确的金额")
                return
            }
            // The dialog closes before the request is sent, so any later feedback appears through
            // activity rather than this dialog's views.
            dismiss()

            params["amount"] = num.toString()
            // Assumes baseParams always supplies _versionCode; the same value also goes into the
            // hash below.
            params["version_code"] = params["_versionCode"]!!

            // pay_psw_enc = sha256(md5(md5(password)) + time_str[5, 10) + version code), all lowercase hex
            val pp = EncryptUtils.encryptMD5ToString(EncryptUtils.encryptMD5ToString(password!!).lowercase()).lowercase()

            // Any exception thrown while building this string is also caught by the catch below.
            val pp2 = "${pp+params["time_str"]?.substring(5,10)+params["_versionCode"]}"

            params["pay_psw_enc"] = EncryptUtils.encryptSHA256ToString(ConvertUtils.string2Bytes(pp2)).lowercase()
            RetroFitUtils.getApi()
                ?.withdraw(params)
                ?.enqueue(object : NetCallBack() {
                    override fun onFailure(call: retrofit2.Call<UUData>, t: Throwable) {
                        TipDialog.show(
                            activity, "提交失败",
                            TipDialog.TYPE.ERROR
                        )
                    }

                    override fun onResponse(
                        call: retrofit2.Call<UUData>,
                        response: retrofit2.Response<UUData>
                    ) {
                        // rsc 5 carries a server message. Two known messages open a setup screen:
                        // the first opens ActivityXiuGaiZhiFuMiMA and the second opens
                        // ActivityRenZheng. Any other message is shown as an error.
                        if(response.body()?.rsc == 5){
                            when (response.body()?.msg) {
                                "未设置提现密码" -> {
                                    MessageDialog.show(activity, "提示", "未设置提现密码！", "去提现", "取消")
                                        .setOnOkButtonClickListener(object : OnDialogButtonClickListener {
                                            override fun onClick(baseDialog: BaseDialog, v: View): Boolean {

                                                val intent = Intent(activity, ActivityXiuGaiZhiFuMiMA::class.java)
                                                activity.startActivity(intent)
                                                baseDialog.doDismiss()
                                                return true
                                            }
                                        })
                                        .setOnCancelButtonClickListener(object : OnDialogButtonClickListener {
                                            override fun onClick(baseDialog: BaseDialog, v: View): Boolean {
                                                return true
                                            }
                                        })
                                    // The return skips the generic error tip below, so only the
                                    // prompt dialog appears.
                                    return
                                }
                                "未绑定支付宝" -> {
                                    MessageDialog.show(activity, "提示", "您还未绑定支付宝！", "去绑定", "取消")
                                        .setOnOkButtonClickListener(object : OnDialogButtonClickListener {
                                            override fun onClick(baseDialog: BaseDialog, v: View): Boolean {

                                                val intent = Intent(activity, ActivityRenZheng::class.java)
                                                activity.startActivity(intent)
                                                baseDialog.doDismiss()
                                                return true
                                            }
                                        })
                                        .setOnCancelButtonClickListener(object : OnDialogButtonClickListener {
                                            override fun onClick(baseDialog: BaseDialog, v: View): Boolean {
                                                return true
                                            }
                                        })
                                    return
                                }
                            }
                            TipDialog.show(
                                activity, response.body()?.msg,
                                TipDialog.TYPE.ERROR
                            )
                        } else if(response.body()?.rsc == 0){
                            // Only rsc 0 counts as success. A null body gives a null rsc and falls
                            // through to the failure branch.
                            onSuccess(call, response)
                        } else {
                            // Any other status is routed through onFailure, so the user sees the
                            // same submit-failed tip as for a network error.
                            onFailure(call, object : Throwable("status error") {})
                        }
                    }

                    override fun onSuccess(
                        call: retrofit2.Call<UUData>,
                        response: retrofit2.Response<UUData>
                    ) {
                        ToastUtils.show("提交成功,等待工作人员确认")
                        // Only an ActivityMyYue host reloads its data; other hosts just get the
                        // toast.
                        if(activity is ActivityMyYue){
                            (activity as ActivityMyYue).loadInfo()
                        }
                        dismiss()
                    }
                })
        }catch (e:Exception){
            ToastUtils.show("请输入正确的金额")
        }
    }

}
