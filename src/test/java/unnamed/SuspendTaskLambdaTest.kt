// SuspendTaskLambda: one short test per kind, each run through invoke.
package unnamed

import android.app.*
import android.hardware.camera2.*
import android.os.*
import androidx.concurrent.futures.*
import androidx.work.*
import androidx.work.impl.*
import androidx.work.impl.constraints.*
import androidx.work.impl.constraints.controllers.*
import androidx.work.impl.model.*
import androidx.work.impl.utils.taskexecutor.*
import androidx.work.impl.workers.*
import com.facebook.react.bridge.*
import expo.modules.securestore.*
import java.io.*
import java.util.UUID
import java.util.concurrent.*
import java.util.concurrent.atomic.*
import kotlinx.coroutines.*
import kotlinx.coroutines.flow.*
import kotlinx.coroutines.sync.*
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment.getApplication
import org.robolectric.Shadows.shadowOf
import org.robolectric.*
import org.robolectric.shadows.*

fun <T> done(v: T?) = ResolvableFuture.create<T>().apply { set(v) }

/**
 * A worker that succeeds at once and offers foreground info with notification id 5, the id the
 * foreground test looks for.
 */
class W(p: WorkerParameters) : ListenableWorker(getApplication(), p) {
    override fun startWork() = done(Result.success())
    override fun getForegroundInfoAsync() = done(ForegroundInfo(5, Notification()))
}

@RunWith(RobolectricTestRunner::class)
class SuspendTaskLambdaTest {
    val app = getApplication()
    /**
     * Tasks handed to this executor run inline on the calling thread.
     */
    val exec = WorkManagerTaskExecutor { it.run() }
    val spec = WorkSpec("i", "W")
    /**
     * Worker parameters with a zero id and empty input; both updater callbacks answer with an
     * already completed future.
     */
    val params = WorkerParameters(UUID(0, 0), Data.EMPTY, listOf(), WorkerParameters.RuntimeExtras(), 0, 0, exec.serialTaskExecutor,
        Dispatchers.IO, exec, DelegatingWorkerFactory(), { _, _, _ -> done(null) }, { _, _, _ -> done(null) })
    /**
     * Builds a SuspendTaskLambda from four captured values and the kind k, and invokes it with r
     * or, when r is null, the runBlocking scope.
     */
    fun go(k: Int, a: Any?, b: Any?, c: Any?, d: Any?, r: Any? = null) = runBlocking { SuspendTaskLambda(a, b, c, d, k)(r ?: this) }
    /**
     * A tracker over one controller that always claims the work spec, never reports it
     * constrained, and emits the fixed state s.
     */
    fun tracker(s: ConstraintsState) = WorkConstraintsTracker(listOf(object : ConstraintController {
        override fun track(constraints: Constraints) = MutableStateFlow(s)
        override fun hasConstraint(workSpec: WorkSpec) = true
        override fun isCurrentlyConstrained(workSpec: WorkSpec) = false
    }))

    @Test fun bundleLoad() {
        // Writes a parceled Bundle to file "b"; "x" is left missing so its load must fail.
        File(app.filesDir, "b").writeBytes(Parcel.obtain().apply { writeValue(Bundle().apply { putString("k", "v") }) }.marshall())
        val (ok, bad) = List(2) { CompletableDeferred<Any?>() }
        // Kind 0 loads a file into a promise: the found file resolves with the Bundle, the missing
        // one rejects with a CopyException naming it.
        for ((p, f) in listOf(ok to "b", bad to "x")) go(0, PendingPromise(p), BridgeReactContext(app), BundleRequest(f), BundleOptions(null))
        assertEquals("v", (ok.getCompleted() as Bundle).getString("k"))
        assertTrue(bad.getCompletionExceptionOrNull().let { it is CopyException && "x" in it.message!! })
    }

    @Test fun captureSubmit() {
        val log = mutableListOf<Any?>()
        val session = object : GraphSession {
            override fun beginBlocking() = log.add("block").let {}
            override fun submit(requests: List<*>) = log.add(requests).let {}
            override fun close() = log.add("close").let {}
        }
        val rs = arrayListOf(RequestTemplateSpec(2))
        go(1, CaptureSubmitter({ CameraGraph { session } }, lazy { PendingCaptureTracker { log.add("idle") } }), arrayListOf(CompletableDeferred(1)), rs, 0)
        // Kind 1 blocks the session, submits the requests, closes it and only then tells the
        // tracker it is idle.
        assertEquals(listOf("block", rs, "close", "idle"), log)
    }

    @Test fun constraintWait() {
        val reason = AtomicInteger()
        val future = CompletableFuture<Any>()
        // Kind 2 with unmet constraints stores the reason 7 and cancels the future.
        go(2, tracker(ConstraintsState.ConstraintsNotMet(7)), spec, reason, future)
        assertTrue(reason.get() == 7 && future.isCancelled)
    }

    @Test fun constraintRun() = assertEquals(ListenableWorker.Result.success(),
        go(3, ConstraintTrackingWorker(app, params), W(params), tracker(ConstraintsState.ConstraintsMet), spec))

    @Test fun tableObservation() {
        val db = WorkDatabase_Impl()
        var n = 0
        // Kind 4 emits the callable's result, then again on each invalidation of the WorkSpec
        // table; notifying after each emission gives 1 then 2.
        val f = flow<Any?> { SuspendTaskLambda(null, db, arrayOf("WorkSpec"), Callable { ++n }, 4)(this) }
        assertEquals(listOf(1, 2), runBlocking { f.onEach { db.invalidationTracker.notifyObserversByTableNames("WorkSpec") }.take(2).toList() })
    }

    @Test fun cameraControls() {
        val t = RequestTemplateSpec(1)
        val o = object : CaptureOptions {}
        val u = object : ParameterUpdater {
            override fun applyParameters(parameters: Map<*, *>, template: RequestTemplateSpec, options: CaptureOptions) =
                CompletableDeferred(parameters[template])
            override fun applyRequests(first: List<*>, second: List<*>, third: List<*>) = CompletableDeferred(third)
        }
        val bridge = CameraControlBridge(u)
        // Kind 5 returns the parameter update's result, here the options looked up by template;
        // kind 6 returns the request update's result, the third list; kind 11 on the updater
        // itself yields Unit.
        assertEquals(o, go(5, bridge, mapOf(t to o), t, o))
        assertEquals(listOf(3), go(6, bridge, listOf(1), listOf(2), listOf(3)))
        assertEquals(Unit, go(11, u, t, mapOf(t to o), o))
    }

    @Test fun runnerResult() {
        val holder = ResultHolder()
        val config = object : ConfigSource {}
        // Kind 7 runs the SuspendRunner passed as receiver and stores what it returns in the
        // holder.
        go(7, null, null, holder, config, SuspendRunner { t, e -> listOf(t.tag, t.target, e.tag) })
        assertEquals(listOf(21, config, 1), holder.value)
    }

    @Test fun lockReleasedOnThrow() {
        val lock = Mutex()
        val block: suspend CoroutineScope.() -> Any? = { assertTrue(lock.isLocked); throw IOException() }
        // Kind 8 runs the block with the lock held, rethrows its exception and still unlocks.
        assertTrue(runCatching { go(8, null, null, TaskHolder(0, lock), block) }.exceptionOrNull() is IOException && !lock.isLocked)
    }

    @Test fun cameraOpen() {
        val manager = app.getSystemService(CameraManager::class.java)!!
        shadowOf(manager).addCamera("0", ShadowCameraCharacteristics.newCameraCharacteristics())
        // Kind 9 receives 0 instead of a scope; Unconfined starts it right away, and idling the
        // main looper delivers the camera callbacks it waits for.
        val opened = CoroutineScope(Dispatchers.Unconfined).async { SuspendTaskLambda(null, CameraOpener(manager), "0", OpenConfig(null), 9)(0) }
        shadowOf(Looper.getMainLooper()).idle()
        assertNotNull((opened.getCompleted() as OpenOutcome).camera)
    }

    @Test fun secureStoreSave() {
        go(10, SecureStoreBackend(app), "k", "v", SecureStoreOptions())
        // Kind 10 stores the value under the key in the "app" preferences.
        assertEquals("v", app.getSharedPreferences("app", 0).getString("k", null))
    }

    @Test fun treeCopy() {
        val src = File(app.filesDir, "s/sub").apply { mkdirs() }.parentFile!!
        // Five files at the top and four in sub, nine in all.
        repeat(9) { File(src, if (it < 5) "$it" else "sub/$it").writeText("x$it") }
        val dst = SafFile(File(app.filesDir, "d").apply { mkdir() })
        val (now, most, reports) = List(3) { AtomicInteger() }
        // Kind 12 copies the tree and reports each file; the sleep keeps reports overlapping, and
        // the peak count must stay within 1 to 4 while each of the nine files is reported once.
        go(12, null, SafFile(src), dst, { _: Any, _: Any ->
            most.accumulateAndGet(now.incrementAndGet(), ::maxOf); reports.incrementAndGet(); Thread.sleep(50); now.decrementAndGet()
        })
        assertEquals("x7", File(app.filesDir, "d/sub/7").readText())
        assertTrue(most.get() in 1..4 && reports.get() == 9)
    }

    @Test fun foregroundUpdate() {
        val worker = W(params)
        go(13, worker, spec, ForegroundUpdater(exec), app)
        // Kind 13 posts W's foreground notification with the worker's id as tag and 5 as id.
        assertNotNull(shadowOf(app.getSystemService(NotificationManager::class.java)).getNotification(worker.id.toString(), 5))
    }
}
