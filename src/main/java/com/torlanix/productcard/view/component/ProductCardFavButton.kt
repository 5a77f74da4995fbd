/*
 * Shows a heart glyph from the icon font and remembers whether it is checked. Both setters just
 * store the flag and swap the text between the empty and filled heart, with no animation.
 */
package com.torlanix.productcard.view.component

import android.content.Context
import android.util.AttributeSet
import com.torlanix.R
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.res.ResourcesCompat

/** A card's favourite heart: empty, or filled once checked. */
class ProductCardFavButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : AppCompatTextView(context, attrs) {
    private var checked = false

    init {
        // Without this font the heart strings would show as plain characters.
        typeface = ResourcesCompat.getFont(context, R.font.icon_font)
        setCheckWithoutAnimation(false)
    }

    fun isFavoriteChecked(): Boolean = checked

    fun setChecked(checked: Boolean) = setCheckWithoutAnimation(checked)

    fun setCheckWithoutAnimation(checked: Boolean) {
        this.checked = checked
        setText(if (checked) R.string.ico_heart_fill else R.string.ico_heart)
    }
}
