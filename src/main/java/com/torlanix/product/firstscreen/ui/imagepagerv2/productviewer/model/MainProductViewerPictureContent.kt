/*
 * Picture page of the product viewer, holding one image and its optional badge overlay URLs.
 */
package com.torlanix.product.firstscreen.ui.imagepagerv2.productviewer.model

import com.torlanix.base.views.overlapimage.OverlapImage
import kotlinx.parcelize.Parcelize

@Parcelize
class MainProductViewerPictureContent(
    val image: OverlapImage,
) : MainProductViewerContent
