/*
 * Defers one operation on an ActionTarget until run: type 0 calls start, type 1 calls restart, and
 * any other type finishes the session if one exists, resets the controller when nothing is
 * pending, then clears the pending slot.
 */
package unnamed;

public final class ActionRunnable implements Runnable {
    public final int actionType;
    public final ActionTarget target;

    public ActionRunnable(ActionTarget target, int actionType) {
        this.actionType = actionType;
        this.target = target;
    }

    @Override
    public final void run() {
        int actionId = this.actionType;
        ActionTarget it = this.target;
        switch (actionId) {
            case 0:
                it.start();
                break;
            case 1:
                it.restart();
                break;
            default:
                ActionSession session = it.session;
                if (session != null) {
                    session.finish();
                }
                // Checked before pending is cleared below; with the two steps swapped the reset
                // would run every time.
                if (it.pending == null) {
                    it.controller.reset();
                }
                it.pending = null;
                break;
        }
    }
}
