/*
 * Keeps one debug flag for the new shopping-cart extra-buy behaviour in private shared
 * preferences. The preferences file is opened through prefsLazy and exposed inside the module as
 * prefs. The flag property reads and writes through a SharedPreferenceDelegate bound to that file,
 * and updateNewVersionShoppingCartExtraBuyEnable is the public way to set it.
 */
package com.torlanix.productcard

import android.content.Context
import android.content.SharedPreferences
import com.torlanix.core.shared.preferences.SharedPreferenceDelegate

class ProductCardDebugSwitch(
    private val context: Context
) {
    private val prefsLazy = lazy { openPrefs(context) }
    internal val prefs by prefsLazy

    /**
     * The flag is stored under "com.torlanix.productcard.Switch.isEnable" in the preferences file of
     * the same name, and is false until first set.
     */
    private val enableDelegate = SharedPreferenceDelegate(
        preferences = prefs,
        key = "$PREF_KEY.isEnable",
        false
    )
    private var isNewVersionShoppingCartExtraBuyEnable by enableDelegate

    companion object {
        private const val PREF_KEY = "com.torlanix.productcard.Switch"

        private fun openPrefs(context: Context) : SharedPreferences {
            return context.getSharedPreferences(PREF_KEY, Context.MODE_PRIVATE)
        }
    }

    fun updateNewVersionShoppingCartExtraBuyEnable(enable: Boolean) {
        isNewVersionShoppingCartExtraBuyEnable = enable
    }
}
