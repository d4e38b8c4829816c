/*
 * Returns the descriptor for the primitive int type, taken from java.lang.Integer.TYPE, on every
 * call.
 */
package org.galrevo.core

import unnamed.ThrowingBlock
import unnamed.TypeDescriptor
import unnamed.TypeDescriptors

internal object GalrevoCoreModuleAsyncFunction97
  : ThrowingBlock {
  override fun invoke(): TypeDescriptor = TypeDescriptors.of(java.lang.Integer.TYPE)
}
