package com.ixtavio.mobad.template.interactive.info;

import com.ixtavio.mobad.template.data.AdShowData;

public class SlideLayerInteractiveInfo extends BaseInteractiveInfo {

    public SlideLayerInteractiveInfo(AdShowData ainfo) {
        super(ainfo);
    }
}
