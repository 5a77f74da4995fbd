/*
 * Display data for one reels product: its sale page id and title, its pager contents, and flags
 * that mark it as restricted or hidden.
 */
package com.torlanix.product.firstscreen.ui.imagepagerv2.reels.data

import com.torlanix.product.firstscreen.ui.imagepagerv2.productviewer.model.MainProductViewerContent

data class ReelsViewInfo(
    val salePageId: Int,
    val salePageTitle: String,
    val pagerContents: List<MainProductViewerContent>,
    val isRestricted: Boolean,
    val isHiddenProduct: Boolean,
)
