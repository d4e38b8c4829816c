/* Turns an event payload into what the transport sends (RequestDispatcher expects a byte array). */
package unnamed;

public interface PayloadTransformer {

    Object transform(Object payload);
}
