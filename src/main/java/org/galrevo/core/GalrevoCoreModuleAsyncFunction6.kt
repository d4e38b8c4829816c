/*
 * Returns the String type from typeOf on every invoke call, keeping no
 * state.
 */
package org.galrevo.core

import kotlin.reflect.KType
import kotlin.reflect.typeOf

internal object GalrevoCoreModuleAsyncFunction6
  : () -> KType {
  override fun invoke(): KType = typeOf<String>()
}
