/* A time limit, in milliseconds, for building a graph's components. */
package unnamed;

public final class Timeout {

    public final long millis;

    public Timeout(long millis) {
        this.millis = millis;
    }
}
