/*
 * Gson mapping for a JSON object whose "items" array becomes a nullable list of trigger
 * conditions.
 */
package com.torlanix.data.model.promopopup

import com.google.gson.annotations.SerializedName

data class ConditionBlockDto(
    @SerializedName("items") val items: List<TriggerConditionDto>?
)
