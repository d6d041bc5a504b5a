/*
 * Component for the mixed video and image sliding area. It holds VisibleSlidingCompProps, reuses
 * TextCompStyles for styling and marks itself version 1 when constructed.
 */
package com.heytap.instant.game.web.proto.snippet.component.slidings;

import com.heytap.instant.game.web.proto.snippet.component.Component;
import com.heytap.instant.game.web.proto.snippet.component.text.TextCompStyles;

public class VisibleMediaSlidingComponent extends Component {


    public VisibleMediaSlidingComponent(){
        this.setVersion(1);
    }

    /**
     * Returns props cast to VisibleSlidingCompProps, which holds when props was stored through the
     * typed setter.
     */
    @Override
    public VisibleSlidingCompProps getProps() {
        return (VisibleSlidingCompProps) this.props;
    }

    @Override
    public TextCompStyles getStyles() {
        return (TextCompStyles) this.styles;
    }

    public void setProps(VisibleSlidingCompProps props) {
        this.props = props;
    }

    public void setStyles(TextCompStyles styles) {
        this.styles = styles;
    }
}
