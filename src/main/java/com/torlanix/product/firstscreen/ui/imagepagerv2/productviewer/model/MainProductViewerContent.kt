/*
 * Turns a product's sale page images and videos into the ordered page list for the main product
 * viewer. Every image becomes a picture page, and only the first one may carry a badge overlay. A
 * video is kept only if it is a main-image video with a non-empty URL. Kept videos are grouped by
 * source (gallery or YouTube) and by front or last position. Each video page reuses the first
 * picture's image as its poster, so the pictures must be built before the videos.
 */
package com.torlanix.product.firstscreen.ui.imagepagerv2.productviewer.model

import android.os.Parcelable
import com.torlanix.base.views.overlapimage.OverlapImage
import com.torlanix.core.model.displaytag.DisplayTagGroup
import com.torlanix.core.model.salepagev2info.SalePageVideo
import com.torlanix.core.model.salepagev2info.VideoPositionType
import com.torlanix.core.model.salepagev2info.VideoSourceType
import com.torlanix.core.model.salepagev2info.VideoType
import com.torlanix.data.model.displaytag.DisplayTagUtils
import com.torlanix.data.model.salepage.SalePageImage

sealed interface MainProductViewerContent : Parcelable {
    companion object {
        /**
         * Items keep their input order within each group. An empty image list gives no picture
         * pages, and every video gets a null poster.
         */
        fun from(
            mainImageList: List<SalePageImage>,
            videoList: List<SalePageVideo>,
            displayTagGroups: List<DisplayTagGroup>,
            showOverlapImage: Boolean,
        ): List<MainProductViewerContent> {
            // The badge overlay goes only on index 0, and only when showOverlapImage is true.
            // Every other picture gets an empty overlap list.
            val imageList = mainImageList.mapIndexed { index, salePageImage ->
                MainProductViewerPictureContent(
                    image = OverlapImage(
                        mainImageUrl = salePageImage.PicUrl,
                        overlapImageUrls = if (index == 0 && showOverlapImage) {
                            listOf(
                                DisplayTagUtils.getProductBadgeImageUrl(displayTagGroups),
                            )
                        } else {
                            listOf()
                        },
                        false,
                    ),
                )
            }

            // The poster is taken from the built picture page rather than the raw input, so it
            // includes the badge overlay whenever one was added.
            val thumbnailImage = imageList.getOrNull(0)?.image

            val videoFrontList = videoList
                .filter { it.videoType == VideoType.MainImage }
                .filter { it.videoSourceType == VideoSourceType.MediaGallery }
                .filter { it.videoPositionType == VideoPositionType.Front }
                .filter { !it.videoUrl.isNullOrEmpty() }
                .map {
                    // The elvis fallback is never reached here, because the preceding filter
                    // already drops null or empty URLs.
                    MainProductViewerVideoContent(
                        url = it.videoUrl ?: "",
                        poster = thumbnailImage,
                    )
                }

            val videoLastList = videoList
                .filter { it.videoType == VideoType.MainImage }
                .filter { it.videoSourceType == VideoSourceType.MediaGallery }
                .filter { it.videoPositionType == VideoPositionType.Last }
                .filter { !it.videoUrl.isNullOrEmpty() }
                .map {
                    MainProductViewerVideoContent(
                        url = it.videoUrl ?: "",
                        poster = thumbnailImage,
                    )
                }

            // These lists use the same filters as the gallery lists except for the source check. A
            // video therefore lands in at most one of the four lists.
            val youtubeFrontList = videoList
                .filter { it.videoType == VideoType.MainImage }
                .filter { it.videoSourceType == VideoSourceType.YouTube }
                .filter { it.videoPositionType == VideoPositionType.Front }
                .filter { !it.videoUrl.isNullOrEmpty() }
                .map {
                    MainProductViewerYoutubeContent(
                        url = it.videoUrl ?: "",
                        poster = thumbnailImage,
                    )
                }

            val youtubeLastList = videoList
                .filter { it.videoType == VideoType.MainImage }
                .filter { it.videoSourceType == VideoSourceType.YouTube }
                .filter { it.videoPositionType == VideoPositionType.Last }
                .filter { !it.videoUrl.isNullOrEmpty() }
                .map {
                    MainProductViewerYoutubeContent(
                        url = it.videoUrl ?: "",
                        poster = thumbnailImage,
                    )
                }

            // Front videos come before the images, last videos after them; YouTube before gallery videos
            val contentList = youtubeFrontList + videoFrontList + imageList + youtubeLastList + videoLastList

            // For example, two images, one YouTube front video and one gallery last video give:
            // YouTube, picture, picture, gallery video. With no matching videos, the result is
            // just the pictures.
            return contentList
        }
    }
}
