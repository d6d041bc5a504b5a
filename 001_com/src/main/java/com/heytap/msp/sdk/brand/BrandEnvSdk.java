package com.heytap.msp.sdk.brand;

import android.content.Context;

import app.core.RomType;

/**
 * Tells whether the app runs in the brand's own environment: a system of the brand's ROM line.
 */
public class BrandEnvSdk {
    private static volatile Context sContext;

    public static void init(Context context) {
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static boolean checkBrandEnv(Context context) {
        if (sContext == null) {
            init(context);
        }
        return RomType.isOplus();
    }
}
