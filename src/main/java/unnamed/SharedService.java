/*
 * A service shared across the process, as AppBootstrap holds it.
 */
package unnamed;

public interface SharedService {
}
