/*
 * Maps JSON to one of the three TriggerCondition subclasses by its type string, and writes a
 * TriggerCondition as the JSON of its concrete subclass. PromoPopupGsonProvider registers it for
 * exactly TriggerCondition, so its subclasses fall to Gson's reflective adapter, which keeps both
 * methods from calling themselves again.
 */
package com.torlanix.core.database.room.typeconverter

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import com.torlanix.core.model.promopopup.TriggerCondition
import java.lang.reflect.Type

/**
 * TriggerCondition 密封類型的單一 TypeAdapter
 * 根據 JSON 的 type 欄位動態分發到對應子類型
 */
internal class TriggerConditionTypeAdapter : JsonDeserializer<TriggerCondition>, JsonSerializer<TriggerCondition> {
    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext,
    ): TriggerCondition {
        val obj = json.asJsonObject
        val type = obj.get("type")?.asString
            ?: throw JsonParseException("TriggerCondition 缺少 type 欄位")
        // For example, {"type":"exitIntent"} becomes ExitIntentTrigger and "url" becomes
        // UrlTrigger, and the match is case-sensitive.
        val subtype = when (type) {
            "url" -> TriggerCondition.UrlTrigger::class.java
            "event" -> TriggerCondition.EventTrigger::class.java
            "exitIntent" -> TriggerCondition.ExitIntentTrigger::class.java
            else -> throw JsonParseException("未知的 trigger type: $type")
        }
        return context.deserialize(json, subtype)
    }

    override fun serialize(src: TriggerCondition, typeOfSrc: Type, context: JsonSerializationContext): JsonElement {
        // Serialize writes only the subclass's own fields and adds no type key, so its output
        // reads back only if the subclass carries that field.
        return when (src) {
            is TriggerCondition.UrlTrigger -> context.serialize(src, TriggerCondition.UrlTrigger::class.java)
            is TriggerCondition.EventTrigger -> context.serialize(src, TriggerCondition.EventTrigger::class.java)
            is TriggerCondition.ExitIntentTrigger -> context.serialize(
                src,
                TriggerCondition.ExitIntentTrigger::class.java,
            )
        }
    }
}
