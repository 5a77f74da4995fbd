/*
 * Returns a fresh EditorBoundsInfo.Builder from its no-argument constructor on each call.
 */
package obfuscated.crypto;

import android.view.inputmethod.EditorBoundsInfo;

public final class EditorBoundsInfoBuilders {
    public static EditorBoundsInfo.Builder createBuilder() {
        return new EditorBoundsInfo.Builder();
    }
}
