/*
 * Helpers over product card pages: filterImagesOnly returns a copy holding only still-image pages,
 * and getContentSourceLabel gives a localized source label for video and YouTube pages.
 */
@file:JvmName("ProductCardImageInfoKt")

package com.torlanix.productcard.data

import android.content.Context
import com.torlanix.module.base.R

fun ProductCardImageInfo.filterImagesOnly(): ProductCardImageInfo {
    return copy(imagePages = imagePages.filterIsInstance<ProductCardImage>())
}

fun ProductCardImagePage.getContentSourceLabel(context: Context): String? {
    // This when has no else branch, so it must cover every kind of page; images get null.
    return when (this) {
        is ProductCardImage -> null
        is ProductCardVideo -> context.getString(R.string.fa_reel_mode_content_source_91)
        is ProductCardYoutube -> context.getString(R.string.fa_reel_mode_content_source_YouTube)
    }
}
