/*
 * Runs AnimatorRunnable on an ActionBarOverlayLayout whose top bar is a container shown in a real
 * activity. Mode 1 slides the bar up by its full height and mode 0 brings it back, each checked
 * once the main looper has idled.
 */
package androidx.appcompat.widget

import android.app.Activity
import android.os.Looper
import android.view.ViewGroup
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AnimatorRunnableTest {
    /**
     * Advances the main looper two seconds so that pending layout and any started animation have
     * ended before an assertion reads translationY.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))

    @Test fun slidesTheTopBarUpAndBack() {
        val ctx = Robolectric.setupActivity(Activity::class.java)
        val layout = ActionBarOverlayLayout(ctx)
        val bar = ActionBarContainer(ctx, null)
        // The 56-pixel height is the distance mode 1 must move the bar, which gives the expected
        // -56.
        ctx.setContentView(bar, ViewGroup.LayoutParams(100, 56))
        idle()
        layout.mActionBarTop = bar
        AnimatorRunnable(layout, 1).run()
        idle()
        assertEquals(-56f, bar.translationY)
        AnimatorRunnable(layout, 0).run()
        idle()
        assertEquals(0f, bar.translationY)
    }
}
