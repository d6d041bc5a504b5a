/*
 * Holds a context, an optional logger and two Lazy values, one for a preference name and one for
 * the process name, each built from a closure bound to this object. buildProcessFlag reads the
 * process name and turns the part after its first colon into a flag.
 */
package com.heytap.common.manager;

import app.core.v100800.Intrinsics;
import app.core.v100800.Lazy;
import app.core.v100800.LoggerHelper;
import app.core.v100800.NumberExt;

import android.content.Context;

import kotlin.text.Regex;
import kotlin.text.d;

public final class ProcessProperties2 {

    public final Context context;

    public final LoggerHelper logger;

    public final Lazy prefName;

    public final Lazy processName;

    public ProcessProperties2(Context context, LoggerHelper loggerHelper) {
        this.context = context;
        this.logger = loggerHelper;
        this.prefName = kotlin.a_2.a(new ProcessPropertiesPrefNameClosure2(this, ""));
        this.processName = kotlin.a_2.a(new ProcessPropertiesProcessNameClosure2(this));
    }

    /**
     * Returns null when the process name is null or has no colon past index 0. For example,
     * app.main:push:remote has its first colon at 8, leaving push:remote, which becomes
     * push_remote; the flag is logged only when a logger was supplied.
     */
    public final String buildProcessFlag() {

        String processNameValue = (String) this.processName.getValue();
        String processFlag = null;
        // position of the first ':' in the process name, 0 when there is none
        int colonIndex = NumberExt.orZero(processNameValue != null ? Integer.valueOf(d.w(processNameValue, ":", 0, false, 6)) : null);

        if (colonIndex > 0) {
            String fullProcessName = (String) this.processName.getValue();
            Intrinsics.c(fullProcessName);
            processFlag = fullProcessName.substring(colonIndex + 1);
            Intrinsics.e(processFlag, "(this as java.lang.String).substring(startIndex)");
            processFlag = new Regex(":").replace(processFlag, "_");
            LoggerHelper loggerHelper = this.logger;
            if (loggerHelper != null) {
                loggerHelper.info("properties", "buildProperties processFlag (" + processFlag + ")", null);
            }
        }
        return processFlag;
    }

}
