/*
 * Turns Retrofit responses into app-level outcomes based on the rsc code in the UUData body.
 */
package com.zg.nandone.utils

import android.content.Intent
import com.hjq.toast.ToastUtils
import com.zg.house.util.LogUtil
import com.zg.nandone.ZApp
import com.zg.nandone.activity.ActivityLoginTwo
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

open class NetCallBack : NetCallBackHooks() {
    override fun onResponse(call: Call<UUData>, response: Response<UUData>) {

        // A null body makes rsc null, so it falls through to onFailure with a null message.
        if (response.body()?.rsc == 0) {
            onSuccess(call, response)
        } else if (response.body()?.rsc == 3) {
            // Started from the application context, so FLAG_ACTIVITY_NEW_TASK is set before
            // launch.
            val intent = Intent(ZApp.instance?.applicationContext, ActivityLoginTwo::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            ZApp.instance?.startActivity(intent)
            ToastUtils.show("状态异常,重新登录")
        } else {
            onFailure(call, object : Throwable(response.body()?.msg) {})
        }

    }



}
