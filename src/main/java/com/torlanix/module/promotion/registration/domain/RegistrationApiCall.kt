/*
 * Identifies one registration API request by operation, path and request data.
 */
package com.torlanix.module.promotion.registration.domain

data class RegistrationApiCall(
    val operation: String,
    val path: String,
    val requestData: String,
)
