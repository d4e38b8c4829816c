/*
 * Restores a HostFragment's saved-state registry by attaching the controller, enabling saved-state
 * handles, and then giving the controller the nested registry bundle.
 */
package unnamed;

import android.os.Bundle;

public final class FragmentStateRestorer {
    public final HostFragment fragment;

    public FragmentStateRestorer(HostFragment fragment) {
        this.fragment = fragment;
    }
    /**
     * Restores the saved state from the "registryState" bundle of the fragment.
     */
    public final void restoreState() {
        HostFragment owner = fragment;
        // Attaching and enabling handles come before restore; with no saved state, restore
        // receives null.
        owner.savedStateController.impl.attach();
        SavedStateSupport.enableHandles(owner);
        Bundle savedInstanceState = owner.savedState;
        Bundle registryState = savedInstanceState != null
                ? savedInstanceState.getBundle("registryState")
                : null;
        owner.savedStateController.restore(registryState);
    }
}
