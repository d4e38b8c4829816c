/*
 * Base of the read-only maps whose entry set is an ImmutableEntrySet: AbstractMap looks keys up
 * through that set and rejects changes.
 */
package unnamed;

import java.util.AbstractMap;

public abstract class ImmutableMapBase extends AbstractMap {
}
