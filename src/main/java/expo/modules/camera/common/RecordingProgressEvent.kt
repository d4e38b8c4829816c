/*
 * Holds recording progress values (duration, file size and an optional maximum duration) as an
 * Expo record whose annotated fields are converted for JavaScript, with introspection data taken
 * from a shared object.
 */
package expo.modules.camera.common

import expo.modules.kotlin.records.Field
import expo.modules.kotlin.records.Record
import unnamed.IntrospectionData
import unnamed.Introspectable
import unnamed.RecordingEventIntrospection

class RecordingProgressEvent(
  @Field val duration: Double,
  @Field val fileSize: Long,
  @Field val maxDuration: Double?,
) : Record, Introspectable {
  override fun getIntrospectionData(): IntrospectionData = RecordingEventIntrospection.data
}
