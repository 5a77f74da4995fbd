/*
 * Holds the one Gson that the promo popup converters share, with the three sealed-type adapters
 * registered for their exact base types. The lazy delegate, synchronized by default, builds it on
 * the first read of gson and returns that same instance afterwards.
 */
package com.torlanix.core.database.room.typeconverter

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.torlanix.core.model.promopopup.Content
import com.torlanix.core.model.promopopup.EventDescriptor
import com.torlanix.core.model.promopopup.TriggerCondition

/**
 * 單例 Gson 實例，確保 TypeAdapter 只建立一次
 */
object PromoPopupGsonProvider {
    private val gsonLazy = lazy { createGson() }

    private fun createGson(): Gson {
        return GsonBuilder()
            .registerTypeAdapter(Content::class.java, ContentTypeAdapter())
            .registerTypeAdapter(TriggerCondition::class.java, TriggerConditionTypeAdapter())
            .registerTypeAdapter(EventDescriptor::class.java, EventDescriptorTypeAdapter())
            .create()
    }

    /**
     * 獲取單例 Gson 實例
     */
    val gson: Gson
        get() = gsonLazy.value
}
