/*
 * Returns the descriptor for the primitive double type, taken from java.lang.Double.TYPE, on every
 * call.
 */
package org.galrevo.core

import unnamed.ThrowingBlock
import unnamed.TypeDescriptor
import unnamed.TypeDescriptors

internal object GalrevoCoreModuleFunction4
  : ThrowingBlock {
  override fun invoke(): TypeDescriptor = TypeDescriptors.of(java.lang.Double.TYPE)
}
