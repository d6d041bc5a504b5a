/*
 * Forwards subpackage loading progress and its outcome to native code through JNI, choosing
 * between two completion callbacks by the isWx flag. Completion reports carry the root given to
 * setRoot, and success is sent as an empty message.
 */
package com.nearme.instant.game.utils;

import com.nearme.instant.game.InstantGameHandle;
import com.nearme.instant.game.JNI;

public class GameLoadSubpackageUtil implements InstantGameHandle.GameLoadSubpackageHandle {
    private String mRoot;

    public GameLoadSubpackageUtil() {
        // Stays empty until setRoot is called, so a completion before that reports an empty root.
        mRoot = "";
    }

    @Override
    public void progress(long current, long total) {
        JNI.onLoadSubpackageProgressUpdate(current, total);
    }

    @Override
    public void failure(String msg, boolean isWx) {
        if(isWx){
            JNI.onLoadWXSubpackageComplete(mRoot, msg);
        } else{
            JNI.onLoadSubpackageComplete(mRoot, msg);
        }
    }

    @Override
    public void success(boolean isWx) {
        if(isWx){
            JNI.onLoadWXSubpackageComplete(mRoot, "");
        } else{
            JNI.onLoadSubpackageComplete(mRoot, "");
        }
    }

    public void setRoot(String root){
        mRoot = root;
    }

}
