/*
 * Implements the Zendesk FailureCallback; onFailure discards the given throwable and returns.
 */
package obfuscated.crypto;

import zendesk.android.FailureCallback;

public final class ZendeskFailureCallback implements FailureCallback {
    @Override
    public void onFailure(Throwable cause) {
    }
}
