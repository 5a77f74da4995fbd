/*
 * Keeps a promo code and its pool group ID as two string entries in one private SharedPreferences
 * file. Each property reads and writes through a SharedPreferenceDelegate built from the prefs, an
 * entry key and an empty-string default. clearPromoCode sets both entries back to empty.
 */
package com.torlanix.base.repo.sharedprefs

import android.content.Context
import android.content.SharedPreferences
import com.torlanix.core.shared.preferences.SharedPreferenceDelegate

class PromoCodePrefs(private val context: Context) {

    /**
     * This must be declared before the delegates. Their initializers call the prefs getter, so the
     * file opens during construction, and if this field came later it would still be null at that
     * point.
     */
    private val prefsLazy: Lazy<SharedPreferences> = lazy { createPrefs() }

    private val promoCodePref = SharedPreferenceDelegate(
        prefs,
        "com.torlanix.module.shoppingcart.promocode",
        ""
    )

    private val poolGroupIdPref = SharedPreferenceDelegate(
        prefs,
        "com.torlanix.module.shoppingcart.promocode.poolgroupid",
        ""
    )

    val prefs: SharedPreferences
        get() = prefsLazy.value

    var promoCodePoolGroupId: String by poolGroupIdPref
    var promoCode: String by promoCodePref

    fun clearPromoCode() {
        // Both entries get the empty string, the same value each delegate was given as its
        // default.
        promoCode = ""
        promoCodePoolGroupId = ""
    }

    private fun createPrefs(): SharedPreferences {
        // MODE_PRIVATE limits the file to this app's own user ID.
        return context.getSharedPreferences(
            "com.torlanix.module.shoppingcart.promocodeprefs",
            Context.MODE_PRIVATE
        )
    }
}
