/*
 * Wraps the nullable "enabled" flag, so an absent key reads as null rather than false.
 */
package com.torlanix.data.model.promopopup

import com.google.gson.annotations.SerializedName

data class PopupEnabledDto(
    @SerializedName("enabled") val enabled: Boolean? = null
)
