/*
 * Tracer whose close, reset and setter methods do nothing; UNUSED_TRACER is one shared instance
 * created with the tag unusedTag.
 */
package unnamed;

public final class NoopTracer extends Tracer {

    public static final NoopTracer UNUSED_TRACER = new NoopTracer("unusedTag");

    public NoopTracer(String tagName) {
        super(tagName);
    }

    @Override
    public final void close() {}

    @Override
    public final void reset() {}

    @Override
    public final void setCounter(long counter) {}

    @Override
    public final void setTotal(long total) {}
}
