/*
 * Shows the promo popup held in the manager's uiState, and only while that state is Show;
 * otherwise it draws nothing and registers no back handler. There are two layout modes. In overlay
 * mode the Window fills the screen and a dimmed backdrop sits under content placed by a Compose
 * Box with padding. In the other mode the Window wraps the content and is placed by Gravity plus a
 * Y offset in pixels. Window parameters are re-applied in a SideEffect after every successful
 * composition. URL clicks first navigate through Context.openUrl and then notify the manager, and
 * every dismissal reports a DismissReason to the manager.
 */
package com.torlanix.module.promopopup.ui

import android.app.Activity
import android.content.Context
import android.view.Gravity
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.view.Window
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.torlanix.base.compose.noRippleClickable
import com.torlanix.base.modulecontract.NaviClassifierProvider
import com.torlanix.core.model.promopopup.Content
import com.torlanix.core.model.promopopup.DismissReason
import com.torlanix.core.model.promopopup.PromoPopupUiState
import com.torlanix.module.base.R
import com.torlanix.module.promopopup.PromoPopupManager
import com.torlanix.utils.ActivityNavUtils
import com.torlanix.utils.TargetUtils
import com.torlanix.web.NavigatorManagerUtils

/**
 * Offsets from the screen edge for top and bottom positions. Both modes subtract OverlayMargin
 * from them, so they become 12dp and 56dp once the margin is taken off.
 */
private val TOP_POSITION_OFFSET: Dp = 24.dp
private val BOTTOM_POSITION_OFFSET: Dp = 68.dp
/** Window 容器邊距（dp），overlay 全模式與 inset 位置共用 */
val OverlayMargin: Dp = 12.dp
/**
 * Extra space added below the toolbar height for top positions only, in both layout modes.
 */
private val ToolbarExtraOffset: Dp = 32.dp

@Composable
fun PromoPopupOverlay(
    manager: PromoPopupManager,
    window: Window? = null,
) {
    val uiState by manager.uiState.collectAsState()
    // Returning here skips the BackHandler below, so back presses are only intercepted while a
    // popup is shown.
    val showState = uiState as? PromoPopupUiState.Show ?: return

    BackHandler {
        manager.dismiss(DismissReason.BackPress)
    }

    val content = showState.content
    val isOverlay = content.overlay
    val density = LocalDensity.current
    val toolbarHeight = dimensionResource(R.dimen.toolbar_height)
    val isTop = content.position.startsWith("top")
    val toolbarOffset = toolbarHeight.plus(ToolbarExtraOffset)
    // Center and unknown positions give 0dp, so the subtraction below goes negative and is clamped
    // to 0.
    val positionOffset = getPositionOffset(content.position)
    // 位置位移扣除邊距（不小於 0），頂端位置另加上 toolbar 高度
    val offsetYPx = with(density) {
        (positionOffset - OverlayMargin).coerceAtLeast(0.dp).roundToPx() +
            if (isTop) toolbarOffset.roundToPx() else 0
    }

    // Runs after composition commits, so Window attributes are only changed once this frame's
    // position and mode are final. A null window leaves the window layout untouched.
    SideEffect {
        if (window != null) {
            applyWindowLayout(
                win = window,
                position = content.position,
                showOverlay = isOverlay,
                offsetYPx = offsetYPx,
            )
        }
    }

    if (isOverlay) {
        Box(modifier = Modifier.fillMaxSize()) {
            // 半透明背景，點擊可關閉
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(Color.Black.copy(alpha = 0.6f))
                    .clearAndSetSemantics { }
                    .noRippleClickable {
                        manager.dismiss(DismissReason.OverlayClick)
                    },
            )
            // 內容對齊 Box：避開系統列，並依位置保留上下邊距
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .systemBarsPadding()
                    .padding(
                        top = if (isTop) {
                            // The same toolbar-based offset as offsetYPx, minus the margin,
                            // because in overlay mode the Window has no Y offset.
                            toolbarHeight.plus(ToolbarExtraOffset).minus(OverlayMargin)
                        } else {
                            // Non-top positions still keep 12dp of top padding (24dp - 12dp), and
                            // every position keeps 56dp at the bottom.
                            TOP_POSITION_OFFSET.minus(OverlayMargin)
                        },
                        bottom = BOTTOM_POSITION_OFFSET.minus(OverlayMargin),
                    ),
                contentAlignment = toAlignment(content.position),
            ) {
                PopupContent(manager = manager, content = content)
            }
        }
    } else {
        // Without the overlay, the content is the whole Window body, and placement comes entirely
        // from applyWindowLayout.
        PopupContent(manager = manager, content = content)
    }
}

@Composable
private fun PopupContent(
    manager: PromoPopupManager,
    content: Content,
) {
    val context = LocalContext.current
    val handleUrlClick: (String) -> Unit = { url ->
        context.openUrl(url)
        manager.openUrl(url)
    }
    val handleDismiss: (DismissReason) -> Unit = { reason ->
        manager.dismiss(reason)
    }
    val handleBackPressDismiss: () -> Unit = {
        manager.dismiss(DismissReason.BackPress)
    }

    when (content) {
        is Content.ImageContent -> ImagePopupContent(
            content = content,
            onDismiss = handleDismiss,
            onUrlClick = handleUrlClick,
            onBackPressDismiss = handleBackPressDismiss,
        )
        is Content.TextContent -> TextBannerContent(
            content = content,
            onDismiss = handleDismiss,
            onUrlClick = handleUrlClick,
        )
        is Content.CardContent -> CardPopupContent(
            content = content,
            onDismiss = handleDismiss,
            onUrlClick = handleUrlClick,
        )
    }
}

/**
 * 以目標 Y 位移套用 Window 參數。
 * - overlay = true：Window 全螢幕、不設 Gravity，內容對齊由 Composable 內部 Box 負責
 * - overlay = false：寬度填滿、高度包住內容，位置依 Gravity 並套用 Y 位移
 */
private fun applyWindowLayout(
    win: Window,
    position: String,
    showOverlay: Boolean,
    offsetYPx: Int,
) {
    // x and y are set on this object and then written back at the end, so that the offset reaches
    // the window.
    val lp = win.attributes
    if (showOverlay) {
        win.setLayout(MATCH_PARENT, MATCH_PARENT)
        win.setGravity(Gravity.NO_GRAVITY)
        lp.x = 0
        lp.y = 0
    } else {
        win.setLayout(MATCH_PARENT, WRAP_CONTENT)
        // Unmatched position strings fall back to centre gravity.
        win.setGravity(toGravity(position))
        lp.x = 0
        lp.y = offsetYPx
    }
    win.attributes = lp
}

/**
 * Maps the nine exact position strings to Window gravity. Any other string, including an
 * unexpected case or spacing, becomes CENTER.
 */
fun toGravity(position: String): Int = when (position) {
    "top-left" -> Gravity.TOP or Gravity.START
    "top-center" -> Gravity.TOP or Gravity.CENTER_HORIZONTAL
    "top-right" -> Gravity.TOP or Gravity.END
    "center-left" -> Gravity.CENTER_VERTICAL or Gravity.START
    "center" -> Gravity.CENTER
    "center-right" -> Gravity.CENTER_VERTICAL or Gravity.END
    "bottom-left" -> Gravity.BOTTOM or Gravity.START
    "bottom-center" -> Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
    "bottom-right" -> Gravity.BOTTOM or Gravity.END
    else -> Gravity.CENTER
}

/**
 * The Compose counterpart of toGravity, using the same strings and the same centre fallback, for
 * overlay mode.
 */
fun toAlignment(position: String): Alignment = when (position) {
    "top-left" -> Alignment.TopStart
    "top-center" -> Alignment.TopCenter
    "top-right" -> Alignment.TopEnd
    "center-left" -> Alignment.CenterStart
    "center" -> Alignment.Center
    "center-right" -> Alignment.CenterEnd
    "bottom-left" -> Alignment.BottomStart
    "bottom-center" -> Alignment.BottomCenter
    "bottom-right" -> Alignment.BottomEnd
    else -> Alignment.Center
}

/**
 * Matches by prefix, unlike the exact-match mappers. For example, "top-left" and "top-right" both
 * get the 24dp top offset.
 */
private fun getPositionOffset(position: String): Dp = when {
    position.startsWith("top") -> TOP_POSITION_OFFSET
    position.startsWith("bottom") -> BOTTOM_POSITION_OFFSET
    else -> 0.dp
}

/**
 * URL 點擊處理：
 * - Classifier 可解析的網址 → 交給解析出的 navigator
 * - [TargetUtils.isTargetUrl] 判斷成立 → 於 Activity 內走 [NavigatorManagerUtils.navigateTo]
 * - 其餘 → 走 [ActivityNavUtils.openWebUrl] 當一般網址開
 */
private fun Context.openUrl(url: String) {
    // The classifier provider may return null; in that case, or when parse yields null, the
    // remaining branches decide the route.
    val navigator = NaviClassifierProvider.getNaviInfoClassifier()?.parse(url)
    when {
        navigator != null -> navigator.navigate(this)
        TargetUtils.isTargetUrl(url, false) -> {
            val activity = this as? Activity
            // When the context is not an Activity, a target URL is neither navigated nor opened as
            // a web URL.
            if (activity != null) {
                NavigatorManagerUtils.navigateTo(activity, url)
            }
        }
        else -> ActivityNavUtils.openWebUrl(this, url)
    }
}
