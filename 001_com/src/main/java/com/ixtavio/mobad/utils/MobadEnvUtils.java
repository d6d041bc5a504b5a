package com.ixtavio.mobad.utils;

import com.ixtavio.cmn.env.Envirenment;

/**
 * The SDK's environment: a release build is one not set up as debug.
 */
public class MobadEnvUtils {

    public static boolean isRelease() {
        return !Envirenment.isDebug();
    }
}
