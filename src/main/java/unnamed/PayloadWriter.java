/* Serializes a payload to a stream. */
package unnamed;

import java.io.IOException;
import java.io.OutputStream;

public interface PayloadWriter {

    void write(Payload payload, OutputStream output) throws IOException;
}
