// Stand-in for VerificationCodeView (not served): a six-digit entry field that reports every change and then the code once all six digits are in.
package com.jyn.vcview

import android.content.Context
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout

/**
 * One plain numeric EditText, capped at six characters, stands in for the library's row of
 * per-digit boxes, and the digit count is fixed rather than read from layout attributes.
 */
class VerificationCodeView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {
    interface OnCodeFinishListener {
        fun onTextChange(view: View?, content: String?)

        fun onComplete(view: View?, content: String?)
    }

    private var onCodeFinishListener: OnCodeFinishListener? = null

    init {
        val input = EditText(context)
        input.inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_VARIATION_PASSWORD
        input.filters = arrayOf(InputFilter.LengthFilter(CODE_LENGTH))
        input.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                val code = s.toString()
                onCodeFinishListener?.onTextChange(this@VerificationCodeView, code)
                if (code.length == CODE_LENGTH) onCodeFinishListener?.onComplete(this@VerificationCodeView, code)
            }
        })
        addView(input, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
    }

    fun setOnCodeFinishListener(listener: OnCodeFinishListener?) {
        onCodeFinishListener = listener
    }

    private companion object {
        // The withdrawal password the caller expects is six digits.
        const val CODE_LENGTH = 6
    }
}
