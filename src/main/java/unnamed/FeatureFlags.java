/* React Native's feature flags as the view managers read them: accessor answers from ReactNativeFeatureFlags at each call. */
package unnamed;

import com.facebook.react.internal.featureflags.ReactNativeFeatureFlags;

public final class FeatureFlags {

    public static final FeatureFlags accessor = new FeatureFlags();

    public boolean enablePreparedTextLayout() {
        return ReactNativeFeatureFlags.enablePreparedTextLayout();
    }

    public boolean useNestedScrollViewAndroid() {
        return ReactNativeFeatureFlags.useNestedScrollViewAndroid();
    }
}
