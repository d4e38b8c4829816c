package unnamed;

/** Process-wide helpers shared by the app's pieces: the chosen release level and null-safe equality. */
public final class ObjectsHelper {

    /** Set once by MainApplication.onCreate before the feature flags are chosen from it. */
    public static ReleaseChannel releaseLevel = ReleaseChannel.STABLE;

    private ObjectsHelper() {
    }

    public static boolean areEqual(Object first, Object second) {
        return first == null ? second == null : first.equals(second);
    }
}
