/*
 * Component that shows app information. It holds AppInfoCompProps, reuses TextCompStyles for its
 * styling and marks itself version 1 on construction.
 */
package com.heytap.instant.game.web.proto.snippet.component.info;

import com.heytap.instant.game.web.proto.snippet.component.Component;
import com.heytap.instant.game.web.proto.snippet.component.text.TextCompStyles;

public class AppInfoComponent extends Component {
    public AppInfoComponent(){
        this.setVersion(1);
    }
    /**
     * Returns props cast to AppInfoCompProps; the cast holds as long as props was stored through
     * the typed setter or left null.
     */
    @Override
    public AppInfoCompProps getProps() {
        return (AppInfoCompProps) this.props;
    }

    @Override
    public TextCompStyles getStyles() {
        return (TextCompStyles) this.styles;
    }

    public void setProps(AppInfoCompProps props) {
        this.props = props;
    }

    public void setStyles(TextCompStyles styles) {
        this.styles = styles;
    }
}
