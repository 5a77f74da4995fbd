/*
 * Gson mapping for a popup's content: platform, template type, overlay flag and position, plus
 * nested image, text and button objects.
 */
package com.torlanix.data.model.promopopup

import com.google.gson.annotations.SerializedName

/**
 * Every property is nullable, so keys missing from the JSON stay null.
 */
data class ContentDto(
    @SerializedName("platform") val platform: String?,
    @SerializedName("templateType") val templateType: String?,
    @SerializedName("overlay") val overlay: Boolean?,
    @SerializedName("position") val position: String?,
    @SerializedName("image") val image: ContentImageDto?,
    @SerializedName("text") val text: ContentTextDto?,
    @SerializedName("button") val button: ButtonDto?,
)
