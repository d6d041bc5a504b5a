/*
 * Receives splash ad events: shown, failed, clicked and dismissed.
 */
package com.nearme.play.context;

public interface SplashAdListener {
    
    void onAdShow(String packageName);
    
    void onAdFailed(int code, String msg);
    
    void onAdClick();
    
    void onAdDismissed();
}
