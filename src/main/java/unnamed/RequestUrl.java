/* A request URL, kept as its text. */
package unnamed;

public final class RequestUrl {

    public final String text;

    public RequestUrl(String text) {
        this.text = text;
    }
}
