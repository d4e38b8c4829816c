/*
 * The view a screen fragment holds its screens in; blockGestures says whether it blocks gestures
 * (PointerEventsResolver reads it).
 */
package unnamed;

import android.content.Context;
import android.widget.FrameLayout;

public class ScreenFragmentContainer extends FrameLayout {

    public boolean blockGestures;

    public ScreenFragmentContainer(Context context) {
        super(context);
    }

    public final boolean getBlockGestures$react_native_screens_release() {
        return this.blockGestures;
    }
}
