/*
 * Component for vouchers that holds VoucherCompProps and uses TitleCompStyles for styling. It
 * declares no constructor, so it does not call setVersion itself.
 */
package com.heytap.instant.game.web.proto.snippet.component.kebi;

import com.heytap.instant.game.web.proto.snippet.component.Component;
import com.heytap.instant.game.web.proto.snippet.component.title.TitleCompStyles;

public class VoucherComponent extends Component {
    /**
     * The cast succeeds only when props holds a VoucherCompProps or null.
     */
    @Override
    public VoucherCompProps getProps() {
        return (VoucherCompProps) this.props;
    }

    @Override
    public TitleCompStyles getStyles() {
        return (TitleCompStyles) this.styles;
    }

    public void setProps(VoucherCompProps props) {
        this.props = props;
    }

    public void setStyles(TitleCompStyles styles) {
        this.styles = styles;
    }
}
