package com.zg.nandone.utils

import android.annotation.SuppressLint
import android.graphics.drawable.Drawable
import android.view.MotionEvent
import android.widget.EditText

/**
 * The clear icon at the end of an input field.
 */
object EaseEditTextUtils {
    /** A tap on the right-hand drawable empties the field. */
    @JvmStatic
    @SuppressLint("ClickableViewAccessibility")
    fun clearEditTextListener(editText: EditText) {
        editText.setOnTouchListener { _, event ->
            val clear = editText.compoundDrawables[2]
            if (clear != null && event.action == MotionEvent.ACTION_UP
                && event.x >= editText.width - editText.paddingRight - clear.intrinsicWidth
            ) {
                editText.setText("")
                true
            } else false
        }
    }

    /** Shows the drawable at the right while the field holds text. */
    @JvmStatic
    fun showRightDrawable(editText: EditText, drawable: Drawable?) {
        val d = editText.compoundDrawables
        editText.setCompoundDrawablesWithIntrinsicBounds(d[0], d[1], if (editText.text.isNullOrEmpty()) null else drawable, d[3])
    }
}
