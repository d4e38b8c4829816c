/*
 * Trie node keyed by codepoint, with children in a SparseArray and a sequence stored at the node
 * for its last indexed codepoint.
 */
package unnamed;

import android.util.SparseArray;

public final class TrieNode {

    public final SparseArray<TrieNode> children;
    public CodepointSequence value;

    public TrieNode(int size) {
        this.children = new SparseArray(size);
    }

    /**
     * Walks the codepoints from depth through maxDepth and creates missing children. For example,
     * inserting ab with depth 0 and maxDepth 1 creates child a, then its child b, which takes the
     * value. Inserting again replaces the stored value.
     */
    public final void insert(CodepointSequence sequence, int depth, int maxDepth) {
        TrieNode child = this.children.get(sequence.codepointAt(depth));
        if (child == null) {
            child = new TrieNode(1);
            this.children.put(sequence.codepointAt(depth), child);
        }
        if (maxDepth > depth) {
            child.insert(sequence, depth + 1, maxDepth);
        } else {
            child.value = sequence;
        }
    }
}
