/* The database a component graph is given. */
package unnamed;

public interface DatabaseProvider {
}
