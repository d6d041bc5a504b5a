/*
 * Reports whether a URL string starts with one of three fixed host prefixes; null or empty input
 * returns false without any prefix check.
 */
package com.nearme.play.sdk.common;

import android.text.TextUtils;

public class QGUrlConfig extends URLConfig {
    /**
     * @param domain 域名前缀
     */
    public static boolean isGameHost(String domain) {
        return !TextUtils.isEmpty(domain) && (domain.startsWith("https://api-cn.instant.gamehost.example")
                || domain.startsWith("http://cn-jits-test.testhost.example")
                || domain.startsWith("http://instantgame-dev.testhost.example"));
    }
}
