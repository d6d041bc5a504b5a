/*
 * Properties for the logo block, holding one Boolean flag under protostuff tag 101 that is read
 * and written through getShow and setShow.
 */
package com.heytap.instant.game.web.proto.snippet.component.logo;

import com.heytap.instant.game.web.proto.snippet.component.CompProps;

import io.protostuff.Tag;

public class LogoCompProps extends CompProps {

    @Tag(101)
    private Boolean isShow;

    public Boolean getShow() {
        return isShow;
    }

    public void setShow(Boolean show) {
        isShow = show;
    }

}
