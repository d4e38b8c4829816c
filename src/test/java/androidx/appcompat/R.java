package androidx.appcompat;

/** Test stand-in for appcompat's generated R (not in its classes.jar): what the overlay layout reads. */
public final class R {
    public static final class attr { public static int actionBarSize = android.R.attr.actionBarSize; }
    public static final class id { public static int action_bar, action_bar_activity_content, action_bar_container, action_context_bar, split_action_bar; }
    public static final class styleable {
        public static int[] ActionBar = { android.R.attr.background };
        public static int ActionBar_background, ActionBar_backgroundSplit, ActionBar_backgroundStacked, ActionBar_height;
    }
}
