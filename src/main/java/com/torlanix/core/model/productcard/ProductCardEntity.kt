/*
 * Holds the data that one product card shows, such as images, prices, points pairs, tags, stock
 * and selling-window flags, SKU labels and videos, as a Kotlin data class whose optional fields
 * default to zero, empty or fixed enum values. The only derived value is skuInfo, which joins two
 * private SKU strings into a single label.
 */
package com.torlanix.core.model.productcard

import com.torlanix.core.model.bffmodel.scalar.MetaFieldModel
import com.torlanix.core.model.date.NyTimestamp
import com.torlanix.core.model.displaytag.DisplayTagGroup
import com.torlanix.core.model.point.DisplayPointsPayPairs
import com.torlanix.core.model.promotionprice.PricePromotion
import com.torlanix.core.model.salepage.PriceDisplayType
import com.torlanix.core.model.salepagegroup.SalePageGroup
import com.torlanix.core.model.salepagev2info.SalePageKindDef
import com.torlanix.core.model.salepagev2info.SalePageVideo
import com.torlanix.core.model.salepagev2info.SoldOutActionType
import java.math.BigDecimal

/**
 * Equality, hashCode and copy are generated from every constructor field, including the mutable
 * productCartQtyWrapper. Reassigning that var after the card is placed in a hash-based collection
 * therefore changes its hash.
 */
data class ProductCardEntity(
    val salePageId: Int,
    val title: String,
    val multiplePicUrls: List<String>,
    val singlePicUrl: String,
    val price: BigDecimal,
    val suggestPrice: BigDecimal,
    val priceDisplayType: PriceDisplayType = PriceDisplayType.Price,
    val pairsPrice: BigDecimal = BigDecimal.ZERO,
    val pairsPoint: Int = 0,
    val displayPointsPayPairsList: List<DisplayPointsPayPairs>,
    val displayTags: List<DisplayTagGroup> = emptyList(),
    val isSoldOut: Boolean,
    val isComingSoon: Boolean,
    val sellingStartDateTime: NyTimestamp = NyTimestamp(0L),
    private val isSoldCountVisible: Boolean = false,
    private val soldCount: Int = 0,
    val skuId: Int? = null,
    val skuIdForTracking: Int? = null,
    val skuOuterIdForTracking: String? = null,
    private val skuTitle: String = "",
    private val skuText: String = "",
    val brandName: String = "",
    val salePageCode: String = "",
    val statusDef: SalePageKindDef = SalePageKindDef.Normal,
    val soldOutActionType: SoldOutActionType = SoldOutActionType.OUT_OF_STOCK,
    private val sellingQty: Int = 0,
    var productCartQtyWrapper: ProductCartQtyWrapper = ProductCartQtyWrapper(),
    val salePageGroup: SalePageGroup? = null,
    val pricePromotion: List<PricePromotion> = emptyList(),
    val isRestricted: Boolean = false,
    val listingStartDateTime: NyTimestamp = NyTimestamp(0L),
    val isShowSellingStartDateTime: Boolean = false,
    val enableIsComingSoon: Boolean = false,
    val metaFields: MetaFieldModel? = MetaFieldModel(),
    val isOnlyInStore: Boolean = false,
    val videoList: List<SalePageVideo> = emptyList(),
) {
    // Computed on each read rather than stored, so it always reflects the current skuTitle and
    // skuText; for example, "Color" and "Red" give "Color : Red".
    val skuInfo: String
        get() = if (skuTitle.isEmpty()) {
            // With no title the separator is dropped, so an empty skuText here yields an empty
            // label.
            skuText
        } else {
            "$skuTitle : $skuText"
        }
}
