/*
 * The camera's request control as the camera controls reach it: parameter and request updates
 * that complete once the camera has taken them.
 */
package unnamed

import kotlinx.coroutines.Deferred

/** Options that travel with a parameter update to the request control, which reads them. */
interface CaptureOptions

/** Applies parameter sets and request lists to the camera; each result completes once applied. */
interface ParameterUpdater {
    fun applyParameters(parameters: Map<*, *>, template: RequestTemplateSpec, options: CaptureOptions): Deferred<*>

    fun applyRequests(first: List<*>, second: List<*>, third: List<*>): Deferred<*>

    companion object {
        /** Applies [parameters] through [updater], taking the template first as the callers hold it. */
        fun applyParameters(
            updater: ParameterUpdater,
            template: RequestTemplateSpec,
            parameters: Map<*, *>,
            options: CaptureOptions
        ): Deferred<*> = updater.applyParameters(parameters, template, options)
    }
}

/** Links the public camera controls to the camera's request control, which it keeps to itself. */
class CameraControlBridge(private val controller: ParameterUpdater) {
    companion object {
        fun controller(bridge: CameraControlBridge): ParameterUpdater = bridge.controller
    }
}
