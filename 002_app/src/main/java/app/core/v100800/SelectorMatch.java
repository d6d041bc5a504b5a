/*
 * Mutable pair of a CssRule and the integer list of its matching selectors; both fields start
 * null.
 */
package app.core.v100800;

import java.util.List;

public final class SelectorMatch {
    @VisibleRequired
    public CssRule rule;
    @VisibleRequired
    public List<Integer> matchingSelectors;

    private SelectorMatch() {}

    public SelectorMatch(int marker) {
        this();
    }
}
