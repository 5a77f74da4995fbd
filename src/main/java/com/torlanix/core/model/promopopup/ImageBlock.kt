/*
 * Pairs an image URL with a link string; both fields are required.
 */
package com.torlanix.core.model.promopopup

data class ImageBlock(
    val url: String,
    val link: String
)
