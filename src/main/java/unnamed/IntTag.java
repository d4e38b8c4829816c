/*
 * Innermost tag of an annotation chain: an int.
 */
package unnamed;

public final class IntTag {

    public final int value;

    public IntTag(int value) {
        this.value = value;
    }
}
