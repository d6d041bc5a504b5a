package com.syvonix.lib.applet.modules.feedback

import androidx.annotation.StringRes
import com.syvonix.lib.applet.R

/**
 * The kinds of complaint or problem a user picks in applet feedback; the submitted code is the
 * kind's name, as the type list hands it to the submit screen.
 */
enum class FeedbackSubType(@StringRes val titleRes: Int) {
    PORNOGRAPHIC(R.string.fin_applet_fdbk_type_pornographic),
    ERR_GUIDE(R.string.fin_applet_fdbk_type_err_guide),
    HARASS(R.string.fin_applet_fdbk_type_harass),
    FAKE(R.string.fin_applet_fdbk_type_fake),
    SMEAR_CAMPAIGN(R.string.fin_applet_fdbk_type_smear_campaign),
    INCONSISTEN_SVR(R.string.fin_applet_fdbk_type_inconsisten_svr),
    ILLEGAL_CRIME(R.string.fin_applet_fdbk_type_illegal_crime),
    TORT(R.string.fin_applet_fdbk_type_tort),
    DISINFORMATION(R.string.fin_applet_fdbk_type_disinformation),
    COLL_PRI_INFO(R.string.fin_applet_fdbk_type_coll_pri_info),
    REPORT_OTHER(R.string.fin_applet_fdbk_type_report_other),
    CANT_OPEN_APP(R.string.fin_applet_fdbk_type_cant_open_app),
    APP_FALL_BACK(R.string.fin_applet_fdbk_type_app_fall_back),
    APP_STUCK(R.string.fin_applet_fdbk_type_app_stuck),
    WB_SCREE(R.string.fin_applet_fdbk_type_wb_scree),
    CRASH(R.string.fin_applet_fdbk_type_crash),
    SURFACE_MIS(R.string.fin_applet_fdbk_type_surface_mis),
    SURFACE_LOAD_SLOW(R.string.fin_applet_fdbk_type_surface_load_slow),
    OTHER(R.string.fin_applet_fdbk_type_other);

    val code: String
        get() = name
}
