/* The future getResult answers with. */
package unnamed;

import java.util.concurrent.CompletableFuture;

public abstract class ResultFuture extends CompletableFuture<Object> {
}
