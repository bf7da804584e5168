/*
 * Collects a user's profile (avatar, nickname, sex, birthday and, for a new registration, an
 * invitation code) and sends it to the server. onCreate wires the click listeners, reads the "tel"
 * and "loginType" extras, shows or hides the invitation-code row, then calls loadData, which fills
 * the fields and sets headImg to the server's avatar URL. Picking an avatar stores the cropped
 * local path in head_img and asks for an OSS client; getOssSuccess then uploads that file on a
 * worker thread and replaces headImg with the returned URL. Submit validates the fields and sends
 * headImg as head_img_url through verifyRegister (loginType 0) or modifyProfile, then opens
 * ActivityAppHome.
 */
package com.zg.nandone.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.databinding.DataBindingUtil
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.bumptech.glide.Glide
import com.hjq.toast.ToastUtils
import com.kongzue.dialog.v3.TipDialog
import com.kongzue.dialog.v3.WaitDialog
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.listener.OnResultCallbackListener
import com.yalantis.ucrop.view.OverlayView
import com.zg.house.util.LogUtil
import com.zg.nandone.BaseActivity
import com.zg.nandone.R
import com.zg.nandone.ZApp
import com.zg.nandone.databinding.ActivitySetUserInfoBinding
import com.zg.nandone.utils.AppUtils
import com.zg.nandone.utils.GlideEngine
import com.zg.nandone.utils.NetCallBack
import com.zg.nandone.utils.RetroFitUtils
import com.zg.nandone.utils.UUData
import com.zg.nandone.utils.UpLoadImgAndVideo
import retrofit2.Call
import retrofit2.Response
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class ActivitySetUserInfo : BaseActivity(){
    /**
     * Null until onCreate calls setContentView; the later binding!! uses depend on onCreate having
     * run first.
     */
    var binding: ActivitySetUserInfoBinding? = null
    /**
     * 0 means new registration and anything else means editing. The submit listener reads it only
     * on a click, after onCreate has replaced this default with the intent value.
     */
    var setLoginType=0
    /**
     * Phone number from the "tel" extra, null when the extra is absent; only the registration
     * paths require it.
     */
    var tel:String?=""
    /**
     * Local path of the cropped avatar file; empty means no image has been picked, and
     * getOssSuccess then goes straight to getOssFailed.
     */
    var head_img: String = ""
     /**
      * Remote avatar URL that submit sends as head_img_url: first the profile's avatar from
      * loadData, then the upload result. Null or empty blocks every submit path.
      */
     var headImg: String? = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
         openExplodeTransition()
         binding =  DataBindingUtil.setContentView(this, R.layout.activity_set_user_info)

        // Tapping the avatar opens the gallery picker; the chosen image goes through the upload in
        // getOssSuccess.
        binding?.minetoux?.setOnClickListener(object :View.OnClickListener{
            override fun onClick(view: View?) {
                // One image only, cropped to a fixed 1:1 square under a circular dimmed layer with
                // no free-style crop frame, then compressed; the cropped file's path is reported
                // as cutPath.
                PictureSelector.create(this@ActivitySetUserInfo)
                    .openGallery(PictureMimeType.ofImage())
                    .maxSelectNum(1)
                    .isEnableCrop(true)//裁切
                    .selectionMode(PictureConfig.SINGLE)
                    .circleDimmedLayer(true)//圆形裁剪
                    .freeStyleCropMode(OverlayView.FREESTYLE_CROP_MODE_DISABLE)
                    .isCropDragSmoothToCenter(true)
                    .showCropFrame(false)
                    .showCropGrid(false)
                    .rotateEnabled(true)
                    .scaleEnabled(true)
                    .setCircleDimmedColor(R.color.black1)
                    .isDragFrame(false)
                    .withAspectRatio(1, 1)
                    .hideBottomControls(true)
                    .isCompress(true)
                    .imageEngine(GlideEngine.createGlideEngine())
                    .forResult(object : OnResultCallbackListener<LocalMedia> {
                        override fun onResult(result: MutableList<LocalMedia>?) {
                            // With maxSelectNum(1), only the first entry is used; a null or empty
                            // result leaves head_img and headImg unchanged.
                            if (result!=null&&!result.isEmpty()){
                                // getOssSuccess reads head_img as the local file to upload, so it
                                // must already hold the cropped path when that callback runs.
                                getOssClient()
                                // cutPath is the cropped copy because cropping is enabled above.
                                head_img=result[0].cutPath
                            }
                        }
                        override fun onCancel() {
                        }
                    })

            }
        })
        binding?.submit?.setOnClickListener(object :View.OnClickListener{
            override fun onClick(view: View?) {
                // Only 0 takes the registration branch; any other loginType edits the existing
                // profile.
                if (setLoginType==0){
                    // The request map starts from AppUtils().baseParams(), and the form fields are
                    // added to it after validation.
                    val data = AppUtils().baseParams()
                    val yaoqinma=  binding?.yaoqinma?.text?.toString()
                    val nicheng=   binding?.nicheng?.text?.toString()
                    val xinbie=    binding?.xinbie?.text?.toString()
                    val shengri=   binding?.shengri?.text?.toString()
                    // Checks run in this order and the first failure shows its toast and returns,
                    // so one tap shows only one message. For example, an empty invite code and an
                    // empty nickname produce only the invite-code toast.
                    if (tel==null||tel ==""){
                        ToastUtils.show("资料不全")
                        return
                    }
                    if (yaoqinma == null || yaoqinma == "") {
                        ToastUtils.show("请填写正确的邀请码")
                        return
                    }
                    if (headImg == null || headImg == "") {
                        ToastUtils.show("头像上传失败")
                        return
                    }
                    if (nicheng == null || nicheng == "") {
                        ToastUtils.show("请填写昵称")
                        return
                    }
                    if (xinbie == null || xinbie == "") {
                        ToastUtils.show("请填写性别")
                        return
                    }
                    if (shengri == null || shengri == "") {
                        ToastUtils.show("请填写生日")
                        return
                    }
                    // The checks above rule out null and empty here, so tel!! and headImg!! hold
                    // the validated values.
                    data.put("tel",tel!!)
                    data.put("share_code",yaoqinma)
                    data.put("head_img_url",headImg!!)
                    data.put("nick_name",nicheng)
                    data.put("sex",xinbie)
                    data.put("birthday",shengri)

                    // If RetroFitUtils.api is null, nothing is sent and no message appears.
                    RetroFitUtils.api?.verifyRegister(data)?.enqueue(object : NetCallBack() {
                        override fun onSuccess(call: Call<UUData?>, response: Response<UUData?>) {
                            TipDialog.show(this@ActivitySetUserInfo, "提交成功", TipDialog.TYPE.SUCCESS)
                            // saveInfo receives app_key and uid from the reply's jsonData. Both
                            // are null when the body or jsonData is missing.
                            var jsonData = response.body()?.jsonData
                            saveInfo(jsonData?.app_key,jsonData?.uid)
                            anStartActivity(Intent(this@ActivitySetUserInfo,ActivityAppHome::class.java))
                        }

                        override fun onFailure(call: Call<UUData?>, t: Throwable) {
                            LogUtil.println("error "+t.message)
                            TipDialog.show(this@ActivitySetUserInfo, "提交失败", TipDialog.TYPE.ERROR)
                        }
                    })

                }else{
                    // Editing sends neither tel nor share_code, so only the avatar, nickname, sex
                    // and birthday are checked.
                    val data = AppUtils().baseParams()
                    val nicheng=   binding?.nicheng?.text?.toString()
                    val xinbie=    binding?.xinbie?.text?.toString()
                    val shengri=   binding?.shengri?.text?.toString()
                    if (headImg == null || headImg == "") {
                        ToastUtils.show("头像上传失败")
                        return
                    }
                    if (nicheng == null || nicheng == "") {
                        ToastUtils.show("请填写昵称")
                        return
                    }
                    if (xinbie == null || xinbie == "") {
                        ToastUtils.show("请填写性别")
                        return
                    }
                    if (shengri == null || shengri == "") {
                        ToastUtils.show("请填写生日")
                        return
                    }
                    data.put("head_img_url",headImg!!)
                    data.put("nick_name",nicheng)
                    data.put("sex",xinbie)
                    data.put("birthday",shengri)

                    RetroFitUtils.api?.modifyProfile(data)?.enqueue(object : NetCallBack() {
                        override fun onSuccess(call: Call<UUData?>, response: Response<UUData?>) {
                            TipDialog.show(this@ActivitySetUserInfo, "提交成功", TipDialog.TYPE.SUCCESS)
                            anStartActivity(Intent(this@ActivitySetUserInfo,ActivityAppHome::class.java))
                        }

                        override fun onFailure(call: Call<UUData?>, t: Throwable) {
                            LogUtil.println("error "+t.message)
                            TipDialog.show(this@ActivitySetUserInfo, "提交失败", TipDialog.TYPE.ERROR)
                        }
                    })

                }
            }
        })

        // Reading the extras after the listeners are set is fine, because no click can arrive
        // before onCreate returns.
        tel=intent.getStringExtra("tel")
       // A missing extra defaults to 1, which opens the screen in edit mode.
       setLoginType=intent.getIntExtra("loginType",1) //0 代表新注册，其他为修改信息
        if (setLoginType==0){
            binding?.yaoqinma?.isFocusable=true
           binding?.yaoqinma?.visibility=View.VISIBLE
            binding?.text111?.visibility=View.VISIBLE
            binding?.textxian?.visibility=View.VISIBLE
        }else{
            // In edit mode the invite-code field and the two views beside it are removed from the
            // layout, and the field cannot take focus.
            binding?.yaoqinma?.isFocusable=false
            binding?.yaoqinma?.visibility=View.GONE
            binding?.text111?.visibility=View.GONE
            binding?.textxian?.visibility=View.GONE
        }

        binding?.xinbie?.setOnClickListener(object :View.OnClickListener{
            override fun onClick(view: View?) {
                // The picked index maps straight into this list. For example, options1 = 1 sets
                // the field to the second entry, and the label text itself is what submit sends as
                // "sex".
                val sexOptions = mutableListOf("保密", "男", "女")
                showChooseDialog(sexOptions,null,null,object:
                    OnOptionsSelectListener {
                    override fun onOptionsSelect(options1: Int, options2: Int, options3: Int, v: View?) {
                        binding?.xinbie?.setText(sexOptions[options1])
                    }
                },0,1,1)


            }
        })

        binding?.shengri?.setOnClickListener(object :View.OnClickListener{
            override fun onClick(view: View?) {

//                取消时间Layout 显示：seconds = false、hours = false、minutes = false
                val pvTime = TimePickerBuilder(this@ActivitySetUserInfo,

                    object : OnTimeSelectListener {
                        override fun onTimeSelect(date: Date?, v: View?) { //选中事件回调
                            // The pattern gives zero-padded dates. For example, picking 5 March
                            // 1990 shows "1990-03-05", and submit sends that string as "birthday".
                            val format = SimpleDateFormat("yyyy-MM-dd",Locale.getDefault())
                            val dateText = format.format(date)
                            binding?.shengri?.setText(dateText)

                        }
                    })
                    .setType(booleanArrayOf(true, true, true, false, false, false))
                    .setItemVisibleCount(5)
                    .setLineSpacingMultiplier(2F)
                    .isAlphaGradient(true)
                    .build()
                pvTime.show()

            }
        })

        // Loaded once, as on ActivityChangeUserInfo: a reload on resume (back from the gallery) would
        // put the server's avatar over the picked one.
        loadData()
    }

    /**
     * The upload runs on a worker thread. The wait dialog, the new headImg and the Glide call are
     * posted back to the main thread.
     */
    override fun getOssSuccess() {
        // The base class handling runs first; the upload below needs the OSS client that request
        // produced.
        super.getOssSuccess()
        // An empty head_img means no picked file, which is reported as a failed upload.
        if (head_img !="") {
            // The upload is a blocking network call, so it runs on a plain thread rather than the
            // main thread.
            Thread {
                handler?.post{
                    // If handler is null, the wait dialog is not shown, but the upload still runs.
                    WaitDialog.show(this, "正在上传...")
                }
                try {
                    // A null ossClient makes !! throw; the catch below turns that into
                    // getOssFailed like any other upload error.
                    var upLoadImgAndVideo = UpLoadImgAndVideo(ossClient!!)
                    // The object key is derived from the local path by getObjectImageKey and
                    // passed to upload together with that path.
                    var objectImageKey= upLoadImgAndVideo.getObjectImageKey(head_img)
                    // headImg changes from the avatar shown so far to the URL that upload returns,
                    // on the main thread, where submit reads it.
                    val url = upLoadImgAndVideo.upload(objectImageKey,head_img)
                    // Glide has to load into views on the main thread
                    runOnUiThread {
                        headImg = url
                        WaitDialog.dismiss()
                        Glide.with(this).load(headImg).into(binding!!.minetoux)
                    }
                } catch (e: Exception) {
                    // On any exception headImg keeps its previous value (the profile avatar or an
                    // earlier upload), so a later submit sends that URL.
                    handler?.post { getOssFailed() }
                }
            }.start()
        }else{
            getOssFailed()
        }
    }


    /**
     * Validates and submits like the submit listener but with its own branching: loginType 0 calls
     * modifyProfile without tel or share_code, 2 calls verifyRegister with them, and any other
     * value sends nothing.
     */
    fun changeInfo(){
        if (setLoginType==0){
            val data = AppUtils().baseParams()
            val yaoqinma=  binding?.yaoqinma?.text?.toString()
            val nicheng=   binding?.nicheng?.text?.toString()
            val xinbie=    binding?.xinbie?.text?.toString()
            val shengri=   binding?.shengri?.text?.toString()

                // As in submit, checks run in order and the first failure shows a toast and
                // returns.
                if (headImg == null || headImg == "") {
                    ToastUtils.show("头像上传失败")
                    return
                }
                if (nicheng == null || nicheng == "") {
                    ToastUtils.show("请填写昵称")
                    return
                }
                if (xinbie == null || xinbie == "") {
                    ToastUtils.show("请填写性别")
                    return
                }
                if (shengri == null || shengri == "") {
                    ToastUtils.show("请填写生日")
                    return
                }

            data.put("head_img_url",headImg!!)
            data.put("nick_name",nicheng)
            data.put("sex",xinbie)
            data.put("birthday",shengri)

            RetroFitUtils.api?.modifyProfile(data)?.enqueue(object : NetCallBack() {
                override fun onSuccess(call: Call<UUData?>, response: Response<UUData?>) {
                    TipDialog.show(this@ActivitySetUserInfo, "提交成功", TipDialog.TYPE.SUCCESS)
                    anStartActivity(Intent(this@ActivitySetUserInfo, ActivityAppHome::class.java))
                }

                override fun onFailure(call: Call<UUData?>, t: Throwable) {
                    LogUtil.println("error " + t.message)
                    TipDialog.show(this@ActivitySetUserInfo, "提交失败", TipDialog.TYPE.ERROR)
                }
            })


        }else if(setLoginType==2){
            // This branch needs tel, the invite code and a picked local file in head_img, while
            // the URL it sends is headImg.
            val data = AppUtils().baseParams()
            val yaoqinma=  binding?.yaoqinma?.text?.toString()
            val nicheng=   binding?.nicheng?.text?.toString()
            val xinbie=    binding?.xinbie?.text?.toString()
            val shengri=   binding?.shengri?.text?.toString()
            if (tel==null||tel ==""){
                ToastUtils.show("资料不全")
                return
            }
            if (yaoqinma == null || yaoqinma == "") {
                ToastUtils.show("请填写正确的邀请码")
                return
            }
            if (head_img == "") {
                ToastUtils.show("头像上传失败")
                return
            }
            if (nicheng == null || nicheng == "") {
                ToastUtils.show("请填写昵称")
                return
            }
            if (xinbie == null || xinbie == "") {
                ToastUtils.show("请填写性别")
                return
            }
            if (shengri == null || shengri == "") {
                ToastUtils.show("请填写生日")
                return
            }

            data.put("tel",tel!!)
            data.put("share_code",yaoqinma)
            data.put("head_img_url",headImg!!)
            data.put("nick_name",nicheng)
            data.put("sex",xinbie)
            data.put("birthday",shengri)

            RetroFitUtils.api?.verifyRegister(data)?.enqueue(object : NetCallBack() {
                override fun onSuccess(call: Call<UUData?>, response: Response<UUData?>) {
                    // Unlike the registration branch of submit, this success path does not call
                    // saveInfo.
                    TipDialog.show(this@ActivitySetUserInfo, "提交成功", TipDialog.TYPE.SUCCESS)
                    anStartActivity(Intent(this@ActivitySetUserInfo,ActivityAppHome::class.java))
                }

                override fun onFailure(call: Call<UUData?>, t: Throwable) {
                    LogUtil.println("error "+t.message)
                    TipDialog.show(this@ActivitySetUserInfo, "提交失败", TipDialog.TYPE.ERROR)
                }
            })


        }
    }


    /**
     * Fetches the current profile with the base parameters and copies it into the avatar and the
     * four text fields.
     */
    fun loadData(){
        var data = AppUtils().baseParams()
        RetroFitUtils.api?.myProfile(data)?.enqueue(object : NetCallBack() {
            override fun onSuccess(call: Call<UUData?>, response: Response<UUData?>) {
                // The screen was left before the reply: there is nothing to show
                if (isDestroyed) return
                (response.body()?.jsonData)?.apply {
                    // The default avatar ZApp.morentouxiang is written into jsonData itself, so
                    // headImg below is never empty when the reply carries jsonData. With no body
                    // or no jsonData, headImg becomes null and submit is blocked until an upload
                    // succeeds.
                    if (head_img_url=="" || head_img_url ==null){
                        head_img_url= ZApp.morentouxiang
                    }
                }

                headImg= response.body()?.jsonData?.head_img_url
                // The !! throws if binding is null; the isDestroyed check above covers the case of
                // the screen being left.
                Glide.with(this@ActivitySetUserInfo).load(headImg).into(binding?.minetoux!!)

                // A field missing from the reply leaves its box empty.
                binding?.nicheng?.setText(response.body()?.jsonData?.nick_name)
                binding?.shengri?.setText(response.body()?.jsonData?.birthday)
                binding?.xinbie?.setText(response.body()?.jsonData?.sex)
                // The invite code is filled even in edit mode, where its field is hidden and
                // submit does not read it.
                binding?.yaoqinma?.setText(response.body()?.jsonData?.share_code)


            }

            // On failure the fields stay as they were and headImg keeps its initial empty value,
            // so submit is refused until an avatar upload succeeds.
            override fun onFailure(call: Call<UUData?>, t: Throwable) {
                LogUtil.println("error "+t.message)
                ToastUtils.show("网络链接失败 ")
            }

        })



    }

}
