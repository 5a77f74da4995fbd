/*
 * Gson serializes this as the body pairing one in-store order, given by shop, CRM sales order id
 * and order code, with promotion engine ids.
 */
package com.torlanix.data.model.promotionregister

import com.google.gson.annotations.SerializedName

data class InStoreRegisterRequest(
    @SerializedName("shopId") val shopId: Long,
    @SerializedName("crmSalesOrderId") val crmSalesOrderId: Long,
    @SerializedName("orderCode") val orderCode: String,
    @SerializedName("promotionEngineIds") val promotionEngineIds: List<Long>,
)
