/*
 * Fetches pages of promotion campaigns and registers orders for promotions through a remote API,
 * timing and logging each request. displayList, onlineRegister and inStoreRegister each build a
 * request object and describe it in a RegistrationApiCall. Each then runs the network call inside
 * withApiTracking, which reports duration and outcome to apiLogger and rethrows failures. The shop
 * id is read from config on every call and is sent both in the request body, where there is one,
 * and as the client's first argument. client, config and memberCollectionRepo are internal vars
 * and can be reassigned before use.
 */
package com.torlanix.module.promotion.registration.data

import com.google.common.annotations.VisibleForTesting
import com.torlanix.base.api.FtsApiClient
import com.torlanix.core.global.config.NyConfigV2
import com.torlanix.data.model.promotionregister.DisplayListRequest
import com.torlanix.data.model.promotionregister.InStoreRegisterRequest
import com.torlanix.data.model.promotionregister.OnlineRegisterRequest
import com.torlanix.data.model.promotionregister.RegisterResponse
import com.torlanix.membercollection.MemberCollectionRepo
import com.torlanix.module.promotion.registration.domain.ChannelType
import com.torlanix.module.promotion.registration.domain.CrashlyticsRegistrationApiLogger
import com.torlanix.module.promotion.registration.domain.ListType
import com.torlanix.module.promotion.registration.domain.RegistrationApiCall
import com.torlanix.module.promotion.registration.domain.RegistrationApiLogger
import com.torlanix.module.promotion.registration.domain.RegistrationCampaignPage
import retrofit2.Response

class RegistrationCampaignRepository(
    private val mapper: RegistrationCampaignMapper = RegistrationCampaignMapper(),
    private val apiLogger: RegistrationApiLogger = CrashlyticsRegistrationApiLogger(),
) {

    internal var client: FtsApiClient = FtsApiClient

    internal var config: NyConfigV2 = NyConfigV2

    internal var memberCollectionRepo: MemberCollectionRepo = MemberCollectionRepo()

    /**
     * Delegates to memberCollectionRepo; a null result is returned unchanged.
     */
    suspend fun getMemberCollectionNames(): List<String>? {
        return memberCollectionRepo.getCollectionNames()
    }

    suspend fun displayList(
        listType: ListType,
        channelType: ChannelType? = null,
        cursor: String? = null,
        pageSize: Int = DisplayListRequest.DEFAULT_PAGE_SIZE,
    ): RegistrationCampaignPage {
        // The trailing unnamed "AndroidApp" argument fills the fifth parameter of
        // DisplayListRequest by position.
        val request = DisplayListRequest(
            listType = listType.name,
            channelType = channelType?.name,
            pageSize = pageSize,
            cursor = cursor,
            "AndroidApp",
        )
        val call = RegistrationApiCall(
            operation = buildOperationName(channelType),
            path = "/promotion-register/api/promotion-registers/display-list",
            requestData = request.toString(),
        )
        val response = withApiTracking(call) { client.getDisplayList(config.getShopId().toString(), request) }
        // checkNotNull runs after withApiTracking has already recorded success. So a null mapping,
        // for example when response.data is absent, throws IllegalStateException without being
        // logged as a failed call.
        return checkNotNull(mapper.toCampaignPage(response.data)) { "display-list answered no data: ${response.message}" }
    }

    suspend fun onlineRegister(
        tradesOrderGroupId: Long,
        promotionEngineIds: List<Long>,
    ) {
        val request = OnlineRegisterRequest(
            shopId = config.getShopId().toLong(),
            tradesOrderGroupId = tradesOrderGroupId,
            promotionEngineIds = promotionEngineIds,
        )
        val call = RegistrationApiCall(
            operation = OPERATION_ONLINE_REGISTER,
            path = "/promotion-register/api/promotion-registers/online-register",
            requestData = request.toString(),
        )
        // The status check sits inside the tracked block, so a non-2xx response is recorded as a
        // failed call and reported before the error propagates.
        withApiTracking(call) {
            val response = client.registerOnline(config.getShopId().toString(), request)
            checkRegisterSuccess(response)
        }
    }

    suspend fun inStoreRegister(
        crmSalesOrderId: Long,
        orderCode: String,
        promotionEngineIds: List<Long>,
    ) {
        val request = InStoreRegisterRequest(
            shopId = config.getShopId().toLong(),
            crmSalesOrderId = crmSalesOrderId,
            orderCode = orderCode,
            promotionEngineIds = promotionEngineIds,
        )
        val call = RegistrationApiCall(
            operation = OPERATION_INSTORE_REGISTER,
            path = "/promotion-register/api/promotion-registers/instore-register",
            requestData = request.toString(),
        )
        withApiTracking(call) {
            val response = client.registerInStore(config.getShopId().toString(), request)
            checkRegisterSuccess(response)
        }
    }

    /**
     * Only the HTTP status is checked and the RegisterResponse body is never read. For example, a
     * 409 throws IllegalStateException with the message "Register failed: HTTP 409".
     */
    private fun checkRegisterSuccess(response: Response<RegisterResponse>) {
        if (!response.isSuccessful) {
            error("Register failed: HTTP ${response.code()}")
        }
    }

    // Logs duration and outcome of the call; failures are also reported and rethrown.
    private suspend fun <T> withApiTracking(call: RegistrationApiCall, block: suspend () -> T): T {
        // Wall-clock milliseconds; elapsedSince subtracts this from a second reading taken after
        // the block finishes or fails.
        val startAt = System.currentTimeMillis()
        return try {
            val result = block()
            apiLogger.recordCall(call = call, durationMillis = elapsedSince(startAt), isSuccess = true)
            result
        } catch (throwable: Throwable) {
            apiLogger.recordCall(call = call, durationMillis = elapsedSince(startAt), isSuccess = false)
            apiLogger.recordFailure(call = call, throwable = throwable)
            throw throwable
        }
    }

    /**
     * A null channel gives "display-list[All]"; otherwise the enum constant's name is placed
     * inside the brackets.
     */
    private fun buildOperationName(channelType: ChannelType?) = "display-list[${channelType?.name ?: "All"}]"

    private fun elapsedSince(startAt: Long) = System.currentTimeMillis() - startAt

    /**
     * Operation names that the two register methods pass to apiLogger through RegistrationApiCall.
     */
    companion object {
        @VisibleForTesting
        internal const val OPERATION_INSTORE_REGISTER = "instore-register"

        @VisibleForTesting
        internal const val OPERATION_ONLINE_REGISTER = "online-register"
    }
}
