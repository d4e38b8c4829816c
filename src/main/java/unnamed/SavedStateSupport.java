/*
 * Saved-state support for fragments: enableHandles lets the owner's view models get
 * SavedStateHandles (androidx's SavedStateHandleSupport).
 */
package unnamed;

import androidx.lifecycle.SavedStateHandleSupport;

public abstract class SavedStateSupport {

    public static void enableHandles(HostFragment owner) {
        SavedStateHandleSupport.enableSavedStateHandles(owner);
    }
}
