/*
 * Static security checks for the web container: a call-rate gate keyed by limit, a package
 * whitelist check, a domain risk-level check and a domain whitelist check. The three config checks
 * read ConfigHelper.getHostConfig() on each call and scan its whitelistConfig entries by type,
 * using matchesDomain for domain entries. When no config is loaded, both domain checks pass, while
 * the package check passes only for this app's own package.
 */
package com.oplus.web.container.safe.usecase;

import com.oplus.web.container.config.ConfigHelper;
import com.oplus.web.container.config.model.ConfigInfo;
import com.oplus.web.container.config.model.InfoType;
import com.oplus.web.container.config.model.WhitelistConfig;
import com.oplus.web.container.config.usecase.JSSecurityChecker;
import com.oplus.web.container.safe.model.HostSecurityLevel;
import com.oplus.webcontainer.basic.utils.ContextUtils;
import com.oplus.webcontainer.basic.utils.NetworkUrlValidator;
import com.oplus.webcontainer.basic.utils.UrlUtils;
import com.oplus.webcontainer.basic.utils.log.Logger;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SafeUseCase {

    /**
     * Holds one limiter per distinct limit value, so all callers passing the same number share one
     * sliding window.
     */
    private static final Map<Integer, RateLimiter> RATE_LIMITERS = new ConcurrentHashMap<>();

    public static boolean limitCallRate(int callTimes) {
        // The argument is the per-second cap: limitCallRate(5) admits at most five calls in any
        // 1000 ms across every caller using 5.
        RateLimiter rateLimiter = RATE_LIMITERS.computeIfAbsent(callTimes, RateLimiter::new);
        return rateLimiter.allow();
    }

    public static void reqHostConfigInfo(String urlString) {
        ConfigHelper.reqHostConfigInfo(urlString);
    }

    public static boolean verifyHitPkgBlackList(String callerPkgName) {
        // The app's own package passes before the config is read.
        if (callerPkgName != null && callerPkgName.equals(ContextUtils.getApplicationContext().getPackageName())) {
            return true;
        }
        ConfigInfo configInfo = ConfigHelper.getHostConfig();
        if (configInfo != null && configInfo.whitelistConfig != null) {
            for (WhitelistConfig whitelistConfig : configInfo.whitelistConfig) {
                if (!InfoType.PKG_NAME.value.equalsIgnoreCase(whitelistConfig.whitelistType)) {
                    continue;
                }
                if (whitelistConfig.whitelistContent != null && whitelistConfig.whitelistContent.equals(callerPkgName)) {
                    return true;
                }
            }
            return false;
        }
        return false;
    }

    public static boolean verifyHostSafeLevel(String urlString, int safeLevel) {
        String host = UrlUtils.getHost(urlString);
        ConfigInfo configInfo = ConfigHelper.getHostConfig();
        if (configInfo != null && configInfo.whitelistConfig != null) {
            for (WhitelistConfig whitelistConfig : configInfo.whitelistConfig) {
                // An entry admits the host when it is a domain entry matching the host and its
                // riskLevel is at least safeLevel; riskLevel 2 admits safeLevel 0, 1 or 2.
                if (InfoType.DOMAIN.value.equalsIgnoreCase(whitelistConfig.whitelistType) && host != null
                        && matchesDomain(host, whitelistConfig.whitelistContent) && safeLevel <= whitelistConfig.riskLevel) {
                    return true;
                }
            }
            // Config is present but no entry admitted the host, so only the NONE level passes.
            return safeLevel == HostSecurityLevel.NONE.value;
        }
        // no config loaded: every level passes
        return true;
    }

    public static boolean verifyWhiteHost(String urlString) {
        if (!NetworkUrlValidator.isValidNetworkUrl(urlString)) {
            Logger.w("verifyWhiteHost", "isFileUrl");
            return true;
        }

        String host = UrlUtils.getHost(urlString);
        ConfigInfo configInfo = ConfigHelper.getHostConfig();
        if (configInfo != null && configInfo.whitelistConfig != null) {
            for (WhitelistConfig whitelistConfig : configInfo.whitelistConfig) {
                if (host == null || (InfoType.DOMAIN.value.equalsIgnoreCase(whitelistConfig.whitelistType)
                        && matchesDomain(host, whitelistConfig.whitelistContent))) {
                    return true;
                }
            }
            // Without a matching config entry, fall back to JSSecurityChecker's inner whitelist.
            return host != null && JSSecurityChecker.isInnerWhiteList(host);
        }
        // no config loaded: every host passes
        return true;
    }

    private static boolean matchesDomain(String host, String domain) {
        if (host == null || domain == null) {
            return false;
        }
        if (domain.isEmpty() || domain.startsWith(".")) {
            // A leading-dot domain is a pure suffix: .example.com matches a.example.com but not
            // example.com itself.
            return host.endsWith(domain);
        }
        // Otherwise the host must equal the domain or be a subdomain of it: example.com matches
        // a.example.com but not badexample.com.
        return host.equals(domain) || host.endsWith("." + domain);
    }

}
