package com.torlanix.core.web.core

import android.os.Handler
import android.os.Looper
import android.webkit.JavascriptInterface
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import com.google.gson.JsonParser
import com.torlanix.core.common.json.gson
import com.torlanix.core.model.web.jsievent.JsiMethod
import com.torlanix.core.web.NyWebControllerScope
import com.torlanix.core.web.core.executor.JsTask
import com.torlanix.core.web.core.receiver.JsiEventReceiver

/**
 * Drives the web view that NyWebView.installController gives it: loads pages, lets the
 * [UrlOverrider]s take over navigations, runs [JsTask]s in the page and hands the page's messages
 * to the [JsiEventReceiver]s.
 *
 * The page sends a message through the JavaScript interface [JSI_NAME], e.g.
 * `AppJsi.triggerApp('{"eventName":"GetAppVersion","data":{},"requestCode":"r1"}')`; a receiver's
 * answer goes back as `window.onAppJsiResult("r1", answer)`. Messages are handled on the main thread.
 */
class NyWebController private constructor() : NyWebControllerScope {

    private var webView: WebView? = null
    private val urlOverriders = mutableListOf<UrlOverrider>()
    private val receivers = mutableListOf<JsiEventReceiver>()
    private val mainHandler = Handler(Looper.getMainLooper())

    /** The web view's user agent, which names the app and its version. */
    val userAgent: String
        get() = webView?.settings?.userAgentString.orEmpty()

    internal fun attach(webView: WebView) {
        this.webView = webView
        val context = webView.context
        val version = context.packageManager.getPackageInfo(context.packageName, 0).versionName
        webView.settings.apply {
            javaScriptEnabled = true
            domStorageEnabled = true
            userAgentString = "$userAgentString $APP_USER_AGENT/$version"
        }
        webView.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean =
                urlOverriders.any { it.overrideUrl(request.url.toString()) }
        }
        webView.addJavascriptInterface(Jsi(), JSI_NAME)
    }

    fun loadUrl(url: String) {
        webView?.loadUrl(url)
    }

    fun clearHistory() {
        webView?.clearHistory()
    }

    fun canGoBack(): Boolean = webView?.canGoBack() == true

    fun goBack() {
        webView?.goBack()
    }

    fun onResume() {
        webView?.onResume()
    }

    fun onPause() {
        webView?.onPause()
    }

    fun addUrlOverrider(overrider: UrlOverrider) {
        urlOverriders += overrider
    }

    fun addJsiEventReceiver(jsiInterface: JsiEventReceiver) {
        receivers += jsiInterface
    }

    /** God mode lets a desktop browser debug the app's web views. */
    fun enableGodMod(enabled: Boolean) {
        WebView.setWebContentsDebuggingEnabled(enabled)
    }

    override fun executeJsExecutor(task: JsTask) {
        webView?.evaluateJavascript(task.getScript()) { result -> task.onResult(result) }
    }

    fun destroy() {
        webView?.destroy()
        webView = null
    }

    private fun receive(method: JsiMethod, message: String) {
        val json = runCatching { JsonParser.parseString(message).asJsonObject }.getOrNull() ?: return
        val eventName = json.get("eventName")?.takeIf { it.isJsonPrimitive }?.asString
        val requestCode = json.get("requestCode")?.takeIf { it.isJsonPrimitive }?.asString
        val receiver = receivers.firstOrNull { it.eventName == eventName && it.method == method } ?: return
        val answer = receiver.onReceive(this, receiver.parse(json.get("data")?.toString() ?: "null"), requestCode)
        if (answer != null && requestCode != null) {
            webView?.evaluateJavascript("window.onAppJsiResult(${gson().toJson(requestCode)}, ${gson().toJson(answer)})", null)
        }
    }

    /** The page's side of the bridge, called on a background thread. */
    inner class Jsi {
        @JavascriptInterface
        fun triggerApp(message: String) {
            mainHandler.post { receive(JsiMethod.TriggerApp, message) }
        }
    }

    companion object {
        const val JSI_NAME = "AppJsi"
        const val APP_USER_AGENT = "TorlaNixApp"

        fun newInstance(): NyWebController = NyWebController()
    }
}
