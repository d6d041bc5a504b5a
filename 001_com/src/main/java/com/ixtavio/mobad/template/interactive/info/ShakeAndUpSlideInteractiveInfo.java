package com.ixtavio.mobad.template.interactive.info;

import com.ixtavio.mobad.template.data.AdShowData;

public class ShakeAndUpSlideInteractiveInfo extends BaseInteractiveInfo {

    public ShakeAndUpSlideInteractiveInfo(AdShowData ainfo) {
        super(ainfo);
    }
}
