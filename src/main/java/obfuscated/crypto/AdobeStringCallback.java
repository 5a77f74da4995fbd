/*
 * Implements AdobeCallback around a string fixed at construction; call discards whatever value it
 * receives and returns.
 */
package obfuscated.crypto;

import com.adobe.marketing.mobile.AdobeCallback;

public final class AdobeStringCallback implements AdobeCallback {
    public final String callback;

    public AdobeStringCallback(String callback) {
        this.callback = callback;
    }

    @Override
    public void call(Object value) {
    }
}
