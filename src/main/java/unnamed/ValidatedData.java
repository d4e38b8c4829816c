/*
 * Pairs a set of dynamic ranges with a quality-to-size map as one value object whose equality,
 * hash and text form all come from both fields. The no-argument constructor fills both fields with
 * shared default instances.
 */
package unnamed;

import java.util.Map;
import java.util.Set;

public final class ValidatedData {
    public final Set dynamicRanges;
    public final Map qualityToSizeMap;

    public ValidatedData(Set set, Map map) {
        this.dynamicRanges = set;
        this.qualityToSizeMap = map;
    }

    public ValidatedData() {
        this(DefaultSet.INSTANCE, DefaultMap.INSTANCE);
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ValidatedData)) {
            return false;
        }
        ValidatedData m = (ValidatedData) o;
        if (!ObjectChecks.areEqual(this.dynamicRanges, m.dynamicRanges)) {
            return false;
        }
        if (!ObjectChecks.areEqual(this.qualityToSizeMap, m.qualityToSizeMap)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // The hash is 31 times the set's hash plus the map's hash, built from the same two fields
        // that equals compares. For example, hashes 2 and 5 give 67.
        int i = this.dynamicRanges.hashCode() * 31;
        return this.qualityToSizeMap.hashCode() + i;
    }

    @Override
    public final String toString() {
        return "ValidatedData(dynamicRanges=" + this.dynamicRanges + ", qualityToSizeMap=" + this.qualityToSizeMap + ")";
    }
}
