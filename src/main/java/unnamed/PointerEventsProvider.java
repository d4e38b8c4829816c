/*
 * Something that tells which pointer-events mode a view uses.
 */
package unnamed;

public interface PointerEventsProvider {

    PointerEventsMode getPointerEvents();
}
