/*
 * Component for the game information block. It holds InformationCompProps, reuses TextCompStyles
 * for styling and marks itself version 1 on construction.
 */
package com.heytap.instant.game.web.proto.snippet.component.info;

import com.heytap.instant.game.web.proto.snippet.component.Component;
import com.heytap.instant.game.web.proto.snippet.component.text.TextCompStyles;

public class InformationComponent extends Component {


    public InformationComponent(){
        this.setVersion(1);
    }

    /**
     * Casts the stored props, which fails with ClassCastException if props holds another CompProps
     * type.
     */
    @Override
    public InformationCompProps getProps() {
        return (InformationCompProps) this.props;
    }

    @Override
    public TextCompStyles getStyles() {
        return (TextCompStyles) this.styles;
    }

    public void setProps(InformationCompProps props) {
        this.props = props;
    }

    public void setStyles(TextCompStyles styles) {
        this.styles = styles;
    }
}
