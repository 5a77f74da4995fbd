package com.torlanix.category.productcardcomponent

import com.torlanix.core.model.date.NyTimestamp
import com.torlanix.core.model.productcard.ProductCardEntity
import com.torlanix.core.model.salepage.PriceDisplayType
import com.torlanix.core.model.salepagegroup.SalePageGroup
import com.torlanix.core.model.salepagev2info.SalePageKindDef
import com.torlanix.core.model.salepagev2info.SoldOutActionType
import com.torlanix.data.model.salepage.SalePageListResponse
import java.math.BigDecimal

/** A sale page of the sale-page list as a product card; what the list leaves out takes the card's defaults. */
fun SalePageListResponse.Data.toProductCardEntity(): ProductCardEntity = ProductCardEntity(
    salePageId = salePageId,
    title = title.orEmpty(),
    multiplePicUrls = picList.orEmpty(),
    singlePicUrl = picUrl.orEmpty(),
    price = price ?: BigDecimal.ZERO,
    suggestPrice = suggestPrice ?: BigDecimal.ZERO,
    priceDisplayType = priceDisplayType ?: PriceDisplayType.Price,
    pairsPrice = pairsPrice ?: BigDecimal.ZERO,
    pairsPoint = pairsPoints ?: 0,
    displayPointsPayPairsList = displayPointsPayPairsList.orEmpty(),
    displayTags = displayTags.orEmpty(),
    isSoldOut = isSoldOut ?: false,
    isComingSoon = isComingSoon ?: false,
    sellingStartDateTime = NyTimestamp(sellingStartDateTime?.timeMillis ?: 0L),
    skuId = skuId,
    skuIdForTracking = skuId,
    skuOuterIdForTracking = skuOuterId,
    salePageCode = salePageCode.orEmpty(),
    statusDef = SalePageKindDef.entries.firstOrNull { it.name == statusDef } ?: SalePageKindDef.Normal,
    soldOutActionType = SoldOutActionType.entries.firstOrNull { it.name == soldOutActionType } ?: SoldOutActionType.OUT_OF_STOCK,
    sellingQty = sellingQty ?: 0,
    salePageGroup = salePageGroup?.let { group ->
        SalePageGroup(
            group.groupTitle.orEmpty(),
            group.groupItems.orEmpty().mapNotNull { item -> item.salePageId?.let { SalePageGroup.Item(it, item.itemTitle.orEmpty()) } },
        )
    },
    isRestricted = isRestricted ?: false,
    listingStartDateTime = NyTimestamp(listingStartDateTime?.timeMillis ?: 0L),
    isShowSellingStartDateTime = isShowSellingStartDateTime ?: false,
    enableIsComingSoon = enableIsComingSoon ?: false,
    isOnlyInStore = salesChannel.orEmpty().let { it.isNotEmpty() && ONLINE !in it },
    videoList = videoList.orEmpty(),
)

/** The sales channel of online selling; a sale page without it sells only in stores. */
private const val ONLINE = "Online"
