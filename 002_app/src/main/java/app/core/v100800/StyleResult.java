/*
 * Protocol result carrying matched rules, inline style, pseudo-elements and inherited entries,
 * with every field marked required.
 */
package app.core.v100800;

import java.util.List;

public final class StyleResult implements ProtocolResult {
    @FieldRequired
    public List<MatchedRule> matchedCSSRules;
    @FieldRequired
    public StyleDeclaration inlineStyle;
    @FieldRequired
    public List<Object> pseudoElements;
    @FieldRequired
    public List<Object> inherited;

    /**
     * The int argument is ignored.
     */
    public StyleResult(int i) {
        this();
    }

    private StyleResult() {
    }
}
