/*
 * Base of sources that forward reads to a wrapped source; finish closes the wrapped source once its
 * use is over, and closed tells whether this source was closed.
 */
package unnamed;

public abstract class ForwardingSourceBase implements ByteSource {

    public final ByteSource source;
    public boolean closed;

    public ForwardingSourceBase(ByteSource source) {
        this.source = source;
    }

    @Override
    public long read(SinkBuffer sink, long byteCount) {
        return this.source.read(sink, byteCount);
    }

    public final void finish() {
        this.source.close();
    }
}
