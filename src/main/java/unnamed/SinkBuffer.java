/*
 * Growing byte buffer that sources read into.
 */
package unnamed;

import java.io.ByteArrayOutputStream;

public final class SinkBuffer extends ByteArrayOutputStream {
}
