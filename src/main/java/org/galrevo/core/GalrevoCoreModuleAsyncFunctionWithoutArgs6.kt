/*
 * Reports the relay status of the current core as a JSON-style string.
 */
package org.galrevo.core

internal class GalrevoCoreModuleAsyncFunctionWithoutArgs6 : (Array<Any?>) -> Any? {
  /**
   * The args are ignored, and the fallback ensures the result is never null.
   */
  override fun invoke(args: Array<Any?>): Any {
    val core = CoreHolder.current()
    // Reported as stopped when no core is available or it gives no status
    return core?.relayStatus() ?: "{\"running\":false,\"state\":\"stopped\"}"
  }
}
