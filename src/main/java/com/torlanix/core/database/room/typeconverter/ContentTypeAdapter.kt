/*
 * Maps JSON to one of the three Content subclasses by its templateType string, and writes a
 * Content as the JSON of its concrete subclass. PromoPopupGsonProvider registers it for exactly
 * Content, so Gson reaches it wherever that base type is declared, such as the elements of the
 * list the Room converters read.
 */
package com.torlanix.core.database.room.typeconverter

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import com.torlanix.core.model.promopopup.Content
import java.lang.reflect.Type

/**
 * Content 密封類型的單一 TypeAdapter
 * 根據 JSON 的 templateType 欄位動態分發到對應子類型
 * text → TextContent, image → ImageContent, card → CardContent
 */
internal class ContentTypeAdapter : JsonDeserializer<Content>, JsonSerializer<Content> {
    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext,
    ): Content {
        val obj = json.asJsonObject
        val templateType = obj.get("templateType")?.asString
            ?: throw JsonParseException("Content 缺少 templateType 欄位")
        // Matching is exact and case-sensitive: "text" gives TextContent, while "Text" throws
        // JsonParseException.
        val subtype = when (templateType) {
            "text" -> Content.TextContent::class.java
            "image" -> Content.ImageContent::class.java
            "card" -> Content.CardContent::class.java
            else -> throw JsonParseException("未知的 templateType: $templateType")
        }
        // Passing the subclass makes Gson use its reflective adapter rather than call this one
        // again.
        return context.deserialize(json, subtype)
    }

    override fun serialize(src: Content, typeOfSrc: Type, context: JsonSerializationContext): JsonElement {
        return when (src) {
            is Content.TextContent -> context.serialize(src, Content.TextContent::class.java)
            is Content.ImageContent -> context.serialize(src, Content.ImageContent::class.java)
            is Content.CardContent -> context.serialize(src, Content.CardContent::class.java)
        }
    }
}
