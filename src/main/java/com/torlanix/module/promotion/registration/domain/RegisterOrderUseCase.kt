/*
 * Registers an order for promotions by calling the repository method that matches the sales
 * channel, and turns any exception it throws into a failed Result.
 */
package com.torlanix.module.promotion.registration.domain

import com.torlanix.module.promotion.registration.data.RegistrationCampaignRepository

class RegisterOrderUseCase(
    val repository: RegistrationCampaignRepository
) {
    suspend fun registerOrder(
        order: OrderItem,
        channel: ChannelType,
        promotionEngineIds: List<Long>
    ): Result<RegisterStatus> = runCatching {
        when (channel) {
            ChannelType.InStore -> {
                repository.inStoreRegister(
                    order.crmSalesOrderId, order.orderCode, promotionEngineIds
                )
            }

            ChannelType.Online -> {
                repository.onlineRegister(
                    order.tradesOrderGroupId, promotionEngineIds
                )
            }
        }
        // Reached only when the repository call returns without throwing; whatever that call
        // returns is ignored.
        RegisterStatus.Registered
    }
}
