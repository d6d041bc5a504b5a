package app.core;

import java.util.Map;

/**
 * Answers a launch request for an app's oaps://instant/app link: opened as BaseResponder opens a
 * hap://app/ link, by the launch client that takes it (InstantAppLauncher).
 */
public class SchemeResponder extends BaseResponder {

    public static final String PREFIX = "oaps://instant/app";

    @Override
    public boolean match(String url, Map<String, String> params) {
        return url != null && url.toLowerCase().startsWith(PREFIX);
    }
}
