/*
 * Holds one order listed under a promotion with its registration status; any of the nullable
 * fields may be absent.
 */
package com.torlanix.module.promotion.registration.domain

data class OrderItem(
    val tradesOrderGroupId: Long,
    val crmSalesOrderId: Long,
    val orderCode: String,
    val orderCreatedDateTime: Long?,
    val storeName: String?,
    val invoiceCode: String?,
    val registerStatus: RegisterStatus,
    val registeredDateTime: Long?,
)
