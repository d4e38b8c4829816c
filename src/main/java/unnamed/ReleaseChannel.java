package unnamed;

/** The app's release levels; the feature flags are chosen by ordinal, so STABLE stays first. */
public enum ReleaseChannel {
    STABLE,
    CANARY,
    EXPERIMENTAL
}
