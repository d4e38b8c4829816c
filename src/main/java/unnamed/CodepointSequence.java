/*
 * A sequence of Unicode codepoints (an emoji and its modifiers), read by index as TrieNode indexes it.
 */
package unnamed;

public final class CodepointSequence {

    private final int[] codepoints;

    public CodepointSequence(int... codepoints) {
        this.codepoints = codepoints;
    }

    public final int codepointAt(int index) {
        return this.codepoints[index];
    }
}
