/*
 * One color of the app theme; color is null where the theme gives none (accent, see ThemeColors).
 */
package unnamed;

public final class ThemeColor {

    public final Integer color;

    public ThemeColor() {
        this(null);
    }

    public ThemeColor(Integer color) {
        this.color = color;
    }
}
