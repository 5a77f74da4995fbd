/*
 * Shows a streaming page in a WebView inside a Compose screen and switches to a PipVideo player
 * while the activity is in picture-in-picture. The view model supplies the page URL and the
 * streaming info, and resetWebView reloads the page and asks the view model to load the streaming
 * URL. The page reports readiness through a JSI event that sets webContentReady. On entering PiP
 * the activity asks the page for the VOD position and seeks the player to it; after leaving PiP it
 * sends the player's position back to the page once the content is ready.
 */
package com.torlanix.streaming

import android.app.ActivityManager
import android.app.ComponentCaller
import android.app.PictureInPictureParams
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Rect
import android.os.Bundle
import android.util.Rational
import android.view.View
import android.webkit.WebView
import androidx.activity.enableEdgeToEdge
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toAndroidRect
import androidx.compose.ui.layout.boundsInRoot
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.google.gson.Gson
import com.torlanix.MainActivity
import com.torlanix.base.compose.fontFamily
import com.torlanix.base.compose.textSizeOf
import com.torlanix.base.views.dialog.DialogUtils
import com.torlanix.core.analytics.debug.SesameDoor
import com.torlanix.core.global.config.NyConfigV2
import com.torlanix.core.model.web.jsievent.JsiEvent
import com.torlanix.core.model.web.jsievent.JsiMethod
import com.torlanix.core.web.NyWebControllerScope
import com.torlanix.core.web.core.NyWebController
import com.torlanix.core.web.core.receiver.JsiEventReceiver
import com.torlanix.core.web.core.ui.NyWebView
import com.torlanix.module.base.R
import com.torlanix.streaming.jsi.GetVodPlaybackPositionTask
import com.torlanix.streaming.jsi.SyncVodPlaybackPositionTask
import com.torlanix.streaming.jsi.WebContentReadyEvent
import com.torlanix.theme.setNyThemeContent
import com.torlanix.web.WebViewCookieProcessor
import com.torlanix.web.bindTo
import com.torlanix.web.nywebview.jsireceiver.appinfo.GetAppVersion
import kotlinx.coroutines.delay
import kotlin.time.Duration.Companion.milliseconds

class TorlaNixStreamingWebActivity : AppCompatActivity() {

    /**
     * The factory reads streamingArgs, and so the intent extras, when the view model is first
     * requested.
     */
    private val viewModel: TorlaNixStreamingViewModel by viewModels {
        TorlaNixStreamingViewModelFactory(TorlaNixStreamingRepo(this.streamingArgs))
    }

    /**
     * One controller is shared by webView, the Compose web view, the JS tasks and the receivers
     * registered in initWebView, and it is destroyed in onDestroy.
     */
    private val webController by lazy { NyWebController.newInstance() }
    private val cookieProcessor = WebViewCookieProcessor()

    /**
     * Compose state that decides whether the PiP player or the web page is shown;
     * onPictureInPictureModeChanged writes it.
     */
    private val isInPipMode = mutableStateOf(false)

    /**
     * Set when PiP is entered and cleared only by resetWebView. The exit effect uses it to tell a
     * real return from PiP apart from first composition, where isInPipMode is also false.
     */
    private var inPictureInPicture: Boolean = false

    /**
     * Updated from the Scaffold's bounds on every layout pass and used as both the PiP source rect
     * hint and the PiP aspect ratio.
     */
    private var pipSourceRect = Rect()
    /**
     * Filled in from composition so onPictureInPictureModeChanged can seek the player; it stays
     * null until the content has composed.
     */
    private var pipVideoState: TorlaNixStreamingPipVideoState? = null

    /**
     * Set to true by the content-ready JSI event and back to false by each resetWebView, so a
     * position sync waits for a freshly loaded page.
     */
    private var webContentReady = mutableStateOf(false)
    private val webView: NyWebView by lazy {
        // NyWebView wraps a plain WebView as its base
        (
            NyWebView(
                this,
                null,
                0,
                WebView(this).apply {
                    setBackgroundColor(android.graphics.Color.BLACK)
                    overScrollMode = View.OVER_SCROLL_NEVER
                    isVerticalScrollBarEnabled = false
                    // Lets the page start media without a user tap.
                    settings.mediaPlaybackRequiresUserGesture = false
                },
            )
            ).apply {
            // The controller is installed before initWebView, because initWebView ends by loading
            // the URL through that controller.
            installController(webController)
            initWebView()
        }
    }

    // Navigation args are read from the intent extras on every access
    private val streamingArgs: TorlaNixStreamingWebArgs
        get() {
            // Because this is a getter, each read after onNewIntent's setIntent returns the new
            // args; a missing intent or missing extras throws IllegalStateException.
            val currentIntent = intent ?: error("Activity $this has null intent")
            val extras = currentIntent.extras ?: error("Activity $this has null extras")
            // The static fromBundle is looked up by reflection and invoked with a null receiver.
            return TorlaNixStreamingWebArgs::class.java
                .getMethod("fromBundle", Bundle::class.java)
                .invoke(null, extras) as TorlaNixStreamingWebArgs
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Any value emitted by pipEvent closes this activity's task.
        PipManager.pipEvent.observe(this) { finishAndRemoveTask() }

        enableEdgeToEdge()
        setNyThemeContent {
            // Close this task once the app's main task is gone
            LaunchedEffect(Unit) {
                // After a one-second grace period the loop checks once per second while the
                // content is composed. If the activity service is unavailable, mainTask is also
                // null, so the task is finished.
                delay(1000.milliseconds)
                while (true) {
                    val mainTask = (getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager)
                        ?.appTasks
                        ?.firstOrNull { task ->
                            task.taskInfo.baseActivity?.className == MainActivity::class.qualifiedName
                        }
                    if (mainTask == null) {
                        finishAndRemoveTask()
                    }
                    delay(1000.milliseconds)
                }
            }

            val family = fontFamily()

            Scaffold(
                modifier = Modifier
                    .fillMaxSize()
                    .background(Color.Black)
                    .onGloballyPositioned { coordinates ->
                        pipSourceRect = coordinates.boundsInRoot().toAndroidRect()
                        // Each layout recomputes the PiP params, so the hint and aspect ratio
                        // follow the current bounds; auto-enter stays enabled every time.
                        updatePictureInPictureParams()
                    },
                containerColor = Color.Transparent,
            ) { innerPadding ->
                Box(
                    modifier = Modifier
                        .background(Color.Black)
                        .padding(innerPadding)
                        .fillMaxSize(),
                ) {
                    val streamingInfo = viewModel.getViewInfo()
                    val videoUrl = remember(streamingInfo) {
                        // Falls back to an empty string until the view model has streaming info.
                        derivedStateOf { streamingInfo.value?.streamingUrl ?: "" }
                    }
                    val pipVideoState = rememberPipVideoState(
                        videoUrl = videoUrl,
                        isInPipMode = isInPipMode,
                    )

                    // Keyed on the state object, so a newly remembered state replaces the one the
                    // activity field refers to.
                    LaunchedEffect(pipVideoState) {
                        this@TorlaNixStreamingWebActivity.pipVideoState = pipVideoState
                    }

                    // While in PiP, only the player is composed, and the web view and close button
                    // leave composition.
                    if (isInPipMode.value) {
                        PipVideo(modifier = Modifier.fillMaxSize(), pipVideoState = pipVideoState)
                    } else {
                        // Reruns when PiP ends or when the page becomes ready. For VOD streams it
                        // reads the player position, waits one second, then pushes it to the page.
                        // For example, leaving PiP at 125 s sends SyncVodPlaybackPositionTask(125)
                        // once webContentReady is true. Other statuses do nothing.
                        LaunchedEffect(isInPipMode.value, webContentReady.value) {
                            if (!isInPipMode.value && webContentReady.value) {
                                // End PiP
                                if (inPictureInPicture) {
                                    when (streamingInfo.value?.status) {
                                        StreamingStatus.VOD -> {
                                            val position = pipVideoState.getCurrentPositionSeconds()
                                            delay(1000.milliseconds)
                                            webController.executeJsExecutor(SyncVodPlaybackPositionTask(position))
                                        }

                                        else -> null
                                    }
                                }
                            }
                        }

                        // The lambda hands back the same lazily built webView each time this
                        // branch is composed, including after returning from PiP.
                        TorlaNixStreamingComposeWebView(
                            nyWebController = webController,
                            modifier = Modifier.fillMaxSize(),
                        ) { webView }

                        Row(
                            modifier = Modifier
                                .align(alignment = Alignment.TopEnd)
                                .padding(top = 12.dp, end = 16.dp),
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.Top,
                        ) {
                            Text(
                                text = stringResource(R.string.ico_close),
                                modifier = Modifier
                                    .background(
                                        color = colorResource(R.color.cms_color_white).copy(alpha = 0.8f),
                                        shape = CircleShape,
                                    )
                                    .padding(6.dp)
                                    .clickable {
                                        // Asks for confirmation before leaving; the click listener
                                        // passed here calls finish.
                                        DialogUtils.showAlert(
                                            this@TorlaNixStreamingWebActivity,
                                            null,
                                            getString(com.torlanix.R.string.streaming_leave_alert_msg),
                                            null,
                                            { _, _ ->
                                                finish()
                                            },
                                            "",
                                            null,
                                            true,
                                            null,
                                        )
                                    },
                                color = colorResource(R.color.cms_color_black),
                                fontSize = textSizeOf(24.dp),
                                fontFamily = family,
                            )
                        }
                    }
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()

        // Releases the shared controller after the superclass teardown.
        webController.destroy()
    }

    override fun onNewIntent(intent: Intent, caller: ComponentCaller) {
        super.onNewIntent(intent, caller)

        // The order matters here: setIntent comes first so streamingArgs reads the new extras,
        // then the view model gets those args, and only then is the page reloaded from the view
        // model's URL.
        setIntent(intent)

        viewModel.updateArgs(this@TorlaNixStreamingWebActivity.streamingArgs)

        resetWebView()
    }

    override fun onPictureInPictureModeChanged(
        isInPictureInPictureMode: Boolean,
        newConfig: Configuration,
    ) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode, newConfig)

        if (isInPictureInPictureMode) {
            // Marks that PiP really happened so the exit effect will sync the position back.
            inPictureInPicture = true
            // Asks the page for its VOD position and seeks the player only when the result, its
            // data, the position and pipVideoState are all non-null; a reported 300 becomes
            // seekTo(300).
            webController.executeJsExecutor(
                task = GetVodPlaybackPositionTask { result ->
                    result
                        ?.data
                        ?.positionSeconds
                        ?.also { position -> pipVideoState?.seekTo(position) }
                },
            )
        }

        // Flipping the state swaps the composed content to or from PipVideo.
        isInPipMode.value = isInPictureInPictureMode
    }

    override fun onStop() {
        super.onStop()

        if (isInPipMode.value) {
            // If the activity stops while still in PiP, its whole task is removed instead of being
            // left in the background.
            finishAndRemoveTask()
        }
    }

    override fun finish() {
        super.finish()
        // Replaces the default close animation with the module's leave_right exit animation.
        overridePendingTransition(
            com.torlanix.R.anim.none_anim,
            com.torlanix.module.base.R.anim.leave_right,
        )
    }

    private fun updatePictureInPictureParams(): PictureInPictureParams {
        // The aspect ratio is the source rect's width over its height; bounds of 1080×608 give
        // Rational(1080, 608).
        val params = PictureInPictureParams.Builder()
            .setAutoEnterEnabled(true)
            .setSourceRectHint(pipSourceRect)
            .setAspectRatio(
                Rational(
                    pipSourceRect.width(),
                    pipSourceRect.height(),
                ),
            )
            .build()

        // Applies the params right away so the system uses the latest bounds for auto-enter.
        setPictureInPictureParams(params)

        return params
    }

    private fun initWebView() {
        // The login overrider reads the view model's current video URL and, after login, reloads
        // the page through resetWebView.
        webController.addUrlOverrider(
            TorlaNixStreamingLoginUrlOverrider(
                getCurrentUrl = { viewModel.getVideoUrl().value },
                context = this,
                reloadAfterLogin = { resetWebView() },
            ),
        )

        webController.bindTo(this)

        // Enabled when either the config or SesameDoor returns true.
        webController.enableGodMod(NyConfigV2.isGodModeAllowed() || SesameDoor.isEnabled())

        webController.addJsiEventReceiver(jsiInterface = GetAppVersion(webController.userAgent))

        // The event name and method are read from WebContentReadyEvent's JsiEvent annotation; both
        // are null if it lacks that annotation.
        val contentReadyAnnotation = WebContentReadyEvent::class.java.getAnnotation(JsiEvent::class.java)
        webController.addJsiEventReceiver(
            object : JsiEventReceiver {
                override val eventName: String? = contentReadyAnnotation?.eventName

                override val method: JsiMethod? = contentReadyAnnotation?.method

                override fun parse(json: String): Any? {
                    // Malformed JSON yields null instead of throwing.
                    return runCatching {
                        Gson().fromJson(json, WebContentReadyEvent::class.java)
                    }.getOrNull()
                }

                override fun onReceive(
                    scope: NyWebControllerScope,
                    data: Any?,
                    requestCode: String?,
                ): String? {
                    // Any delivery marks the content as ready, whatever the parsed data holds, and
                    // nothing is sent back to the page.
                    webContentReady.value = true
                    return null
                }
            },
        )

        // Performs the first page load once all overriders and receivers are registered.
        resetWebView()
    }

    private fun resetWebView() {
        // Clears both flags so a reloaded page neither syncs a stale PiP position nor counts as
        // ready before its own event arrives.
        inPictureInPicture = false
        webContentReady.value = false
        // Cookies are synced before loadUrl so the request sees them.
        cookieProcessor.syncCookies()
        webController.loadUrl(viewModel.getVideoUrl().value)
        // Starts loading the streaming URL in the view model after the page load has been issued.
        viewModel.loadStreamingVideoUrl()
        // Clears the WebView back history after the new load.
        webController.clearHistory()
    }
}
