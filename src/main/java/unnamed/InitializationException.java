/* A component graph could not be initialized. */
package unnamed;

public final class InitializationException extends Exception {
}
