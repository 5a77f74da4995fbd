package com.torlanix.wallet

import androidx.fragment.app.Fragment
import com.torlanix.core.global.config.NyConfigV2
import com.torlanix.utils.ActivityNavUtils

/** The pages of the shop's wallet (a micro app). */
enum class WalletPageType(val path: String) { Manage("manage") }

/** Opens the wallet's pages from a fragment, telling its loading listener while it does. */
class WalletLauncher {
    private var fragment: Fragment? = null
    private var loadingListener: (Boolean) -> Unit = {}

    fun setup(fragment: Fragment) {
        this.fragment = fragment
    }

    fun setLoadingListener(listener: (Boolean) -> Unit) {
        loadingListener = listener
    }

    /** Opens [pageType] of the wallet that the shop's settings name; without one, nothing. */
    fun start(pageType: WalletPageType) {
        val walletUrl = NyConfigV2.getWalletSettingData()?.walletUrl?.takeIf { it.isNotEmpty() } ?: return
        loadingListener(true)
        ActivityNavUtils.navigateToWebPage(fragment?.context, "${walletUrl.trimEnd('/')}/${pageType.path}")
        loadingListener(false)
    }
}

/** Keeps one wallet launcher for a fragment. */
class WalletFragmentLauncherStore(private val fragment: Fragment) {
    private val walletLauncher by lazy { WalletLauncher() }

    fun getLauncher(): WalletLauncher = walletLauncher
}
