/* The state shared through StateHolder. */
package unnamed;

public final class SharedState {
}
