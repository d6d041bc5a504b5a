// Stand-in for com.baidu.swan.apps.adaptation.game.interfaces.ISwanGameAudioManager of Baidu's swan
// (smart program) runtime (no registry serves it): called members only, the calls its default
// implementation answers.
package com.baidu.swan.apps.adaptation.game.interfaces;

import java.net.MalformedURLException;

public interface ISwanGameAudioManager {
    String getAudioDir();

    String convertSrc(String src) throws MalformedURLException;

    boolean isGameBackground();
}
