/*
 * The native feature-flag sets of each release level, as React Native ships them; the argument
 * picks the set within its line (stable: 0; experimental: 0 the canary set, 1 the experimental one).
 */
package unnamed

import com.facebook.react.internal.featureflags.ReactNativeFeatureFlagsOverrides_RNOSS_Canary_Android
import com.facebook.react.internal.featureflags.ReactNativeFeatureFlagsOverrides_RNOSS_Experimental_Android
import com.facebook.react.internal.featureflags.ReactNativeFeatureFlagsOverrides_RNOSS_Stable_Android
import com.facebook.react.internal.featureflags.ReactNativeFeatureFlagsProvider

class StableFlags(set: Int) :
    ReactNativeFeatureFlagsProvider by listOf(::ReactNativeFeatureFlagsOverrides_RNOSS_Stable_Android)[set]()

class ExperimentalFlags(set: Int) :
    ReactNativeFeatureFlagsProvider by listOf(
        ::ReactNativeFeatureFlagsOverrides_RNOSS_Canary_Android,
        ::ReactNativeFeatureFlagsOverrides_RNOSS_Experimental_Android,
    )[set]()
