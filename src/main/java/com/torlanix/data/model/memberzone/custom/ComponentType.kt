package com.torlanix.data.model.memberzone.custom

/** A component type of the custom member-zone layout, named in the layout by [value]. */
interface ComponentType {
    val value: String

    companion object {
        /** The entry whose value is [value], or null. */
        fun <T : ComponentType> from(value: String?, entries: List<T>): T? = entries.firstOrNull { it.value == value }
    }
}
