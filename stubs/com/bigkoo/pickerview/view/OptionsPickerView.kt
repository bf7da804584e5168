// Stand-in for Android-PickerView's OptionsPickerView (not served): a dialog with one NumberPicker per given list, preselected, whose OK button reports the chosen indexes.
package com.bigkoo.pickerview.view

import android.app.AlertDialog
import android.content.Context
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.NumberPicker
import com.bigkoo.pickerview.listener.OnOptionsSelectListener

class OptionsPickerView<T>(private val context: Context, private val listener: OnOptionsSelectListener) {
    private var options: List<List<T>?> = emptyList()
    private var selections = intArrayOf(0, 0, 0)

    fun setNPicker(options1Items: List<T>?, options2Items: List<T>?, options3Items: List<T>?) {
        options = listOf(options1Items, options2Items, options3Items)
    }

    fun setSelectOptions(option1: Int, option2: Int, option3: Int) {
        selections = intArrayOf(option1, option2, option3)
    }

    /**
     * Columns are platform NumberPickers in an AlertDialog rather than the library's wheel views,
     * with no title or styling set through a builder.
     */
    fun show() {
        val columns = LinearLayout(context)
        // A null list has no column; its index is reported as 0.
        val pickers = options.mapIndexed { i, items ->
            items?.let {
                val picker = NumberPicker(context)
                picker.minValue = 0
                picker.maxValue = it.size - 1
                picker.displayedValues = it.map { item -> item.toString() }.toTypedArray()
                picker.value = selections[i]
                columns.addView(picker, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
                picker
            }
        }
        AlertDialog.Builder(context)
            .setView(columns)
            .setPositiveButton(android.R.string.ok) { dialog, which ->
                listener.onOptionsSelect(
                    pickers[0]?.value ?: 0, pickers[1]?.value ?: 0, pickers[2]?.value ?: 0,
                    (dialog as AlertDialog).getButton(which)
                )
            }
            .setNegativeButton(android.R.string.cancel, null)
            .show()
    }
}
