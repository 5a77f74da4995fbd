/*
 * Provides a static apply method whose empty body does nothing when called.
 */
package obfuscated.crypto;

public final class BoulderNoOp {
    public static void apply() {}
}
