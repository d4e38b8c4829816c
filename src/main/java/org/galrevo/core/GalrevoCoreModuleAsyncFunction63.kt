/*
 * Returns the String type descriptor from TypeDescriptors.of on every invoke call, keeping no
 * state.
 */
package org.galrevo.core

import unnamed.ThrowingBlock
import unnamed.TypeDescriptor
import unnamed.TypeDescriptors

internal object GalrevoCoreModuleAsyncFunction63
  : ThrowingBlock {
  override fun invoke(): TypeDescriptor = TypeDescriptors.of(String::class.java)
}
