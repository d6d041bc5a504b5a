/*
 * Text component that pairs TextCompProps with TextCompStyles and sets version 1 in its
 * constructor; its getters narrow the inherited props and styles fields by casting.
 */
package com.heytap.instant.game.web.proto.snippet.component.text;

import com.heytap.instant.game.web.proto.snippet.component.Component;

public class TextComponent extends Component {

    public TextComponent(){
        super();
        this.setVersion(1);
    }

    @Override
    public TextCompProps getProps() {
        // Returns null until setProps runs; the cast throws ClassCastException if the field holds
        // another CompProps type.
        return (TextCompProps)props;
    }

    @Override
    public TextCompStyles getStyles() {
        return (TextCompStyles)styles;
    }

    public void setProps(TextCompProps props) {
        this.props = props;
    }

    public void setStyles(TextCompStyles styles) {
        this.styles = styles;
    }
}
