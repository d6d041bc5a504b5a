// Stand-in for the face SDK's OpenGLUtils (GL texture helpers): makes no texture.
package com.nearme.instant.game.cvface.glfilter.utils;

public class OpenGLUtils {
    public static int createOESTexture() {
        return 0;
    }
}
