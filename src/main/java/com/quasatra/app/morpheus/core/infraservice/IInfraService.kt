/*
 * Declares the backend access contract: suspending calls that fetch init, tenant, page, component,
 * tag, route and preview configuration, the routing map and several script texts, each returning a
 * nullable result, plus plain setters for a network checker and a back-stage cookie and a call to
 * rebuild the HTTP client.
 */
package com.quasatra.app.morpheus.core.infraservice

import com.quasatra.app.morpheus.httpclient.NetworkChecker
import com.quasatra.app.morpheus.model.aggregate.DCReadComponentRelatedTypeRaw
import com.quasatra.app.morpheus.model.aggregate.DCReadInitConfigTypeRaw
import com.quasatra.app.morpheus.model.aggregate.DCReadPageRelatedTypeRaw
import com.quasatra.app.morpheus.model.aggregate.DCReadRouteRelatedTypeRaw
import com.quasatra.app.morpheus.model.aggregate.DCReadTagRelatedTypeRawData
import com.quasatra.app.morpheus.model.aggregate.RouteData
import com.quasatra.app.morpheus.model.aggregate.TenantProfile

/**
 * Every fetch is a suspend function, so callers must invoke it from a coroutine; a null result is
 * the only failure signal the contract exposes.
 */
interface IInfraService {
    suspend fun getInitConfig(): DCReadInitConfigTypeRaw?
    suspend fun getTenantProfile(): TenantProfile?
    suspend fun getPageRelatedConfig(
        pageId: String,
    ): DCReadPageRelatedTypeRaw?

    suspend fun getComponentRelatedConfig(
        componentId: String,
    ): DCReadComponentRelatedTypeRaw?

    suspend fun getPageByTag(tag: String): DCReadTagRelatedTypeRawData?

    suspend fun getComponentPreviewConfig(id: String): DCReadComponentRelatedTypeRaw?
    suspend fun getRouteRelatedConfig(path: String,lang:String?): DCReadRouteRelatedTypeRaw?
    suspend fun getRoutingMap(): Map<String, RouteData>?
    suspend fun getOracleScript(): String?
    suspend fun getJmespathScript(): String?
    suspend fun getRoutePathScript(): String?
    suspend fun getPluginWellKnown(): String?
    suspend fun getRoutePreviewConfig(id: String,lang:String?): DCReadRouteRelatedTypeRaw?
    fun refreshHttpClient()

    fun setNetworkChecker(networkChecker: NetworkChecker)
    fun setBackStageCookie(cookie: String)
}
