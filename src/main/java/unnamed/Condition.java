/* A test on an item. */
package unnamed;

public interface Condition {

    boolean apply(Object item);
}
