/*
 * Configures the shared Ktor HTTP client and its TLS pinning inputs. commonConfig installs, on any
 * client config, default headers tagging the domain and pre-prod environment, a 30-second timeout,
 * lenient JSON decoding, full logging, caching, a user agent, a response observer and
 * HttpInsecureMonitor, which reports plain-HTTP requests through the global reporter.
 * shouldPinCertificates decides from server type and a flag whether pinning applies, and
 * domainList and certificateList hold host names and SHA-256 pin strings.
 */
package com.quasatra.app.morpheus.httpclient

import com.quasatra.app.morpheus.ServerType
import com.quasatra.app.morpheus.getUserAgent
import com.quasatra.app.morpheus.model.ServerConfig
import com.quasatra.app.morpheus.report.ReportData
import com.quasatra.app.morpheus.report.ReportDataInfo
import com.quasatra.app.morpheus.report.ReporterStore
import io.ktor.client.HttpClientConfig
import io.ktor.client.plugins.DefaultRequest
import io.ktor.client.plugins.HttpTimeout
import io.ktor.client.plugins.UserAgent
import io.ktor.client.plugins.api.createClientPlugin
import io.ktor.client.plugins.cache.HttpCache
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.client.plugins.logging.LogLevel
import io.ktor.client.plugins.logging.Logging
import io.ktor.client.plugins.observer.ResponseObserver
import io.ktor.client.request.headers
import io.ktor.http.URLProtocol
import io.ktor.serialization.kotlinx.json.json
import kotlinx.serialization.json.Json

/**
 * httpClient for server env
 * use http header to distinguish different server env
 */
internal fun HttpClientConfig<*>.commonConfig(
    domain: String,
    serverConfig: ServerConfig,
    ecAppVersion: String = ""
): HttpClientConfig<*> {
    install(DefaultRequest) {
        headers {
            // DefaultRequest adds these headers to every request this client builds, so each
            // backend call carries the caller's domain.
            append("dc-domain", domain)
            // for pre-prod env
            if (serverConfig.serverType == ServerType.PreProduction) {
                // Only pre-production gets this extra header; production and other server types
                // send dc-domain alone.
                append("design_cloud_env_name", "gcp-pp")
            }
        }
    }

    install(HttpTimeout) {
        // Covers the whole request; once 30 seconds pass Ktor fails the call with a timeout
        // exception.
        this.requestTimeoutMillis = 30_000L
    }

    install(ContentNegotiation) {
        json(
            Json {
                // to avoid unknown property exception from backend
                this.ignoreUnknownKeys = true
                // Lenient parsing also accepts loosely formatted JSON such as unquoted keys or
                // string values.
                this.isLenient = true
            }
        )
    }

    // log http requests and responses
    install(Logging) {
        logger = KtorClientLogger()
        // ALL logs headers and bodies of every request and response, through KtorClientLogger.
        level = LogLevel.ALL
    }

    // Uses Ktor's default in-memory storage and follows the server's cache headers.
    install(HttpCache)

    // add user agent for all request
    install(UserAgent) {
        // The prefix "Morpheus " is fixed; the rest comes from getUserAgent with the app version
        // passed in.
        this.agent = "Morpheus ${getUserAgent(ecAppVersion)}"
    }

    // lightweight event logger
    install(ResponseObserver) {
        onResponse(ktorClientResponseObserver())
    }

    // detect clear text (http) requests
    install(HttpInsecureMonitor)

    // Returns the same config so callers can chain further setup after it.
    return this
}

/**
 * True only when pinning is enabled and the server is production or pre-production, e.g.
 * Production with the flag false gives false, and any other server type gives false even with the
 * flag true.
 */
fun shouldPinCertificates(
    serverType: ServerType,
    sslPinningEnabled: Boolean
): Boolean = (sslPinningEnabled &&
        (serverType == ServerType.Production || serverType == ServerType.PreProduction))

/**
 * install common plugin before send http request
 * 1. report clear text
 */
val HttpInsecureMonitor = createClientPlugin("HttpInsecureMonitor") {
    // Runs before each request is sent; a plain http URL is only reported, not blocked, and
    // nothing is reported when no reporter has been set.
    onRequest { request, _ ->
        if (request.url.protocol == URLProtocol.HTTP) {
            // report clear text
            ReporterStore.reporter?.report(
                ReportData(
                    "clear text detected!",
                    ReportDataInfo(mapOf("url" to request.url.toString()))
                )
            )
        }
    }
}

internal val domainList = listOf(
    "design-api.apphost.example",
    "design-api-aws.apphost.example",
    "design-api-gcp.apphost.example",
    "fts-api.apphost.example",
    "static.apphost.example"
)
/**
 * Each entry is a SHA-256 public-key pin written as the sha256/ prefix and a base64 digest.
 */
internal val certificateList = listOf(
        "sha256/hxqRlPTu1bMS/0DITB1SSu0vd4u/8l8TjPgfaAp63Gc=",
        "sha256/Vfd95BwDeSQo+NUYxVEEIlvkOlWY2SalKK1lPhzOx78=",
        "sha256/QXnt2YHvdHR3tJYmQIr0Paosp6t/nggsEGD4QJZ3Q0g=",
        "sha256/mEflZT5enoR1FuXLgYYGqnVEoZvmf9c2bVBpiOjYQ0c=",
        "sha256/CLOmM1/OXvSPjw5UOYbAf9GKOxImEp9hhku9W90fHMk=",
        "sha256/x4QzPSC810K5/cMjb05Qm4k3Bw5zBn4lTdO/nEW/Td4=",
        "sha256/grX4Ta9HpZx6tSHkmCrvpApTQGo67CYDnvprLg5yRME=",
        "sha256/58qRu/uxh4gFezqAcERupSkRYBlBAvfcw7mEjGPLnNU=",
        "sha256/ICGRfpgmOUXIWcQ/HXPLQTkFPEFPoDyjvH7ohhQpjzs=",
        "sha256/C5+lpZ7tcVwmwQIMcRtPbsQtWLABXhQzejna0wHFr8M=",
        "sha256/diGVwiVYbubAI3RW4hB9xU8e/CH2GnkuvVFZE8zmgzI=",
        "sha256/++MBgDH5WGvL9Bcn5Be30cRcL0f5O+NyoXuWtQdX1aI=",
        "sha256/++MBgDH5WGvL9Bcn5Be30cRcL0f5O+NyoXuWtQdX1aI=",
        "sha256/f0KW/FtqTjs108NpYj42SrGvOB2PpxIVM8nWxjPqJGE=",
        "sha256/f0KW/FtqTjs108NpYj42SrGvOB2PpxIVM8nWxjPqJGE=",
        "sha256/NqvDJlas/GRcYbcWE8S/IceH9cq77kg0jVhZeAPXq8k=",
        "sha256/NqvDJlas/GRcYbcWE8S/IceH9cq77kg0jVhZeAPXq8k=",
        "sha256/9+ze1cZgR9KO1kZrVDxA4HQ6voHRCSVNz4RdTCx4U8U=",
        "sha256/9+ze1cZgR9KO1kZrVDxA4HQ6voHRCSVNz4RdTCx4U8U=",
        "sha256/tYU57KoTkhzNuA0400h1/eZHHFoVnZvu8vpvmZg71hE=",
        "sha256/tYU57KoTkhzNuA0400h1/eZHHFoVnZvu8vpvmZg71hE=",
        "sha256/ZLtb2AMR+j9TvZlATKuHYq1uBIRH0Kl/IZ/OyhZh83w=",
        "sha256/ZLtb2AMR+j9TvZlATKuHYq1uBIRH0Kl/IZ/OyhZh83w=",
        "sha256/JSMzqOOrtyOT1kmau6zKhgT676hGgczD5VMdRMyJZFA=",
        "sha256/JSMzqOOrtyOT1kmau6zKhgT676hGgczD5VMdRMyJZFA=",
        "sha256/G9pa//g3gTgL9wgZj599LbHgZ/FLuep7rnCqwLAwXns=",
        "sha256/G9pa//g3gTgL9wgZj599LbHgZ/FLuep7rnCqwLAwXns=",
        "sha256/fFO133kTXZr2GV72u3OrmMLImVC4krGS3/14TbklpBw=",
        "sha256/fFO133kTXZr2GV72u3OrmMLImVC4krGS3/14TbklpBw=",
        "sha256/s5SRPmhQ/9M4pBTJFJbNff5De6KuZpZr6r1/ZkgUbbE=",
        "sha256/F3CN/yt/rsnLG1IV67JCHZewVDyTb6ydbgK5LyDlxwc=",
        "sha256/F3CN/yt/rsnLG1IV67JCHZewVDyTb6ydbgK5LyDlxwc=",
        "sha256/KwccWaCgrnaw6tsrrSO61FgLacNgG2MMLq8GE6+oP5I=",
        "sha256/KwccWaCgrnaw6tsrrSO61FgLacNgG2MMLq8GE6+oP5I=",
        "sha256/KwccWaCgrnaw6tsrrSO61FgLacNgG2MMLq8GE6+oP5I="
    )
