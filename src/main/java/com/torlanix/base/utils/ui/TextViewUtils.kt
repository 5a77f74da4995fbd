package com.torlanix.base.utils.ui

import android.graphics.Paint
import android.widget.TextView

object TextViewUtils {
    /** Turns the strike-through line of [textView] on or off, keeping its other paint flags. */
    @JvmStatic
    fun setStrikeThrough(textView: TextView, strikeThrough: Boolean) {
        textView.paintFlags = if (strikeThrough) {
            textView.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
        } else {
            textView.paintFlags and Paint.STRIKE_THRU_TEXT_FLAG.inv()
        }
    }
}
