/*
 * Declares a custom-click listener type for native custom-format ads that has no state of its own.
 */
package obfuscated.crypto;

import com.google.android.gms.ads.nativead.NativeCustomFormatAd;

public final class NativeFormatClickListener
    implements NativeCustomFormatAd.OnCustomClickListener {
}
