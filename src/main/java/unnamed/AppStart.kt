/*
 * MainApplication's start-up helpers: the report of a native-library failure and the error for a
 * plugin handler that the app cannot serve.
 */
package unnamed

import android.util.Log

object ErrorReporter {
    fun handle(error: Throwable) {
        Log.e("MainApplication", "Native libraries could not be loaded", error)
    }
}

object Errors {
    /** The error for the next handler of [handlers]: the app implements no ReactNativeHostHandler call. */
    fun noImplementation(handlers: Iterator<ReactNativeHostHandler>): UnsupportedOperationException =
        UnsupportedOperationException("No ReactNativeHostHandler support for ${handlers.next()}")
}
