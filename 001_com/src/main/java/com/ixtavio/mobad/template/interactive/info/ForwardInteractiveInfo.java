package com.ixtavio.mobad.template.interactive.info;

import com.ixtavio.mobad.template.data.AdShowData;

public class ForwardInteractiveInfo extends BaseInteractiveInfo {

    public ForwardInteractiveInfo(AdShowData ainfo) {
        super(ainfo);
    }
}
