/*
 * Two outcomes: move on to the checksum page, or fail with a message.
 */
package com.torlanix.memberzone.custom.usecase

sealed interface ExpressVerifyResult {
    data object GoToChecksumPage : ExpressVerifyResult
    data class Failed(val message: String) : ExpressVerifyResult
}
