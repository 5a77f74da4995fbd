/*
 * Describes the JSON shape of a sale page list response, so that Gson can map it into Kotlin
 * objects. The top level holds a return code string and a list of Data entries. Each entry covers
 * one sale page: its pictures, prices, stock and selling state, point pairs, tags and promotions,
 * plus an optional SalePageGroup whose items point to related sale pages by id and URL. Nearly
 * every key is accepted in both PascalCase and camelCase through Gson's alternate names. No logic
 * runs here, and almost every field is nullable, so callers must handle missing values themselves.
 */
package com.torlanix.data.model.salepage

import com.google.gson.annotations.SerializedName
import com.torlanix.core.model.bffmodel.scalar.MetaField
import com.torlanix.core.model.date.TorlanixDate
import com.torlanix.core.model.displaytag.DisplayTagGroup
import com.torlanix.core.model.point.DisplayPointsPayPairs
import com.torlanix.core.model.salepage.PriceDisplayType
import com.torlanix.core.model.salepagev2info.SalePageVideo
import com.torlanix.data.model.promotionprice.PricePromotionResponse
import java.math.BigDecimal

/**
 * This is the top-level wrapper. Both of its fields are nullable, so an absent "Data" key yields
 * null rather than an empty list.
 */
data class SalePageListResponse(
    @SerializedName(value = "ReturnCode")
    val returnCode: String?,
    @SerializedName(value = "Data")
    val data: List<Data>?,
) {
    /**
     * Holds one sale page entry. Each property is read from its PascalCase key or from the
     * camelCase alternate. If a payload carries both spellings, Gson keeps the value it reads
     * last. salePageId is the only non-nullable field in this class. Prices are BigDecimal, so
     * amounts keep their exact decimal digits. The metafields key reverses the usual pattern:
     * lowercase "metafields" is primary, with "Metafields" and "metaFields" as alternates. To skip
     * the defaulted metafields, salesChannel and videoList when building an entry in Kotlin,
     * callers must pass the trailing skuId and skuOuterId by name.
     */
    data class Data(
        @SerializedName(value = "Id", alternate = ["id"])
        val salePageId: Int,
        @SerializedName(value = "SalePageCode", alternate = ["salePageCode"])
        val salePageCode: String?,
        @SerializedName(value = "Title", alternate = ["title"])
        val title: String?,
        @SerializedName(value = "DynamicPicUrl", alternate = ["dynamicPicUrl"])
        val dynamicPicUrl: String?,
        @SerializedName(value = "IsDynamicPic", alternate = ["isDynamicPic"])
        val isDynamicPic: Boolean?,
        @SerializedName(value = "PicList", alternate = ["picList"])
        val picList: List<String>?,
        @SerializedName(value = "OriginalPicList", alternate = ["originalPicList"])
        val originalPicList: List<String>?,
        @SerializedName(value = "PicUrl", alternate = ["picUrl"])
        val picUrl: String?,
        @SerializedName(value = "Price", alternate = ["price"])
        val price: BigDecimal?,
        @SerializedName(value = "SuggestPrice", alternate = ["suggestPrice"])
        val suggestPrice: BigDecimal?,
        @SerializedName(value = "SellingQty", alternate = ["sellingQty"])
        val sellingQty: Int?,
        @SerializedName(value = "StatusDef", alternate = ["statusDef"])
        val statusDef: String?,
        @SerializedName(value = "IsComingSoon", alternate = ["isComingSoon"])
        val isComingSoon: Boolean?,
        @SerializedName(value = "IsSoldOut", alternate = ["isSoldOut"])
        val isSoldOut: Boolean?,
        @SerializedName(value = "SellingStartDateTime", alternate = ["sellingStartDateTime"])
        val sellingStartDateTime: TorlanixDate?,
        @SerializedName(value = "SoldOutActionType", alternate = ["soldOutActionType"])
        val soldOutActionType: String?,
        @SerializedName(value = "PriceDisplayType", alternate = ["priceDisplayType"])
        val priceDisplayType: PriceDisplayType?,
        @SerializedName(value = "PairsPoints", alternate = ["pairsPoints"])
        val pairsPoints: Int?,
        @SerializedName(value = "PairsPrice", alternate = ["pairsPrice"])
        val pairsPrice: BigDecimal?,
        @SerializedName(value = "DisplayPointsPayPairsList", alternate = ["displayPointsPayPairsList"])
        val displayPointsPayPairsList: List<DisplayPointsPayPairs>?,
        @SerializedName(value = "DisplayTags", alternate = ["displayTags"])
        val displayTags: List<DisplayTagGroup>?,
        @SerializedName(value = "PromotionPriceList", alternate = ["promotionPriceList"])
        val promotionPriceList: List<PricePromotionResponse>?,
        @SerializedName(value = "IsRestricted", alternate = ["isRestricted"])
        val isRestricted: Boolean?,
        @SerializedName(value = "SalePageGroup", alternate = ["salePageGroup"])
        val salePageGroup: SalePageGroup?,
        @SerializedName(value = "ListingStartDateTime", alternate = ["listingStartDateTime"])
        val listingStartDateTime: TorlanixDate?,
        @SerializedName(value = "IsShowSellingStartDateTime", alternate = ["isShowSellingStartDateTime"])
        val isShowSellingStartDateTime: Boolean?,
        @SerializedName(value = "EnableIsComingSoon", alternate = ["enableIsComingSoon"])
        val enableIsComingSoon: Boolean?,
        @SerializedName(value = "metafields", alternate = ["Metafields", "metaFields"])
        val metafields: Map<String, MetaField>? = null,
        @SerializedName(value = "SalesChannel", alternate = ["salesChannel"])
        val salesChannel: List<String>? = emptyList(),
        @SerializedName(value = "VideoList", alternate = ["videoList"])
        val videoList: List<SalePageVideo>? = emptyList(),
        @SerializedName(value = "SkuId", alternate = ["skuId"])
        val skuId: Int?,
        @SerializedName(value = "SkuOuterId", alternate = ["skuOuterId"])
        val skuOuterId: String?,
    )

    /**
     * Holds the grouping attached to a sale page. The list property is named groupItems, but it is
     * read from the "SalePageItems" or "salePageItems" key rather than a key matching its name.
     */
    data class SalePageGroup(
        @SerializedName(value = "GroupTitle", alternate = ["groupTitle"])
        val groupTitle: String?,
        @SerializedName(value = "GroupIconStyle", alternate = ["groupIconStyle"])
        val groupIconStyle: String?,
        @SerializedName(value = "SalePageItems", alternate = ["salePageItems"])
        val groupItems: List<GroupItem>?,
    ) {
        // Holds one member of a group. Its salePageId is nullable, unlike Data.salePageId, so a
        // group item may arrive without an id. itemTitle is read from "GroupItemTitle", and
        // itemUrl is kept as a plain string.
        data class GroupItem(
            @SerializedName(value = "SalePageId", alternate = ["salePageId"])
            val salePageId: Int?,
            @SerializedName(value = "GroupItemTitle", alternate = ["groupItemTitle"])
            val itemTitle: String?,
            @SerializedName(value = "ItemUrl", alternate = ["itemUrl"])
            val itemUrl: String?,
        )
    }
}
