// Stand-in for the game engine's GL screen recorder (encodes the GL frames to video; engine, absent here): records nothing.
package com.nearme.instant.game.screenrecord;

import java.io.IOException;
import javax.microedition.khronos.egl.EGLConfig;

public class GLRecoder {
    public static int mCurrBindingFrameId = 0;

    public static void init(int width, int height, EGLConfig eglConfig) {
    }

    public static void startEncoder(String path, int fps, int duration, int bitrate, int gop, boolean hookBgm) throws IOException {
    }

    public static void beginOfFrame() {
    }

    public static void endOfFrame() {
    }

    public static void pauseDraw() {
    }

    public static void stopDraw() {
    }
}
