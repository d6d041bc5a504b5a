/*
 * Data holder for a CSS rule's selector list, origin, style and stylesheet id; only selectorList
 * sets FieldRequired's required flag to true.
 */
package app.core.v100800;

import com.facebook.stetho.inspector.elements.Origin;

public final class CssRule {

    @FieldRequired(required = true)
    public SelectorList selectorList;
    @FieldRequired
    public Origin origin;
    @FieldRequired
    public CssStyle style;
    @FieldRequired
    public String styleSheetId;

    private CssRule() {
    }

    public CssRule(int i) {
        this();
    }
}
