/*
 * Returns the type of the primitive long, the one typeOf gives for Long, on every
 * call.
 */
package org.galrevo.core

import kotlin.reflect.KType
import kotlin.reflect.typeOf

internal object GalrevoCoreModuleAsyncFunction96
  : () -> KType {
  override fun invoke(): KType = typeOf<Long>()
}
