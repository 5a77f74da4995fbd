/*
 * Supplies Collections.EMPTY_SET, one shared immutable empty set, from every get call.
 */
package obfuscated.crypto;

import com.google.firebase.inject.Provider;

import java.util.Collections;

public final class EmptySetProvider implements Provider {
    @Override
    public final Object get() {
        return Collections.EMPTY_SET;
    }
}
