/* The data source a component graph is given. */
package unnamed;

public interface DataProvider {
}
