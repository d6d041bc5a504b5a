package com.ixtavio.mobad.template.interactive.info;

import com.ixtavio.mobad.template.data.AdShowData;

public class FullSlideInteractiveInfo extends BaseInteractiveInfo {

    // The key under which an ad would carry its own value is not in the tree: the default applies.
    public final int fullScreenSlideDistance = DEF_FULLSCREENSLIDE_DISTANCE;

    public FullSlideInteractiveInfo(AdShowData ainfo) {
        super(ainfo);
    }
}
