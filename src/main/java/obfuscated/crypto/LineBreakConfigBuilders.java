/*
 * Returns a fresh LineBreakConfig.Builder from its no-argument constructor on each call.
 */
package obfuscated.crypto;

import android.graphics.text.LineBreakConfig;

public final class LineBreakConfigBuilders {
    public static LineBreakConfig.Builder createBuilder() {
        return new LineBreakConfig.Builder();
    }
}
