/*
 * Keeps the debug menu's wallet switch as the boolean "enabled" in its own private preferences
 * file; setEnabled writes it in the background with apply.
 */
package com.torlanix.wallet

import android.content.Context

/** The debug menu's wallet switch. */
class WalletDebugSwitch(context: Context) {
    private val prefs = context.getSharedPreferences("com.torlanix.wallet.debug", Context.MODE_PRIVATE)

    fun setEnabled(enabled: Boolean) = prefs.edit().putBoolean("enabled", enabled).apply()
}
