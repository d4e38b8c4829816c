/*
 * The Base64 alphabets; STANDARD is the one with '+' and '/'.
 */
package unnamed;

public enum Base64Codec {
    STANDARD
}
