package com.torlanix.module.promopopup

import com.torlanix.core.model.promopopup.DismissReason
import com.torlanix.core.model.promopopup.PromoPopupUiState
import com.torlanix.core.model.promopopup.SessionEvent
import com.torlanix.core.model.promopopup.UtmParams
import kotlinx.coroutines.flow.StateFlow

interface PromoPopupManager {

    /**
     * The overlay host shows the dialog on Show and dismisses it on Hidden, so every state change
     * shows up on screen.
     */
    val uiState: StateFlow<PromoPopupUiState>

    fun markSessionStarted()

    /**
     * The overlay host calls this with BackPress when the tracked activity pauses and when showing
     * the dialog fails.
     */
    fun dismiss(reason: DismissReason)

    /**
     * Handles a session event. The optional [onError] callback receives the
     * failure, if any; pass `null` to ignore it.
     */
    fun onEvent(
        event: SessionEvent,
        onError: ((Throwable) -> Unit)? = null,
    )

    /** Opens the given URL. */
    fun openUrl(url: String)

    /** Records the given UTM parameters. */
    fun recordUtm(
        params: UtmParams?,
    )

    /** Marks the session resumed. */
    fun markSessionResumed()

}
