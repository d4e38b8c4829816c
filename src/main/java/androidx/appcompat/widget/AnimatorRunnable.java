/*
 * Runnable that slides an ActionBarOverlayLayout's top action bar: action 0 moves it back to
 * translation 0, and any other value moves it up by its full height. Any running hide-offset
 * animation is halted first, and the new animator is stored together with the layout's listener so
 * that a later halt can act on it.
 */
package androidx.appcompat.widget;

import androidx.appcompat.widget.ActionBarOverlayLayout;

public final class AnimatorRunnable implements Runnable {

    public final int action;
    public final ActionBarOverlayLayout layout;

    public AnimatorRunnable(ActionBarOverlayLayout layout, int action) {
        this.action = action;
        this.layout = layout;
    }

    @Override
    public final void run() {
        switch (action) {
            case 0: {
                ActionBarOverlayLayout overlayLayout = layout;
                overlayLayout.haltActionBarHideOffsetAnimations();
                overlayLayout.mCurrentActionBarTopAnimator = overlayLayout.mActionBarTop.animate().translationY(0.0f).setListener(overlayLayout.mTopAnimatorListener);
                break;
            }
            default: {
                ActionBarOverlayLayout overlayLayout1 = layout;
                overlayLayout1.haltActionBarHideOffsetAnimations();
                // Translation is the negative height; for example, a 56-pixel bar moves to -56.
                overlayLayout1.mCurrentActionBarTopAnimator = overlayLayout1.mActionBarTop.animate().translationY(-overlayLayout1.mActionBarTop.getHeight()).setListener(overlayLayout1.mTopAnimatorListener);
                break;
            }
        }
    }
}
