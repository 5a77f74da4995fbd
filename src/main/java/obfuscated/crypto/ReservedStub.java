/*
 * Offers a static method that takes no arguments and has no effect.
 */
package obfuscated.crypto;

public final class ReservedStub {
  public static void noop() {}
}
