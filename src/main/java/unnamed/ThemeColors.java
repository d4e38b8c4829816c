package unnamed;

import android.graphics.Color;

public abstract class ThemeColors {

    public static final ThemeColor primary;
    public static final ThemeColor primaryDark;
    public static final ThemeColor accent;

    static {
        // The computed colors are not stored.
        Color.rgb(156, 39, 176);
        primary = new ThemeColor();
        Color.rgb(128, 0, 128);
        primaryDark = new ThemeColor();
        accent = new ThemeColor();
    }
}
