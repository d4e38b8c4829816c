/*
 * Source wrapper that calls finish at most once: either when the wrapped source first reports end
 * of data, or on close before that point.
 */
package unnamed;

public final class ExhaustingSource extends ForwardingSourceBase {

    public boolean exhausted;

    @Override
    public final void close() {
        if (!closed) {
            if (!exhausted) {
                finish();
            }
            closed = true;
        }
    }

    @Override
    public final long read(SinkBuffer sink, long byteCount) {
        sink.getClass();
        if (!closed) {
            if (exhausted) {
                return -1;
            }
            long bytesRead = super.read(sink, byteCount);
            if (bytesRead == -1) {
                exhausted = true;
                finish();
                return -1;
            }
            return bytesRead;
        } else {
            // Reading after close reports "closed"; 0 is returned only if fail returns.
            CoroutineErrors.fail("closed");
            return 0;
        }
    }

    public ExhaustingSource(ByteSource source) {
        super(source);
    }
}
