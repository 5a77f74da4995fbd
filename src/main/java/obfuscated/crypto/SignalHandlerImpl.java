/*
 * Implements a sun.misc SignalHandler whose handle method does nothing with any signal.
 */
package obfuscated.crypto;

import sun.misc.Signal;
import sun.misc.SignalHandler;

public final class SignalHandlerImpl implements SignalHandler {
    @Override
    public void handle(Signal signal) {
    }
}
