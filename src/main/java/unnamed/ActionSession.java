/*
 * One session begun by an ActionController; finish marks it ended.
 */
package unnamed;

public final class ActionSession {

    public boolean finished;

    public final void finish() {
        this.finished = true;
    }
}
