package com.torlanix.core.web.core.ui

import android.content.Context
import android.util.AttributeSet
import android.webkit.WebView
import android.widget.FrameLayout
import com.torlanix.core.web.core.NyWebController

/** The app's web view: holds [webView], its base, which the installed controller drives. */
class NyWebView(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int,
    val webView: WebView,
) : FrameLayout(context, attrs, defStyleAttr) {

    init {
        addView(webView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    fun installController(controller: NyWebController) {
        controller.attach(webView)
    }
}
