/* Rejects an invalid argument: report always throws IllegalArgumentException with the message. */
package unnamed;

public final class ArgumentErrors {

    public static void report(String message) {
        throw new IllegalArgumentException(message);
    }
}
