package obfuscated.crypto;

public final class ReservedHolder {
  /**
   * Returns nothing and has no effect.
   */
  public static void noop() {}
}
