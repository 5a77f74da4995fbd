package obfuscated.crypto;

public final class ReservedHolder {
  /**
   * Despite the name, this returns nothing and has no effect.
   */
  public static void newBuilder() {}
}
