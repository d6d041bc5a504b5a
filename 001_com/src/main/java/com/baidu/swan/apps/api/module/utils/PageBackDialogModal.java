/*
 * Holds the texts and color strings of the back-confirmation dialog, together with which caller
 * set it. The title and the two button texts fall back to app string resources when given null or
 * empty input, and content falls back to an empty string. Color setters store their input
 * unchanged, empty included. The source value is limited to "component" or "api".
 */
package com.baidu.swan.apps.api.module.utils;

import android.text.TextUtils;

import com.baidu.searchbox.common.runtime.AppRuntime;
import com.baidu.swan.apps.R;

/**
 * 返回确认弹窗实体
 */
public class PageBackDialogModal {

    /**
     * Marks a setup made through a component. PageBackModalApi uses this to stop component setups
     * from replacing API ones.
     */
    public final static String FROM_COMPONENT = "component";

    public final static String FROM_API = "api";

    /**
     * Text and color for the button that keeps the user on the page. The manager shows it as the
     * dialog's positive button.
     */
    private String mCancelBackColor;

    private String mCancelBackText;

    /**
     * Text and color for the button that goes back. The manager shows it as the negative button,
     * and that button removes the setup.
     */
    private String mConfirmBackColor;

    private String mConfirmBackText;


    private String mContent;

    private String mContentColor;

    private String mTitle;

    private String mTitleColor;

    private String mFrom = FROM_API;



    public PageBackDialogModal() {

    }

    public String getCancelBackColor() {
        return mCancelBackColor;
    }

    public void setCancelBackColor(final String cancelBackColor) {
        mCancelBackColor = cancelBackColor;
    }

    public String getCancelBackText() {
        return mCancelBackText;
    }

    public void setCancelBackText(final String cancelBackText) {
        mCancelBackText = TextUtils.isEmpty(cancelBackText) ? AppRuntime.getAppContext().getString(R.string.swan_app_page_back_modal_cancel) : cancelBackText;
    }

    public String getConfirmBackColor() {
        return mConfirmBackColor;
    }

    public void setConfirmBackColor(final String confirmBackColor) {
        mConfirmBackColor = confirmBackColor;
    }

    public String getConfirmBackText() {
        return mConfirmBackText;
    }

    public void setConfirmBackText(final String confirmBackText) {
        mConfirmBackText = TextUtils.isEmpty(confirmBackText) ? AppRuntime.getAppContext().getString(R.string.aiapps_yes) : confirmBackText;
    }

    public String getContent() {
        return mContent;
    }

    public void setContent(final String content) {
        mContent = TextUtils.isEmpty(content) ? "" : content;
    }

    public String getContentColor() {
        return mContentColor;
    }

    public void setContentColor(final String contentColor) {
        mContentColor = contentColor;
    }

    public String getFrom() {
        return mFrom;
    }

    public void setFrom(final String from) {
        // Any value other than exactly "component", including null or "", becomes "api".
        if (TextUtils.equals(from, FROM_COMPONENT)) {
            mFrom = from;
        } else {
            mFrom = FROM_API;
        }

    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(final String title) {
        mTitle = TextUtils.isEmpty(title) ? AppRuntime.getAppContext().getString(R.string.swan_app_page_back_modal_title) : title;
    }

    public String getTitleColor() {
        return mTitleColor;
    }

    public void setTitleColor(final String titleColor) {
        mTitleColor = titleColor;
    }
}
