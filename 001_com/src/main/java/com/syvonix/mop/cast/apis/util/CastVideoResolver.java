/*
 * Maps a video to a CastVideoInfo through CastMapper. A URL that is not an http or https network
 * URL first gets baseUrl prefixed.
 */
package com.syvonix.mop.cast.apis.util;

import kotlin.jvm.internal.Intrinsics;

import android.webkit.URLUtil;

import com.syvonix.lib.applet.media.video.cast.bean.CastVideo;
import com.syvonix.mop.cast.apis.model.CastVideoInfo;

import org.jetbrains.annotations.NotNull;

public final class CastVideoResolver {
    public static final CastVideoResolver instance = new CastVideoResolver();

    private CastVideoResolver() {
    }

    @NotNull
    public final CastVideoInfo resolveVideo(@NotNull CastVideo cast, @NotNull String baseUrl) {
        Intrinsics.checkNotNullParameter(cast, "cast");
        Intrinsics.checkNotNullParameter(baseUrl, "baseUrl");
        final String url = cast.getUrl();
        final CastVideoInfo info;
        if (URLUtil.isNetworkUrl(url)) {
            info = CastMapper.instance.toVideoInfo(cast);
        } else {
            // Relative paths are resolved against the base URL
            cast.setUrl(baseUrl + url);
            info = CastMapper.instance.toVideoInfo(cast);
        }
        return info;
    }
}
