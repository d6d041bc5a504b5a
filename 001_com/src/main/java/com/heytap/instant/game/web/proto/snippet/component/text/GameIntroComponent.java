/*
 * Text component whose props and styles are typed as TextCompProps and TextCompStyles, with the
 * version fixed at 1 on construction; it has the same shape as TextComponent.
 */
package com.heytap.instant.game.web.proto.snippet.component.text;

import com.heytap.instant.game.web.proto.snippet.component.Component;

public class GameIntroComponent extends Component {

    public GameIntroComponent(){
        super();
        this.setVersion(1);
    }

    @Override
    public TextCompProps getProps() {
        // A plain cast of the inherited field: it returns null while props are unset, and throws
        // ClassCastException if another CompProps subtype was stored there.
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
