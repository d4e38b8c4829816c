/*
 * Returns the type of the primitive int, the one typeOf gives for Int, on every
 * call.
 */
package org.galrevo.core

import kotlin.reflect.KType
import kotlin.reflect.typeOf

internal object GalrevoCoreModuleAsyncFunction97
  : () -> KType {
  override fun invoke(): KType = typeOf<Int>()
}
