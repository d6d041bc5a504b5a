/*
 * Decides whether a URL's host is accepted: checkWebDomain requires an http or https scheme and
 * then accepts the two game H5 domains or any host on the given whitelist, while
 * checkUriIsH5Domain ignores the scheme and accepts only the two game domains. Each rejection is
 * logged and reported as false.
 */
package com.nearme.play.sdk.utils;

import android.net.Uri;
import android.text.TextUtils;

import com.nearme.play.log.QGLog;
import com.nearme.play.sdk.webview.H5WebActivity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class DomainChecker {

    public static final String TAG = H5WebActivity.TAG;

    public static final String GAME_USER_AUTHORIZATION_DOMAIN_RELEASE = "release-domain.example";
    public static final String GAME_USER_AUTHORIZATION_DOMAIN_TEST = "test-domain.example";


    private static boolean checkDomainInner(List<String> schemeList, String uri, Collection<String> domainList) {
        if (TextUtils.isEmpty(uri)) {
            QGLog.d(TAG, "check fail, input uri is null");
            return false;
        }
        if (schemeList == null) {
            QGLog.d(TAG, "check fail,  input uri scheme no  pass check");
            return false;
        }
        boolean schemeHasPass = false;
        for (String scheme : schemeList) {
            String preFix = "://";
            if (uri.toLowerCase().startsWith(scheme.toLowerCase() + preFix)) {
                schemeHasPass = true;
            }
        }
        if (!schemeHasPass) {
            QGLog.d(TAG, "check fail,  input uri scheme no  pass check");
            return false;
        }
        Uri httpUri = Uri.parse(uri);
        String host = httpUri.getHost();
        if (host == null) {
            QGLog.d(TAG, "check fail, host is null");
            return false;
        }
        // The two game domains are accepted before domainList is consulted, whatever it contains.
        if (isGameH5Domain(host)) {
            QGLog.d(TAG, "check success:" + host + " is little game h5 domain.");
            return true;
        }
        for (String whiteDoamin : domainList) {
            // A host matches an entry exactly or as a subdomain: with entry "site.org",
            // "img.site.org" passes but "mysite.org" does not, because of the leading dot.
            if (host.endsWith("." + whiteDoamin) || host.equals(whiteDoamin)) {
                QGLog.d(TAG, "check success:" + host + " in whitelist");
                return true;
            } else {
                QGLog.d(TAG, "uri (" + host + ") not = " + whiteDoamin);

            }
        }
        QGLog.d(TAG, "check fail:(" + host + ") not in whitelist: " + domainList);

        return false;
    }

    public static boolean checkUriIsH5Domain(String inputUri) {
        QGLog.d(TAG, "inputUri: " + inputUri);
        if (TextUtils.isEmpty(inputUri)) {
            return false;
        }
        Uri uri = Uri.parse(inputUri);
        String inputDomain = uri.getHost();
        QGLog.d(TAG, "inputDomain: " + inputDomain);
        // Only exact host matches count here; subdomains of the game domains return false.
        if (inputDomain != null && isGameH5Domain(inputDomain)) {
            return true;
        }
        return false;
    }

    public static boolean checkWebDomain(String uri, Collection<String> domainList) {
        List<String> schemeList = new ArrayList<>();
        schemeList.add("http");
        schemeList.add("https");
        // Any runtime exception inside the check, such as a null domainList reached in the loop,
        // is logged and turns into false.
        try {
            return checkDomainInner(schemeList, uri, domainList);
        } catch (Exception e) {
            QGLog.d(TAG, "checkWebDomain: e =" + e.toString());
        }
        return false;
    }

    public static boolean isGameH5Domain(String domain) {
        return domain.equals(GAME_USER_AUTHORIZATION_DOMAIN_RELEASE)
                || domain.equals(GAME_USER_AUTHORIZATION_DOMAIN_TEST);
    }

}
