/*
 * Samples count random pixels of the current GL framebuffer to judge whether the frame is entirely
 * black or entirely white. It returns {black, white}. Reading stops at the first pixel that is
 * neither, and both flags are then false. If black and white samples are mixed, the last sample
 * decides. A count of 0 gives {false, false}. glReadPixels needs a current GL context on the
 * calling thread.
 */
package com.nearme.instant.game;

import java.nio.ByteBuffer;
import java.util.Random;

import javax.microedition.khronos.opengles.GL10;

public class ScreenCheckUtil {
    private static String TAG = "GameMonitorTick";


    public static boolean[] checkBlackOrWhiteScreen(GL10 gl,int width,int height,int count){
        boolean[] screenType = new boolean[]{false,false};

        Random random = new Random();
        ByteBuffer pixel = ByteBuffer.allocateDirect(4);
        for (int i = 0; i < count; i++) {
            // width and height must be positive, or Random.nextInt throws.
            int nextInt = random.nextInt(width);
            int nextInt2 = random.nextInt(height);
            pixel.rewind();
            gl.glReadPixels(nextInt, nextInt2, 1, 1, 6408, 5121, pixel);
            byte b = pixel.get(0);
            byte b2 = pixel.get(1);
            byte b3 = pixel.get(2);
            if (b == 0 && b2 == 0 && b3 == 0) {
                screenType[0] = true;
                screenType[1] = false;
            }else if (b == -1 && b2 == -1 && b3 == -1) {
                screenType[1] = true;
                screenType[0] = false;
            } else {
                screenType[0] = false;
                screenType[1] = false;
                break;
            }
        }

        return screenType;
    }
}
