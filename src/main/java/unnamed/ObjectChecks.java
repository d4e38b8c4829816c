/*
 * Null-safe equality, as generated value classes compare their fields.
 */
package unnamed;

public final class ObjectChecks {

    public static boolean areEqual(Object first, Object second) {
        return ObjectsHelper.areEqual(first, second);
    }
}
