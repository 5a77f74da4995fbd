/*
 * Defines the Room row for one promo popup campaign, keyed by campaignId, with the same fields as
 * the Campaign model so the mappers copy them across one to one.
 */
package com.torlanix.core.database.room.entity

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.torlanix.core.model.promopopup.Audience
import com.torlanix.core.model.promopopup.Content
import com.torlanix.core.model.promopopup.DisplayRules
import com.torlanix.core.model.promopopup.Schedule
import com.torlanix.core.model.promopopup.SessionSource
import com.torlanix.core.model.promopopup.Trigger

/**
 * Fields such as schedule, contentList and trigger are model objects, which Room can only store
 * through type converters.
 */
@Entity(tableName = "promo_popup_campaign")
data class PromoPopupCampaignEntity(
    @PrimaryKey val campaignId: Long,
    val name: String,
    val status: String,
    val priority: Int,
    val startDate: String,
    val endDate: String?,
    val schedule: Schedule,
    val nextCycles: List<String>,
    val contentList: List<Content>,
    val displayRules: DisplayRules,
    val trigger: Trigger,
    val audience: Audience,
    val sessionSource: SessionSource,
)
