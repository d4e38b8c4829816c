/*
 * A view that holds a stack of screens; blockGestures says whether it blocks gestures
 * (PointerEventsResolver reads it).
 */
package unnamed;

import android.content.Context;
import android.widget.FrameLayout;

public class ScreenContainerView extends FrameLayout {

    public boolean blockGestures;

    public ScreenContainerView(Context context) {
        super(context);
    }

    public final boolean getBlockGestures$react_native_screens_release() {
        return this.blockGestures;
    }
}
