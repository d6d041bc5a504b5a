/*
 * Implements ApkInfoSource over an Android Context and an optional logger. It wraps version name
 * and package name in Lazy values built from closures that each receive this provider, and the
 * constructor also builds a version-code closure.
 */
package com.heytap.common.manager;

import app.core.v100800.ApkInfoSource;
import app.core.v100800.Intrinsics;
import app.core.v100800.Lazy;
import app.core.v100800.LoggerHelper;

import android.content.Context;

public final class ApkInfoProvider implements ApkInfoSource {

    public final Context context;

    public final LoggerHelper logger;

    public final Lazy versionName;

    public final Lazy packageName;

    public ApkInfoProvider(Context context, LoggerHelper loggerHelper) {
        Intrinsics.f(context, "context");
        this.context = context;
        this.logger = loggerHelper;
        this.versionName = kotlin.a_2.a(new ApkInfoVersionNameClosure2(this));
        kotlin.a_2.a(new ApkInfoVersionCodeClosure2(this));
        this.packageName = kotlin.a_2.a(new ApkInfoPackageNameClosure2(this));
    }

}
