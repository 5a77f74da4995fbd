/*
 * Maps JSON to one of the four EventDescriptor subclasses by its eventType string, and writes an
 * EventDescriptor as the JSON of its concrete subclass. PromoPopupGsonProvider registers it for
 * exactly EventDescriptor, so it runs wherever that base type is declared in the models the
 * converters store. Both directions hand the concrete subclass back to Gson, so Gson's reflective
 * adapter does the field work.
 */
package com.torlanix.core.database.room.typeconverter

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import com.torlanix.core.model.promopopup.EventDescriptor
import java.lang.reflect.Type

/**
 * EventDescriptor 密封類型的單一 TypeAdapter
 * 根據 JSON 的 eventType 欄位動態分發到對應子類型
 */
internal class EventDescriptorTypeAdapter : JsonDeserializer<EventDescriptor>, JsonSerializer<EventDescriptor> {
    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext,
    ): EventDescriptor {
        // A JSON element that is not an object makes asJsonObject throw IllegalStateException
        // rather than JsonParseException.
        val obj = json.asJsonObject
        val eventType = obj.get("eventType")?.asString
            ?: throw JsonParseException("EventDescriptor 缺少 eventType 欄位")
        // For example, {"eventType":"purchase"} is read as PurchaseEvent, and an unlisted value
        // such as "checkout" throws.
        val subtype = when (eventType) {
            "viewPage" -> EventDescriptor.ViewPageEvent::class.java
            "addToCart" -> EventDescriptor.AddToCartEvent::class.java
            "removeFromCart" -> EventDescriptor.RemoveFromCartEvent::class.java
            "purchase" -> EventDescriptor.PurchaseEvent::class.java
            else -> throw JsonParseException("未知的 eventType: $eventType")
        }
        return context.deserialize(json, subtype)
    }

    override fun serialize(src: EventDescriptor, typeOfSrc: Type, context: JsonSerializationContext): JsonElement {
        return when (src) {
            is EventDescriptor.ViewPageEvent -> context.serialize(src, EventDescriptor.ViewPageEvent::class.java)
            is EventDescriptor.AddToCartEvent -> context.serialize(src, EventDescriptor.AddToCartEvent::class.java)
            is EventDescriptor.RemoveFromCartEvent -> context.serialize(
                src,
                EventDescriptor.RemoveFromCartEvent::class.java,
            )

            is EventDescriptor.PurchaseEvent -> context.serialize(src, EventDescriptor.PurchaseEvent::class.java)
        }
    }
}
