package com.heytap.msp.ipc.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Declares an interface as an IPC module: the kind of component that serves it, the component's
 * authorities or actions (${applicationId} stands for the app's package), the component class and
 * the module class that runs its methods there.
 */
@Retention(RetentionPolicy.CLASS)
@Target(ElementType.TYPE)
public @interface IPCModule {
    IPCType ipcType();

    String authsOrActions();

    String targetComponentClass();

    String targetModuleClass();
}
