// Stand-in for Android-PickerView's TimePickerView (not served): the platform date dialog, starting at today, whose OK button reports the chosen day as a Date.
package com.bigkoo.pickerview.view

import android.app.DatePickerDialog
import android.content.Context
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import java.util.Calendar

class TimePickerView(private val context: Context, private val listener: OnTimeSelectListener) {
    fun show() {
        // Always opens at today, whereas the library's picker opens at the date given to its
        // builder.
        val today = Calendar.getInstance()
        DatePickerDialog(context, { view, year, month, dayOfMonth ->
            val chosen = Calendar.getInstance()
            chosen.set(year, month, dayOfMonth)
            listener.onTimeSelect(chosen.time, view)
        }, today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH)).show()
    }
}
