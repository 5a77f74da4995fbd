/*
 * Holds the same two required string fields as ImageBlock: a URL and a link.
 */
package com.torlanix.core.model.promopopup

data class ImageSource(
    val url: String,
    val link: String
)
