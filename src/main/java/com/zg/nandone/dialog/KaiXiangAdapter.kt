/*
 * Fills item_kaixiang rows from a list of KaiXiang records, showing each record's nick name,
 * creation time and integral amount.
 */
package com.zg.nandone.dialog

import cn.bingoogolapple.androidcommon.adapter.BGABindingRecyclerViewAdapter
import cn.bingoogolapple.androidcommon.adapter.BGABindingViewHolder

import com.zg.nandone.R
import com.zg.nandone.databinding.ItemKaixiangBinding
import com.zg.nandone.utils.KaiXiang

class KaiXiangAdapter : BGABindingRecyclerViewAdapter<KaiXiang, ItemKaixiangBinding>() {
    override fun getItemViewType(position: Int): Int {
        // Every position uses the same row layout, and its resource id serves as the view type.
        return R.layout.item_kaixiang
    }

    override fun onBindViewHolder(
        viewHolder: BGABindingViewHolder<ItemKaixiangBinding>,
        position: Int
    ) {
        super.onBindViewHolder(viewHolder, position)
        viewHolder.binding.name.text = getData()[position].nick_name
        viewHolder.binding.qishu.text = getData()[position].create_time
        // For example, an integral of 50 is shown as "50 金币".
        viewHolder.binding.jine.text = "${getData()[position].integral} 金币"
    }
}
