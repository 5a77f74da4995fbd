package com.torlanix.streaming

import android.view.View
import android.view.ViewGroup
import androidx.activity.compose.BackHandler
import androidx.activity.compose.LocalActivity
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.viewinterop.AndroidView
import com.torlanix.base.compose.ProgressBarContent
import com.torlanix.core.web.core.NyWebController
import com.torlanix.core.web.core.ui.NyWebView

/** The screen's PiP player state, released when the screen leaves composition. */
@Composable
fun rememberPipVideoState(videoUrl: State<String>, isInPipMode: State<Boolean>): TorlaNixStreamingPipVideoState {
    val context = LocalContext.current
    val state = remember(videoUrl, isInPipMode) { TorlaNixStreamingPipVideoState(context, videoUrl, isInPipMode) }
    DisposableEffect(state) { onDispose { state.release() } }
    return state
}

/**
 * The native player shown in picture-in-picture. Each time it is shown it loads the video again
 * (hidden until it plays when the URL is new); it pauses when it leaves, and shows a spinner while
 * buffering.
 */
@Composable
fun PipVideo(modifier: Modifier, pipVideoState: TorlaNixStreamingPipVideoState) {
    val videoUrl = pipVideoState.getVideoUrl().value
    LaunchedEffect(videoUrl) {
        if (videoUrl.isNotEmpty()) pipVideoState.reload()
    }
    DisposableEffect(pipVideoState) { onDispose { pipVideoState.player.pause() } }
    Box(modifier) {
        AndroidView(
            factory = { pipVideoState.playerView.detached() },
            modifier = Modifier.fillMaxSize(),
            update = { view -> if (pipVideoState.getLoadingState().value) view.visibility = View.INVISIBLE },
        )
        if (pipVideoState.bufferingState.value) ProgressBarContent()
    }
}

/** The live-stream page; back goes back in the page's history, then leaves the screen. */
@Composable
fun TorlaNixStreamingComposeWebView(
    nyWebController: NyWebController,
    modifier: Modifier,
    factory: () -> NyWebView,
) {
    val activity = LocalActivity.current
    BackHandler {
        if (nyWebController.canGoBack()) nyWebController.goBack() else activity?.finish()
    }
    AndroidView(factory = { factory().detached() }, modifier = modifier)
}

/** The view, taken out of the composition it was shown in before. */
private fun <V : View> V.detached(): V = apply { (parent as? ViewGroup)?.removeView(this) }
