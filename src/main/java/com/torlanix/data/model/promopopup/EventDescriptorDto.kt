/*
 * Describes one event shape read from JSON by Gson; each field is nullable, so a key missing from
 * the payload leaves that field null.
 */
package com.torlanix.data.model.promopopup

import com.google.gson.annotations.SerializedName

data class EventDescriptorDto(
    @SerializedName("eventType") val eventType: String?,
    @SerializedName("pageType") val pageType: String?,
    @SerializedName("viewType") val viewType: String?,
    @SerializedName("itemIds") val itemIds: List<String>?,
    @SerializedName("productScope") val productScope: String?,
    @SerializedName("productIds") val productIds: List<String>?
)
