package com.ixtavio.mobad.template.interactive.info;

import com.ixtavio.mobad.template.data.AdShowData;

public class ForwardInteractiveInfo extends BaseInteractiveInfo {

    // The key under which an ad would carry its own value is not in the tree: the default applies.
    public final int forwardDegree = DEF_FORWARD_ANGLE;

    public final int forwardTime = DEF_FORWARD_TIME;

    public ForwardInteractiveInfo(AdShowData ainfo) {
        super(ainfo);
    }
}
