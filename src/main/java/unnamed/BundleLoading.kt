/*
 * Loading a Bundle for a JavaScript promise: the promise, the IO task that reads a Bundle saved as
 * a Parcel in the app's files, and what that task is asked to read.
 */
package unnamed

import android.os.Parcel
import com.facebook.react.bridge.ReactApplicationContext
import java.io.File
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope

/** A promise handed to native code; it settles [outcome] once, with a value or a failure. */
class PendingPromise(private val outcome: CompletableDeferred<Any?>) {
    fun resolve(value: Any?) {
        outcome.complete(value)
    }

    fun reject(error: Throwable) {
        outcome.completeExceptionally(error)
    }
}

/** The file, under the app's files directory, that holds the saved Bundle. */
class BundleRequest(val fileName: String)

/** How the saved value is read back: the class loader its classes come from. */
class BundleOptions(val classLoader: ClassLoader?)

/**
 * Reads the value saved in the requested file (a marshalled Parcel) and returns it as it was
 * written, a Bundle or not. A missing or unreadable file throws. [completion] is the slot of the
 * compiled lambda this task replaces; callers pass null and it is not used.
 */
class BundleLoadTask(
    private val context: ReactApplicationContext,
    private val request: BundleRequest,
    private val options: BundleOptions,
    completion: Continuation<*>?
) : suspend (CoroutineScope) -> Any? {
    override suspend fun invoke(scope: CoroutineScope): Any? {
        val bytes = File(context.filesDir, request.fileName).readBytes()
        val parcel = Parcel.obtain()
        try {
            parcel.unmarshall(bytes, 0, bytes.size)
            parcel.setDataPosition(0)
            return parcel.readValue(options.classLoader)
        } finally {
            parcel.recycle()
        }
    }
}
