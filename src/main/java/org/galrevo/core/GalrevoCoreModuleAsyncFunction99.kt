/*
 * Builds a parameterized type descriptor for a map from String keys to values of any type that may
 * be null.
 */
package org.galrevo.core

import kotlin.reflect.KType
import kotlin.reflect.typeOf

internal object GalrevoCoreModuleAsyncFunction99 : () -> KType {
  override fun invoke(): KType {
    // Map with String keys and nullable values
    return typeOf<Map<String, Any?>>()
  }
}
