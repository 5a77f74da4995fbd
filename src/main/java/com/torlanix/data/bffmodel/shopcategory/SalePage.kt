/*
 * Turns a sale-page record from the GraphQL fragment into an app-side data class whose fields
 * mostly carry fallback values. The secondary constructor does the work. It reads each nullable
 * fragment field and substitutes zero, false, an empty string, a timestamp of 0L or an empty list
 * where the fragment has null. Nested parts such as tags, group, promotions, points pairs and
 * videos are handed to converter functions imported from the data model packages.
 */
package com.torlanix.data.bffmodel.shopcategory

import com.torlanix.core.model.bffmodel.scalar.MetaFieldModel
import com.torlanix.core.model.date.NyTimestamp
import com.torlanix.core.model.displaytag.DisplayTagGroup
import com.torlanix.core.model.promotionprice.PricePromotion
import com.torlanix.core.model.salepage.PriceDisplayType
import com.torlanix.core.model.salepagegroup.SalePageGroup
import com.torlanix.core.model.salepagev2info.SalePageVideo
import com.torlanix.data.bffmodel.salepage.DisplayPointsPayPair
import com.torlanix.data.model.displaytag.toDisplayTagGroupList
import com.torlanix.data.model.promotionprice.toPricePromotion
import com.torlanix.data.model.salepage.toPriceDisplayType
import com.torlanix.data.model.salepage.toSalePageVideo
import com.torlanix.data.model.salepagegroup.toSalePageGroup
import com.torlanix.data.model.saleschannel.SalesChannel
import com.torlanix.data.model.saleschannel.isOnlyInStore
import java.math.BigDecimal
import com.torlanix.graphql.api.fragment.SalePage as BffSalePage

/**
 * Most fields default to zero, false or empty values, so a record built directly needs only title,
 * the picture fields and isRestricted. The fields title, dynamicPicUrl, picUrl, sellingQty,
 * salePageGroup and displayPointsPayPairsList can still be null. isRestricted is the only var, so
 * it may be changed after construction.
 */
data class SalePage(
    val salePageId: Int = 0,
    val title: String?,
    val price: BigDecimal = BigDecimal.ZERO,
    val isDynamicPic: Boolean,
    val dynamicPicUrl: String?,
    val picList: List<String>?,
    val picUrl: String?,
    val suggestPrice: BigDecimal = BigDecimal.ZERO,
    val isSoldOut: Boolean = false,
    val isComingSoon: Boolean = false,
    val sellingStartDateTime: NyTimestamp = NyTimestamp(0L),
    val soldOutActionType: String? = "",
    val sellingQty: Int? = 0,
    val priceDisplayType: PriceDisplayType = PriceDisplayType.Price,
    val pairsPrice: BigDecimal = BigDecimal.ZERO,
    val pairsPoint: Int = 0,
    val displayPointsPayPairsList: List<DisplayPointsPayPair>? = null,
    val displayTags: List<DisplayTagGroup> = emptyList(),
    val salePageGroup: SalePageGroup? = null,
    val pricePromotion: List<PricePromotion> = emptyList(),
    var isRestricted: Boolean,
    val listingStartDateTime: NyTimestamp = NyTimestamp(0L),
    val isShowSellingStartDateTime: Boolean = false,
    val enableIsComingSoon: Boolean = false,
    val metafields: MetaFieldModel? = MetaFieldModel(),
    val isOnlyInStore: Boolean = false,
    val videoList: List<SalePageVideo> = emptyList(),
) {

    /**
     * Prices pass through toString before becoming BigDecimal. A value whose text is "0.1"
     * therefore becomes exactly 0.1, not a binary approximation. promotionPrices uses map rather
     * than mapNotNull, so a null entry still reaches toPricePromotion with a null argument.
     * isOnlyInStore is worked out by wrapping salesChannel in SalesChannel instead of being read
     * directly.
     */
    constructor(bffSalePage: BffSalePage) : this(
        salePageId = bffSalePage.salePageId ?: 0,
        title = bffSalePage.title,
        price = bffSalePage.price?.let { BigDecimal(it.toString()) } ?: BigDecimal.ZERO,
        isDynamicPic = bffSalePage.isDynamicPic ?: false,
        dynamicPicUrl = bffSalePage.dynamicPicUrl,
        picList = bffSalePage.picList?.filterNotNull() ?: emptyList(),
        picUrl = bffSalePage.picUrl,
        suggestPrice = bffSalePage.suggestPrice?.let { BigDecimal(it.toString()) } ?: BigDecimal.ZERO,
        isSoldOut = bffSalePage.isSoldOut ?: false,
        isComingSoon = bffSalePage.isComingSoon ?: false,
        sellingStartDateTime = bffSalePage.sellingStartDateTime ?: NyTimestamp(0L),
        soldOutActionType = bffSalePage.soldOutActionType ?: "",
        sellingQty = bffSalePage.sellingQty,
        priceDisplayType = toPriceDisplayType(bffSalePage.priceDisplayType),
        pairsPrice = bffSalePage.pairsPrice?.let { BigDecimal(it.toString()) } ?: BigDecimal.ZERO,
        pairsPoint = bffSalePage.pairsPoints ?: 0,
        displayPointsPayPairsList = bffSalePage.displayPointsPayPairsList?.mapNotNull {
            // Null entries are skipped and each remaining entry is wrapped in
            // DisplayPointsPayPair. If the whole list is null, the field stays null, unlike
            // picList and videoList, which fall back to an empty list.
            it?.let { displayPointsPayPair ->
                DisplayPointsPayPair(displayPointsPayPair)
            }
        },
        displayTags = toDisplayTagGroupList(bffSalePage.displayTags?.mapNotNull { it?.displayTag }),
        salePageGroup = toSalePageGroup(bffSalePage.salePageGroup),
        pricePromotion = bffSalePage.promotionPrices?.map { toPricePromotion(it?.promotionPrice) } ?: emptyList(),
        isRestricted = bffSalePage.isRestricted ?: false,
        listingStartDateTime = bffSalePage.listingStartDateTime ?: NyTimestamp(0L),
        isShowSellingStartDateTime = bffSalePage.isShowSellingStartDateTime ?: false,
        enableIsComingSoon = bffSalePage.enableIsComingSoon ?: false,
        metafields = bffSalePage.metafields ?: MetaFieldModel(),
        isOnlyInStore = SalesChannel(bffSalePage.salesChannel).isOnlyInStore(),
        videoList = bffSalePage.videoList?.mapNotNull {
            // Null entries are dropped before toSalePageVideo runs. A missing list becomes an
            // empty list, so videoList is never null.
            it?.let { video ->
                video.toSalePageVideo()
            }
        } ?: emptyList(),
    )
}
