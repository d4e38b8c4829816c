/* A response as a NetworkCallback receives it: the request it answers, the status code, headers and body. */
package unnamed;

public final class NetworkResponse {

    public final HttpRequest request;
    public final int code;
    public final HeaderSet headers;
    public final HttpBody body;

    public NetworkResponse(HttpRequest request, int code, HeaderSet headers, HttpBody body) {
        this.request = request;
        this.code = code;
        this.headers = headers;
        this.body = body;
    }
}
