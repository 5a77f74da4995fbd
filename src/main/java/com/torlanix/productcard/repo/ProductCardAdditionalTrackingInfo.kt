/*
 * Optional item list id and content source for tracking, parcelable for bundles.
 */
package com.torlanix.productcard.repo

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class ProductCardAdditionalTrackingInfo(
    val itemListId: String?,
    val contentSource: String?,
) : Parcelable
