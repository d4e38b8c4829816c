/* The seeds a component graph starts from. */
package unnamed;

import java.util.List;

public final class SeedProvider {

    public final List seeds;

    public SeedProvider(List seeds) {
        this.seeds = seeds;
    }
}
