package com.ixtavio.mobad.template.interactive.info;

import com.ixtavio.mobad.template.data.AdShowData;

public class FullSlideInteractiveInfo extends BaseInteractiveInfo {

    public FullSlideInteractiveInfo(AdShowData ainfo) {
        super(ainfo);
    }
}
