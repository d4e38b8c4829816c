/*
 * The shared default set: the empty, read-only one.
 */
package unnamed;

import java.util.Collections;
import java.util.Set;

public final class DefaultSet {

    public static final Set INSTANCE = Collections.emptySet();
}
