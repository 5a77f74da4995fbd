package com.torlanix.data.model.memberzone.custom

import com.google.gson.annotations.SerializedName

/** An item of a layout block: a grid cell, a list row or a footer button. */
data class Item(
    @SerializedName("componentType") val componentType: String? = null,
    val isShow: Boolean = true,
    val sort: Int = 0,
    val title: String? = null,
    val titleKey: String? = null,
    val url: String? = null,
    val imageGroupKey: String? = null,
    val imageUrls: List<String>? = null,
    val groupName: String? = null,
    val groupNameSort: String? = null,
    val displayText: String? = null,
) {
    val type: ListItemType?
        get() = ComponentType.from(componentType, ListItemType.entries)

    fun title(languageMap: Map<String, String>): String = getWording(titleKey, title, languageMap)
}

/** The wording of [key] in the language map, else [fallback], else "". */
fun getWording(key: String?, fallback: String?, map: Map<String, String>): String =
    key?.let { map[it] } ?: fallback.orEmpty()
