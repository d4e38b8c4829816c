/*
 * Returns the value of Mobilecore.version and ignores the args.
 */
package org.galrevo.core

import org.galrevo.mobilecore.Mobilecore

internal class GalrevoCoreModuleFunctionWithoutArgs1 : (Array<Any?>) -> Any {
  override fun invoke(args: Array<Any?>): Any {
    return Mobilecore.version()
  }
}
