/*
 * Converts generated GraphQL video list items into the core SalePageVideo model. Each of the three
 * toSalePageVideo overloads takes one query or fragment shape, passes its type, position and
 * source enums through the shared nullable converters, copies the URL and supplies null as the
 * last argument. Each enum converter maps two named values and returns null for a null receiver or
 * any other constant, so an unmatched server value yields a null field rather than an error.
 */
package com.torlanix.data.model.salepage

import com.torlanix.core.model.salepagev2info.SalePageVideo
import com.torlanix.core.model.salepagev2info.VideoPositionType
import com.torlanix.core.model.salepagev2info.VideoSourceType
import com.torlanix.core.model.salepagev2info.VideoType
import com.torlanix.graphql.api.Android_smartTagDataQuery
import com.torlanix.graphql.api.fragment.SalePage
import com.torlanix.graphql.api.fragment.SalePageFromSearch
import com.torlanix.graphql.api.type.SalePageVideoPositionType
import com.torlanix.graphql.api.type.SalePageVideoType
import com.torlanix.graphql.api.type.VideoSourceTypeDef

fun SalePage.VideoList.toSalePageVideo(): SalePageVideo {
    // Arguments are positional: video type, position type, source type, URL, then null.
    return SalePageVideo(
        this.salepageVideoType.toVideoType(),
        this.salepageVideoPositionType.toVideoPositionType(),
        this.videoSourceTypeDef.toVideoSourceType(),
        this.videoUrl,
        null,
    )
}

/**
 * For example, Front becomes VideoPositionType.Front, while null or any constant other than Last
 * and Front becomes null.
 */
fun SalePageVideoPositionType?.toVideoPositionType(): VideoPositionType? {
    return when (this) {
        SalePageVideoPositionType.Last -> VideoPositionType.Last
        SalePageVideoPositionType.Front -> VideoPositionType.Front
        else -> null
    }
}

fun VideoSourceTypeDef?.toVideoSourceType(): VideoSourceType? {
    return when (this) {
        VideoSourceTypeDef.MediaGallery -> VideoSourceType.MediaGallery
        VideoSourceTypeDef.YouTube -> VideoSourceType.YouTube
        else -> null
    }
}

fun SalePageVideoType?.toVideoType(): VideoType? {
    return when (this) {
        SalePageVideoType.MainImage -> VideoType.MainImage
        SalePageVideoType.YouTube -> VideoType.YouTube
        else -> null
    }
}

fun SalePageFromSearch.VideoList.toSalePageVideo(): SalePageVideo {
    return SalePageVideo(
        this.salepageVideoType.toVideoType(),
        this.salepageVideoPositionType.toVideoPositionType(),
        this.videoSourceTypeDef.toVideoSourceType(),
        this.videoUrl,
        null,
    )
}

fun Android_smartTagDataQuery.VideoList.toSalePageVideo(): SalePageVideo {
    return SalePageVideo(
        this.salepageVideoType.toVideoType(),
        this.salepageVideoPositionType.toVideoPositionType(),
        this.videoSourceTypeDef.toVideoSourceType(),
        this.videoUrl,
        null,
    )
}
