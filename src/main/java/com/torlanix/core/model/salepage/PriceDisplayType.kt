package com.torlanix.core.model.salepage

/** How a sale page shows its price; a value the app does not know reads as null. */
enum class PriceDisplayType {
    Price,
}
