/*
 * Builds each product card's ProductCardSalePageInfo from the data source's entity and the
 * visitor's favourite ids. It publishes that info into a LiveData map keyed by the card key. init
 * loads the favourites and then redraws every card. Favourite changes, group item switches and
 * createObservables all end in refreshProduct, which rebuilds one card. addToShoppingCart instead
 * publishes a SkuDialog event into a second map under the same key.
 */
package com.torlanix.productcard.viewmodel

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.torlanix.base.api.SalePageApiManager
import com.torlanix.base.api.WebApiClient
import com.torlanix.base.retrofit.ApiErrorHandler
import com.torlanix.category.productcardcomponent.toProductCardEntity
import com.torlanix.core.global.config.NyConfigV2
import com.torlanix.core.model.productcard.ProductCardEntity
import com.torlanix.core.model.salepagev2info.VideoSourceType
import com.torlanix.core.model.salepagev2info.VideoType
import com.torlanix.data.model.salepagev2info.SalePageWrapper
import com.torlanix.product.RestrictedProduct
import com.torlanix.productcard.data.ProductCardFavoriteButtonStatus
import com.torlanix.productcard.data.ProductCardImage
import com.torlanix.productcard.data.ProductCardImageInfo
import com.torlanix.productcard.data.ProductCardPriceInfo
import com.torlanix.productcard.data.ProductCardSalePageInfo
import com.torlanix.productcard.data.ProductCardVideo
import com.torlanix.productcard.data.ProductCardViewEvent
import com.torlanix.productcard.data.ProductCardYoutube
import com.torlanix.productcard.repo.ProductCardConfig
import com.torlanix.productcard.repo.ProductCardDataSource
import com.torlanix.productcard.viewmodel.livedatamap.LiveDataMap
import com.torlanix.productcard.viewmodel.livedatamap.MutableLiveDataMap
import com.torlanix.productcard.viewmodel.livedatamap.SingleMutableLiveDataMap
import com.torlanix.retrofit.bodyOrThrow
import java.math.BigDecimal
import java.text.DecimalFormat
import kotlinx.coroutines.launch

/**
 * The product cards of one screen, by card key (the sale page id): what each card shows, made
 * from the data source's entities and the visitor's favourites, and the events that its clicks
 * lead to.
 */
class ProductCardViewModel(
    private val context: Context,
    private val dataSource: ProductCardDataSource,
) : ViewModel() {

    /**
     * Each key has its own LiveData; a card observes only its own entry.
     */
    val salePageInfoLiveDataMap = MutableLiveDataMap<Int, ProductCardSalePageInfo>()
    /**
     * View events keyed like the cards; addToShoppingCart is the only writer here.
     */
    val viewEventLiveDataMap = SingleMutableLiveDataMap<Int, ProductCardViewEvent>()

    /**
     * Filled from the server in init and then changed only after an add or remove request
     * succeeds. toSalePageInfo reads it to draw each heart.
     */
    private val favoriteIds = mutableSetOf<Int>()

    init {
        // Cards refreshed before this finishes show an empty heart. If the favourites fetch fails,
        // refreshProducts is skipped and the set stays empty.
        viewModelScope.launch {
            try {
                favoriteIds += WebApiClient.getFavoriteSalePageIds(NyConfigV2.getShopId()).bodyOrThrow()
                refreshProducts()
            } catch (e: Throwable) {
                ApiErrorHandler.handleError(e)
            }
        }
    }

    fun getProductCardMap(): LiveDataMap<Int, ProductCardSalePageInfo> = salePageInfoLiveDataMap

    /**
     * Rebuilds the card of key; a key without an entity publishes nothing.
     */
    fun createObservables(key: Int) = refreshProduct(key)

    fun refreshProducts() = dataSource.getKeys().forEach(::refreshProduct)

    /** Shows the card of [key] again from its entity; a key without one keeps what it shows. */
    fun refreshProduct(key: Int) {
        val entity = dataSource.getEntity(key) ?: return
        salePageInfoLiveDataMap.putValue(key, entity.toSalePageInfo())
    }

    /** Restricted until the user has confirmed their age. */
    fun isRestricted(key: Int): Boolean =
        dataSource.getEntity(key)?.isRestricted == true && RestrictedProduct.getRestrictionLiveData().value != true

    /** Gives [onInfo] what the card of [key] shows; a card that shows nothing yet gives nothing. */
    fun requestSalePageInfo(key: Int, onInfo: (Int, ProductCardSalePageInfo) -> Unit) {
        // No callback at all when the key has no value yet.
        salePageInfoLiveDataMap.getValue(key)?.let { onInfo(key, it) }
    }

    fun addFavorite(key: Int) = updateFavorite(key, true)

    fun removeFavorite(key: Int) = updateFavorite(key, false)

    /** On failure the card shows the favourite as it was. */
    private fun updateFavorite(key: Int, isFavorite: Boolean) {
        // refreshProduct runs after both success and failure. For example, if adding card 12
        // fails, the id stays out of favoriteIds and the heart redraws empty.
        viewModelScope.launch {
            try {
                val shopId = NyConfigV2.getShopId()
                if (isFavorite) WebApiClient.addFavoriteSalePage(shopId, key).bodyOrThrow()
                else WebApiClient.removeFavoriteSalePage(shopId, key).bodyOrThrow()
                if (isFavorite) favoriteIds += key else favoriteIds -= key
            } catch (e: Throwable) {
                ApiErrorHandler.handleError(e)
            }
            refreshProduct(key)
        }
    }

    /** Opens the SKU dialog of the card's sale page, where the user picks what goes in the cart. */
    fun addToShoppingCart(key: Int) {
        // With no entity for the key, no event is sent.
        val entity = dataSource.getEntity(key) ?: return
        viewEventLiveDataMap.putValue(
            key,
            ProductCardViewEvent.SkuDialog(
                salePageWrapper = SalePageWrapper(entity.salePageId.toLong(), entity.title, entity.skuId),
                addShoppingCartMode = dataSource.getAddShoppingCartMode(key),
                regularOrderInfo = null,
                memberCollectionIds = dataSource.getMemberCollectionIds(),
                specChartData = null,
                trackingInfo = dataSource.getAdditionalTrackingInfo(key),
            ),
        )
    }

    /** Shows the [index]th item of the card's sale page group in the card of [key]. */
    fun selectGroupItem(key: Int, index: Int) {
        // A missing entity or group, or an index outside the items, does nothing.
        val item = dataSource.getEntity(key)?.salePageGroup?.items?.getOrNull(index) ?: return
        viewModelScope.launch {
            try {
                // Fetches the chosen item's sale page and keeps only the first result. An empty
                // result leaves the card unchanged.
                val entity = SalePageApiManager.getSalePageList(NyConfigV2.getShopId(), item.salePageId.toString())
                    .data?.firstOrNull()?.toProductCardEntity() ?: return@launch
                // Replaces the entity under the same card key, so the card keeps its key while
                // showing the other sale page.
                dataSource.putEntity(key, entity)
                refreshProduct(key)
            } catch (e: Throwable) {
                ApiErrorHandler.handleError(e)
            }
        }
    }

    /**
     * Turns one entity into what its card shows; the entity's own sale page id is what gets passed
     * to isRestricted as a key.
     */
    private fun ProductCardEntity.toSalePageInfo(): ProductCardSalePageInfo {
        val isMasked = isRestricted(salePageId)
        // With no multiple pictures, the single picture is the only page. Each image carries the
        // mask flag.
        val images = multiplePicUrls.ifEmpty { listOf(singlePicUrl) }.map { ProductCardImage(it, emptyList(), isMasked) }
        // Every video page uses the first image as its poster, or null when there are no images.
        val poster = images.firstOrNull()
        // Keeps only main-image videos with a non-empty URL, so the `!!` below never meets null. A
        // YouTube source becomes ProductCardYoutube; anything else becomes ProductCardVideo.
        val videos = videoList.filter { it.videoType == VideoType.MainImage && !it.videoUrl.isNullOrEmpty() }.map {
            if (it.videoSourceType == VideoSourceType.YouTube) ProductCardYoutube(it.videoUrl!!, poster) else ProductCardVideo(it.videoUrl!!, poster)
        }
        // The suggested price shows only when strictly above the price. With a price of 800 and a
        // suggested price of 1000 it shows NT$1,000; with equal prices it is null and its row
        // hides. The price layout is read from ProductCardConfig's shared flag on each rebuild.
        return ProductCardSalePageInfo(
            salePageId = salePageId,
            name = title,
            imageInfo = ProductCardImageInfo(images + videos, needRestrictedMask = isMasked),
            priceInfo = ProductCardPriceInfo(
                price = price.toPriceText(),
                suggestPrice = suggestPrice.takeIf { it > price }?.toPriceText(),
                priceLayout = ProductCardConfig(context).getDisplayConfig().priceLayout,
            ),
            promotionPriceInfo = null,
            favoriteButtonStatus = ProductCardFavoriteButtonStatus(salePageId in favoriteIds),
            orderedFields = null,
            isInStoreOnly = isOnlyInStore,
        )
    }

    /**
     * Groups thousands and keeps up to two decimals, dropping trailing zeros. For example, 1000
     * gives NT$1,000, 1234.5 gives NT$1,234.5, and 1234.567 gives NT$1,234.57.
     */
    private fun BigDecimal.toPriceText() = "NT$" + DecimalFormat("#,##0.##").format(this)
}
