package com.torlanix.module.promopopup

import android.app.Activity
import android.app.Application
import android.os.Bundle
import androidx.activity.ComponentActivity
import com.torlanix.core.model.promopopup.DismissReason
import com.torlanix.core.model.promopopup.PromoPopupUiState
import com.torlanix.module.promopopup.ui.PromoPopupDialog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Observes [PromoPopupManager.uiState] and renders [PromoPopupDialog] on top
 * of the currently resumed [ComponentActivity].
 *
 * - When [PromoPopupUiState.Show] appears, a new dialog is created and shown
 *   on the tracked activity if one isn't already showing.
 * - When the state becomes [PromoPopupUiState.Hidden], the current dialog is dismissed.
 * - The tracked activity is updated in [onActivityResumed] and cleared in
 *   [onActivityPaused], which also dismisses the popup.
 */
internal class PromoPopupOverlayHost(
    private val manager: PromoPopupManager,
    scope: CoroutineScope,
) : Application.ActivityLifecycleCallbacks {

    companion object {
        private const val TAG = "OverlayHost"
    }

    private var activity: Activity? = null

    /** The dialog currently shown by this host, if any. */
    private var dialog: PromoPopupDialog? = null

    override fun onActivityResumed(activity: Activity) {
        // Only a ComponentActivity is tracked. Resuming any other activity keeps the previous
        // reference.
        if (activity is ComponentActivity) {
            this.activity = activity
            // This covers a Show that arrived while no activity was tracked. showDialog returned
            // early then, so resuming retries it.
            if (manager.uiState.value is PromoPopupUiState.Show && dialog == null) {
                showDialog()
            }
        }
    }

    override fun onActivityPaused(activity: Activity) {
        // Pauses of activities other than the tracked one are ignored.
        if (this.activity == activity) {
            // The dismissal is reported to the manager so a stale Show is not re-shown on the next
            // resume.
            manager.dismiss(DismissReason.BackPress)
            this.activity = null
            // The popup does not outlive the activity it was shown on.
            dismissDialog()
        }
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) = Unit
    override fun onActivityStarted(activity: Activity) = Unit
    override fun onActivityStopped(activity: Activity) = Unit
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) = Unit
    override fun onActivityDestroyed(activity: Activity) = Unit

    init {
        // The collector lives as long as the given scope. A Show emitted with no tracked activity
        // is not shown until a resume.
        scope.launch {
            manager.uiState.collect { state ->
                when (state) {
                    is PromoPopupUiState.Show -> showDialog()

                    PromoPopupUiState.Hidden -> dismissDialog()
                }
            }
        }
    }

    /** Removes the dialog from the view hierarchy. */
    private fun dismissDialog() {
        dialog?.dismiss()
        dialog = null
    }

    /**
     * Attempts to show the promo popup dialog on the currently tracked activity.
     */
    private fun showDialog() {
        val activityHost = activity ?: return
        if (activityHost !is ComponentActivity) return
        // Resume and the collector can both request a show, and this check keeps a second dialog
        // from stacking.
        if (dialog?.isShowing == true) return
        // A dialog on a finishing or destroyed activity cannot attach its window.
        if (activityHost.isFinishing || activityHost.isDestroyed) return

        val created = PromoPopupDialog(activityHost, manager = manager)
        created.setOnDismissListener { dialog = null } // null-out so next Show creates a fresh one
        runCatching { created.show() }
            .onFailure { e ->
                PromoPopupLog.warn(TAG, "PromoPopupDialog.show() failed", e)
                dialog = null

                // Eagerly dismiss the manager state to prevent a permanently
                // "stuck" Show state.
                manager.dismiss(DismissReason.BackPress)
            }
        dialog = created
    }
}
