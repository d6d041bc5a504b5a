package com.platform.usercenter.newcommon.router;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

/**
 * A link the account pages hand on: its type (WEBVIEW by default) and its url.
 */
public class LinkInfo {
    public String linkType;
    public String linkUrl;

    /** Opens the url with a view intent; an empty url opens nothing. Throws when no app answers it. */
    public void open(Context context) {
        if (TextUtils.isEmpty(linkUrl)) {
            return;
        }
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(linkUrl)));
    }
}
