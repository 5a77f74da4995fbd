/*
 * Loads the detail of an info-module entry (article, album or video) from the web API and turns it
 * into a flat list of wrappers for the detail screen. fetchDetail picks the fetch by target type.
 * Each fetch rejects failed or incomplete responses with ApiErrorException, may load an optional
 * localized introduction, then hands the body to parseToInfoModuleDetailListWrapper. That parser
 * enriches items with sale-page videos in one batch request and records shareData, which shareable
 * reads later, so shareable reflects the last parsed detail. cacheProductCards is a separate step
 * that copies parsed items into the shared product-card data source.
 */
package com.torlanix.module.infomodule.ui.detail

import android.os.Parcelable
import androidx.annotation.VisibleForTesting
import com.torlanix.base.api.AwsS3ApiClient
import com.torlanix.base.api.SalePageApiManager
import com.torlanix.base.api.WebApiClient
import com.torlanix.base.data.enumator.TargetType
import com.torlanix.base.utils.errorcode.ErrorDisplayCodeUtil
import com.torlanix.category.productcardcomponent.toProductCardEntity
import com.torlanix.core.global.config.NyConfigV2
import com.torlanix.core.model.salepagev2info.SalePageVideo
import com.torlanix.data.ReturnCodeType
import com.torlanix.data.model.infomodule.InfoModuleCommonDetailDataItemList
import com.torlanix.data.model.infomodule.albumdetailv2.InfoModuleAlbumDetail
import com.torlanix.data.model.infomodule.articledetailv2.InfoModuleArticleDetail
import com.torlanix.data.model.infomodule.videodetailv2.InfoModuleVideoDetail
import com.torlanix.membercollection.MemberCollectionRepo
import com.torlanix.memberzone.v2.loyaltypoint.ApiErrorException
import com.torlanix.module.infomodule.ui.detail.wrapper.InfoAlbumDetailDataWrapper
import com.torlanix.module.infomodule.ui.detail.wrapper.InfoArticleDetailDataWrapper
import com.torlanix.module.infomodule.ui.detail.wrapper.InfoCommonDetailItemListWrapper
import com.torlanix.module.infomodule.ui.detail.wrapper.InfoDetailWrapper
import com.torlanix.module.infomodule.ui.detail.wrapper.InfoModuleDetailListWrapper
import com.torlanix.module.infomodule.ui.detail.wrapper.InfoVideoDetailDataWrapper
import com.torlanix.productcard.repo.DefaultProductCardDataSource
import com.torlanix.share.ShareableV2
import com.torlanix.share.data.InfoModuleShareData

class InfoModuleDetailRepo(
    private val dataSource: DefaultProductCardDataSource,
) {
    /**
     * Assigned only inside parseToInfoModuleDetailListWrapper when the response has data, so a
     * later response with null data leaves the previous value in place.
     */
    var shareData: InfoModuleShareData? = null
        private set

    /**
     * Creates a fresh MemberCollectionRepo on every call, so nothing is cached between calls and
     * the result is whatever that repo returns, including null.
     */
    suspend fun fetchMemberCollectionIds(): List<String>? {
        val repo = MemberCollectionRepo()
        return repo.fetchCollectionIds()
    }

    /**
     * Only item wrappers are cached, and the header wrappers are skipped; entries are keyed by
     * salePageId, so two items on the same sale page leave the later one in the map.
     */
    fun cacheProductCards(dataItemList: List<InfoDetailWrapper>) {
        dataItemList.forEach {
            when (it) {
                is InfoCommonDetailItemListWrapper -> {
                    dataSource.entities[it.salePageId] =
                        it.dataItem.toProductCardEntity()
                }

                else -> {}
            }
        }
    }

    /**
     * A null target type, or any type other than the three handled, throws TypeCastException
     * instead of returning an empty list.
     */
    suspend fun fetchDetail(targetType: TargetType?, targetId: Int): InfoModuleDetailListWrapper {
        return when (targetType) {
            TargetType.Album -> fetchAlbumDetail(targetId)

            TargetType.Article -> fetchArticleDetail(targetId)

            TargetType.Video -> fetchVideoDetail(targetId)

            else -> throw TypeCastException("wrong target type")
        }
    }

    /**
     * The response is rejected if the HTTP call failed, the body is null, the return code is not
     * API0001 or message is null; the server message is preferred over the generated display code.
     */
    suspend fun fetchVideoDetail(videoId: Int): InfoModuleDetailListWrapper {
        val videoDetailResponse = webApiClient.fetchInfoModuleVideoDetail(videoId)

        val videoDetail = videoDetailResponse.body()
        if (!videoDetailResponse.isSuccessful || videoDetail == null ||
            ReturnCodeType.from(videoDetail.returnCode) != ReturnCodeType.API0001 ||
            videoDetail.message == null
        ) {
            throw ApiErrorException(
                videoDetailResponse.body()?.message
                    ?: ErrorDisplayCodeUtil.getErrorCode(
                        ErrorDisplayCodeUtil.Host.ApiServer,
                        "031",
                        "03"
                    )
            )
        }
        // A missing URL or a failed download both give null here, and the detail is still parsed
        // without the localized introduction.
        val localizationIntroductionHtml = videoDetail.data?.introductionMulHtmlUrl?.let {
            fetchLocalizationIntroduction(it)
        }

        return parseToInfoModuleDetailListWrapper(
            videoDetail,
            TargetType.Video,
            localizationIntroductionHtml
        )
    }

    /**
     * Applies the same acceptance rules as the other two fetches but nests them, and has no
     * localized introduction step; its display code differs from the article and video ones only
     * in the last argument.
     */
    suspend fun fetchAlbumDetail(albumId: Int): InfoModuleDetailListWrapper {
        val albumDetailResponse = webApiClient.fetchInfoModuleAlbumDetail(albumId)

        if (albumDetailResponse.isSuccessful) {
            val albumDetail = albumDetailResponse.body()
            if (albumDetail != null &&
                ReturnCodeType.from(albumDetail.returnCode) == ReturnCodeType.API0001 &&
                albumDetail.message != null
            ) {
                return parseToInfoModuleDetailListWrapper(
                    albumDetail,
                    TargetType.Album
                )
            }
        }

        throw ApiErrorException(
            albumDetailResponse.body()?.message
                ?: ErrorDisplayCodeUtil.getErrorCode(
                    ErrorDisplayCodeUtil.Host.ApiServer,
                    "031",
                    "02"
                )
        )
    }

    suspend fun fetchArticleDetail(articleId: Int): InfoModuleDetailListWrapper {
        val articleDetailResponse = webApiClient.fetchInfoModuleArticleDetail(articleId)

        val articleDetail = articleDetailResponse.body()
        if (!articleDetailResponse.isSuccessful || articleDetail == null ||
            ReturnCodeType.from(articleDetail.returnCode) != ReturnCodeType.API0001 ||
            articleDetail.message == null
        ) {
            throw ApiErrorException(
                articleDetailResponse.body()?.message
                    ?: ErrorDisplayCodeUtil.getErrorCode(
                        ErrorDisplayCodeUtil.Host.ApiServer,
                        "031",
                        "01"
                    )
            )
        }

        // The article and video paths pass this HTML into their header wrapper, while the album
        // path never does.
        val localizationIntroductionHtml = articleDetail.data?.introductionMulHtmlUrl?.let {
            fetchLocalizationIntroduction(it)
        }

        return parseToInfoModuleDetailListWrapper(
            articleDetail,
            TargetType.Article,
            localizationIntroductionHtml
        )
    }

    private fun hasAlbumData(response: InfoModuleAlbumDetail): Boolean {
        return response.data != null
    }

    /**
     * Returns true when data is null, but the parser calls this only inside data?.let, so in
     * practice it reports whether itemList has at least one entry.
     */
    private fun hasAlbumItems(response: InfoModuleAlbumDetail): Boolean {
        if (hasAlbumData(response)) {
            val list = response.data?.itemList
            return !list.isNullOrEmpty()
        }
        return true
    }

    private fun hasArticleData(response: InfoModuleArticleDetail): Boolean {
        return response.data != null
    }

    private fun hasArticleItems(response: InfoModuleArticleDetail): Boolean {
        if (hasArticleData(response)) {
            val list = response.data?.itemList
            return !list.isNullOrEmpty()
        }
        return true
    }

    private fun hasVideoData(response: InfoModuleVideoDetail): Boolean {
        return response.data != null
    }

    private fun hasVideoItems(response: InfoModuleVideoDetail): Boolean {
        if (hasVideoData(response)) {
            val list = response.data?.itemList
            return !list.isNullOrEmpty()
        }
        return true
    }

    /**
     * Any exception from the text download becomes null, so a broken introduction URL never fails
     * the whole detail.
     */
    private suspend fun fetchLocalizationIntroduction(
        introductionMulHtmlUrl: String
    ): String? {
        return try {
            AwsS3ApiClient.fetchText(introductionMulHtmlUrl)
        } catch (_: Exception) {
            null  // 這邊不噴錯誤，因為非必要資料
        }
    }

    /**
     * Casts detailResponse to the class that matches targetType, so a mismatched pair throws
     * ClassCastException. The result starts with one header wrapper, followed by one wrapper per
     * item. For example, an article with two items gives three wrappers: the header, then items
     * with index 0 and 1.
     */
    @VisibleForTesting
    suspend fun parseToInfoModuleDetailListWrapper(
        detailResponse: Parcelable,
        targetType: TargetType?,
        localizationIntroduction: String? = null
    ): InfoModuleDetailListWrapper {
        val dataItem = mutableListOf<InfoDetailWrapper>()

        // When data is null, no header is added and items is empty, so the result is an empty
        // wrapper list and shareData is left unchanged.
        val items: List<InfoModuleCommonDetailDataItemList> = when (targetType) {
            TargetType.Article -> {
                val response = detailResponse as InfoModuleArticleDetail
                response.data?.let { data ->
                    shareData = InfoModuleShareData(data, targetType)

                    dataItem.add(
                        InfoArticleDetailDataWrapper(
                            data = data,
                            localizationIntroductionHtml = localizationIntroduction
                        )
                    )
                    // When hasArticleItems is false the list is null or empty, and either way this
                    // yields an empty list.
                    if (hasArticleItems(response)) {
                        data.itemList ?: emptyList()
                    } else {
                        emptyList()
                    }
                } ?: emptyList()
            }

            TargetType.Album -> {
                val response = detailResponse as InfoModuleAlbumDetail
                response.data?.let { data ->
                    shareData = InfoModuleShareData(data, targetType)

                    dataItem.add(
                        InfoAlbumDetailDataWrapper(
                            data = data
                        )
                    )

                    if (hasAlbumItems(response)) {
                        data.itemList ?: emptyList()
                    } else {
                        emptyList()
                    }
                } ?: emptyList()
            }

            TargetType.Video -> {
                val response = detailResponse as InfoModuleVideoDetail
                response.data?.let { data ->
                    shareData = InfoModuleShareData(data, targetType)

                    dataItem.add(
                        InfoVideoDetailDataWrapper(
                            data = data,
                            localizationIntroductionHtml = localizationIntroduction
                        )
                    )

                    if (hasVideoItems(response)) {
                        data.itemList ?: emptyList()
                    } else {
                        emptyList()
                    }
                } ?: emptyList()
            }

            else -> throw TypeCastException()
        }

        // 每個項目以其在列表中的位置包裝
        fetchDetailDataItemVideoList(items).forEachIndexed { index, item ->
            if (item != null) {
                dataItem.add(InfoCommonDetailItemListWrapper(item, index))
            }
        }

        return InfoModuleDetailListWrapper(dataItem)
    }

    /**
     * Sends one batch request for all sale-page ids and replaces videoList only on items that have
     * an entry in the returned map. Items without a sale page or without a match are returned
     * unchanged, and null stays null. For example, with ids [5, 7] and a map holding only 5, item
     * 5 is copied with its videos and item 7 is kept as is.
     */
    @VisibleForTesting
    suspend fun fetchDetailDataItemVideoList(
        dataItemList: List<InfoModuleCommonDetailDataItemList?>
    ): List<InfoModuleCommonDetailDataItemList?> {
        val salePageIds = dataItemList.mapNotNull {
            it?.salePageId
        }
        val videoListMap = fetchSalePageVideoListMap(salePageIds)
        return dataItemList.map {
            val videoList = it?.salePageId?.let { salePageId -> videoListMap[salePageId] }
            if (it != null && videoList != null) {
                it.copy(videoList = videoList)
            } else {
                it
            }
        }
    }

    @VisibleForTesting
    suspend fun fetchSalePageVideoListMap(salePageIds: List<Int>): Map<Int, List<SalePageVideo>> {
        // An empty id list returns early, so no request is made when no item links to a sale page.
        if (salePageIds.isEmpty()) {
            return emptyMap()
        }
        val response = try {
            SalePageApiManager.fetchSalePageList(
                NyConfigV2.shopId,
                salePageIds.joinToString(","),
                true,
                true
            )
        } catch (_: Exception) {
            /**
             * 取得影片失敗時回傳空的結果，
             * 讓其他內容可以繼續處理
             */
            return emptyMap()
        }
        // associate keeps the last entry for a repeated salePageId. A null videoList maps to an
        // empty list, which still replaces the item's existing videoList.
        return try {
            response.data?.associate {
                it.salePageId to (it.videoList ?: emptyList())
            } ?: emptyMap()
        } catch (_: Exception) {
            /**
             * 預防資料不全等非預期錯誤
             */
            emptyMap()
        }
    }

    /**
     * A getter that returns the WebApiClient object on each access rather than a stored field; all
     * three fetches go through it.
     */
    @get:VisibleForTesting
    val webApiClient: WebApiClient
        get() = WebApiClient

    /**
     * Built fresh on each read from the current shareData. Before any successful parse it yields a
     * null type, an empty url and a cmsId of 0.
     */
    val shareable: ShareableV2.InfoModuleShareable
        get() {
            val type = shareData?.targetType
            val url = shareData?.url ?: ""
            val cmsId = shareData?.cmsId ?: 0
            return ShareableV2.InfoModuleShareable(type, url, cmsId)
        }
}
