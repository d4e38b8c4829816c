/*
 * Picks the pointer-events mode for a view. The kind value selects how source is read: a
 * gesture-blocking flag on a screen container, another resolver to delegate to, or a fixed mode.
 */
package unnamed;

import android.view.ViewGroup;

public final class PointerEventsResolver implements PointerEventsProvider {

    /**
     * Chooses the branch in getPointerEvents and fixes the type source must have; a source of the
     * wrong type causes a ClassCastException there.
     */
    public final int kind;
    public Object source;

    public PointerEventsResolver() {
        kind = 4;
        source = PointerEventsMode.BOX_NONE;
    }

    public PointerEventsResolver(ViewGroup group, int kind) {
        this.kind = kind;
        source = group;
    }

    /**
     * Leaves source null, so kinds 2 and 3 return NONE and the default branch returns null until
     * source is set.
     */
    public PointerEventsResolver(int kind) {
        this.kind = kind;
    }

    @Override
    public final PointerEventsMode getPointerEvents() {
        PointerEventsMode auto = PointerEventsMode.AUTO;
        PointerEventsMode none = PointerEventsMode.NONE;
        PointerEventsResolver inner;
        switch (kind) {
            // A container that blocks gestures gives AUTO; one that does not gives NONE.
            case 0: {
                if (!((ScreenContainerView) source).getBlockGestures$react_native_screens_release()) {
                } else {
                    return auto;
                }
                return none;
            }
            case 1: {
                if (!((ScreenFragmentContainer) source).getBlockGestures$react_native_screens_release()) {
                } else {
                    return auto;
                }
                return none;
            }
            case 2: {
                inner = (PointerEventsResolver) source;
                if (inner != null) {
                    return inner.getPointerEvents();
                }
                return none;
            }
            case 3: {
                inner = (PointerEventsResolver) source;
                if (inner != null) {
                    return inner.getPointerEvents();
                }
                return none;
            }
            // The no-argument constructor sets kind 4 with BOX_NONE, so it always lands here and
            // returns BOX_NONE.
            default: {
                return (PointerEventsMode) source;
            }
        }
    }
}
