/* Text equality, optionally ignoring case (Kotlin's String.equals). */
package unnamed;

import kotlin.text.StringsKt;

public final class StringComparisons {

    public static boolean sameText(String first, String second, boolean ignoreCase) {
        return StringsKt.equals(first, second, ignoreCase);
    }
}
