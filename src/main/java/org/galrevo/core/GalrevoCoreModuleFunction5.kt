/*
 * Stores a numeric millisecond time in WatchService.appAwayUntil and always returns true.
 */
package org.galrevo.core

internal class GalrevoCoreModuleFunction5 : (Array<Any?>) -> Any? {
  override fun invoke(args: Array<Any?>): Any? {
    // Converting through Double drops any fraction, so 1500.9 becomes 1500.
    val epochMs = (args[0] as Number).toDouble().toLong()
    WatchService.appAwayUntil = epochMs
    return true
  }
}
