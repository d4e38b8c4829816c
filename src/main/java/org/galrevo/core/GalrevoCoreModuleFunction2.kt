package org.galrevo.core

import unnamed.ThrowingBlock
import unnamed.TypeDescriptor
import unnamed.TypeDescriptors

internal object GalrevoCoreModuleFunction2
  : ThrowingBlock {
  override fun invoke(): TypeDescriptor = TypeDescriptors.of(String::class.java)
}
