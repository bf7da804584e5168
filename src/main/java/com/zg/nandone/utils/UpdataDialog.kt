/*
 * Shows a pending update's version and notes in a dialog, and lets the user download and install
 * its APK through XUpdate. It must be built with the two-argument constructor. An instance
 * recreated through the empty one has no update, so onCreate dismisses it and onViewCreated skips
 * its setup. The start button runs installApp, which either launches the installer for an APK
 * already on disk or asks the proxy to download it; the download listener drives the progress bar
 * and swaps the start and install buttons. Forced updates hide the close button and stay open
 * after the download, while other updates close themselves.
 */
package com.zg.nandone.utils

import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.hjq.toast.ToastUtils
import com.xuexiang.xupdate._XUpdate
import com.xuexiang.xupdate.entity.UpdateEntity
import com.xuexiang.xupdate.proxy.IUpdateProxy
import com.xuexiang.xupdate.service.OnFileDownloadListener
import com.xuexiang.xupdate.utils.UpdateUtils
import com.zg.nandone.databinding.DialogUpdataBinding
import androidx.fragment.app.DialogFragment
import java.io.File
import kotlin.math.roundToInt

/**
 * The empty constructor is the one the fragment manager uses when it recreates the dialog, and it
 * leaves both lateinit fields unset.
 */
class UpdataDialog():DialogFragment(){
    /**
     * onCreate and onViewCreated check this with isInitialized. Reading it anywhere else before
     * the constructor sets it throws.
     */
    lateinit var updateEntity: UpdateEntity
    private lateinit var updateProxy: IUpdateProxy

    constructor(updateEntity: UpdateEntity, updateProxy: IUpdateProxy) : this() {
        this.updateEntity = updateEntity
        this.updateProxy = updateProxy
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Restored by the fragment manager (activity recreated), it has no update to show: it
        // closes, and the screen's own check prompts again.
        if (!::updateEntity.isInitialized) dismiss()
    }
    /**
     * Set in onCreateView. Every view access goes through ?., so a call that runs without a view
     * does nothing.
     */
    var binding:DialogUpdataBinding ?= null
    /**
     * Written only in onCompleted, and only for forced updates.
     */
    var apkFile:File?=null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = DialogUpdataBinding.inflate(layoutInflater, container, false)
        return binding?.root
    }
    /**
     * Gives XUpdate the APK file that UpdateUtils derives from updateEntity, together with its
     * download entity. The install button repeats this same call inline.
     */
    private fun onInstallApk() {
        _XUpdate.startInstallApk(requireContext(),
            UpdateUtils.getApkFileByUpdateEntity(updateEntity),
            updateEntity.getDownLoadEntity())
    }
    /**
     * Runs when the start button is tapped. The disk check decides between installing now and
     * downloading first.
     */
    private fun installApp() {
        if (UpdateUtils.isApkDownloaded(updateEntity)) {
            binding?.anzhuang?.visibility = View.VISIBLE
            binding?.start?.visibility = View.GONE
            onInstallApk()
            // A non-forced update closes once the installer has been launched. A forced update
            // stays open with the install button shown.
            if (!updateEntity.isForce){
                this.dismiss()
            }
        } else {
            updateProxy.startDownload(updateEntity,
                object : OnFileDownloadListener {
                    override fun onStart() {
                        // A dismissal may already be under way when a callback arrives, and this
                        // check skips the view changes in that case.
                        if (isRemoving) return
                        binding?.progressBar?.visibility = View.VISIBLE
                        binding?.progressBar?.progress=0
                        binding?.start?.visibility = View.GONE
                        binding?.anzhuang?.visibility = View.GONE

                    }

                    override fun onProgress(progress: Float, total: Long) {
                        if (isRemoving) return
                        // Treats progress as a fraction, so 0.456 becomes 45.6 and rounds to 46
                        // out of a max of 100.
                        binding?.progressBar?.progress = (progress * 100).roundToInt()
                        binding?.progressBar?.max=100
                    }

                    override fun onCompleted(file: File?): Boolean {
                        if (isRemoving) return true
                        binding?.progressBar?.visibility = View.GONE
                        // A forced update keeps the dialog open on the install button. A
                        // non-forced one closes with dismissAllowingStateLoss, because this
                        // callback can run after state is saved, when plain dismiss would throw.
                        if (updateEntity.isForce){
                            apkFile = file
                            binding?.start?.visibility = View.GONE
                            binding?.anzhuang?.visibility = View.VISIBLE
                        }else{
                            this@UpdataDialog.dismissAllowingStateLoss()
                        }
                        return true
                    }

                    override fun onError(throwable: Throwable?) {
                        // The toast shows before the isRemoving check, so it appears even while
                        // the dialog is closing. Showing start again lets the user retry the
                        // download.
                        ToastUtils.show("更新出错"+throwable?.message)
                        if (isRemoving) return
                        binding?.progressBar?.visibility = View.GONE
                        binding?.start?.visibility = View.VISIBLE
                    }
                })
        }
    }



    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Same guard as onCreate: a dismiss is already pending, and reading updateEntity below
        // would throw.
        if (!::updateEntity.isInitialized) return
        // Consuming the back key's down event stops the dialog from cancelling on back, for every
        // update, forced or not. With outside touches also disabled, the close button is the only
        // way out for non-forced updates.
        dialog?.setOnKeyListener(DialogInterface.OnKeyListener { dialog, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (event.action == KeyEvent.ACTION_DOWN) {
                    // 拦截返回键
                    return@OnKeyListener true
                }
            }
            false
        })

        val versionName=updateEntity.versionName
        binding?.info?.text=updateEntity.updateContent
        binding?.version?.text="V"+versionName
        // If the APK is already on disk, the install button shows at once, so reopening the dialog
        // skips the download.
        if (UpdateUtils.isApkDownloaded(updateEntity)) {
            binding?.anzhuang?.visibility = View.VISIBLE
            binding?.start?.visibility = View.GONE
        }
        dialog?.setCanceledOnTouchOutside(false)
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))


        if (updateEntity.isForce){
            binding?.close?.visibility=View.GONE
        }else{
            binding?.close?.visibility=View.VISIBLE
        }
        binding?.close?.setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View?) {
                this@UpdataDialog.dismiss()
            }

        })
        binding?.start?.setOnClickListener(object :View.OnClickListener{
            override fun onClick(view: View?) {
                installApp()
                //更新
            }

        })
        binding?.anzhuang?.setOnClickListener(object :View.OnClickListener{
            override fun onClick(view: View?) {
                //安装
                _XUpdate.startInstallApk(requireContext(),
                    UpdateUtils.getApkFileByUpdateEntity(updateEntity),
                    updateEntity.getDownLoadEntity())
            }

        })

    }

}
