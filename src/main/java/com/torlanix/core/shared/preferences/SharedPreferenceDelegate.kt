/*
 * Lets a Kotlin property live under one SharedPreferences key. getValue picks the getter from the
 * runtime type of the default value, and setValue picks the putter from the type of the value
 * written. Lists go through Gson as JSON text.
 */
package com.torlanix.core.shared.preferences

import android.content.SharedPreferences
import com.google.gson.reflect.TypeToken
import com.torlanix.core.common.json.gson
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * A property stored under [key] in [preferences], read as [defaultValue] until written. Boolean,
 * Int, Long, Float and String are stored as themselves; a List<String> is stored as JSON.
 */
class SharedPreferenceDelegate<T>(
    private val preferences: SharedPreferences,
    private val key: String,
    private val defaultValue: T,
) : ReadWriteProperty<Any?, T> {

    @Suppress("UNCHECKED_CAST")
    override fun getValue(thisRef: Any?, property: KProperty<*>): T = with(preferences) {
        // The default's type picks the branch, so a null default matches none and throws. A stored
        // list is parsed back with STRING_LIST, and a missing key gives the default.
        when (defaultValue) {
            is Boolean -> getBoolean(key, defaultValue)
            is Int -> getInt(key, defaultValue)
            is Long -> getLong(key, defaultValue)
            is Float -> getFloat(key, defaultValue)
            is String -> getString(key, defaultValue)
            is List<*> -> getString(key, null)?.let { gson().fromJson(it, STRING_LIST) } ?: defaultValue
            else -> throw IllegalArgumentException("Unsupported preference type for $key")
        } as T
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
        preferences.edit().apply {
            // A null value matches no branch and throws before apply is reached, so nothing is
            // written.
            when (value) {
                is Boolean -> putBoolean(key, value)
                is Int -> putInt(key, value)
                is Long -> putLong(key, value)
                is Float -> putFloat(key, value)
                is String -> putString(key, value)
                is List<*> -> putString(key, gson().toJson(value))
                else -> throw IllegalArgumentException("Unsupported preference type for $key")
            }
        }.apply()
    }

    private companion object {
        /**
         * Keeps the List<String> element type that Gson needs to rebuild the list.
         */
        val STRING_LIST = object : TypeToken<List<String>>() {}.type
    }
}
