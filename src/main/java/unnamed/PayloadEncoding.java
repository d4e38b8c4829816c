/* The name of an encoding that payload bytes use (for example "proto" or "json"). */
package unnamed;

public final class PayloadEncoding {

    public final String name;

    public PayloadEncoding(String name) {
        this.name = name;
    }
}
