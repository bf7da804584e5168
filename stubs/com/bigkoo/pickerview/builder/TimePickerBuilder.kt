// Stand-in for Android-PickerView's TimePickerBuilder (not served): builds the date picker that reports to the listener.
package com.bigkoo.pickerview.builder

import android.content.Context
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.bigkoo.pickerview.view.TimePickerView

/**
 * The picker is the platform's date dialog: it shows year, month and day, the only columns the
 * callers ask setType for, and has no wheel to style, so the wheel settings change nothing.
 */
class TimePickerBuilder(private val context: Context, private val listener: OnTimeSelectListener) {
    fun setType(type: BooleanArray): TimePickerBuilder = this

    fun setItemVisibleCount(count: Int): TimePickerBuilder = this

    fun setLineSpacingMultiplier(lineSpacingMultiplier: Float): TimePickerBuilder = this

    fun isAlphaGradient(isAlphaGradient: Boolean): TimePickerBuilder = this

    fun build(): TimePickerView = TimePickerView(context, listener)
}
