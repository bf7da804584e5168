package com.zg.nandone.activity

import android.widget.ImageView
import com.zg.nandone.utils.NetCallBack
import com.zg.nandone.utils.StrokeTextView
import com.zg.nandone.utils.UUData
import retrofit2.Call
import retrofit2.Response

/**
 * Jackpot reply: four is the wooden chest's amount, three bronze, two silver, one gold. A changed
 * amount counts to its new value; a rise also bounces the chest and floats "+ rise" above it.
 */
internal class LoadNumCallback(val activity: ActivityGameMain) : NetCallBack() {
    override fun onSuccess(call: Call<UUData>, response: Response<UUData>) {
        val data = response.body()?.jsonData ?: return
        val b = activity.binding ?: return
        activity.nowmu = show(activity.nowmu, data.four, activity.muleft, activity.mutop, b.jinbaoxiang1, b.mujinetop, b.mujine)
        activity.nowtong = show(activity.nowtong, data.three, activity.tongleft, activity.tongtop, b.tongbaoxiang, b.tongjinetop, b.tongjine)
        activity.nowyin = show(activity.nowyin, data.two, activity.yinleft, activity.yintop, b.yinbaoxiang, b.yinjinetop, b.yinjine)
        activity.nowjin = show(activity.nowjin, data.one, activity.jinleft, activity.jintop, b.jinbaoxiang, b.jinjinetop, b.jinjine)
    }

    private fun show(now: Float, amount: String?, left: Int?, top: Int?, img: ImageView, rise: StrokeTextView, total: StrokeTextView): Float {
        val value = amount?.toFloatOrNull() ?: return now
        if (value > now) activity.jiaMu(activity.df.format(value - now), left ?: 0, top ?: 0, img, rise)
        if (value != now) activity.jiaqian(now, value, total)
        return value
    }
}
