/*
 * Gives a session's source type together with optional UTM parameters; both fields are nullable.
 */
package com.torlanix.data.model.promopopup

import com.google.gson.annotations.SerializedName

data class SessionSourceDto(
    @SerializedName("type") val type: String?,
    @SerializedName("utm") val utm: UtmParamsDto?
)
