package com.zg.nandone.utils

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.widget.TextView

/**
 * A TextView with an outlined text: onDraw draws the text stroked in black, then filled in its
 * own colour on top.
 */
class StrokeTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.textViewStyle
) : TextView(context, attrs, defStyleAttr) {
    private var drawing = false

    override fun onDraw(canvas: Canvas) {
        val colors = textColors
        drawing = true
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = resources.displayMetrics.density * 2
        setTextColor(Color.BLACK)
        super.onDraw(canvas)
        paint.style = Paint.Style.FILL
        setTextColor(colors)
        drawing = false
        super.onDraw(canvas)
    }

    // The colour changes inside onDraw must not ask for another draw.
    override fun invalidate() {
        if (!drawing) super.invalidate()
    }
}
