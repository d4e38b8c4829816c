/* An observable value: listeners hear each new value on their executor, getResult gives the current one. */
package unnamed;

import java.util.concurrent.Executor;

public interface ResponseCallback {

    void addListener(Executor executor, RequestListener listener);

    ResultFuture getResult();

    void removeObserver(RequestListener listener);
}
