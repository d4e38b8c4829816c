/*
 * Fetcher of a registered service; the tag tells which service it fetches.
 */
package unnamed;

public final class ServiceFetcher {

    public final int tag;

    public ServiceFetcher(int tag) {
        this.tag = tag;
    }
}
