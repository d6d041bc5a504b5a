/*
 * Sends the sub-account dialog's analytics events through StatMgr, always with module "10" and
 * page "100". Exposure events carry the content type and description. Click events use a different
 * event id and add the type and description of the control that was pressed.
 */
package com.nearme.play.sdk.task.subaccount;

import android.content.Context;

import com.nearme.play.sdk.stat.StatMgr;

public class SubAccountViewReporter {
    public static final String CONT_TYPE_POPUP = "popup";

    public static final String CONT_DESC_ACCOUNT_MANAGE = "account_manage";
    public static final String  CONT_DESC_LOGIN_PROMPT = "login_prompt";

    public static final String RELA_CONT_TYPE_BUTTON = "button";

    public static final String RELA_CONT_DESC_CLOSE = "close";
    public static final String RELA_CONT_DESC_ACCOUNT_SWITCH = "accounts_switch";
    public static final String RELA_CONT_DESC_ACCOUNTS_SWITCH_LOGIN = "accounts_switch_login";

    /**
     * Event "10_1001" with subcategory "10_1001_001".
     */
    public static void reportExposure(Context context, String contType, String contDesc) {
        StatMgr.getInstance().begin(context, "10_1001", "10_1001_001")
                .add("mod_id", "10")
                .add("page_id", "100")
                .add("cont_type", contType)
                .add("cont_desc", contDesc)
                .send();

    }

    /**
     * Event "10_1002"; the dialog manager calls this for the close and switch-login buttons.
     */
    public static void reportClick(Context context, String contType, String contDesc, String relaContType, String relaContDesc) {
        StatMgr.getInstance().begin(context, "10_1002", "10_1002_001")
                .add("mod_id", "10")
                .add("page_id", "100")
                .add("cont_type", contType)
                .add("cont_desc", contDesc)
                .add("rela_cont_type", relaContType)
                .add("rela_cont_desc", relaContDesc)
                .send();

    }
}
