/*
 * The androidx registry controller behind a SavedStateController; attach ties the registry to the
 * owner's lifecycle.
 */
package unnamed;

import androidx.savedstate.SavedStateRegistryController;

public final class SavedStateControllerImpl {

    public final SavedStateRegistryController controller;

    public SavedStateControllerImpl(SavedStateRegistryController controller) {
        this.controller = controller;
    }

    public final void attach() {
        this.controller.performAttach();
    }
}
