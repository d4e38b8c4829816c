/*
 * A fragment as a saved-state host: its lifecycle, view-model store and saved-state registry
 * (through savedStateController), and the state bundle it was saved with.
 */
package unnamed;

import android.os.Bundle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.ViewModelStoreOwner;
import androidx.savedstate.SavedStateRegistry;
import androidx.savedstate.SavedStateRegistryOwner;

public class HostFragment implements SavedStateRegistryOwner, ViewModelStoreOwner {

    // No main-thread check: that check needs androidx.arch.core's task executor.
    public final LifecycleRegistry lifecycle = LifecycleRegistry.createUnsafe(this);
    public final ViewModelStore viewModelStore = new ViewModelStore();
    public final SavedStateController savedStateController = new SavedStateController(this);
    public Bundle savedState;

    @Override
    public Lifecycle getLifecycle() {
        return this.lifecycle;
    }

    @Override
    public ViewModelStore getViewModelStore() {
        return this.viewModelStore;
    }

    @Override
    public SavedStateRegistry getSavedStateRegistry() {
        return this.savedStateController.impl.controller.getSavedStateRegistry();
    }
}
