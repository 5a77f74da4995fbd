package com.torlanix.base.utils.ui

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.widget.TextView
import com.torlanix.module.base.R

/**
 * The shop's CMS palette for classic Views; ComposeCmsColor serves the same colours to Compose.
 * Reached as getInstance() or instance().
 */
object CmsColor {
    /** The shop's main colour: primary buttons, the selected tab, progress indicators. */
    internal val theme = Color.parseColor("#1976D2")
    internal val primaryText = Color.parseColor("#333333")
    internal val secondaryText = Color.parseColor("#999999")
    internal val background = Color.parseColor("#F5F5F5")
    private val salePrice = Color.parseColor("#E53935")

    /** Set from the debug menu. */
    private var colorLocked = false

    @JvmStatic
    fun getInstance(): CmsColor = this

    @JvmStatic
    fun instance(): CmsColor = this

    fun setColorLocked(locked: Boolean) {
        colorLocked = locked
    }

    /** The colour of dialog button texts. */
    fun dialogButtonTextColor(): Int = theme

    fun getNavigationTitleColor(): Int = Color.WHITE

    fun priceColor(): Int = primaryText

    fun getPriceTextColor(): Int = priceColor()

    /** A price that has a struck-through suggested price beside it. */
    fun salePriceColor(): Int = salePrice

    /** Filled in the main colour, white text. */
    fun applyPrimaryButtonColor(view: TextView) = view.styleButton(Color.WHITE, theme, theme)

    fun applyPrimaryButtonStyle(view: TextView) = applyPrimaryButtonColor(view)

    /** White with an outline and text in the main colour. */
    fun applySecondaryButtonColor(view: TextView) = view.styleButton(theme, Color.WHITE, theme)

    fun applyDisabledButtonStyle(view: TextView) {
        val grey = view.context.getColor(R.color.cms_color_black_40)
        view.styleButton(view.context.getColor(R.color.cms_color_black_220), grey, grey)
    }

    /** The buttons of PrimaryBtn and SecondBtn: 5dp corners and a 1dp outline. */
    private fun TextView.styleButton(textColor: Int, fill: Int, outline: Int) {
        val density = resources.displayMetrics.density
        setTextColor(textColor)
        background = GradientDrawable().apply {
            setColor(fill)
            setStroke(density.toInt().coerceAtLeast(1), outline)
            cornerRadius = 5 * density
        }
    }
}
