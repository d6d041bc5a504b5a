/*
 * Abstract TBL settings; by default force-dark reads as auto and setting it does nothing.
 */
package com.heytap.tbl.webkit;

public abstract class WebSettings extends android.webkit.WebSettings {
    public WebSettings() {
    }

    @Override
    public int getForceDark() {
        return FORCE_DARK_AUTO;
    }

    @Override
    public void setForceDark(int forceDark) {}
}
