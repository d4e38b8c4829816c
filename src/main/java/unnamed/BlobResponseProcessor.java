/* The response handler for "blob" responses: it turns the body bytes into the blob data sent to JavaScript. */
package unnamed;

public interface BlobResponseProcessor extends ResponseProcessor {
}
