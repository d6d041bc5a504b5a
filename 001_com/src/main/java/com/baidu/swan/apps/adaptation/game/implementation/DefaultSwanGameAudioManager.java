/*
 * Default game audio manager with no audio directory, no source conversion and no background
 * state.
 */
package com.baidu.swan.apps.adaptation.game.implementation;

import com.baidu.swan.apps.adaptation.game.interfaces.ISwanGameAudioManager;

import java.net.MalformedURLException;

public class DefaultSwanGameAudioManager implements ISwanGameAudioManager {
    @Override
    public String getAudioDir() {
        return null;
    }

    @Override
    public String convertSrc(String src) throws MalformedURLException {
        return null;
    }

    @Override
    public boolean isGameBackground() {
        return false;
    }
}
