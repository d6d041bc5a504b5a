package com.ixtavio.mobad.template.interactive.info;

import com.ixtavio.mobad.template.data.AdShowData;

public class UpSlideInteractiveInfo extends BaseInteractiveInfo {

    // The key under which an ad would carry its own value is not in the tree: the default applies.
    public final int upSlideDistance = DEF_UPSLIDE_DISTANCE;

    public UpSlideInteractiveInfo(AdShowData ainfo) {
        super(ainfo);
    }
}
