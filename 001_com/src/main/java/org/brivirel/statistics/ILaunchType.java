package org.brivirel.statistics;

/**
 * Launch type values that say how a quick game or rpk was started; the three TYPE_URL_ values tell
 * where a url came from.
 */
public interface ILaunchType {
    /**
     * using sdk to launch quick game.
     */
    String TYPE_SDK = "sdk";

    /**
     * using server token to launch quick game.
     */
    String TYPE_SERVER_TOKEN = "serverToken";

    /**
     * using deep link to launch quick game.
     */
    String TYPE_DEEPLINK = "deeplink";

    /**
     * using web page to launch quick game.
     */
    String TYPE_WEB_PAGE = "webpage";

    /**
     * using url to launch quick game.
     */
    String TYPE_URL = "url";

    /**
     * url from auto-detect
     */
    String TYPE_URL_AUTO = "auto";

    /**
     * url from link click
     */
    String TYPE_URL_CLICK = "click";

    /**
     * url from referrer
     */
    String TYPE_URL_REFER = "refer";

    /**
     * the app is still on the stack and showing page name rather than come in foreground.
     */
    String TYPE_ON_STACK = "onstack";

    /**
     * using sdk to preload rpk
     */
    String TYPE_SDK_PRELOAD = "sdkPreload";

}
