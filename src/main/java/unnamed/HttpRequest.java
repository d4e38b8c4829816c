/* The request a response answers: its method and URL. */
package unnamed;

public final class HttpRequest {

    public final String method;
    public final RequestUrl url;

    public HttpRequest(String method, RequestUrl url) {
        this.method = method;
        this.url = url;
    }
}
