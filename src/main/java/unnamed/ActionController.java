/*
 * Controller behind an ActionTarget: begins its sessions and counts them until it is reset.
 */
package unnamed;

public final class ActionController {

    public int begun;

    public final ActionSession begin() {
        this.begun++;
        return new ActionSession();
    }

    public final void reset() {
        this.begun = 0;
    }
}
