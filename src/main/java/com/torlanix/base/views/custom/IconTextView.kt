package com.torlanix.base.views.custom

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.res.ResourcesCompat
import com.torlanix.module.base.R

/** A TextView that draws the `ico_*` glyph strings in the icon font. */
class IconTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : AppCompatTextView(context, attrs) {
    init {
        typeface = ResourcesCompat.getFont(context, R.font.icon_font)
    }
}
