/*
 * Finds the certificate entry whose configured domain pattern matches a URL, and opens that
 * entry's Base64 certificate text as a byte stream. Until setDomainCrts is called, findDomainCrt
 * returns null.
 */
package com.syvonix.lib.applet.domain;

import com.syvonix.lib.applet.db.entity.DomainCrt;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.List;

import kotlin.text.Regex;
import kotlin.text.StringsKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class DomainCrtMatcher {

    @Nullable
    private List<? extends DomainCrt> domainCrts;

    public final void setDomainCrts(@Nullable List<? extends DomainCrt> domainCrts) {
        this.domainCrts = domainCrts;
    }

    @Nullable
    public final DomainCrt findDomainCrt(@Nullable String url) {
        // Entries are tried in list order, and the first match wins.
        if (url != null && !StringsKt.isBlank(url)) {
            Iterable<? extends DomainCrt> crts = this.domainCrts;
            if (crts == null) {
                return null;
            }

            for (DomainCrt domainCrt : crts) {
                String domain = domainCrt.getDomain();
                // 兼容 http://m.baidu.com
                String host = StringsKt.removePrefix(StringsKt.removePrefix(domain, "http://"), "https://");
                host = StringsKt.substringBefore(host, "/", host);
                host = StringsKt.substringBefore(host, ":", host);
                host = StringsKt.substringBefore(host, "：", host);
                // Dots are escaped and each * becomes .*, so "*.a.com" turns into .*\.a\.com,
                // which matches must fit against the whole URL string.
                String urlReg = StringsKt.replace(StringsKt.replace(host, ".", "\\.", false), "*", ".*", false);
                if (new Regex(urlReg).matches(url)) {

                    return domainCrt;
                }
            }
        }
        return null;
    }

    @Nullable
    public final InputStream openCrtStream(@NotNull DomainCrt domainCrt) {
        var crt = domainCrt.getCrt();
        // 过滤空格和换行符
        crt = new Regex(" ").replace(crt, "");
        crt = new Regex("\n").replace(crt, "");
        if (crt != null && !StringsKt.isBlank(crt)) {
            try {
                // Malformed Base64 makes decode throw; the error is printed and null is returned.
                var bytes = Base64.decode(crt, Base64.DEFAULT);
                return new ByteArrayInputStream(bytes);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }
}
