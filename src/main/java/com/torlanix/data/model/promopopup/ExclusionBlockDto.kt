/*
 * Groups event descriptors under the "items" key; the list is null when the key is missing.
 */
package com.torlanix.data.model.promopopup

import com.google.gson.annotations.SerializedName

data class ExclusionBlockDto(
    @SerializedName("items") val items: List<EventDescriptorDto>?
)
