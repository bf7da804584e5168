/*
 * Shows a centered dialog with a transparent background that fetches one page of a lucky list and
 * a dividends list over Retrofit and displays them. onViewCreated prepares the close animation,
 * creates two KaiXiangAdapter instances for the two RecyclerViews and then calls getKaiXiang.
 * Because of that order, page and periods must be set before the view is created to affect the
 * first request. The response fills three top slots from the first three lucky entries and appends
 * the remaining lucky entries and all dividends entries to the adapters. A network failure
 * dismisses the dialog.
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
import android.view.WindowManager
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.Animation
import android.view.animation.ScaleAnimation
import android.widget.ImageView

import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager

import com.bumptech.glide.Glide
import com.zg.nandone.R
import com.zg.nandone.databinding.DialogKaixiangBinding
import com.zg.nandone.utils.AppUtils
import com.zg.nandone.utils.NetCallBack
import com.zg.nandone.utils.RetroFitUtils
import com.zg.nandone.utils.UUData

import retrofit2.Call
import retrofit2.Response

class KaiXiangDIalog : DialogFragment() {

    /**
     * Null until onCreateView inflates the layout; every later access goes through safe calls.
     */
    var binding: DialogKaixiangBinding? = null


    /**
     * Built in initScale and shared by the close button's click handler.
     */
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
        binding = DialogKaixiangBinding.inflate(inflater, container, false)

        val attributes: WindowManager.LayoutParams? = dialog!!.window?.attributes
        attributes?.gravity = Gravity.CENTER
        dialog!!.window!!.setAttributes(attributes)
        // requestFeature only takes effect before the window's content is set, and DialogFragment
        // sets that content from the view returned here after this method ends.
        dialog!!.window!!.requestFeature(Window.FEATURE_NO_TITLE)
        dialog!!.setCanceledOnTouchOutside(true)
        dialog!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog!!.window!!.setWindowAnimations(R.style.dialog_animation)






        return binding?.root
    }

    fun initScale() {
        // Shrinks to 80% around the view's center.
        scaleAnimation = ScaleAnimation(
            1f, 0.8f, 1f, 0.8f,
            Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f
        )

        scaleAnimation?.setDuration(100);//动画的时间，单位是毫秒
        scaleAnimation?.setRepeatCount(1);//动画的重复次数
        scaleAnimation?.setRepeatMode(Animation.REVERSE);//设置反方向执行
        scaleAnimation?.setInterpolator(AccelerateDecelerateInterpolator());

    }

    private var luckyAdapter: KaiXiangAdapter? = null

    fun getLuckyAdapter(): KaiXiangAdapter? {
        return luckyAdapter
    }

    fun setLuckyAdapter(luckyAdapter: KaiXiangAdapter?) {
        this.luckyAdapter = luckyAdapter
    }

    private var dividendsAdapter: KaiXiangAdapter? = null

    fun getDividendsAdapter(): KaiXiangAdapter? {
        return dividendsAdapter
    }

    fun setDividendsAdapter(dividendsAdapter: KaiXiangAdapter?) {
        this.dividendsAdapter = dividendsAdapter
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initScale()

        binding?.close?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                view.startAnimation(scaleAnimation)
                // 200 ms matches the animation's 100 ms duration plus one reversed repeat, so the
                // dialog closes after the button has scaled back.
                view.postDelayed({
                    dismiss()
                }, 200)
            }

        })


        // These replace any adapters passed through setLuckyAdapter or setDividendsAdapter before
        // the view was created.
        luckyAdapter = KaiXiangAdapter()
        // Only these newly created instances receive data, because getKaiXiang reads the adapters
        // through the getters.
        dividendsAdapter = KaiXiangAdapter()

        binding?.recyclerview1?.layoutManager = LinearLayoutManager(context)

        binding?.recyclerview2?.layoutManager = LinearLayoutManager(context)

        binding?.recyclerview1?.adapter = luckyAdapter
        binding?.recyclerview2?.adapter = dividendsAdapter


        // Runs one request per view creation, using the current page and periods.
        getKaiXiang()


    }

    /**
     * Sent as the "page" request parameter; it starts at 1 and nothing here advances it.
     */
    private var page = 1

    fun getPage(): Int {
        return page
    }

    fun setPage(page: Int) {
        this.page = page
    }

    /**
     * Sent unchanged as the "periods" request parameter unless setPeriods is called before the
     * view is created.
     */
    private var periods: String = "20220110"

    fun getPeriods(): String {
        return periods
    }

    fun setPeriods(periods: String) {
        this.periods = periods
    }


    fun getKaiXiang() {

        // The map from baseParams is extended with page and periods before it is passed to
        // perGetLuckyLIst.
        val baseParams = AppUtils().baseParams()


        baseParams.put("page", page.toString())
        baseParams.put("periods", periods)

        RetroFitUtils.getApi()?.perGetLuckyLIst(baseParams)
            ?.enqueue(object : NetCallBack() {
                // The failure message is printed and the dialog closes, so no partial list is
                // shown.
                override fun onFailure(call: Call<UUData>, t: Throwable) {
                    println("zzzz " + t.message)
                    dismiss()
                }

                override fun onSuccess(
                    call: Call<UUData>,
                    response: Response<UUData>
                ) {

                    val lucky_list = response.body()?.jsonData?.lucky_list
                    val dividends_list = response.body()?.jsonData?.dividends_list

                    // The first three winners fill the podium slots; a slot that fails is hidden.
                    try {
                        // Slot 1 shows the entry at index 1 and slot 2 shows the entry at index 0,
                        // so the on-screen order differs from list order.
                        val xiang = lucky_list?.get(1)
                        binding?.name1?.text = xiang?.nick_name
                        binding?.jine1?.text = xiang?.integral.toString() + " " + "金币"
                        Glide.with(this@KaiXiangDIalog).load(xiang?.head_img_url)
                            .into(binding?.minetoux1 as ImageView)
                    } catch (e: Exception) {
                        binding?.p1?.visibility = View.INVISIBLE
                    }




                    try {
                        val xiang = lucky_list?.get(0)
                        binding?.name2?.text = xiang?.nick_name
                        binding?.jine2?.text = xiang?.integral.toString() + " " + "金币"
                        Glide.with(this@KaiXiangDIalog).load(xiang?.head_img_url)
                            .into(binding?.minetoux2 as ImageView)
                    } catch (e: Exception) {
                        binding?.p2?.visibility = View.INVISIBLE
                    }


                    // With a two-entry list, get(2) throws IndexOutOfBoundsException, so only p3
                    // is hidden while slots 1 and 2 stay filled.
                    try {
                        val xiang = lucky_list?.get(2)
                        binding?.name3?.text = xiang?.nick_name
                        binding?.jine3?.text = xiang?.integral.toString() + " " + "金币"
                        Glide.with(this@KaiXiangDIalog).load(xiang?.head_img_url)
                            .into(binding?.minetoux3 as ImageView)
                    } catch (e: Exception) {
                        binding?.p3?.visibility = View.INVISIBLE
                    }






                    if (lucky_list != null) {
                        if (lucky_list.size > 3) {
                            // The first three entries are already in the slots, so only the rest
                            // go to the adapter. With five entries, subList(3, 5) adds two rows.
                            val list = lucky_list.subList(3, lucky_list.size)
                            // addAll appends to the adapter's current data rather than replacing
                            // it, so a repeated getKaiXiang call adds more rows.
                            getLuckyAdapter()?.getData()?.addAll(list)
                            getLuckyAdapter()?.notifyDataSetChanged()
                        }
                    }


                    if (dividends_list != null) {
                        // Unlike the lucky list, every dividends entry goes to the adapter, with
                        // none reserved for slots.
                        getDividendsAdapter()?.getData()?.addAll(dividends_list)
                        getDividendsAdapter()?.notifyDataSetChanged()
                    }


                }

            })


    }


}
