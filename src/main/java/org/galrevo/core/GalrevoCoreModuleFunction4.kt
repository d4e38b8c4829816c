/*
 * Returns the type of the primitive double, the one typeOf gives for Double, on every
 * call.
 */
package org.galrevo.core

import kotlin.reflect.KType
import kotlin.reflect.typeOf

internal object GalrevoCoreModuleFunction4
  : () -> KType {
  override fun invoke(): KType = typeOf<Double>()
}
