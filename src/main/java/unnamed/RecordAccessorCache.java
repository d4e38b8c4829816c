/*
 * Process-wide cache of the record-component methods JavaMemberAccessor calls: a TaggedHolder with
 * getType in first and getAccessor in last, or null until the first lookup.
 */
package unnamed;

public final class RecordAccessorCache {

    public static TaggedHolder methods;
}
