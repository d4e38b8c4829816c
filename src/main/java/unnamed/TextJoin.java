/*
 * Joins two numbers into a label: the prefix, the first number, the separator, the second number.
 */
package unnamed;

public abstract class TextJoin {

    public static String join(String prefix, int first, int second, String separator) {
        return prefix + first + separator + second;
    }
}
