/*
 * The shared default map: the empty, read-only one.
 */
package unnamed;

import java.util.Collections;
import java.util.Map;

public final class DefaultMap {

    public static final Map INSTANCE = Collections.emptyMap();
}
