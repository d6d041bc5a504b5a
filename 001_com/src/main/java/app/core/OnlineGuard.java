/*
 * Contract for intercepting HTTP requests and reporting whether network access is banned.
 */
package app.core;

import okhttp3.Request;
import okhttp3.Response;

public interface OnlineGuard {

    String BAN_NETWORK = "banNetwork";

    Response intercept(Request httpRequest);

    boolean isBanNetwork();
}
