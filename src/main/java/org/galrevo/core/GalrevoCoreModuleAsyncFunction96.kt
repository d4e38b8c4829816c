/*
 * Returns the descriptor for the primitive long type, taken from java.lang.Long.TYPE, on every
 * call.
 */
package org.galrevo.core

import unnamed.ThrowingBlock
import unnamed.TypeDescriptor
import unnamed.TypeDescriptors

internal object GalrevoCoreModuleAsyncFunction96
  : ThrowingBlock {
  override fun invoke(): TypeDescriptor = TypeDescriptors.of(java.lang.Long.TYPE)
}
