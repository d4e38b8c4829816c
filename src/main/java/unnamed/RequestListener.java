/* Hears an observable's values: each new value, or the error a FailureResult holds. */
package unnamed;

public interface RequestListener {

    void onValue(Object value);

    void onError(Throwable error);
}
