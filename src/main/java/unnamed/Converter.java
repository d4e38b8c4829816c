/* Converts a value into another form (for a Payload, its bytes). */
package unnamed;

public interface Converter {

    Object transform(Object input);
}
