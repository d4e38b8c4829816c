/*
 * Base of the progress tracers: one named by a tag, closed when done, reset to start over, and told
 * the current count and the total it counts to.
 */
package unnamed;

public abstract class Tracer {

    public final String tagName;

    public Tracer(String tagName) {
        this.tagName = tagName;
    }

    public abstract void close();

    public abstract void reset();

    public abstract void setCounter(long counter);

    public abstract void setTotal(long total);
}
