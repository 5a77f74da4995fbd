/*
 * Room converters that store each promo popup model, and lists of Content and String, as JSON text
 * through the shared Gson from PromoPopupGsonProvider. Each from function writes with toJson, and
 * its to partner reads with fromJson. A Content, TriggerCondition or EventDescriptor declared as
 * its base type goes through the registered adapters, and their parse errors surface from these
 * calls.
 */
package com.torlanix.core.database.room.typeconverter

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.torlanix.core.model.promopopup.Audience
import com.torlanix.core.model.promopopup.Content
import com.torlanix.core.model.promopopup.DisplayRules
import com.torlanix.core.model.promopopup.Schedule
import com.torlanix.core.model.promopopup.SessionSource
import com.torlanix.core.model.promopopup.Trigger

/**
 * PromoPopup 功能的 Room TypeConverters
 * 使用 PromoPopupGsonProvider 單例 Gson 實例進行序列化/反序列化
 */
class PromoPopupTypeConverters {

    /**
     * Every instance takes the same Gson, so creating more converter instances does not rebuild
     * the adapters.
     */
    private val gson = PromoPopupGsonProvider.gson

    // ──────────────────────────────────────────────────────────────
    // Trigger
    // ──────────────────────────────────────────────────────────────

    @TypeConverter
    fun fromTrigger(value: Trigger): String {
        return gson.toJson(value)
    }

    @TypeConverter
    fun toTrigger(value: String): Trigger {
        // Text that parses to JSON null makes fromJson return null, which fails at this non-null
        // return type, and malformed text throws JsonSyntaxException.
        return gson.fromJson(value, Trigger::class.java)
    }

    // ──────────────────────────────────────────────────────────────
    // Audience
    // ──────────────────────────────────────────────────────────────

    @TypeConverter
    fun fromAudience(value: Audience): String {
        return gson.toJson(value)
    }

    @TypeConverter
    fun toAudience(value: String): Audience {
        return gson.fromJson(value, Audience::class.java)
    }

    // ──────────────────────────────────────────────────────────────
    // List<Content>
    // ──────────────────────────────────────────────────────────────

    @TypeConverter
    fun fromContentList(value: List<Content>): String {
        return gson.toJson(value)
    }

    @TypeConverter
    fun toContentList(value: String): List<Content> {
        // The TypeToken keeps the element type Content, which erasure would drop, so each element
        // is sent through ContentTypeAdapter. With a plain List class, Gson would produce maps
        // instead.
        return gson.fromJson(value, object : TypeToken<List<Content>>() {}.type)
    }

    // ──────────────────────────────────────────────────────────────
    // Schedule
    // ──────────────────────────────────────────────────────────────

    @TypeConverter
    fun fromSchedule(value: Schedule): String {
        return gson.toJson(value)
    }

    @TypeConverter
    fun toSchedule(value: String): Schedule {
        return gson.fromJson(value, Schedule::class.java)
    }

    // ──────────────────────────────────────────────────────────────
    // DisplayRules
    // ──────────────────────────────────────────────────────────────

    @TypeConverter
    fun fromDisplayRules(value: DisplayRules): String {
        return gson.toJson(value)
    }

    @TypeConverter
    fun toDisplayRules(value: String): DisplayRules {
        return gson.fromJson(value, DisplayRules::class.java)
    }

    // ──────────────────────────────────────────────────────────────
    // SessionSource
    // ──────────────────────────────────────────────────────────────

    @TypeConverter
    fun fromSessionSource(value: SessionSource): String {
        return gson.toJson(value)
    }

    @TypeConverter
    fun toSessionSource(value: String): SessionSource {
        return gson.fromJson(value, SessionSource::class.java)
    }

    // ──────────────────────────────────────────────────────────────
    // List<String>
    // ──────────────────────────────────────────────────────────────

    @TypeConverter
    fun fromStringList(value: List<String>): String {
        return gson.toJson(value)
    }

    @TypeConverter
    fun toStringList(value: String): List<String> {
        // The reason is the same as for Content: the token tells Gson the elements are String.
        return gson.fromJson(value, object : TypeToken<List<String>>() {}.type)
    }
}
