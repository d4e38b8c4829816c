/* Transforms a value into another. */
package unnamed;

public interface Transformer {

    Object transform(Object input);
}
