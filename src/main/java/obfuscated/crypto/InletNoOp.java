/*
 * Provides a static apply method whose empty body does nothing when called.
 */
package obfuscated.crypto;

public final class InletNoOp {
    public static void apply() {}
}
