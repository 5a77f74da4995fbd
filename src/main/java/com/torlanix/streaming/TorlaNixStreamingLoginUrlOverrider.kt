package com.torlanix.streaming

import android.content.Context
import android.net.Uri
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.torlanix.core.global.config.member.MemberStorage
import com.torlanix.core.web.core.UrlOverrider
import com.torlanix.nineyirouter.routeargs.argsgen.NyRouteDestinations

/**
 * Opens the app's login in place of the shop's login page (/V2/Login on the host of the current
 * page), and reloads the stream when the screen comes back with a signed-in member. When the app's
 * login can't be opened, the web view loads the page itself.
 */
class TorlaNixStreamingLoginUrlOverrider(
    private val getCurrentUrl: () -> String,
    private val context: Context,
    private val reloadAfterLogin: () -> Unit,
) : UrlOverrider {

    private var loginOpened = false

    init {
        (context as? LifecycleOwner)?.lifecycle?.addObserver(
            LifecycleEventObserver { _, event ->
                if (event == Lifecycle.Event.ON_RESUME && loginOpened) {
                    loginOpened = false
                    if (MemberStorage.getMemberCode().isNotEmpty()) reloadAfterLogin()
                }
            },
        )
    }

    override fun overrideUrl(url: String): Boolean {
        val uri = Uri.parse(url)
        val isLogin = uri.host == Uri.parse(getCurrentUrl()).host &&
            uri.path.orEmpty().startsWith("/V2/Login", ignoreCase = true)
        if (!isLogin || NyRouteDestinations.loginMain().navigate(context) == null) return false
        loginOpened = true
        return true
    }
}
