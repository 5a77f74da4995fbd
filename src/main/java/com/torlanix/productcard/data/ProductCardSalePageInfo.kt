package com.torlanix.productcard.data

/** What a product card shows of a sale page, made by ProductCardViewModel from its entity. */
data class ProductCardSalePageInfo(
    val salePageId: Int,
    val name: String,
    val imageInfo: ProductCardImageInfo,
    val priceInfo: ProductCardPriceInfo,
    val promotionPriceInfo: ProductCardPromotionPriceInfo?,
    val favoriteButtonStatus: ProductCardFavoriteButtonStatus,
    val orderedFields: ProductCardOrderedFields?,
    val isInStoreOnly: Boolean,
)

/** The two price rows' texts; a null text hides its row. */
data class ProductCardPriceInfo(
    val price: String?,
    val suggestPrice: String?,
    val priceLayout: PriceLayout,
)

/** Which price the first row shows. */
enum class PriceLayout { PriceFirst, SuggestPriceFirst }

/** A promotion's label and price, shown in place of the card's price. */
data class ProductCardPromotionPriceInfo(val label: String?, val price: String?) {
    fun toPriceInfo(priceInfo: ProductCardPriceInfo): ProductCardPriceInfo = priceInfo.copy(price = price ?: priceInfo.price)
}

data class ProductCardFavoriteButtonStatus(val isFavorite: Boolean)

/** The custom fields a card shows above its title, in order. */
data class ProductCardOrderedFields(val fields: List<String>)
