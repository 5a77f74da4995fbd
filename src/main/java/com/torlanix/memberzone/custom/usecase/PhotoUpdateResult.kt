/*
 * Result of a photo upload, giving the new avatar URL on success.
 */
package com.torlanix.memberzone.custom.usecase

import com.torlanix.base.agatha.event.LoggerApiErrorEvent

sealed interface PhotoUpdateResult {
    data class Success(val avatarUrl: String) : PhotoUpdateResult
    /**
     * A failure may carry an API error event for logging, defaulting to null.
     */
    data class Failed(val loggerEvent: LoggerApiErrorEvent? = null) : PhotoUpdateResult
}
