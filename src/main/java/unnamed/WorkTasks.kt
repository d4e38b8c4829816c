/*
 * WorkManager and Room pieces that the suspend tasks use: constraint waits, the
 * constraint-tracking run, foreground updates of a worker and the observation of database tables.
 */
package unnamed

import android.app.NotificationManager
import android.content.Context
import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.concurrent.futures.await
import androidx.room.InvalidationTracker
import androidx.work.ForegroundInfo
import androidx.work.ListenableWorker
import androidx.work.Logger
import androidx.work.WorkInfo
import androidx.work.impl.WorkDatabase_Impl
import androidx.work.impl.constraints.ConstraintsState
import androidx.work.impl.constraints.WorkConstraintsTracker
import androidx.work.impl.model.WorkSpec
import androidx.work.impl.utils.taskexecutor.SerialExecutor
import androidx.work.impl.utils.taskexecutor.TaskExecutor
import androidx.work.impl.workers.ConstraintTrackingWorker
import com.google.common.util.concurrent.ListenableFuture
import java.lang.reflect.InvocationTargetException
import java.util.UUID
import java.util.concurrent.Callable
import java.util.concurrent.CancellationException
import java.util.concurrent.Executor
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

object ConstraintWaits {
    /** Suspends until [tracker] finds [spec]'s constraints unmet, and returns the stop reason. */
    suspend fun awaitConstraintsNotMet(tracker: WorkConstraintsTracker, spec: WorkSpec): Int =
        tracker.track(spec).filterIsInstance<ConstraintsState.ConstraintsNotMet>().first().reason
}

/**
 * ConstraintTrackingWorker's private runWorker (runs [delegate] and stops it when [tracker] finds
 * [spec]'s constraints unmet), reached through the accessor the compiler made for it.
 */
object ConstraintTrackingRunner {
    private val accessor = ConstraintTrackingWorker::class.java.getMethod(
        "access\$runWorker",
        ConstraintTrackingWorker::class.java,
        ListenableWorker::class.java,
        WorkConstraintsTracker::class.java,
        WorkSpec::class.java,
        Continuation::class.java
    )

    suspend fun runWorker(
        worker: ConstraintTrackingWorker,
        delegate: ListenableWorker,
        tracker: WorkConstraintsTracker,
        spec: WorkSpec
    ): Any? = suspendCoroutineUninterceptedOrReturn { continuation ->
        try {
            accessor.invoke(null, worker, delegate, tracker, spec, continuation)
        } catch (e: InvocationTargetException) {
            throw e.targetException
        }
    }
}

object WorkerFutures {
    /** Waits for [future]; when the wait is cancelled, the future is cancelled and [worker] stopped. */
    suspend fun <T> awaitResult(future: ListenableFuture<T>, worker: ListenableWorker): T =
        try {
            future.await()
        } catch (e: CancellationException) {
            worker.stop(WorkInfo.STOP_REASON_UNKNOWN)
            throw e
        }
}

object WorkerRunner {
    /** The log tag of a worker run's foreground updates. */
    val TAG: String = Logger.tagWithPrefix("WorkForegroundRunnable")
}

/** Shows workers' foreground notifications; updates are queued on [taskExecutor]'s serial executor. */
class ForegroundUpdater(val taskExecutor: TaskExecutor) {
    /** Posts [info]'s notification for the worker [id], replacing the one posted before. */
    fun update(context: Context, id: UUID, info: ForegroundInfo) {
        (context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
            .notify(id.toString(), info.notificationId, info.notification)
    }
}

/** The executor that runs a task executor's work one task at a time, in order. */
val TaskExecutor.serialExecutor: SerialExecutor
    get() = serialTaskExecutor

/** One foreground update, to be run where an executor puts it. */
class ForegroundUpdateTask(
    private val updater: ForegroundUpdater,
    private val id: UUID,
    private val info: ForegroundInfo,
    private val context: Context
) : () -> Unit {
    override fun invoke() = updater.update(context, id, info)
}

object TaskFutures {
    /** Runs [block] on [executor]; the future gives its result or failure and names [debugTag]. */
    fun <T> executeAsync(executor: Executor, debugTag: String, block: () -> T): ListenableFuture<T> =
        CallbackToFutureAdapter.getFuture { completer ->
            executor.execute {
                try {
                    completer.set(block())
                } catch (e: Throwable) {
                    completer.setException(e)
                }
            }
            debugTag
        }
}

/**
 * Runs [query] at once and again each time one of [tableNames] changes, sending each result to
 * [collector] until cancelled. The queries run on the IO dispatcher in a child of the scope, which
 * watches the tables only while it runs. [completion] is the slot of the compiled lambda this task
 * replaces; callers pass null and it is not used.
 */
class TableObservationTask(
    private val db: WorkDatabase_Impl,
    private val collector: FlowCollector<Any?>,
    private val tableNames: Array<String>,
    private val query: Callable<*>,
    completion: Continuation<*>?
) : suspend (CoroutineScope) -> Any? {
    override suspend fun invoke(scope: CoroutineScope): Any? {
        val changes = Channel<Unit>(Channel.CONFLATED)
        val observer = object : InvalidationTracker.Observer(tableNames) {
            override fun onInvalidated(tables: Set<String>) {
                changes.trySend(Unit)
            }
        }
        changes.trySend(Unit)
        val results = Channel<Any?>()
        scope.launch(Dispatchers.IO) {
            db.invalidationTracker.addObserver(observer)
            try {
                for (change in changes) {
                    results.send(query.call())
                }
            } finally {
                db.invalidationTracker.removeObserver(observer)
            }
        }
        collector.emitAll(results)
        return Unit
    }
}
