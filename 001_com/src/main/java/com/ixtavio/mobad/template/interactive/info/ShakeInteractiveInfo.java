package com.ixtavio.mobad.template.interactive.info;

import com.ixtavio.mobad.template.data.AdShowData;

public class ShakeInteractiveInfo extends BaseInteractiveInfo {

    public ShakeInteractiveInfo(AdShowData ainfo) {
        super(ainfo);
    }
}
