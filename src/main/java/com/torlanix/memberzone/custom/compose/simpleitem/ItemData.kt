/*
 * Display state for a simple list row; all fields default, so callers pass only what differs.
 */
package com.torlanix.memberzone.custom.compose.simpleitem

data class ItemData(
    val title: String = "",
    val fontColor: String? = null,
    val subTitle: String? = null,
    val displayValue: String? = null,
    val noticeTag: String? = null,
    val noticeTagStyle: TagStyle = TagStyle.None,
    val hideRightArrow: Boolean = false
)
