/*
 * Provides a shared empty intent clip and a bit-mask test.
 */
package unnamed;

import android.content.ClipData;
import android.content.Intent;

public abstract class ClipFlags {

    public static final ClipData EMPTY_CLIP =
            ClipData.newIntent("", new Intent());

    /**
     * True only if every mask bit is set: flags 6 with mask 2 gives true, with mask 3 gives false,
     * and mask 0 always gives true.
     */
    public static boolean hasFlags(int flags, int mask) {
        return (flags & mask) == mask;
    }
}
