// A configuration change replays the registered blocks once per plugin listener, cached once.
package org.galrevo.app

import android.content.Context
import android.content.res.Configuration
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import unnamed.ApplicationLifecycleListener
import unnamed.ApplicationPlugin
import unnamed.BlockRegistry
import unnamed.ReactNativeHostHandler

/**
 * Every call to either plugin counts in the one companion counter, because OtherTestPlugin
 * inherits this method and the counter is shared by both.
 */
open class TestPlugin : ApplicationPlugin {
    override fun createReactNativeHostHandlers(context: Context) = emptyList<ReactNativeHostHandler>()

    override fun createApplicationLifecycleListeners(context: Context): List<ApplicationLifecycleListener> {
        queries++
        return listOf(object : ApplicationLifecycleListener {})
    }

    companion object {
        var queries = 0
    }
}

class OtherTestPlugin : TestPlugin()

@RunWith(RobolectricTestRunner::class)
class MainApplicationTest {
    @Test
    fun configurationChangesReplayBlocksPerCachedListener() {
        var runs = 0
        repeat(3) { BlockRegistry.blocks.add { runs++ } }
        val app = MainApplication()
        app.onConfigurationChanged(Configuration())
        // Three blocks replayed for two listeners, one from each plugin, give 3 × 2 = 6 runs. The
        // 2 queries show that each plugin was asked once.
        assertEquals(6, runs)
        assertEquals(2, TestPlugin.queries)
        // A second change replays the blocks again to reach 12 runs. The query count stays at 2,
        // so the listeners were cached after the first change.
        app.onConfigurationChanged(Configuration())
        assertEquals(12, runs)
        assertEquals(2, TestPlugin.queries)
    }
}
