/*
 * Sends promotion registration API activity to Crashlytics: each call becomes a log line with its
 * duration and outcome, and each failure becomes a recorded exception. Both messages use the
 * describeCall format.
 */
package com.torlanix.module.promotion.registration.domain

import com.torlanix.core.analytics.crashlytics.NyCrashlytics

class CrashlyticsRegistrationApiLogger(
    private val crashlytics: NyCrashlytics = NyCrashlytics.getInstance()
) : RegistrationApiLogger {

    override fun recordCall(call: RegistrationApiCall, durationMillis: Long, isSuccess: Boolean) {
        crashlytics.log(
            "PromotionRegistration ${call.describeCall()} durationMs=$durationMillis success=$isSuccess"
        )
    }

    override fun recordFailure(call: RegistrationApiCall, throwable: Throwable) {
        // Wrapping keeps the original throwable as the cause while the message names the operation
        // and path.
        crashlytics.recordException(Exception("PromotionRegistration ${call.describeCall()} failed", throwable))
    }

    fun RegistrationApiCall.describeCall(): String =
        "op=$operation path=$path request=$requestData"

    companion object
}
