/*
 * Shows a centered, untitled dialog on a transparent background with four buttons. The close,
 * yaoqing and zhizuo buttons play a short shrink-and-restore animation, then after 200 ms either
 * dismiss the dialog or start ActivityYaoQin or MadeActivity and dismiss. The shiwan button only
 * shows a toast. All three animated buttons share the single scaleAnimation, so initScale must run
 * before any of their clicks. jumpSDK passes an OAID string and the hosting activity to
 * TJSDK.show.
 */
package com.zg.nandone.dialog

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.app.Dialog
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.Animation
import android.view.animation.ScaleAnimation

import androidx.fragment.app.DialogFragment

import com.fc.tjcpl.sdk.TJSDK
import com.hjq.toast.ToastUtils
import com.zg.nandone.activity.ActivityYaoQin
import com.zg.nandone.activity.MadeActivity
import com.zg.nandone.databinding.DialogYaoshiSuipianBinding

class DialogYaoShiSuiPian : DialogFragment() {
    var binding: DialogYaoshiSuipianBinding? = null
    var scaleAnimation: ScaleAnimation? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = DialogYaoshiSuipianBinding.inflate(inflater, container, false)
        // The window is adjusted here because the dialog exists by the time onCreateView runs, and
        // requestFeature has to be called before the dialog receives its content view.
        val window = dialog!!.window
        val layoutParams = window?.attributes
        layoutParams?.gravity = Gravity.CENTER
        dialog!!.window!!.attributes = layoutParams
        dialog!!.window!!.requestFeature(Window.FEATURE_NO_TITLE)
        // Tapping outside the dialog dismisses it, just like the close button, but without the
        // animation.
        dialog!!.setCanceledOnTouchOutside(true)
        dialog!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        return binding?.root
    }

    fun initScale() {
        // Scales from full size to 80% around the view's center. With repeatCount 1 and REVERSE,
        // it shrinks over 100 ms and grows back over 100 ms, so one press lasts 200 ms.
        scaleAnimation  =  ScaleAnimation(1f, 0.8f, 1f, 0.8f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,  0.5f)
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
            // The 200 ms delay matches the full shrink-and-restore cycle, so the dialog closes
            // only after the animation ends.
            it.postDelayed({
                dismiss()
            },200)

        }

        binding?.yaoqing?.setOnClickListener {
            // A null context means the fragment is no longer attached, so the dialog closes
            // instead of trying to build an Intent.
            if (context == null){
                dismiss()
                return@setOnClickListener
            }
            it.startAnimation(scaleAnimation)
            it.postDelayed({
                val intent = Intent(context, ActivityYaoQin::class.java)
                startActivity(intent)
                dismiss()
            },200)

        }

        binding?.zhizuo?.setOnClickListener {
            if (context == null){
                dismiss()
                return@setOnClickListener
            }
            it.startAnimation(scaleAnimation)
            it.postDelayed({
                val intent = Intent(context, MadeActivity::class.java)
                startActivity(intent)
                dismiss()
            }, 200)
        }

        binding?.shiwan?.setOnClickListener{
            ToastUtils.show("开发中，敬请期待！")
        }
    }

    /**
     * requireActivity throws if the fragment is detached, so this must be called while the dialog
     * is attached.
     */
    fun jumpSDK(oaid: String?) {
        TJSDK.show(
            requireActivity(),
            oaid
        )
    }
}
