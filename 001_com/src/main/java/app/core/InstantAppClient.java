package app.core;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

/**
 * Game SDK client for hap://app/ links of the game center and of mini games; the launch checks
 * turn them into game links, and what they leave is launched by the platform.
 */
public class InstantAppClient extends InterceptorLaunchClient {
    public static final String PREFIX = "hap://app/";

    @Override
    public boolean respond(Intent intent) {
        return UrlMatcher.isGameCenterOrMiniGameApp(intent.getDataString());
    }

    @Override
    public void parseUri(Intent intent, Uri uri) {
        String rest = uri.toString().substring(PREFIX.length());
        int index = -1;
        for (char c : new char[]{'/', '?', '#'}) {
            int i = rest.indexOf(c);
            if (i >= 0 && (index < 0 || i < index)) {
                index = i;
            }
        }
        if (index >= 0) {
            mPackage = rest.substring(0, index);
            mPath = rest.substring(index);
        } else {
            mPackage = rest;
        }
        parseParams(uri);
    }

    @Override
    public void prepare() {
    }

    @Override
    public boolean isConfigChanged() {
        return false;
    }

    @Override
    public List<LaunchInterceptorChain.Interceptor> createInterceptorList() {
        List<LaunchInterceptorChain.Interceptor> interceptors = new ArrayList<>();
        interceptors.add(new GameLaunchInterceptor());
        return interceptors;
    }

    @Override
    public void launch(Context context, Intent intent) {
        org.brivirel.launch.LaunchIntentDispatcher.dispatch(context, intent, false);
    }
}
