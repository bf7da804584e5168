package com.zg.nandone.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.zg.nandone.databinding.FragmentWodeShouyiBinding
import com.zg.nandone.utils.AppUtils
import com.zg.nandone.utils.NetCallBack
import com.zg.nandone.utils.RetroFitUtils
import com.zg.nandone.utils.UUData
import retrofit2.Call
import retrofit2.Response

/**
 * "我的收益": total, withdrawable and frozen earnings from MyEarning, loaded each time the page shows.
 */
class FragmentWoDeShouYI : Fragment() {
    var binding: FragmentWodeShouyiBinding? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentWodeShouyiBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onResume() {
        super.onResume()
        RetroFitUtils.api?.myEarning(AppUtils().baseParams())?.enqueue(object : NetCallBack() {
            override fun onSuccess(call: Call<UUData>, response: Response<UUData>) {
                val data = response.body()?.jsonData
                binding?.allIntegral?.text = data?.all_integral?.toString()
                binding?.integral?.text = data?.integral
                binding?.freezeIntegral?.text = data?.freeze_integral
            }
        })
    }
}
