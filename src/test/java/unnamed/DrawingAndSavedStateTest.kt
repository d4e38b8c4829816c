/*
 * Runs library pieces under Robolectric so they get real Android classes: bit-flag checks and a
 * default clip, fixed theme colors, a debug drawable whose label colors are read off a recording
 * Canvas, and fragment saved state. The saved-state tests go through FragmentStateRestorer, which
 * reads the fragment's savedState bundle. The round-trip test saves one fragment's registry, sends
 * it through a Parcel and restores it into a second fragment.
 */
package unnamed

import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.os.Bundle
import android.os.Parcel
import androidx.lifecycle.SAVED_STATE_REGISTRY_OWNER_KEY
import androidx.lifecycle.VIEW_MODEL_STORE_OWNER_KEY
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.createSavedStateHandle
import androidx.lifecycle.viewmodel.MutableCreationExtras
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Library pieces that need the Android host: flags, colors, drawing and saved state. */
@RunWith(RobolectricTestRunner::class)
class DrawingAndSavedStateTest {
    @Test fun clipFlags() {
        // A mask counts only when every bit of it is set: 2 lies within 6, but 3 carries a bit
        // that 6 lacks.
        assertTrue(ClipFlags.hasFlags(6, 2))
        assertFalse(ClipFlags.hasFlags(6, 3))
        assertNotNull(ClipFlags.EMPTY_CLIP.getItemAt(0).intent)
    }

    @Test fun themeColorsKeepTheirColors() =
        assertEquals(listOf(0xFF9C27B0.toInt(), 0xFF800080.toInt(), null),
            listOf(ThemeColors.primary.color, ThemeColors.primaryDark.color, ThemeColors.accent.color))

    /**
     * Records each string drawText receives with the paint color at that call; a string drawn
     * twice keeps its last color.
     */
    private fun drawn(d: DebugInfoDrawable): Map<String, Int> {
        val texts = HashMap<String, Int>()
        d.draw(object : Canvas() {
            override fun drawText(text: String, x: Float, y: Float, paint: Paint) { texts[text] = paint.color }
        })
        return texts
    }

    @Test fun debugInfoDrawsLabelsAndPicksColorBySize() {
        val d = DebugInfoDrawable()
        d.setBounds(0, 0, 100, 100)
        d.extras["k"] = "v"
        // The view stays 100x100 while the image shrinks, so the size label, such as "9595",
        // changes color with size, while "none" and the extra's value keep one color throughout.
        for ((size, color) in listOf(95 to -16711936, 70 to -256, 40 to -65536)) {
            d.imageWidth = size; d.imageHeight = size
            val texts = drawn(d)
            assertEquals(color, texts["$size$size"])
            assertEquals(-1, texts["none"])
            assertEquals(-1, texts["v"])
        }
        d.transform = ScaleMode { m, _, _, _, _, _ -> m } // image kept at 40x40: the view is taken as 40x40
        // The 40x40 image now fills its view, so its label takes the color the 95 case got.
        assertEquals(-16711936, drawn(d)["4040"])
    }

    @Test fun fragmentStateRestorerRestoresRegistryState() {
        val f = HostFragment()
        val inner = Bundle().apply { putInt("n", 7) }
        // Nests a "key" entry under the registry's own key inside "registryState", the layout
        // restoreState reads.
        f.savedState = Bundle().apply { putBundle("registryState", Bundle().apply {
            putBundle("androidx.lifecycle.BundlableSavedStateRegistry.key", Bundle().apply { putBundle("key", inner) })
        }) }
        FragmentStateRestorer(f).restoreState()
        assertEquals(7, f.savedStateRegistry.consumeRestoredStateForKey("key")!!.getInt("n"))
        assertNotNull(f.savedStateRegistry.getSavedStateProvider("androidx.lifecycle.internal.SavedStateHandlesProvider"))
    }

    private fun handle(f: HostFragment) = MutableCreationExtras().apply {
        set(SAVED_STATE_REGISTRY_OWNER_KEY, f)
        set(VIEW_MODEL_STORE_OWNER_KEY, f)
        set(ViewModelProvider.NewInstanceFactory.VIEW_MODEL_KEY, "vm")
    }.createSavedStateHandle()

    @Test fun handleValueSurvivesSaveAndParcel() {
        val f = HostFragment()
        // restoreState comes first because it registers the handles provider that
        // createSavedStateHandle needs, as the restore test checks.
        FragmentStateRestorer(f).restoreState()
        handle(f)["count"] = 3
        val registry = Bundle().also { f.savedStateController.impl.controller.performSave(it) }
        val parcel = Parcel.obtain()
        // Wrapping and parceling forces a real write and read, so the value has to survive
        // serialization rather than a shared Bundle.
        parcel.writeBundle(Bundle().apply { putBundle("registryState", registry) })
        parcel.setDataPosition(0)
        val g = HostFragment().apply { savedState = parcel.readBundle(javaClass.classLoader) }
        FragmentStateRestorer(g).restoreState()
        assertEquals(3, handle(g).get<Int>("count"))
    }
}
