/* A network call that a NetworkCallback hears about. */
package unnamed;

public interface NetworkCall {
}
