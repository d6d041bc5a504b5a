package com.ixtavio.mobad.template.interactive.info;

import com.ixtavio.mobad.template.data.AdShowData;

public class TiltInteractiveInfo extends BaseInteractiveInfo {

    // The key under which an ad would carry its own value is not in the tree: the default applies.
    public final int tiltDegree = DEF_TILT_ANGLE;

    public final int tiltTime = DEF_TILT_TIME;

    public final boolean isTwoWay = DEF_ISBIDIRECTIONAL_TILT;

    public TiltInteractiveInfo(AdShowData ainfo) {
        super(ainfo);
    }
}
