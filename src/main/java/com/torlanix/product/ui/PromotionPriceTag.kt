package com.torlanix.product.ui

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/** A promotion's label beside a price; hidden while there is none. */
class PromotionPriceTag @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : AppCompatTextView(context, attrs) {
    fun setHideableText(text: String?) {
        this.text = text
        visibility = if (text.isNullOrEmpty()) GONE else VISIBLE
    }
}
