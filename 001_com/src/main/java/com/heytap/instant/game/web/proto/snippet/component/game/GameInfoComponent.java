/*
 * Game info component that sets version 1 on construction and pairs GameInfoCompProps with
 * TextCompStyles. Its getters cast the inherited props and styles to those two types.
 */
package com.heytap.instant.game.web.proto.snippet.component.game;

import com.heytap.instant.game.web.proto.snippet.component.Component;
import com.heytap.instant.game.web.proto.snippet.component.text.TextCompStyles;

public class GameInfoComponent extends Component {

    public GameInfoComponent() {
        this.setVersion(1);
    }

    @Override
    public GameInfoCompProps getProps() {
        return (GameInfoCompProps) this.props;
    }

    /**
     * Styles reuse the text component's type, so setStyles expects TextCompStyles rather than a
     * game-specific class.
     */
    @Override
    public TextCompStyles getStyles() {
        return (TextCompStyles) this.styles;
    }

    public void setProps(GameInfoCompProps props) {
        this.props = props;
    }

    public void setStyles(TextCompStyles styles) {
        this.styles = styles;
    }
}
