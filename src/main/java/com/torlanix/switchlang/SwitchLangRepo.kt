/*
 * Fetches the search configuration from the URL held in global config and copies chosen fields
 * into app settings preferences. The view model calls save only after a fetch returns a success
 * code.
 */
package com.torlanix.switchlang

import android.content.Context
import com.torlanix.base.api.FtsApiClient
import com.torlanix.core.global.config.NyConfigV2
import com.torlanix.core.shared.preferences.AppSettingPrefs
import com.torlanix.data.model.search.SearchConfigData
import com.torlanix.data.model.search.SearchConfigResponse
import kotlin.collections.listOf

class SwitchLangRepo {

    /**
     * Nothing is caught here, so any exception from the URL lookup or the API call reaches the
     * caller.
     */
    suspend fun fetchSearchConfig(): SearchConfigResponse {
        val searchConfigUrl =
            NyConfigV2.getSearchConfigUrl()

        return FtsApiClient.getSearchConfig(searchConfigUrl)
    }

    fun saveSearchConfig(
        context: Context,
        searchConfig: SearchConfigData?
    ) {
        // A null anywhere in a chain, including a null searchConfig, falls back to a default: the
        // features are disabled, the field definition is empty, and the placeholder list holds one
        // empty string rather than being empty.
        val appPref = AppSettingPrefs(context)
        appPref.isEnablePartNumberSearch = searchConfig?.skuOuterIdSearch?.isEnabled ?: false
        appPref.partNumberFieldDefinition = searchConfig?.skuOuterIdSearch?.fieldDefinition
            ?: ""
        appPref.isSearchRecommendationEnable = searchConfig?.searchRecommendation?.isEnabled ?: false
        appPref.searchRecommendationPlaceholderList = searchConfig?.searchRecommendation?.fieldDefinitionList ?: listOf("")
    }
}
