/*
 * Draws a cover over a product card image: an optional translucent mask plus a text label shown
 * either as a padded tag or as a full-width belt. bindCover picks the full or short text by the
 * length type passed in. It then moves the label vertically with a ConstraintSet bias. All changes
 * go to the one TextView inflated from the cover layout at construction.
 */
package com.torlanix.productcard.view.component.image

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import com.torlanix.R
import com.torlanix.base.utils.bindView
import com.torlanix.core.ui.UnitConverter
import com.torlanix.productcard.data.CoverTextStyle
import com.torlanix.productcard.data.ProductCardImageCover
import com.torlanix.productcard.data.ProductCardImageCoverTextLengthType

class ProductCardImageCoverView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val root = View.inflate(context, R.layout.product_card_image_view_cover, this)
    private val coverText by bindView<TextView>(root, R.id.product_card_image_cover_text)

    fun bindCover(info: ProductCardImageCover, coverTextType: ProductCardImageCoverTextLengthType) {
        if (info.hasMask) {
            // Translucent white layer over the image
            setBackgroundColor(Color.parseColor("#BFFFFFFF"))
        } else {
            // Clearing the background means a view rebound after a masked cover does not keep the
            // white layer.
            background = null
        }

        when (info.textStyle) {
            CoverTextStyle.Tag -> {
                coverText.setPadding(12.dpToPx(), 2.dpToPx(), 12.dpToPx(), 2.dpToPx())
                coverText.layoutParams.width = LayoutParams.WRAP_CONTENT
                coverText.setBackgroundResource(R.drawable.bg_product_card_soldout_text)
                coverText.gravity = Gravity.CENTER
            }

            CoverTextStyle.Belt -> {
                coverText.setPadding(8.dpToPx(), 8.dpToPx(), 8.dpToPx(), 8.dpToPx())
                // The belt spans the cover's width on black, while the tag wraps its text inside
                // its padding.
                coverText.layoutParams.width = LayoutParams.MATCH_PARENT
                coverText.setBackgroundResource(R.color.black)
                coverText.gravity = Gravity.CENTER
            }
        }
        when (coverTextType) {
            ProductCardImageCoverTextLengthType.Normal -> coverText.text = info.text
            ProductCardImageCoverTextLengthType.Short -> coverText.text = info.shortText
        }
        // The bias works within the label's vertical constraints: 0 sits at the top, 0.5 in the
        // middle and 1 at the bottom.
        setTextVerticalBias(info.textPosition.bias)
    }

    /**
     * Clones this layout's current constraints, changes only the label's vertical bias, and
     * applies the set back, leaving every other constraint unchanged.
     */
    private fun setTextVerticalBias(bias: Float) {
        val constraintSet = ConstraintSet()
        constraintSet.clone(this)
        constraintSet.setVerticalBias(R.id.product_card_image_cover_text, bias)
        constraintSet.applyTo(this)
    }

    /**
     * Converts a dp count to pixels with this view's display metrics.
     */
    private fun Int.dpToPx() = UnitConverter.dpToPx(this, context.resources.displayMetrics)
}
