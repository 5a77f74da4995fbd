/*
 * Fetches the promo popup config, the popup-enabled flag and audience membership over HTTP, and
 * turns each outcome into a value or null. Every public call runs inside safeFetch, so a thrown
 * exception becomes null while cancellation still propagates. Non-2xx responses that lead to null
 * are logged through logHttpError. Config fetches send the cached ETag and return the response
 * ETag with the mapped PopupConfig, ready for the next conditional request.
 */
package com.torlanix.module.promopopup.data

import com.torlanix.base.api.FtsApiClient
import com.torlanix.base.api.PromoPopupApiClient
import com.torlanix.core.model.promopopup.AudienceMembership
import com.torlanix.core.model.promopopup.PopupConfig
import com.torlanix.data.model.promopopup.PopupConfigDto
import com.torlanix.module.promopopup.PromoPopupLog
import javax.inject.Inject
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.ensureActive
import retrofit2.Response

class PromoPopupRemoteDataSource @Inject constructor() {

    /**
     * A null result means either 304 Not Modified or a failure, so null alone does not tell the
     * caller that the config is unchanged.
     */
    suspend fun fetchConfig(market: String, shopId: Int, cachedEtag: String?): FetchResult? =
        safeFetch("fetch") {
            // The market is uppercased before sending here and in the other two calls.
            val response = PromoPopupApiClient.getPopupConfig(market.uppercase(), shopId, cachedEtag)
            when {
                response.code() == 304 -> null
                response.isSuccessful -> mapToFetchResult(response.body(), response.headers()["ETag"])
                else -> {
                    logHttpError("fetch", response)
                    null
                }
            }
        }

    suspend fun fetchPopupEnabled(shopId: Int, market: String): Boolean? =
        safeFetch("fetchPopupEnabled") {
            val response = FtsApiClient.getPopupEnabled(shopId, market.uppercase())
            when {
                // A successful response with no body counts as disabled, not unknown.
                response.isSuccessful -> (response.body()?.enabled ?: false)
                // A 503 yields false instead of null, so it is treated as disabled; any other
                // non-2xx code gives null.
                response.code() == 503 -> false
                else -> {
                    logHttpError("fetchPopupEnabled", response)
                    null
                }
            }
        }

    suspend fun fetchAudienceMembership(
        market: String,
        shopId: Int,
        memberCode: String,
        audienceId: Int,
        listingId: Int?
    ): AudienceMembership? =
        safeFetch("fetchAudienceMembership") {
            val response = FtsApiClient.getAudienceMembership(
                market.uppercase(),
                shopId,
                memberCode,
                audienceId,
                listingId
            )
            if (!response.isSuccessful) {
                logHttpError("fetchAudienceMembership", response)
                null
            } else {
                // If the body or its data is null the result is null, and the warning separates
                // this case from an HTTP failure.
                response.body()?.data?.toAudienceMembership().also {
                    if (it == null) PromoPopupLog.warn(TAG, "fetchAudienceMembership 200 OK but data is null", null)
                }
            }
        }

    // ──────────────────────────────────────────────────────────
    // Private helpers
    // ──────────────────────────────────────────────────────────

    /**
     * Wraps a suspend fetch in try/catch.
     * Rethrows if the coroutine has been cancelled; otherwise logs the exception and returns null.
     */
    private suspend fun <T> safeFetch(operation: String, block: suspend () -> T?): T? {
        return try {
            block()
        } catch (e: Exception) {
            // Catching Exception also catches CancellationException, so this check comes first and
            // rethrows when the coroutine is cancelled, before anything is logged or null is
            // returned.
            coroutineContext.ensureActive()
            PromoPopupLog.error(TAG, "$operation exception: ${e.message}", e)
            null
        }
    }

    private fun mapToFetchResult(dto: PopupConfigDto?, etag: String?): FetchResult? {
        // When dto is null, domain is also null, so the first branch reports a missing body and
        // the second branch is reached only when a present body fails to map.
        val domain = dto?.toPopupConfig()
        return when {
            dto == null -> {
                PromoPopupLog.warn(TAG, "200 OK but response body is null", null)
                null
            }
            domain == null -> {
                PromoPopupLog.warn(TAG, "toPopupConfig() returned null — JSON parse/mapping error", null)
                null
            }
            else -> FetchResult(domain, etag)
        }
    }

    private fun <T> logHttpError(operation: String, response: Response<T>) {
        PromoPopupLog.warn(TAG, "$operation failed — HTTP ${response.code()}: ${response.message()}", null)
    }

    /**
     * The etag is the raw ETag header value, and it is null when the server sends none.
     */
    data class FetchResult(
        val config: PopupConfig,
        val etag: String?
    )

    companion object {
        private const val TAG = "RemoteDS"
    }
}
