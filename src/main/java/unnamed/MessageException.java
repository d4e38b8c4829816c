/* An unchecked failure carrying only its message. */
package unnamed;

public final class MessageException extends RuntimeException {

    public MessageException(String message) {
        super(message);
    }
}
