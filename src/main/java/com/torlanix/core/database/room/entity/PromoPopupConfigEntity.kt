/*
 * Holds the popup config's top-level values in a single table row.
 */
package com.torlanix.core.database.room.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * id defaults to 1 and the mappers never set it, so every config shares one key.
 */
@Entity(tableName = "promo_popup_config")
data class PromoPopupConfigEntity(
    @PrimaryKey val id: Int = 1,
    val shopId: Int,
    val market: String,
    val generatedAt: String,
    val maxDisplaysPerDay: Int,
)
