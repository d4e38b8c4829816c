/* An item a Condition is asked about. */
package unnamed;

public interface Item {
}
