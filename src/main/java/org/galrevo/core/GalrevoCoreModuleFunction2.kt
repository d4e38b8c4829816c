package org.galrevo.core

import kotlin.reflect.KType
import kotlin.reflect.typeOf

internal object GalrevoCoreModuleFunction2
  : () -> KType {
  override fun invoke(): KType = typeOf<String>()
}
