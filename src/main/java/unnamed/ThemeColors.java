/*
 * Holds three shared ThemeColor constants created at class load: primary and primaryDark from
 * fixed RGB values, and accent from ThemeColor's default constructor.
 */
package unnamed;

import android.graphics.Color;

public abstract class ThemeColors {

    public static final ThemeColor primary;
    public static final ThemeColor primaryDark;
    public static final ThemeColor accent;

    static {
        primary = new ThemeColor(Color.rgb(156, 39, 176));
        primaryDark = new ThemeColor(Color.rgb(128, 0, 128));
        accent = new ThemeColor();
    }
}
