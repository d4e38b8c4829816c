/*
 * An enum whose constants carry a fixed number (a wire code) besides their ordinal.
 */
package unnamed;

public interface NumberedEnum {

    int getNumber();
}
