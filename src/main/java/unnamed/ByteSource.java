/*
 * A source of bytes: read moves up to byteCount bytes into the sink and returns how many, or -1 at
 * the end of data; close releases it.
 */
package unnamed;

public interface ByteSource {

    long read(SinkBuffer sink, long byteCount);

    void close();
}
