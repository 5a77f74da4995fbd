/*
 * Cursor paging state: hasMore says whether another page exists; cursor may be null.
 */
package com.torlanix.module.promotion.registration.domain

data class Pagination(
    val hasMore: Boolean,
    val cursor: String?,
)
