/*
 * Carries a logo component's show flag; it is a Boolean that stays null when the component has no
 * props.
 */
package com.nearme.play.module.preview.components.bean;

import com.heytap.instant.game.web.proto.snippet.component.logo.LogoComponent;

public class LogoCompBean extends BaseCompBean {

    private Boolean isShow;

    public LogoCompBean(LogoComponent component) {
        super(component);
    }

    public Boolean getShow() {
        return isShow;
    }

    public void setShow(Boolean show) {
        isShow = show;
    }
}
