/*
 * Builds a BoringLayout by handing all eleven arguments straight to its constructor in the same
 * order.
 */
package obfuscated.crypto;

import android.text.BoringLayout;
import android.text.Layout;
import android.text.TextPaint;
import android.text.TextUtils;

public final class BoringLayouts {
    public static BoringLayout create(CharSequence text, TextPaint paint, int outerWidth, Layout.Alignment alignment,
                                      float spacingMult, float spacingAdd, BoringLayout.Metrics metrics, boolean includePad,
                                      TextUtils.TruncateAt ellipsize, int ellipsizedWidth, boolean useFallbackLineSpacing) {
        // The order must match the constructor exactly; swapping the two int widths or the two
        // float spacings would still compile but lay text out differently.
        return new BoringLayout(text, paint, outerWidth, alignment, spacingMult, spacingAdd, metrics, includePad,
                ellipsize, ellipsizedWidth, useFallbackLineSpacing);
    }
}
