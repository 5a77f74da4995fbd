package com.torlanix.core.ui

import android.util.DisplayMetrics
import android.util.TypedValue

object UnitConverter {
    fun dpToPx(dp: Float, displayMetrics: DisplayMetrics): Int =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, displayMetrics).toInt()

    fun dpToPx(dp: Int, displayMetrics: DisplayMetrics): Int = dpToPx(dp.toFloat(), displayMetrics)
}
