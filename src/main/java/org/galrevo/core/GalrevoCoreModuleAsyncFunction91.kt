/*
 * Builds a parameterized type descriptor for a map from String keys to values of any type that may
 * be null.
 */
package org.galrevo.core

import java.util.Map

import unnamed.ThrowingBlock
import unnamed.TypeArgument
import unnamed.TypeArgumentSupport
import unnamed.TypeDescriptor
import unnamed.TypeDescriptors

internal object GalrevoCoreModuleAsyncFunction91 : ThrowingBlock {
  /**
   * Because java.util.Map is imported, Map::class.java names the Java interface, and the key
   * argument is passed before the value argument.
   */
  override fun invoke(): TypeDescriptor {
    val support = TypeArgumentSupport.INSTANCE
    // Map with String keys and nullable values
    return TypeDescriptors.parameterized(
      Map::class.java,
      TypeArgument.of(TypeDescriptors.of(String::class.java)),
      TypeArgument.of(TypeDescriptors.nullableOf(Any::class.java))
    )
  }
}
