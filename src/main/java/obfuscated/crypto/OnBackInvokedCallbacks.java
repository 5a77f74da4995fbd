/*
 * Casts any object to OnBackInvokedCallback, throwing ClassCastException for other types; null
 * passes through.
 */
package obfuscated.crypto;

import android.window.OnBackInvokedCallback;

public final class OnBackInvokedCallbacks {
    public static OnBackInvokedCallback cast(Object backInvokedCallback) {
        return (OnBackInvokedCallback) backInvokedCallback;
    }
}
