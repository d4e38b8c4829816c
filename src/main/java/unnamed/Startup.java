/*
 * The native start-up work after the feature flags: React Native's DefaultSoLoader loads the
 * new-architecture defaults library and the app's module library when there is one. Java, because
 * DefaultSoLoader is internal for Kotlin callers.
 */
package unnamed;

import com.facebook.react.defaults.DefaultSoLoader;

public final class Startup {

    private Startup() {
    }

    public static void run() {
        DefaultSoLoader.maybeLoadSoLibrary();
    }
}
