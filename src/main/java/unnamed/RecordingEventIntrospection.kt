/*
 * The introspection data shared by every RecordingProgressEvent, read once from its constructor's
 * `@Field` parameters (the annotation's key, or the parameter name when the key is empty).
 */
package unnamed

import expo.modules.camera.common.RecordingProgressEvent
import expo.modules.kotlin.records.Field
import kotlin.reflect.full.findAnnotation
import kotlin.reflect.full.primaryConstructor

object RecordingEventIntrospection {
    val data = IntrospectionData(
        RecordingProgressEvent::class.primaryConstructor!!.parameters.mapNotNull { parameter ->
            parameter.findAnnotation<Field>()?.key?.ifEmpty { parameter.name }
        },
    )
}
