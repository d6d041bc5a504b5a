/*
 * Decides whether a piece of action data belongs to one of the click-action kinds, judged only by
 * its runtime type.
 */
package com.ixtavio.mobad.cmn.func.adhandler.utils;

import com.ixtavio.mobad.cmn.func.adhandler.data.DeeplinkData;
import com.ixtavio.mobad.cmn.func.adhandler.data.DownloaderData;
import com.ixtavio.mobad.cmn.func.adhandler.data.HomePageData;
import com.ixtavio.mobad.cmn.func.adhandler.data.IActionData;
import com.ixtavio.mobad.cmn.func.adhandler.data.InstantData;
import com.ixtavio.mobad.cmn.func.adhandler.data.MarketDPlinkData;
import com.ixtavio.mobad.cmn.func.adhandler.data.MiniProgramData;
import com.ixtavio.mobad.cmn.func.adhandler.data.OapsDownloadData;
import com.ixtavio.mobad.cmn.func.adhandler.data.WeChatNativePageData;
import com.ixtavio.mobad.cmn.func.adhandler.data.WebPageData;

public class AdHandlerUtils {
    
    /**
     * Returns true for an instance of any of the nine listed types, including every nested
     * WebPageData subclass, because instanceof also matches subclasses. A null argument fails
     * every instanceof test and returns false.
     */
    public static boolean isAdClickAction(IActionData actionData) {
        if (actionData instanceof MarketDPlinkData || actionData instanceof DownloaderData || actionData instanceof OapsDownloadData
                || actionData instanceof InstantData || actionData instanceof HomePageData
                || actionData instanceof WebPageData || actionData instanceof DeeplinkData
                || actionData instanceof MiniProgramData
                || actionData instanceof WeChatNativePageData) {
            return true;
        }
        return false;
    }
}
