/*
 * Converts a BuoyActivityTabDto into an H5 activity tab. The type is always set to
 * TYPE_H5_ACTIVITY, the name falls back to "活动" when the DTO's name is empty, and the tab data
 * becomes a one-element list holding the DTO's URL. The return value is true only when that URL is
 * non-empty and begins with "http".
 */
package com.nearme.play.sdk.task.floating.bean;

import android.text.TextUtils;

import com.heytap.instant.game.web.proto.card.BuoyActivityTabDto;
import com.nearme.play.log.QGLog;

import java.util.ArrayList;

/**
 * 小宫格独立页面中的H5加载项
 */

public class FloatingFrameTabActivity
        extends FloatingFrameTab<BuoyActivityTabDto, String> {

    private final String TAG = "FloatingFrameTabActivity";

    @Override
    public boolean transformDto2Bean(BuoyActivityTabDto bean) {
        // A null bean throws NullPointerException at getTabName.
        boolean result = false;

        // Type and name are set even when the method goes on to return false.
        setType(TYPE_H5_ACTIVITY);

        String tabDtoName = bean.getTabName();
        setTypeName(TextUtils.isEmpty(tabDtoName) ? "活动" : tabDtoName);

        String url = bean.getUrl();
        // "http" is a prefix test, so a URL starting with "https" passes, while an empty or
        // non-http value fails.
        result = !TextUtils.isEmpty(url) && url.startsWith("http");
        // On failure the data list is left as it was, which keeps any list from an earlier call.
        if (result) {
            ArrayList<String> urls = new ArrayList<>();
            urls.add(url);
            setTypeData(urls);
        }

        // The log line records the name, the URL and the result for every call.
        QGLog.d(TAG, "transformDto2Bean; name " + getTypeName() + ", url " + url + " , ok is " + result);
        return result;
    }
}
