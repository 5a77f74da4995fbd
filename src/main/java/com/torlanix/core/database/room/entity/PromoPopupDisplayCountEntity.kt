/*
 * Counts how many times each campaign was displayed on a given date.
 */
package com.torlanix.core.database.room.entity

import androidx.room.Entity

/**
 * The composite key allows one row per campaign per displayDate.
 */
@Entity(
    tableName = "promo_popup_display_count",
    primaryKeys = ["campaignId", "displayDate"],
)
data class PromoPopupDisplayCountEntity(
    val campaignId: Long,
    val displayDate: String,
    val count: Int,
)
