/*
 * Wire names for product scope; from gives null unless a value matches exactly.
 */
package com.torlanix.core.model.promopopup

enum class ProductScope(val wireValue: String) {
    All("all"),
    Specific("specific");

    companion object {
        fun from(value: String): ProductScope? =
            entries.firstOrNull { it.wireValue == value }
    }
}
