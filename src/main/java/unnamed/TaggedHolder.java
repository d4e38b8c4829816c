package unnamed;

/**
 * A small mutable holder: a tag telling what it holds, and a first and a last slot. Empty holders
 * (tag only) serve as shared caches that are filled later.
 */
public final class TaggedHolder {

    public final int tag;
    public Object first;
    public Object last;

    public TaggedHolder(int tag) {
        this.tag = tag;
    }

    public TaggedHolder(Object first, int tag, Object last) {
        this.first = first;
        this.tag = tag;
        this.last = last;
    }
}
