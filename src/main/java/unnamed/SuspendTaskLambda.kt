/*
 * Runs one of thirteen suspend tasks behind a single function type, chosen by `kind`, with the
 * four slots holding each task's captured values and some kinds also reading the `invoke`
 * receiver. The tasks are: loading a bundle into a promise, submitting camera capture requests
 * through a session, waiting on work constraints, observing database tables, applying camera
 * parameters or requests, running a block under a lock, opening a camera, saving a secure-store
 * value, copying a directory tree and updating a worker's foreground notification. Each instance
 * is built with its kind and slots fixed, then invoked. The directory copy recurses through the
 * companion `copyRecursively`, which caps concurrent file copies with a shared semaphore.
 */
package unnamed

import android.content.Context
import android.os.Bundle
import android.util.Log
import androidx.concurrent.futures.await
import androidx.work.ListenableWorker
import androidx.work.Logger
import androidx.work.impl.WorkDatabase_Impl
import androidx.work.impl.constraints.WorkConstraintsTracker
import androidx.work.impl.model.WorkSpec
import androidx.work.impl.workers.ConstraintTrackingWorker
import com.facebook.react.bridge.ReactApplicationContext
import expo.modules.securestore.SecureStoreOptions
import java.util.concurrent.Callable
import java.util.concurrent.CancellationException
import java.util.concurrent.Future
import java.util.concurrent.atomic.AtomicInteger
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.intercepted
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlin.coroutines.resume
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.Semaphore
import kotlinx.coroutines.withContext

/**
 * Several suspend tasks sharing one class; [kind] selects which body [invoke] runs
 * and the four slots hold the values each task captured.
 */
class SuspendTaskLambda private constructor(
    private val kind: Int,
    private val first: Any?,
    private val second: Any?,
    private val third: Any?,
    private val fourth: Any?
) : suspend (Any?) -> Any? {

    /**
     * Puts the bridge into `first` even though `kind` comes last in the argument list; kinds 5 and
     * 6 read it from there.
     */
    constructor(bridge: CameraControlBridge, second: Any?, third: Any?, fourth: Any?, kind: Int) :
        this(kind, bridge, second, third, fourth)

    /**
     * Always builds kind 1, leaving `fourth` null because that body never reads it.
     */
    constructor(handler: CaptureSubmitter, pendingResults: ArrayList<*>, requests: ArrayList<*>) :
        this(1, handler, pendingResults, requests, null)

    /**
     * Leaves `first` and `second` null, which suits kinds 7 and 8 since they read only `third`,
     * `fourth` and the receiver.
     */
    constructor(third: Any?, fourth: Any?, kind: Int) :
        this(kind, null, null, third, fourth)

    /**
     * Leaves `first` null, which suits kinds 4, 9 and 12 since they never read it.
     */
    constructor(second: Any?, third: Any?, fourth: Any?, kind: Int) :
        this(kind, null, second, third, fourth)

    constructor(first: Any?, second: Any?, third: Any?, fourth: Any?, kind: Int) :
        this(kind, first, second, third, fourth)

    @Suppress("UNCHECKED_CAST")
    override suspend fun invoke(receiver: Any?): Any? {
        // Any kind outside 0 to 12 falls into the foreground-info body at the end. Kinds 3, 5, 6,
        // 9 and that last body return their callee's result, while the others return Unit, or null
        // on the kind 12 checks.
        return when (kind) {
            0 -> {
                val promise = first as PendingPromise
                try {
                    // The load runs on the IO dispatcher, and this coroutine suspends until it
                    // finishes.
                    val bundle = withContext(
                        Dispatchers.IO,
                        BundleLoadTask(
                            second as ReactApplicationContext,
                            third as BundleRequest,
                            fourth as BundleOptions,
                            null
                        ) as suspend CoroutineScope.() -> Any?
                    )
                    // A result that is not a Bundle throws ClassCastException, which the catch
                    // below turns into a rejection.
                    promise.resolve(bundle as Bundle)
                } catch (e: Exception) {
                    // Only the message of the failure is carried into the rejection, not the
                    // exception itself.
                    promise.reject(CopyException(e.message))
                }
                Unit
            }
            1 -> {
                val pending = second as ArrayList<CompletableDeferred<*>>
                val handler = first as CaptureSubmitter
                val requests = third as ArrayList<*>
                if (CameraLog.isDebugEnabled("CXCP")) {
                    Log.d(
                        "CXCP",
                        "CapturePipeline#submitRequestInternal: Acquiring session for submitting requests"
                    )
                }
                // Declared outside `use` so the post-submit wait below can still read it after the
                // session is closed.
                var blocking = false
                try {
                    (handler.graphContext.graph().acquireSession() as AutoCloseable).use { closeable ->
                        val session = closeable as GraphSession
                        // The requests themselves decide whether this submission is blocking.
                        blocking = RequestFlags.isBlocking(requests)
                        if (blocking) {
                            // Blocking mode is entered before the submit, so it covers these
                            // requests.
                            session.beginBlocking()
                        }
                        if (CameraLog.isDebugEnabled("CXCP")) {
                            Log.d("CXCP", "CapturePipeline#submitRequestInternal: Submitting $requests")
                        }
                        session.submit(requests)
                    }
                } catch (e: CancellationException) {
                    // A cancellation during acquire or submit fails every pending deferred, so
                    // waiters are not left hanging. The early return then skips the blocking wait.
                    if (CameraLog.isInfoEnabled()) {
                        Log.i(
                            "CXCP",
                            "CapturePipeline#submitRequestInternal: CameraGraph.Session could not be acquired, requests may need re-submission"
                        )
                    }
                    for (request in pending) {
                        request.completeExceptionally(
                            CaptureRequestException(3, "Capture request is cancelled because camera is closed", null)
                        )
                    }
                    return Unit
                }
                // The wait happens only after `use` has closed the session: first every pending
                // deferred, then the tracker going idle.
                if (blocking) {
                    pending.awaitAll()
                    (handler.pendingResults.value as PendingCaptureTracker).awaitIdle()
                }
                Unit
            }
            2 -> {
                // Suspends until the tracker reports the constraints unmet and yields a stop
                // reason.
                val stopReason = ConstraintWaits.awaitConstraintsNotMet(
                    first as WorkConstraintsTracker,
                    second as WorkSpec
                )
                (third as AtomicInteger).set((stopReason as Number).toInt())
                (fourth as Future<*>).cancel(true)
                // The reason is stored before the future is cancelled, so code reacting to the
                // cancellation can already read it.
                Unit
            }
            // The call's result is returned unchanged.
            3 -> ConstraintTrackingRunner.runWorker(
                first as ConstraintTrackingWorker,
                second as ListenableWorker,
                third as WorkConstraintsTracker,
                fourth as WorkSpec
            )
            4 -> {
                // `coroutineScope` returns only after every child launched by the observation task
                // finishes. The receiver serves as its result collector.
                coroutineScope(
                    TableObservationTask(
                        second as WorkDatabase_Impl,
                        receiver as FlowCollector<Any?>,
                        third as Array<String>,
                        fourth as Callable<*>,
                        null
                    ) as suspend CoroutineScope.() -> Any?
                )
                Unit
            }
            // Suspends until the controller's update completes and returns its result.
            5 -> CameraControlBridge.controller(first as CameraControlBridge)
                .applyParameters(second as Map<*, *>, third as RequestTemplateSpec, fourth as CaptureOptions)
                .await()
            // Same pattern as kind 5, but passing three request lists.
            6 -> CameraControlBridge.controller(first as CameraControlBridge)
                .applyRequests(second as List<*>, third as List<*>, fourth as List<*>)
                .await()
            7 -> {
                val holder = third as ResultHolder
                // The runner's result reaches callers only through the holder, since this kind
                // returns Unit.
                holder.value = (receiver as SuspendRunner).run(TaskHolder(21, fourth as ConfigSource), SharedOps(1))
                Unit
            }
            8 -> {
                (receiver as CoroutineScope).coroutineContext.ensureActive()
                val lock = (third as TaskHolder).target as Mutex
                // Acquire the lock, always resuming through the dispatcher
                suspendCoroutineUninterceptedOrReturn<Any?> { continuation ->
                    val acquire = LockSteps.acquireStep as suspend Mutex.() -> Any?
                    if (acquire.startCoroutineUninterceptedOrReturn(lock, continuation) !== COROUTINE_SUSPENDED) {
                        // When the acquire step suspends instead, it resumes the continuation
                        // itself, so nothing is resumed here.
                        continuation.intercepted().resume(Unit)
                    }
                    COROUTINE_SUSPENDED
                }
                try {
                    // The block runs in a child scope, so all of its children finish before the
                    // lock is released.
                    coroutineScope(fourth as suspend CoroutineScope.() -> Any?)
                } finally {
                    // The release runs on success, failure and cancellation alike.
                    lock.unlock()
                }
                Unit
            }
            9 -> {
                val cameraId = third as String
                val attempt = (second as CameraOpener).open(cameraId, fourth as OpenConfig, OpenCallbacks(5)) as OpenAttempt
                val device = attempt.device
                // A failed open gives an outcome with both fields null and does not wait for any
                // state.
                if (device == null) {
                    Log.e("CXCP", "Failed to open " + CameraIds.format(cameraId) + "!")
                    return OpenOutcome(null, null)
                }
                // Suspends until the device's state flow emits the first state the predicate
                // accepts.
                val state = device.states.first(StatePredicate(2, null, 4))
                // Only an opened state yields the camera and device; any other accepted state
                // gives the empty outcome.
                if (state is OpenedDeviceState) {
                    Log.i("CXCP", CameraIds.format(cameraId) + " opened successfully.")
                    OpenOutcome(state.camera, device)
                } else {
                    Log.e("CXCP", "Failed to open " + CameraIds.format(cameraId) + "!")
                    OpenOutcome(null, null)
                }
            }
            10 -> {
                (first as SecureStoreBackend).saveValue(
                    second as String,
                    third as String,
                    fourth as SecureStoreOptions,
                    false
                )
                Unit
            }
            11 -> {
                ParameterUpdater.applyParameters(
                    first as ParameterUpdater,
                    second as RequestTemplateSpec,
                    third as Map<*, *>,
                    fourth as CaptureOptions
                ).await()
                Unit
            }
            12 -> {
                val scope = receiver as CoroutineScope
                val dest = third as SafFile
                // The source is checked before the destination, so a bad source is the only
                // failure reported when both are bad. If `fail` returns, `invoke` returns null.
                if (!(second as SafFile).isDirectory) {
                    SharedOps.fail("Source must be directory")
                    return null
                }
                if (!dest.isDirectory) {
                    SharedOps.fail("Dest must be directory")
                    return null
                }
                // At most four files are copied at the same time
                copyRecursively(Semaphore(4), scope, fourth as Function2<*, *, *>, second, dest)
                // Returns once every file copy has been launched, not when the copies finish. They
                // keep running in the receiver's scope.
                Unit
            }
            else -> {
                val workerClassName = (second as WorkSpec).workerClassName
                val worker = first as ListenableWorker
                val foregroundInfoAsync = worker.getForegroundInfoAsync()
                // A null foreground info throws, naming the worker class in the message.
                val foregroundInfo = WorkerFutures.awaitResult(foregroundInfoAsync, worker)
                    ?: throw IllegalStateException(
                        "Worker was marked important ($workerClassName) but did not provide ForegroundInfo"
                    )
                Logger.get().debug(WorkerRunner.TAG, "Updating notification for $workerClassName")
                val updater = third as ForegroundUpdater
                val context = fourth as Context
                val id = worker.getId()
                // The update is queued on the serial executor, so it runs in order with that
                // executor's other tasks.
                val future = TaskFutures.executeAsync(
                    updater.taskExecutor.serialExecutor,
                    "setForegroundAsync",
                    ForegroundUpdateTask(updater, id, foregroundInfo, context)
                )
                // Suspends until the queued update completes and returns its result.
                future.await()
            }
        }
    }

    companion object {
        /**
         * Walks the tree depth-first, recursing into directories without taking a permit, so only
         * files count against the semaphore. For example, with ten files in one directory and four
         * permits, the first four copies launch and the fifth acquire suspends until some permit
         * is returned. An empty source directory launches nothing.
         */
        @JvmStatic
        @Suppress("UNCHECKED_CAST")
        suspend fun copyRecursively(
            semaphore: Semaphore,
            scope: CoroutineScope,
            onFileProcessed: Function2<*, *, *>,
            src: SafFile,
            dest: SafFile
        ) {
            // Iterate through all children in the source directory
            for (child in src.listFiles()) {
                // Get the name of the current child (file or directory)
                val fileName = child.getFileName() ?: throw CopyException("Child has no file name", null)

                // Each subdirectory is created in the destination before its contents are copied
                // into it.
                if (child.isDirectory) {
                    // Create a corresponding subdirectory in the destination
                    val subDir = dest.createDirectory(fileName)
                        ?: throw CopyException("Failed to create directory: $fileName", null)

                    // Copy everything within this subdirectory
                    copyRecursively(
                        semaphore = semaphore,
                        scope = scope,
                        onFileProcessed = onFileProcessed,
                        src = child,
                        dest = subDir
                    )

                } else {
                    // Acquire a permit before starting the copy; it limits concurrent file copies
                    semaphore.acquire()
                    // The try covers both file creation and the launch, because the permit is
                    // already held at this point.
                    try {
                        // Determine MIME type for the file
                        val mimeType = child.getType() ?: "*/*"

                        // Create a corresponding file in the destination directory
                        val destFile = dest.createFile(mimeType, fileName)
                            ?: throw CopyException("Failed to create file: $fileName", null)

                        // The copy runs in its own coroutine; the loop does not wait for it
                        scope.launch(
                            Dispatchers.IO,
                            block = FileCopyTask(onFileProcessed, child, destFile, semaphore, null, 3)
                                as suspend CoroutineScope.() -> Unit
                        )
                    } catch (e: Throwable) {
                        // On any failure before the copy task takes over, the permit is returned
                        // here and the error is rethrown, which stops the walk.
                        semaphore.release()
                        throw e
                    }
                }
            }
        }
    }
}
