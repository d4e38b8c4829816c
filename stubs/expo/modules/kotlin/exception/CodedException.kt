/*
 * Stand-in for the Expo modules host (expo-modules-core): an error that JavaScript receives with a
 * code and a message.
 */
package expo.modules.kotlin.exception

open class CodedException(
    val code: String,
    message: String?,
    cause: Throwable?,
) : Exception(message, cause)
