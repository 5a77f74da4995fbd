/*
 * Maps the display-list DTOs into the registration screen's domain objects: toCampaignPage builds
 * the page, each promotion goes through toPromotionItem and each of its orders through
 * toOrderItem. Enum-like fields go through the domain types' from functions, and each date is
 * reduced to its timeMillis, staying null when absent. The class holds no state, so one instance
 * can serve every call.
 */
package com.torlanix.module.promotion.registration.data

import com.torlanix.data.model.promotionregister.DisplayListData
import com.torlanix.data.model.promotionregister.OrderItemDto
import com.torlanix.data.model.promotionregister.PromotionItemDto
import com.torlanix.module.promotion.registration.domain.ChannelTypeDef
import com.torlanix.module.promotion.registration.domain.DisplaySetting
import com.torlanix.module.promotion.registration.domain.OrderItem
import com.torlanix.module.promotion.registration.domain.Pagination
import com.torlanix.module.promotion.registration.domain.PromotionEngineType
import com.torlanix.module.promotion.registration.domain.PromotionItem
import com.torlanix.module.promotion.registration.domain.RegisterStatus
import com.torlanix.module.promotion.registration.domain.RegistrationCampaignPage
import com.torlanix.module.promotion.registration.domain.TargetMemberTypeDef

/** The display-list answer as the screen's page: a promotion without id is dropped, missing values get their defaults. */
class RegistrationCampaignMapper {

    /** Null when the answer holds no data. */
    fun toCampaignPage(data: DisplayListData?): RegistrationCampaignPage? = data?.let {
        // A null promotions list gives an empty page, and a missing pagination gives hasMore false
        // with a null cursor, so no further page is signalled.
        RegistrationCampaignPage(
            promotions = it.promotions.orEmpty().mapNotNull { dto -> dto.toPromotionItem() },
            pagination = Pagination(hasMore = it.pagination?.hasMore ?: false, cursor = it.pagination?.cursor),
        )
    }

    /**
     * The null result for a missing id is what mapNotNull drops; for example three DTOs, one
     * without promotionEngineId, give two items.
     */
    private fun PromotionItemDto.toPromotionItem(): PromotionItem? = promotionEngineId?.let { id ->
        PromotionItem(
            promotionEngineId = id,
            name = name.orEmpty(),
            promotionEngineType = PromotionEngineType.from(promotionEngineType),
            targetMemberTypeDef = TargetMemberTypeDef.from(promotionEngineTargetMemberTypeDef),
            memberCollectionId = promotionEngineMemberCollectionId,
            displaySetting = DisplaySetting.from(displaySetting),
            isAppOnlyPromotion = isAppOnlyPromotion ?: false,
            isStoreOnlyPromotion = isStoreOnlyPromotion ?: false,
            promotionTopLabel = promotionTopLabel,
            promotionLabelList = promotionLabelList.orEmpty(),
            registerStartDateTime = registerStartDateTime?.timeMillis,
            registerEndDateTime = registerEndDateTime?.timeMillis,
            startDateTime = startDateTime?.timeMillis,
            endDateTime = endDateTime?.timeMillis,
            channelTypeDef = ChannelTypeDef.from(channelTypeDef),
            orders = orders.orEmpty().map { order -> order.toOrderItem() },
        )
    }

    /**
     * Orders are never dropped: a missing id becomes 0L and a missing code an empty string, so an
     * id of 0 looks the same as an absent one.
     */
    private fun OrderItemDto.toOrderItem() = OrderItem(
        tradesOrderGroupId = tradesOrderGroupId ?: 0L,
        crmSalesOrderId = crmSalesOrderId ?: 0L,
        orderCode = orderCode.orEmpty(),
        orderCreatedDateTime = orderCreatedDateTime?.timeMillis,
        storeName = storeName,
        invoiceCode = invoiceCode,
        registerStatus = RegisterStatus.from(registerStatus),
        registeredDateTime = registeredDateTime?.timeMillis,
    )
}
