/*
 * Callback contract that reports the outcome of a card package install, per source.
 */
package org.brivirel.card.api.distribution;

public interface CardInstallListener {

    void onInstallSuccess(String packageName, String source);

    void onInstallFail(String packageName, int errorCode, int versionCode, String source);
}
