/* The shared payload writer; null until the app sets it. */
package unnamed;

public final class PayloadWriters {

    public static PayloadWriter writer;
}
