/*
 * Opening a camera through camera2: the opener, the callbacks that turn the system's answers into
 * a flow of device states, the test for the first settled state and what an open ends with.
 */
package unnamed

import android.hardware.camera2.CameraDevice
import android.hardware.camera2.CameraManager
import android.os.Handler
import kotlin.coroutines.Continuation
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/** Opens cameras through the system's camera manager. */
class CameraOpener(private val manager: CameraManager) {
    /**
     * Asks the system to open [cameraId], its answers going to [callbacks] on [config]'s handler.
     * When the system refuses at once (unknown id, camera disabled, no permission) the attempt has
     * no device.
     */
    fun open(cameraId: String, config: OpenConfig, callbacks: OpenCallbacks): OpenAttempt =
        try {
            manager.openCamera(cameraId, callbacks, config.handler)
            OpenAttempt(callbacks)
        } catch (e: Exception) {
            OpenAttempt(null)
        }
}

/** Where the camera's callbacks run: [handler]'s thread, or the opening thread's looper when null. */
class OpenConfig(val handler: Handler?)

/** A started open; [device] follows the camera's states, and is null when the open was refused. */
class OpenAttempt(val device: OpenCallbacks?)

/**
 * Follows one camera through camera2's callbacks: [states] is [DeviceState.OPENING] until the
 * system answers, then opened, or closed after a disconnection or an error (the device is closed
 * then, as camera2 asks). [tag] names the use site and is not read.
 */
class OpenCallbacks(tag: Int) : CameraDevice.StateCallback() {
    private val mutableStates = MutableStateFlow(DeviceState.OPENING)
    val states: StateFlow<DeviceState> = mutableStates

    override fun onOpened(camera: CameraDevice) {
        mutableStates.value = OpenedDeviceState(camera)
    }

    override fun onDisconnected(camera: CameraDevice) {
        camera.close()
        mutableStates.value = DeviceState.CLOSED
    }

    override fun onError(camera: CameraDevice, error: Int) {
        camera.close()
        mutableStates.value = DeviceState.CLOSED
    }
}

/** A camera device's state as its callbacks report it. */
open class DeviceState {
    companion object {
        val OPENING = DeviceState()
        val CLOSED = DeviceState()
    }
}

class OpenedDeviceState(val camera: CameraDevice) : DeviceState()

/**
 * Accepts the first settled state, any state but [DeviceState.OPENING]. The arguments are those of
 * the compiled lambda this predicate replaces (arity, completion, tag) and are not read.
 */
class StatePredicate(arity: Int, completion: Continuation<*>?, tag: Int) : suspend (DeviceState) -> Boolean {
    override suspend fun invoke(state: DeviceState): Boolean = state !== DeviceState.OPENING
}

object CameraIds {
    /** A camera id as the camera logs name it. */
    fun format(cameraId: String): String = "Camera-$cameraId"
}

/** How an open ended: the opened camera and its state callbacks, or both null. */
class OpenOutcome(val camera: CameraDevice?, val device: OpenCallbacks?)
