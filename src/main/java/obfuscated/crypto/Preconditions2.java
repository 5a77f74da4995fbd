/*
 * Always throws IllegalArgumentException whatever the argument, so it never returns normally.
 */
package obfuscated.crypto;

public final class Preconditions2 {
  public static void fail(Object obj) {
    throw new IllegalArgumentException();
  }
}
