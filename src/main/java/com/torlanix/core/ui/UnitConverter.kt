package com.torlanix.core.ui

import android.util.DisplayMetrics
import android.util.TypedValue
import kotlin.math.roundToInt

object UnitConverter {
    /** [dp] in whole pixels on a screen with [metrics]. */
    fun dpToPx(dp: Float, metrics: DisplayMetrics): Int =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics).roundToInt()

    fun dpToPx(dp: Int, metrics: DisplayMetrics): Int = dpToPx(dp.toFloat(), metrics)
}
