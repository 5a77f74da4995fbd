/*
 * Parcelable origin of a reels launch: either a numeric sale page id or a URL string holding an id
 * or a code.
 */
package com.torlanix.product.firstscreen.ui.imagepagerv2.reels.data

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

sealed class ProductReelsFrom : Parcelable {
    @Parcelize
    data class FromSalePage(val salePageId: Long) : ProductReelsFrom()

    @Parcelize
    data class FromUrl(val salePageIdOrCode: String) : ProductReelsFrom()
}
