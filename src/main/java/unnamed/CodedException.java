/* An unchecked failure identified by a numeric code (not Expo's CodedException). */
package unnamed;

public final class CodedException extends RuntimeException {

    public final int code;

    public CodedException(int code) {
        super("code " + code);
        this.code = code;
    }
}
