// Stand-in for the AR sample renderer's Texture (a GL texture; none is made here).
package com.nearme.instant.game.arcore.common.render;

public class Texture {
    public int getTextureId() {
        return 0;
    }
}
