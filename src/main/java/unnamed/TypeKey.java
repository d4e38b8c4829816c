/*
 * Key under which a service is registered; each key is equal only to itself.
 */
package unnamed;

public final class TypeKey {
}
