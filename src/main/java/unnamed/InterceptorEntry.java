/* A module item that contributes an interceptor. */
package unnamed;

public final class InterceptorEntry {

    public final Object interceptor;

    public InterceptorEntry(Object interceptor) {
        this.interceptor = interceptor;
    }
}
