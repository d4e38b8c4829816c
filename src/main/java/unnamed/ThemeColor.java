/*
 * One color of the app theme; the decompiled theme keeps no value in it (see ThemeColors).
 */
package unnamed;

public final class ThemeColor {
}
