/*
 * Wraps a value token under a state name, keeping the source's text, definition, description and
 * value while giving it its own id.
 */
package app.core.v100800;

public final class NamedStateValue implements ValueToken {
    public final String id;
    public final String state;
    public final ValueToken source;

    public NamedStateValue(BaseValueToken baseValueToken, String str) {
        this.source = baseValueToken;
        this.state = str;
        // The id joins the source's name and the state, so name "fill" with state "pressed" gives
        // "fill:pressed".
        this.id = baseValueToken.name + ":" + str;
    }

    @Override
    public final String getId() {
        return this.id;
    }

    @Override
    public final String getNormalizedId() {
        // Normalises the combined id, not the source's own id.
        return Token.normalizeId(this.id);
    }

    @Override
    public final String getText() {
        return this.source.getText();
    }

    @Override
    public final boolean isDefined() {
        return this.source.isDefined();
    }

    @Override
    public final String getDescription() {
        return this.source.getDescription();
    }

    public final String getState() {
        return this.state;
    }

    @Override
    public final Object getValue() {
        return this.source.getValue();
    }

    public final String toString() {
        // Appends the source's text to the combined id, giving "fill:pressed:" followed by that
        // text.
        return this.id + ":" + this.source.getText();
    }
}
