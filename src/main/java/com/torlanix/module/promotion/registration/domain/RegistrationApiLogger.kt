/*
 * Records registration API calls with their duration and outcome, and records thrown failures
 * separately.
 */
package com.torlanix.module.promotion.registration.domain

interface RegistrationApiLogger {
    fun recordCall(call: RegistrationApiCall, durationMillis: Long, isSuccess: Boolean)
    fun recordFailure(call: RegistrationApiCall, throwable: Throwable)
}
