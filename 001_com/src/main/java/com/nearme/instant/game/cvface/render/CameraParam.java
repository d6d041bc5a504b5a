package com.nearme.instant.game.cvface.render;

public class CameraParam {
    private static final CameraParam sInstance = new CameraParam();
    public final Beauty beauty = new Beauty();

    public static CameraParam getInstance() {
        return sInstance;
    }

    public static class Beauty {
        public float beautyIntensity;
        public float complexionIntensity;
    }
}
