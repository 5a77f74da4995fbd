package com.torlanix.module.promopopup.ui

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.WindowManager
import androidx.activity.ComponentActivity
import androidx.activity.ComponentDialog
import androidx.compose.ui.platform.ComposeView
import com.torlanix.module.promopopup.PromoPopupManager
import com.torlanix.theme.setNyThemeContent

/**
 * The pop-up's own window over [activity]. It draws nothing itself: [PromoPopupOverlay] shows the
 * content and lays the window out by the content's position and overlay, and back goes to the
 * manager through the overlay's back handler.
 */
class PromoPopupDialog(
    activity: ComponentActivity,
    manager: PromoPopupManager,
) : ComponentDialog(activity, android.R.style.Theme_Translucent_NoTitleBar) {

    init {
        // Only the manager hides the pop-up, so a touch outside the content does not dismiss the window.
        setCanceledOnTouchOutside(false)
        // The content's context is the activity itself, so that a tapped link opens its screen from there.
        setContentView(ComposeView(activity).apply { setNyThemeContent { PromoPopupOverlay(manager, window) } })
        window?.run {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        }
    }
}
