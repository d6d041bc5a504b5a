package com.platform.usercenter.jsbridge;

/**
 * Entry of the page-to-native bridge: classes whose methods pages may call are added with clazz
 * and registered with inject.
 */
public class RainbowBridge {
    private static final RainbowBridge INSTANCE = new RainbowBridge();

    private RainbowBridge() {
    }

    public static RainbowBridge getInstance() {
        return INSTANCE;
    }

    public RainbowBridge clazz(Class<?> clazz) {
        NativeMethodInjectHelper.getInstance().clazz(clazz);
        return this;
    }

    public void inject() {
        NativeMethodInjectHelper.getInstance().inject();
    }
}
