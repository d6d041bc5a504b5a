package com.ixtavio.mobad.template.interactive.info;

import com.ixtavio.mobad.template.data.AdShowData;

public class UpSlideInteractiveInfo extends BaseInteractiveInfo {

    public UpSlideInteractiveInfo(AdShowData ainfo) {
        super(ainfo);
    }
}
