/*
 * Number carried by a one-link annotation, such as a FieldOrder.
 */
package unnamed;

public final class NumberTag {

    public final int value;

    public NumberTag(int value) {
        this.value = value;
    }
}
