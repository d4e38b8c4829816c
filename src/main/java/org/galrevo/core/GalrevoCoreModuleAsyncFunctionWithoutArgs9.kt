/*
 * Stops the demo on the current core when one is available.
 */
package org.galrevo.core

internal class GalrevoCoreModuleAsyncFunctionWithoutArgs9 : (Array<Any?>) -> Any? {
  override fun invoke(args: Array<Any?>): Any? {
    val core = CoreHolder.current()
    // Unit signals that stop was called, and null means there was no core.
    if (core != null) {
      core.stopDemo()
      return Unit
    }
    return null
  }
}
