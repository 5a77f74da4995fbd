/*
 * Implements the Zendesk SuccessCallback; onSuccess discards the delivered value and returns.
 */
package obfuscated.crypto;

import zendesk.android.SuccessCallback;

public final class ZendeskSuccessCallback implements SuccessCallback {
    @Override
    public void onSuccess(Object value) {
    }
}
