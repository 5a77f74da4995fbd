/*
 * Loads the data behind a vertically swiped product reels screen and sends the viewer's actions to
 * analytics. Constructing the repo creates a random session id and gives it to the card data
 * source, so listing requests and card tracking info carry the same id. Sale page lookups become
 * ReelsProductInfo, which pairs viewer content with a product card entity. isReelsEnabled reads
 * the value last saved in ReelsConfigPrefs, and updateReelsConfig refreshes that value from the
 * shop's server setting. Every track method sends the same view-type string and puts empty strings
 * in several fixed slots.
 */
package com.torlanix.product.firstscreen.ui.imagepagerv2.reels

import android.content.Context
import com.torlanix.analytics.AnalyticsManager
import com.torlanix.analytics.ReelsAnalyticsManager
import com.torlanix.base.api.FtsApiClient
import com.torlanix.base.api.SalePageApiManager
import com.torlanix.base.retrofit.ApiErrorHandler
import com.torlanix.category.productcardcomponent.toProductCardEntity
import com.torlanix.core.global.config.NyConfigV2
import com.torlanix.core.global.config.id.IdManager
import com.torlanix.core.global.config.member.MemberStorage
import com.torlanix.core.login.LoginStatusHelper
import com.torlanix.core.model.productcard.ProductCardEntity
import com.torlanix.core.shared.preferences.ReelsConfigPrefs
import com.torlanix.data.model.salepage.ReelsSalePageListingRequestBody
import com.torlanix.data.model.salepage.SalePageImage
import com.torlanix.data.model.salepage.SalePageListResponse
import com.torlanix.data.model.salepage.SalePageSetting
import com.torlanix.membercollection.MemberCollectionRepo
import com.torlanix.module.base.R
import com.torlanix.product.firstscreen.ui.imagepagerv2.productviewer.model.MainProductViewerContent
import com.torlanix.product.firstscreen.ui.imagepagerv2.reels.data.ProductReelsArgs
import com.torlanix.product.firstscreen.ui.imagepagerv2.reels.data.ProductReelsFrom
import com.torlanix.product.firstscreen.ui.imagepagerv2.reels.data.ReelsProductInfo
import com.torlanix.retrofit.bodyOrThrow
import java.util.UUID

class ProductReelsRepo(
    val initialState: ProductReelsArgs?,
    private val dataSource: ReelsProductCardDataSource,
    private val context: Context,
) {
    /**
     * The id is made once for each repo and written into dataSource while the object is being
     * built, so it is already set before any method that uses it can run.
     */
    val sessionId = UUID.randomUUID().toString().also {
        dataSource.sessionId = it
    }
    private val config = NyConfigV2
    private val salePageApiManager = SalePageApiManager
    /**
     * lazy delays creating the prefs until the first read, either from isReelsEnabled or from
     * updateReelsConfig.
     */
    val reelsConfigPrefs by lazy { ReelsConfigPrefs(context) }
    private val reelsAnalyticsManager = ReelsAnalyticsManager.getInstance()
    private val analyticsManager = AnalyticsManager.getInstance()

    /**
     * Both labels are read from resources once, at construction.
     */
    val contentSource91Label = context.getString(R.string.fa_reel_mode_content_source_91)
    val contentSourceYouTubeLabel = context.getString(R.string.fa_reel_mode_content_source_YouTube)

    val isReelsEnabled: Boolean
        get() = reelsConfigPrefs.allowVerticalSwipe

    suspend fun fetchInitialReelsProductInfo(): ReelsProductInfo? {
        // A FromSalePage id is turned into its decimal string, so both origins go through the same
        // id-or-code lookup.
        val salePageIdOrCode = when (val from = initialState?.from) {
            is ProductReelsFrom.FromSalePage -> from.salePageId.toString()
            is ProductReelsFrom.FromUrl -> from.salePageIdOrCode
            // With no initialState or no origin the method returns null before it makes any
            // network call.
            null -> null
        } ?: return null

        // Only the first entry of the response is used, and an empty or missing list gives null.
        return salePageApiManager.getSalePageList(config.getShopId(), salePageIdOrCode).data?.firstOrNull()?.toReelsProductInfo()
    }

    /**
     * Returns null on an unsuccessful response, a missing body or data, or any thrown exception,
     * and it reports no error.
     */
    suspend fun fetchProductPageSetting(salePageId: Long): SalePageSetting? {
        try {
            val response = FtsApiClient.getSalePageSetting(config.getShopId(), salePageId)
            if (response.isSuccessful) {
                // also returns the data from the whole function, so the final return null runs
                // only when no data was found.
                response.body()?.data?.also { return it }
            }
        } catch (e: Exception) {
            return null
        }
        return null
    }

    /**
     * Unlike fetchProductPageSetting, this method lets failures from bodyOrThrow reach the caller,
     * and it gives an empty list only when data or salePageIds is null.
     */
    suspend fun fetchReelsIdList(salePageId: Long): List<Long> {
        // Identify the logged-in member, otherwise the visitor
        val userId = if (LoginStatusHelper.isLoggedIn()) MemberStorage.getMemberId().toString() else IdManager.getVisitorId()
        val userType = if (LoginStatusHelper.isLoggedIn()) "nmc" else "fvi"
        // The request includes sessionId, so the server sees the same session that card tracking
        // reports.
        val requestBody = ReelsSalePageListingRequestBody(
            userId,
            userType,
            sessionId,
        )
        return FtsApiClient.getReelsSalePageListing(config.getShopId(), salePageId, requestBody).bodyOrThrow().data?.salePageIds ?: emptyList()
    }

    suspend fun fetchReelsProductInfo(salePageIdOrCode: String): ReelsProductInfo? {
        val data = salePageApiManager.getSalePageList(config.getShopId(), salePageIdOrCode).data
        return data?.firstOrNull()?.toReelsProductInfo()
    }

    /**
     * Null image, video or tag lists become empty lists, and each original picture is wrapped in a
     * SalePageImage before MainProductViewerContent builds the list.
     */
    fun SalePageListResponse.Data.toReelsProductInfo(): ReelsProductInfo {
        val viewerContentList = MainProductViewerContent.from(
            this.originalPicList?.map { SalePageImage(it) } ?: emptyList(),
            this.videoList ?: emptyList(),
            this.displayTags ?: emptyList(),
            false,
        )

        return ReelsProductInfo(
            viewerContentList,
            toProductCardEntity(),
        )
    }

    fun trackView(
        duration: Int,
        videoUrl: String,
        contentSource: String,
        itemId: String,
        itemListId: String,
    ) {
        reelsAnalyticsManager.trackReelsView(
            context.getString(R.string.fa_reel_mode_view_type),
            "",
            duration,
            "",
            videoUrl,
            contentSource,
            itemId,
            itemListId,
        )
    }

    fun trackItemClick(videoUrl: String, contentSource: String, itemId: String, itemListId: String) {
        reelsAnalyticsManager.trackReelsClick(
            context.getString(R.string.fa_reel_mode_view_type),
            "",
            "",
            videoUrl,
            contentSource,
            itemId,
            itemListId,
        )
    }

    fun trackLeave(
        duration: Int,
        videoUrl: String,
        leaveSeconds: String,
        contentSource: String,
        itemId: String,
        itemListId: String,
    ) {
        // trackLeave and trackVideoProgress call the same tracker method. Here leaveSeconds fills
        // the slot after the empty percent slot, and trackVideoProgress fills the percent slot and
        // leaves this one empty.
        reelsAnalyticsManager.trackReelsVideoProgress(
            context.getString(R.string.fa_reel_mode_view_type),
            "",
            duration,
            "",
            videoUrl,
            "",
            leaveSeconds,
            contentSource,
            itemId,
            itemListId,
        )
    }

    fun trackVideoProgress(duration: Int, videoUrl: String, videoPercent: String, contentSource: String, itemId: String, itemListId: String) {
        reelsAnalyticsManager.trackReelsVideoProgress(
            context.getString(R.string.fa_reel_mode_view_type),
            "",
            duration,
            "",
            videoUrl,
            videoPercent,
            "",
            contentSource,
            itemId,
            itemListId,
        )
    }

    fun trackVideoPlay(duration: Int, videoUrl: String, contentSource: String, itemId: String, itemListId: String) {
        reelsAnalyticsManager.trackReelsVideoPlay(
            context.getString(R.string.fa_reel_mode_view_type),
            "",
            duration,
            "",
            videoUrl,
            contentSource,
            itemId,
            itemListId,
        )
    }

    fun trackReelsViewType() {
        // Logs a page view under the same view-type string that the reels events use.
        analyticsManager.trackPageView(
            context.getString(R.string.fa_reel_mode_view_type),
            "",
            null,
            false,
        )
    }

    /** Keeps the shop's reels setting in ReelsConfigPrefs; without an answer the kept one stays. */
    suspend fun updateReelsConfig() {
        // Each setting is written only when its field is non-null, so a partial answer leaves the
        // other saved values unchanged.
        try {
            FtsApiClient.getReelsConfig(config.getShopId()).bodyOrThrow().data?.let { data ->
                data.isListingActive?.let { reelsConfigPrefs.isListingActive = it }
                data.autoPlayVideo?.let { reelsConfigPrefs.autoPlayVideo = it }
                data.allowVerticalSwipe?.let { reelsConfigPrefs.allowVerticalSwipe = it }
            }
        } catch (e: Exception) {
            // Failures go to ApiErrorHandler and are not thrown, so callers continue with the
            // values already saved.
            ApiErrorHandler.handleError(e)
        }
    }

    suspend fun updateMemberCollectionIds() {
        // A new MemberCollectionRepo fetches the ids on each call, and the data source's
        // collection ids are replaced with that result.
        dataSource.setMemberCollectionIds(MemberCollectionRepo().fetchCollectionIds())
    }

    fun putProductCardEntity(entity: ProductCardEntity) {
        // Cards are stored by salePageId, which lets the data source find a card that was built
        // outside its own loading.
        dataSource.putEntity(entity.salePageId, entity)
    }
}
