/*
 * Gallery video page of the product viewer. Its poster is null when the product has no main
 * images.
 */
package com.torlanix.product.firstscreen.ui.imagepagerv2.productviewer.model

import com.torlanix.base.views.overlapimage.OverlapImage
import kotlinx.parcelize.Parcelize

@Parcelize
class MainProductViewerVideoContent(
    val url: String,
    val poster: OverlapImage?,
) : MainProductViewerContent
