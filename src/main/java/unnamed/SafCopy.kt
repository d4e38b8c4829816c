/*
 * Copying a directory tree file by file: the files as the copy sees them, one file's copy and the
 * error a copy or load fails with.
 */
package unnamed

import java.io.File
import java.io.InputStream
import java.io.OutputStream
import java.net.URLConnection
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.sync.Semaphore

/** A file or directory of the copy, kept on a java.io.File as DocumentFile's raw files are. */
class SafFile(private val file: File) {
    val isDirectory: Boolean
        get() = file.isDirectory

    /** The children, none when this is not a readable directory. */
    fun listFiles(): List<SafFile> = file.listFiles()?.map(::SafFile) ?: emptyList()

    /** The name, none for a file-system root. */
    fun getFileName(): String? = file.name.ifEmpty { null }

    /** The MIME type its name suggests, none when the name tells nothing. */
    fun getType(): String? = URLConnection.guessContentTypeFromName(file.name)

    /** Makes the directory [name] in this one; none when it cannot be made or already exists. */
    fun createDirectory(name: String): SafFile? = File(file, name).takeIf { it.mkdir() }?.let(::SafFile)

    /**
     * Makes the empty file [name] in this directory; none when it cannot be made or already
     * exists. [mimeType] is for document providers: a plain file's type comes from its name.
     */
    fun createFile(mimeType: String, name: String): SafFile? =
        File(file, name).takeIf { it.createNewFile() }?.let(::SafFile)

    fun inputStream(): InputStream = file.inputStream()

    fun outputStream(): OutputStream = file.outputStream()
}

/**
 * Copies [source]'s bytes into [destination], then reports the pair to [onFileProcessed]. The
 * semaphore permit the walk took for this copy is released in every case. The last two arguments
 * are those of the compiled lambda this task replaces (completion, tag) and are not read.
 */
class FileCopyTask(
    private val onFileProcessed: Function2<*, *, *>,
    private val source: SafFile,
    private val destination: SafFile,
    private val semaphore: Semaphore,
    completion: Continuation<*>?,
    tag: Int
) : suspend (CoroutineScope) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override suspend fun invoke(scope: CoroutineScope) {
        try {
            source.inputStream().use { input -> destination.outputStream().use { input.copyTo(it) } }
            (onFileProcessed as (SafFile, SafFile) -> Any?)(source, destination)
        } finally {
            semaphore.release()
        }
    }
}

/** A copy (or load) that failed, with what went wrong. */
class CopyException(message: String?, cause: Throwable? = null) : Exception(message, cause)
