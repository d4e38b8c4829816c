/*
 * Casts the first two args to String and passes them to CoreHolder.note, then returns Unit.
 */
package org.galrevo.core

internal class GalrevoCoreModuleFunction3 : (Array<Any?>) -> Any? {
  override fun invoke(args: Array<Any?>): Any? {
    CoreHolder.note(args[0] as String, args[1] as String)
    return Unit
  }
}
