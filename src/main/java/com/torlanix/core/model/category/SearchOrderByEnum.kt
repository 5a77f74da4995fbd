package com.torlanix.core.model.category

/** The sort order that only search results have. */
enum class SearchOrderByEnum(val orderType: String) {
    RELATIVITY("Relativity"),
}
