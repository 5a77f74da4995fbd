/*
 * Styles the two price text views of a product card so that, depending on priceInfo.priceLayout,
 * one shows the current price and the other the suggested price. applyStyles hands each non-null
 * view to its slot's method, and the two methods hold mirrored branches. The current price is set
 * at 14dp in a CmsColor price color, and the suggested price at 11dp, struck through and grey.
 */
package com.torlanix.productcard.view.component

import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.widget.TextView
import com.torlanix.base.utils.ui.CmsColor
import com.torlanix.base.utils.ui.TextViewUtils
import com.torlanix.module.base.R
import com.torlanix.productcard.data.PriceLayout
import com.torlanix.productcard.data.ProductCardPriceInfo

class ProductCardPriceStyleApplier(
    private val firstPriceView: TextView?,
    private val secondPriceView: TextView?,
    private val priceInfo: ProductCardPriceInfo,
) {
    /**
     * Evaluated once from the constructor's priceInfo. A null, empty or whitespace-only suggested
     * price counts as absent.
     */
    private val hasSuggestPrice = !priceInfo.suggestPrice.isNullOrBlank()

    /**
     * A null view just skips its slot; the other view is still styled.
     */
    fun applyStyles() {
        firstPriceView?.let { styleFirstPrice(it, priceInfo) }
        secondPriceView?.let { styleSecondPrice(it, priceInfo) }
    }

    /**
     * Picks the CmsColor sale color when a suggested price exists and the regular price color
     * otherwise.
     */
    fun getPriceColor(priceView: TextView, hasSuggestPrice: Boolean): Int {
        val cmsColor = CmsColor.instance()
        return if (hasSuggestPrice) {
            cmsColor.salePriceColor()
        } else {
            cmsColor.priceColor()
        }
    }

    /**
     * Both branches set strike-through explicitly, so restyling the same view for the other layout
     * clears or adds it as needed; PriceFirst puts the price here, SuggestPriceFirst the suggested
     * price.
     */
    fun styleFirstPrice(priceView: TextView, priceInfo: ProductCardPriceInfo) {
        priceView.ellipsize = TextUtils.TruncateAt.END
        priceView.minLines = 1
        priceView.maxLines = 1
        when (priceInfo.priceLayout) {
            PriceLayout.PriceFirst -> priceView.apply {
                TextViewUtils.setStrikeThrough(priceView, false)
                setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
                setTextColor(getPriceColor(priceView, hasSuggestPrice))
                setTextOrHide(priceInfo.price)
            }

            PriceLayout.SuggestPriceFirst -> priceView.apply {
                TextViewUtils.setStrikeThrough(priceView, true)
                setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11f)
                setTextColor(context.getColor(R.color.cms_color_black_40))
                setTextOrHide(priceInfo.suggestPrice)
            }
        }
    }

    /**
     * Null makes the view INVISIBLE, which keeps its layout space and leaves the old text in
     * place; an empty string is still shown as VISIBLE.
     */
    fun TextView.setTextOrHide(textString: String?) {
        if (textString != null) {
            this.visibility = View.VISIBLE
            this.text = textString
        } else {
            this.visibility = View.INVISIBLE
        }
    }

    /**
     * Under PriceFirst this view carries the suggested price, and under SuggestPriceFirst the
     * current price.
     */
    fun styleSecondPrice(priceView: TextView, priceInfo: ProductCardPriceInfo) {
        priceView.ellipsize = TextUtils.TruncateAt.END
        priceView.minLines = 1
        priceView.maxLines = 1
        when (priceInfo.priceLayout) {
            PriceLayout.PriceFirst -> priceView.apply {
                TextViewUtils.setStrikeThrough(priceView, true)
                setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11f)
                setTextColor(context.getColor(R.color.cms_color_black_40))
                setTextOrHide(priceInfo.suggestPrice)
            }

            PriceLayout.SuggestPriceFirst -> priceView.apply {
                TextViewUtils.setStrikeThrough(priceView, false)
                setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
                setTextColor(getPriceColor(priceView, hasSuggestPrice))
                setTextOrHide(priceInfo.price)
            }
        }
    }
}
