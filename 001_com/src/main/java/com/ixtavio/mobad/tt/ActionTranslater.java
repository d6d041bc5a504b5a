package com.ixtavio.mobad.tt;

import com.ixtavio.mobad.cmn.func.adhandler.HandlerParams;

public class ActionTranslater {
    /**
     * Turns the TT SDK's interaction type (2 browser, 3 landing page, 4 download) into this
     * module's interaction type of the same name (HandlerParams), as the text the click reports
     * carry; any other type (dial, unknown) is INTERACTION_TYPE_NO.
     */
    public static String translateActionType(int interactionType) {
        int type;
        switch (interactionType) {
            case 2:
                type = HandlerParams.INTERACTION_TYPE_SURFING;
                break;
            case 3:
                type = HandlerParams.INTERACTION_TYPE_OPEN_LANDING_PAGE;
                break;
            case 4:
                type = HandlerParams.INTERACTION_TYPE_DOWNLOAD;
                break;
            default:
                type = HandlerParams.INTERACTION_TYPE_NO;
        }
        return String.valueOf(type);
    }
}
