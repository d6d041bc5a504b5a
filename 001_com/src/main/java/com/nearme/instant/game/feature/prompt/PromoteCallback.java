/*
 * Callback interface receiving an integer index and a string message.
 */
package com.nearme.instant.game.feature.prompt;

public interface PromoteCallback {

    public void onCallback(int index, String msg);
}
