package com.nearme.common.util;

/**
 * OS version of devices of the brand whose name EraseBrandUtil keeps erased; that brand's build
 * class cannot be named here, so the version reads as 0 (unknown).
 */
public class BrandPBuildUtil {

    public static int getOSVERSION() {
        return 0;
    }
}
