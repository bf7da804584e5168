/*
 * Shows the signed-in user's profile and lets them change the avatar, birthday, sex and nickname,
 * sending each accepted change to the server. loadData fetches the profile through myProfile and
 * fills the text views and the avatar image, and it sets headImg. Birthday, sex and nickname edits
 * are written straight into their text views and then trigger changeInfo. changeInfo reads all
 * four values back from the views and headImg, and sends them together through modifyProfile. A
 * new avatar is cropped into a local file (head_img), uploaded on a background thread in
 * getOssSuccess, and its returned URL replaces headImg before changeInfo runs.
 */
package com.zg.nandone.activity

import android.os.Bundle
import android.view.View
import androidx.databinding.DataBindingUtil
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.bumptech.glide.Glide
import com.hjq.toast.ToastUtils
import com.kongzue.dialog.interfaces.OnInputDialogButtonClickListener
import com.kongzue.dialog.util.BaseDialog
import com.kongzue.dialog.v3.InputDialog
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
import com.zg.nandone.databinding.ActivityShezhiBinding
import com.zg.nandone.utils.AppUtils
import com.zg.nandone.utils.GlideEngine
import com.zg.nandone.utils.NetCallBack
import com.zg.nandone.utils.RetroFitUtils
import com.zg.nandone.utils.UUData
import com.zg.nandone.utils.UpLoadImgAndVideo
import java.text.SimpleDateFormat
import retrofit2.Call
import retrofit2.Response

class ActivityChangeUserInfo : BaseActivity() {
    var binding: ActivityShezhiBinding?=null
    /**
     * Local path of the cropped avatar file, set by the gallery callback and read by getOssSuccess
     * for the upload.
     */
    var head_img:String?=""
    /**
     * Remote avatar URL sent as head_img_url. It comes from the loaded profile, or from the upload
     * result. While it is null or empty, changeInfo refuses to send anything.
     */
    var headImg:String?=""
    /**
     * These three are refilled from the text views at the start of every changeInfo call, so the
     * views, not these fields, hold the current values.
     */
    var nick_name:String?=""
    var sex:String?=""
    var birthday:String?=""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding= DataBindingUtil.setContentView(this,R.layout.activity_shezhi)
        binding?.touxiang?.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                // Configures a single-image gallery pick with a square 1:1 crop shown through a
                // circular dimmed layer, then compresses the result.
                PictureSelector.create(this@ActivityChangeUserInfo)
                    .openGallery(PictureMimeType.ofImage())
                    .maxSelectNum(1)			// 最大图片选择数量
                    .isEnableCrop(true)
                    .selectionMode(PictureConfig.SINGLE)
                    .freeStyleCropMode(OverlayView.FREESTYLE_CROP_MODE_DISABLE)
                    .isCropDragSmoothToCenter(true)
                    .circleDimmedLayer(true)// 设置为圆形裁剪
                    .showCropFrame(false)// 是否显示剪裁框
                    .showCropGrid(false)// 是否显示剪裁框内的网格
                    .rotateEnabled(true) // 裁剪是否可旋转图片
                    .scaleEnabled(true)// 裁剪是否可放大缩小图片
                    .setCircleDimmedColor(R.color.black1)
                    .isDragFrame(false)
                    .withAspectRatio(1, 1)
                    .hideBottomControls(true)
                    .isCompress(true)
                    .imageEngine(GlideEngine.createGlideEngine())
                    .forResult(object : OnResultCallbackListener<LocalMedia> {
                        override fun onResult(result: MutableList<LocalMedia>?) {
                            if (!result.isNullOrEmpty()) {
                                // getOssSuccess uploads whatever head_img holds at the time it
                                // runs. If head_img is empty there, it goes to getOssFailed.
                                getOssClient()
                                // cutPath is the path of the cropped image, so the upload sends
                                // the cropped square rather than the original photo.
                                head_img=result[0].cutPath
                                System.out.println("zzzz "+head_img)
                            }
                        }
                        override fun onCancel() {

                        }
                    })
            }
        })
        binding?.shengri?.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                // The text is captured when the picker opens, so choosing the date already shown
                // sends no request.
                val shownBirthday=binding?.shengritext?.text?.toString()?.trim()
                val pvTime = TimePickerBuilder(
                    this@ActivityChangeUserInfo,
                    OnTimeSelectListener { date, v ->
                        val formatter = SimpleDateFormat("yyyy-MM-dd")
                        val mDate = formatter.format(date)
                        LogUtil.println("zzzz "+mDate)
                        if(shownBirthday!=mDate){
                            binding?.shengritext?.setText(mDate)
                            changeInfo()
                        }

                    })
                    .setType(booleanArrayOf(true, true, true, false, false, false))
                    .setItemVisibleCount(5)
                    .setLineSpacingMultiplier(2.0F)
                    .isAlphaGradient(true)
                    .build()
                pvTime.show()
            }
        })
        binding?.xinbie?.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                val shownSex=binding?.xinbietext?.text?.toString()?.trim()
                // options1 from the selection indexes straight into this list, so the order here
                // decides which string is written and sent.
                val sexOptions: MutableList<String> = mutableListOf("保密", "男", "女")
                showChooseDialog(
                    sexOptions,
                    null,
                    null,
                    object : OnOptionsSelectListener {
                        override fun onOptionsSelect(
                            options1: Int,
                            option2: Int,
                            options3: Int,
                            v: View?
                        ) {
                            // For example, if the view shows the second option and the user picks
                            // index 1 again, the strings match and no request is made.
                            if(shownSex!=sexOptions[options1]){
                                binding?.xinbietext?.setText(sexOptions[options1])
                                changeInfo()
                            }
                        }
                    },
                    0,
                    1,
                    1
                )
            }
        })
        binding?.nickname?.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                val shownNickname= binding?.nicknametext?.text?.toString()?.trim()
                InputDialog.show(
                    this@ActivityChangeUserInfo,
                    "",
                    "请输入你的昵称"

                )
                    .setOnOkButtonClickListener(object : OnInputDialogButtonClickListener{
                        override fun onClick(
                            baseDialog: BaseDialog?,
                            v: View?,
                            inputStr: String?
                        ): Boolean {
                            // Null or empty input is ignored. The comparison uses the trimmed
                            // text, but the view receives inputStr as typed, so surrounding spaces
                            // reach the server.
                            if(!inputStr.isNullOrEmpty()){
                                if(inputStr.trim()!=shownNickname){
                                    binding?.nicknametext?.setText(inputStr)
                                    changeInfo()
                                }
                            }
                            return false
                        }

                    })
            }
        })

        binding?.back?.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                finish()
            }
        })

        // Runs after all listeners are attached, so the views may be edited before the profile
        // reply arrives.
        loadData()
    }

    fun loadData(){
        val params=AppUtils().baseParams()
        RetroFitUtils.api?.myProfile(params)?.enqueue(object :NetCallBack(){
            override fun onSuccess(call: Call<UUData?>, response: Response<UUData?>) {
                // The screen was left before the reply: there is nothing to show
                if (isDestroyed) return
               val mBean=response.body()?.jsonData
                // When the body has jsonData, a null or empty avatar URL is replaced with
                // ZApp.morentouxiang. headImg is then non-empty, and later edits can pass
                // changeInfo's first check.
                if(mBean?.head_img_url==""||mBean?.head_img_url==null){
                    mBean?.head_img_url= ZApp.morentouxiang
                }
                headImg=mBean?.head_img_url
                Glide.with(this@ActivityChangeUserInfo).load(headImg).into(binding?.minetoux!!)
                binding?.nicknametext?.setText(mBean?.nick_name)
                binding?.xinbietext?.setText(mBean?.sex)
                binding?.shengritext?.setText(mBean?.birthday)
            }

            // On failure the views and headImg keep their previous values, so a later changeInfo
            // may stop on the avatar check.
            override fun onFailure(call: Call<UUData?>, t: Throwable) {
                LogUtil.println("error "+t.message)
                ToastUtils.show("网络链接失败 ")
            }


        })
    }

    /**
     * Runs the upload on a new thread so the network call stays off the main thread. Every UI step
     * is posted back through handler.
     */
    override fun getOssSuccess() {
        super.getOssSuccess()
        System.out.println("zzzz "+head_img)
        if(head_img==""||head_img==null){
            getOssFailed()
        }else{
            Thread {
                handler?.post {
                    WaitDialog.show(
                        this@ActivityChangeUserInfo,
                        "正在上传..."
                    )
                }
                try {
                    System.out.println("zzzz 上传开始")
                    val mUpLoadImgAndVideo= UpLoadImgAndVideo(ossClient!!)
                    // The object key is derived from the local path, then the same path is
                    // uploaded under that key; the returned URL may be null.
                    val objectName: String = mUpLoadImgAndVideo.getObjectImageKey(head_img!!)
                    val imgUrl: String? = mUpLoadImgAndVideo.upload(objectName, head_img!!)
                    System.out.println("zzzz "+imgUrl)
                    // headImg is changed and changeInfo called on the main thread. A null imgUrl
                    // makes changeInfo show the avatar-failed toast and stop.
                    handler?.post {
                        headImg=imgUrl
                        changeInfo()
                    }
                } catch (e: Exception) {
                    System.out.println("zzzz error "+e.message)
                    // Any exception from the client or upload is routed to getOssFailed on the
                    // main thread.
                    handler?.post { getOssFailed() }
                }
            }.start()
        }
    }

    /**
     * Every call resends all four fields, so a single edit also resubmits the other three as
     * currently shown. Checks run in order avatar, nickname, sex, birthday, and the first empty
     * one shows a toast and returns without a request.
     */
    fun changeInfo(){
        val map = AppUtils().baseParams()
        nick_name=binding?.nicknametext?.text?.toString()
        sex=binding?.xinbietext?.text?.toString()
        birthday=binding?.shengritext?.text?.toString()
        // Copying into local vals lets isNullOrEmpty smart-cast them to non-null String for the
        // map below, which the mutable properties would not allow.
        val img_url = headImg
        val nick =  nick_name
        val sex =  this.sex
        val birth = birthday
        if (img_url.isNullOrEmpty()) {
            ToastUtils.show("头像上传失败")
            return
        }
        if (nick.isNullOrEmpty()) {
            ToastUtils.show("请填写昵称")
            return
        }
        if (sex.isNullOrEmpty()) {
            ToastUtils.show("请填写性别")
            return
        }
        if (birth.isNullOrEmpty()) {
            ToastUtils.show("请填写生日")
            return
        }
        // These four keys are added to the base parameters from AppUtils.baseParams in a single
        // modifyProfile call.
        map.put("head_img_url",img_url)
        map.put("nick_name",nick)
        map.put("sex",sex)
        map.put("birthday",birth)
        RetroFitUtils.api?.modifyProfile(map)?.enqueue(object :NetCallBack(){
            override fun onSuccess(call: Call<UUData?>, response: Response<UUData?>) {
                TipDialog.show(
                    this@ActivityChangeUserInfo,
                    "修改成功",
                    TipDialog.TYPE.SUCCESS
                )
                // The avatar view is reloaded from headImg only after the server reply, so a newly
                // uploaded image appears here rather than right after the upload.
                Glide.with(this@ActivityChangeUserInfo).load(headImg).into(binding?.minetoux!!)
            }

            // The edited text stays in the views after a failed request, so they can differ from
            // what the server holds until the next loadData.
            override fun onFailure(call: Call<UUData?>, t: Throwable) {
                LogUtil.println("error "+t.message)
                TipDialog.show(
                    this@ActivityChangeUserInfo,
                    "修改失败",
                    TipDialog.TYPE.ERROR
                )
            }
        })
    }
}
