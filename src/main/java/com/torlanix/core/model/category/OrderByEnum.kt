package com.torlanix.core.model.category

/** The sort orders of a product list, as the APIs name them. */
enum class OrderByEnum(val orderType: String) {
    CURATOR("Curator"),
    PRICE_DESCENDING("PriceDesc"),
    PRICE_ASCENDING("PriceAsc"),
    LATEST("Newest"),
    POPULARITY_VIEW("PageView"),
    SALES("Sales"),
}
