package com.torlanix.base.compose

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color
import com.torlanix.base.utils.ui.CmsColor

/** The CMS palette in Compose colours, read from [CmsColor]. */
class CmsColors {
    /** The shop's main colour. */
    val finalImportant1 = Color(CmsColor.theme)

    fun themeColor(): Color = finalImportant1

    fun primaryTextColor(): Color = Color(CmsColor.primaryText)

    fun secondaryTextColor(): Color = Color(CmsColor.secondaryText)

    fun textColor(): Color = primaryTextColor()

    fun backgroundColor(): Color = Color(CmsColor.background)

    fun primaryBtnBackground(): Color = themeColor()

    fun primaryBtnText(): Color = Color.White

    fun secondBtnBorder(): Color = themeColor()

    fun secondBtnBackground(): Color = Color.White

    fun secondBtnText(): Color = themeColor()
}

/** The current CMS palette; one composition local under the names Local, LocalCmsColor and localCmsColor. */
object ComposeCmsColor {
    @JvmField
    val Local: ProvidableCompositionLocal<CmsColors> = staticCompositionLocalOf { CmsColors() }

    @JvmField
    val LocalCmsColor = Local

    @JvmField
    val localCmsColor = Local

    val current: CmsColors
        @Composable @ReadOnlyComposable get() = Local.current
}
