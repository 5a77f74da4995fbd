/*
 * Holds one sale-page item from an info module's detail list, filled by Gson from JSON and passed
 * between Android components as a Parcelable.
 */
package com.torlanix.data.model.infomodule

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.torlanix.core.model.bffmodel.scalar.MetaField
import com.torlanix.core.model.point.DisplayPointsPayPairs
import com.torlanix.core.model.salepagev2info.SalePageVideo
import java.math.BigDecimal
import kotlinx.parcelize.Parcelize

/**
 * A JSON null still overrides the empty-list defaults, so every field needs a null check. Prices
 * use BigDecimal, so values like 19.99 keep their exact decimal form. Metafields is read from
 * either "metafields" or "Metafields". videoList has no SerializedName, so under Gson's default
 * naming it only matches a JSON key spelled exactly "videoList".
 */
@Parcelize
data class InfoModuleCommonDetailDataItemList(
    @SerializedName("SalePageId")
    val salePageId: Int? = null,
    @SerializedName("SubTitle")
    val subTitle: String? = null,
    @SerializedName("Title")
    val title: String? = null,
    @SerializedName("SuggestPrice")
    val suggestPrice: BigDecimal? = null,
    @SerializedName("Price")
    val price: BigDecimal? = null,
    @SerializedName("DisplayPointsPayPairsList")
    val displayPointsPayPairsList: List<DisplayPointsPayPairs>? = null,
    @SerializedName("Sort")
    val sort: Int? = null,
    @SerializedName("ShopId")
    val shopId: Int? = null,
    @SerializedName("SellingStartDateTime")
    val sellingStartDateTime: String? = null,
    @SerializedName("Tags")
    val tags: List<String>? = emptyList(),
    @SerializedName("PicList")
    val picList: List<String>? = emptyList(),
    @SerializedName("PicUrl")
    val picUrl: String? = null,
    @SerializedName("DisplayTags")
    val displayTags: List<DisplayTag>? = emptyList(),
    @SerializedName("PromotionPriceList")
    val promotionPriceList: List<PromotionPrice>? = emptyList(),
    @SerializedName(value = "metafields", alternate = ["Metafields"])
    val metafields: Map<String, MetaField>? = null,
    @SerializedName("SalesChannel")
    val salesChannel: List<String>? = emptyList(),
    val videoList: List<SalePageVideo>? = emptyList()
) : Parcelable
