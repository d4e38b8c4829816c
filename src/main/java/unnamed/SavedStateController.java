/*
 * Saved-state controller of a HostFragment: impl attaches its registry to the owner's lifecycle,
 * restore hands the registry its saved bundle (null when there is none).
 */
package unnamed;

import android.os.Bundle;

import androidx.savedstate.SavedStateRegistryController;
import androidx.savedstate.SavedStateRegistryOwner;

public final class SavedStateController {

    public final SavedStateControllerImpl impl;

    public SavedStateController(SavedStateRegistryOwner owner) {
        this.impl = new SavedStateControllerImpl(SavedStateRegistryController.create(owner));
    }

    public final void restore(Bundle state) {
        this.impl.controller.performRestore(state);
    }
}
