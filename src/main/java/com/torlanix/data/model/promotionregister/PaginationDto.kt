/*
 * Gson-mapped paging fields, hasMore and cursor, are both nullable and null when the JSON omits
 * them.
 */
package com.torlanix.data.model.promotionregister

import com.google.gson.annotations.SerializedName

data class PaginationDto(
    @field:SerializedName("hasMore")
    val hasMore: Boolean? = null,

    @field:SerializedName("cursor")
    val cursor: String? = null,
)
