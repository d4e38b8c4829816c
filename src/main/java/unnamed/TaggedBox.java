/* A box for a value of the kind its tag names; it starts empty. */
package unnamed;

public final class TaggedBox {

    public final int tag;
    public Object value;

    public TaggedBox(int tag) {
        this.tag = tag;
    }
}
