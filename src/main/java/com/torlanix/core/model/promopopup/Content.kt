/*
 * Models popup content as a sealed set of three variants sharing platform, templateType, overlay
 * and position, so a when over Content can be exhaustive without else.
 */
package com.torlanix.core.model.promopopup

sealed class Content {
    abstract val platform: String
    abstract val templateType: String
    abstract val overlay: Boolean
    abstract val position: String

    data class ImageContent(
        override val platform: String,
        override val templateType: String = "image",
        val image: ImageBlock,
        override val overlay: Boolean,
        override val position: String,
    ) : Content()

    data class TextContent(
        override val platform: String,
        override val templateType: String = "text",
        val text: TextBlock,
        val button: Button?,
        override val overlay: Boolean,
        override val position: String,
    ) : Content()

    /**
     * Image, text and button are each nullable, so any subset may be present.
     */
    data class CardContent(
        override val platform: String,
        override val templateType: String = "card",
        val image: ImageSource?,
        val text: CardText?,
        val button: Button?,
        override val overlay: Boolean,
        override val position: String,
    ) : Content()

    /**
     * The empty companion gives a receiver for Content.Companion extension functions.
     */
    companion object
}
