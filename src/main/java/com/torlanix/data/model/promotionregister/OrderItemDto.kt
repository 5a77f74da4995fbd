/*
 * Holds one order row from a promotion registration response as Gson maps it from JSON. Every
 * property is nullable and defaults to null, so any key missing from the JSON stays null.
 */
package com.torlanix.data.model.promotionregister

import com.google.gson.annotations.SerializedName
import com.torlanix.core.model.date.TorlanixDate

data class OrderItemDto(
    @field:SerializedName("tradesOrderGroupId")
    val tradesOrderGroupId: Long? = null,

    @field:SerializedName("crmSalesOrderId")
    val crmSalesOrderId: Long? = null,

    /** 訂單編號 */
    @field:SerializedName("orderCode")
    val orderCode: String? = null,

    /** 訂單日期 */
    @field:SerializedName("orderCreatedDateTime")
    val orderCreatedDateTime: TorlanixDate? = null,

    /** 購買據點 */
    @field:SerializedName("storeName")
    val storeName: String? = null,

    /** 發票號碼 */
    @field:SerializedName("invoiceCode")
    val invoiceCode: String? = null,

    /** 登錄狀態 */
    @field:SerializedName("registerStatus")
    val registerStatus: String? = null,

    @field:SerializedName("registeredDateTime")
    val registeredDateTime: TorlanixDate? = null,
)
