/*
 * A LinearLayout whose onDraw only defers to the parent and adds no drawing of its own.
 */
package com.zg.nandone.utils

import android.content.Context
import android.graphics.Canvas
import android.widget.LinearLayout

class YSView(context: Context): LinearLayout(context){
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
    }
}
