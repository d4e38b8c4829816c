/*
 * Casts the first two args to String and passes them to CoreHolder.note, then returns Unit.
 */
package org.galrevo.core

internal class GalrevoCoreModuleFunction3 : (Array<Any?>) -> Any? {
  override fun invoke(args: Array<Any?>): Any? {
    val hex = args[0]
    val hmacKeyB64 = args[1] as String
    CoreHolder.note(hex as String, hmacKeyB64)
    return Unit
  }
}
