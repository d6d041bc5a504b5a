package com.ixtavio.mobad.template.interactive.info;

import com.ixtavio.mobad.template.data.AdShowData;

public class TiltInteractiveInfo extends BaseInteractiveInfo {

    public TiltInteractiveInfo(AdShowData ainfo) {
        super(ainfo);
    }
}
