/*
 * Pointer-events modes: NONE (neither the view nor its children take touches), BOX_NONE (only the
 * children do), AUTO (both do).
 */
package unnamed;

public enum PointerEventsMode {

    NONE,

    BOX_NONE,

    AUTO
}
