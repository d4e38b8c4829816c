/*
 * The capture pipeline's side of submitting camera requests: the camera graph and its sessions,
 * the tracker of captures still in flight, the request template, logging switches and the error
 * that fails a request.
 */
package unnamed

import android.hardware.camera2.CameraDevice
import android.util.Log

/** The pipeline that submits capture requests: where its graph comes from and its in-flight tracker. */
class CaptureSubmitter(val graphContext: GraphContext, val pendingResults: Lazy<PendingCaptureTracker>)

/** Gives the camera graph the pipeline currently works with. */
fun interface GraphContext {
    fun graph(): CameraGraph
}

/** A camera graph; a session gives its holder sole use of the graph until it is closed. */
fun interface CameraGraph {
    /** Suspends until the graph is free; cancelled when the camera closes meanwhile. */
    suspend fun acquireSession(): GraphSession
}

/** Sole use of a camera graph: requests are submitted through it, and closing it frees the graph. */
interface GraphSession : AutoCloseable {
    /** Holds back other work on the graph until the requests submitted next have completed. */
    fun beginBlocking()

    fun submit(requests: List<*>)
}

/** Waits until no capture the pipeline submitted is still in flight. */
fun interface PendingCaptureTracker {
    suspend fun awaitIdle()
}

/** The camera2 template a request is built from (`CameraDevice.TEMPLATE_*`). */
class RequestTemplateSpec(val template: Int)

object RequestFlags {
    /** A submission blocks when it holds a still capture. */
    fun isBlocking(requests: List<*>): Boolean =
        requests.any { it is RequestTemplateSpec && it.template == CameraDevice.TEMPLATE_STILL_CAPTURE }
}

/** Whether the camera pipeline logs at a level, as `adb shell setprop log.tag.<tag>` sets it. */
object CameraLog {
    fun isDebugEnabled(tag: String): Boolean = Log.isLoggable(tag, Log.DEBUG)

    fun isInfoEnabled(): Boolean = Log.isLoggable("CXCP", Log.INFO)
}

/** A capture request that failed; [error] tells why (3: the camera was closed). */
class CaptureRequestException(val error: Int, message: String, cause: Throwable?) : Exception(message, cause)
