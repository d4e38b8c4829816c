/* Holds the current shared state, made when the class is loaded. */
package unnamed;

public final class StateHolder {

    public static final SharedState current = new SharedState();
}
