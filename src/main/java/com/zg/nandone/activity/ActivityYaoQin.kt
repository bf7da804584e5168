/*
 * Shows the user's invite code and QR code and lets them share a registration link. Each time the
 * screen resumes, loadInfo fetches share data from the server. On success it stores share_code in
 * yao, shows it as text, and draws share_url as a 196×196 QR bitmap. The share button opens a
 * two-item dialog: the first sends a WeChat web-page message through shareWx, and the second
 * copies the link to the clipboard. Both build the link from yao, so they use whatever the latest
 * successful fetch stored, or the initial value before one.
 */
package com.zg.nandone.activity

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.View

import androidx.databinding.DataBindingUtil

import com.hjq.toast.ToastUtils
import com.kongzue.dialog.v3.MessageDialog
import com.kongzue.dialog.v3.ShareDialog
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.zg.house.util.LogUtil
import com.zg.nandone.BaseActivity
import com.zg.nandone.R
import com.zg.nandone.ZApp
import com.zg.nandone.databinding.ActivityYaoqinBinding
import com.zg.nandone.utils.AppUtils
import com.zg.nandone.utils.ClipboardUtils
import com.zg.nandone.utils.NetCallBack
import com.zg.nandone.utils.RetroFitUtils
import com.zg.nandone.utils.UUData
import com.zg.nandone.utils.ZxingUtils

import java.io.ByteArrayOutputStream

import retrofit2.Call
import retrofit2.Response

class ActivityYaoQin : BaseActivity() {
    var binding: ActivityYaoqinBinding? = null
    var yao: String? = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding  = DataBindingUtil.setContentView(this, R.layout.activity_yaoqin)

        binding?.close?.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                finish()
            }
        })
        binding?.close1?.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                finish()
            }
        })
        binding?.fenxiang?.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {

                val list: MutableList<ShareDialog.Item> = java.util.ArrayList<ShareDialog.Item>()
                list.add(ShareDialog.Item(this@ActivityYaoQin, R.mipmap.vchat1, "微信好友"))
                list.add(ShareDialog.Item(this@ActivityYaoQin, R.mipmap.fuzhi, "复制链接"))


                ShareDialog.show(this@ActivityYaoQin, list, object : ShareDialog.OnItemClickListener {
                    override fun onClick(dialog: ShareDialog?, position: Int, item: ShareDialog.Item?): Boolean {
                        // Positions follow the order of the items added above, so 0 is WeChat and
                        // 1 is copy link.
                        when(position){
                            0->{
                                LogUtil.println("zzzz weixin")
                                shareWx()
                            }
                            1->{
                                ClipboardUtils.copyText("http://shop.example/h5/#/pages/register/register?share_code=" + yao)
                                ToastUtils.show("复制成功")
                            }
                        }
                        return false
                    }
                })
            }
        })
    }
    /**
     * Compresses to PNG (lossless, so the quality of 100 does not change the output) and then
     * optionally recycles the bitmap. Pass true only when the caller will not touch the bitmap
     * again, as in shareWx.
     */
    fun bmpToByteArray(bmp: Bitmap, needRecycle: Boolean): ByteArray {
        val output = ByteArrayOutputStream()
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output)
        if (needRecycle) {
            bmp.recycle()
        }
        // The bytes are copied out before close, and closing a ByteArrayOutputStream does not
        // affect that copy.
        val result = output.toByteArray()
        try {
            output.close()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return result
    }


    fun shareWx(){
        // A WeChat API object is created and registered with ZApp.appId on every share, not kept
        // between calls.
        val iwxapi = WXAPIFactory.createWXAPI(this, ZApp.appId)
        iwxapi?.registerApp(ZApp.appId)

        val webpage = WXWebpageObject()
        webpage.webpageUrl = "http://shop.example/h5/#/pages/register/register?share_code=" + yao

        val msg = WXMediaMessage(webpage)
        msg.title = "匠人世界"
        msg.description = "一个有趣的商城"
        val thumbBmp = BitmapFactory.decodeResource(resources, R.mipmap.logo)
        msg.thumbData = bmpToByteArray(thumbBmp, true)

        val req: SendMessageToWX.Req = SendMessageToWX.Req()
        // Gives a value such as "webpage" followed by the current milliseconds.
        req.transaction = buildTransaction("webpage")
        req.message = msg
        // WXSceneSession sends the page to a single WeChat chat rather than to the timeline.
        req.scene = SendMessageToWX.Req.WXSceneSession

        iwxapi.sendReq(req)
    }

    fun buildTransaction(type: String?): String? {
        // A null type yields only the millisecond string.
        return if (type == null) System.currentTimeMillis().toString() else type + System.currentTimeMillis()
    }




    override fun onResume() {
        super.onResume()

        // Refetching on every resume keeps the code and QR current when the user returns to this
        // screen.
        loadInfo()
    }

    fun loadInfo(){
        val params: MutableMap<String, String> = AppUtils().baseParams()
        RetroFitUtils.api?.share(params)?.enqueue(object : NetCallBack() {
            override fun onFailure(call: Call<UUData?>, t: Throwable) {
                LogUtil.println("error " + t.message)

                // On failure, yao and the views keep their previous values.
                MessageDialog.show(this@ActivityYaoQin, "加载失败", "确定")
            }

            override fun onSuccess(call: Call<UUData?>, response: Response<UUData?>) {
                yao = response.body()?.jsonData?.share_code
                binding?.yaoqingma?.text = "我的邀请码：" + response.body()?.jsonData?.share_code
                var bitmap = ZxingUtils.createQRCode(response.body()?.jsonData?.share_url, 196, 196)
                binding?.erweima?.setImageBitmap(bitmap)
            }
        })
    }
}
