/*
 * Creates a new HttpEngine.Builder bound to the supplied Android Context on each call.
 */
package obfuscated.crypto;

import android.content.Context;
import android.net.http.HttpEngine;

public final class HttpEngineBuilders {
    public static HttpEngine.Builder createBuilder(Context context) {
        return new HttpEngine.Builder(context);
    }
}
