/*
 * Target that ActionRunnable drives: start begins a session (or queues one while a session runs),
 * restart ends the running session and begins the queued or a fresh one.
 */
package unnamed;

public final class ActionTarget {

    public final ActionController controller;
    public ActionSession session;
    public ActionSession pending;

    public ActionTarget(ActionController controller) {
        this.controller = controller;
    }

    public final void start() {
        ActionSession next = this.controller.begin();
        if (this.session == null) {
            this.session = next;
        } else {
            this.pending = next;
        }
    }

    public final void restart() {
        if (this.session != null) {
            this.session.finish();
        }
        this.session = this.pending != null ? this.pending : this.controller.begin();
        this.pending = null;
    }
}
