/*
 * Small string helpers shared by the services.
 */
package unnamed

object StringFunctions {
    /** Strips the double quotes that Android puts around an SSID given as text. */
    fun unquote(text: String): String =
        if (text.length >= 2 && text.startsWith('"') && text.endsWith('"'))
            text.substring(1, text.length - 1) else text
}
