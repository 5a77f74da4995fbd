/*
 * Declares a final class with no declared fields, methods or constructors.
 */
package obfuscated.crypto;

public final class BadgerMarker {
}
