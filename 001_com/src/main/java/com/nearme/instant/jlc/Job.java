package com.nearme.instant.jlc;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Marks an init job: the application stage it runs at and the processes it runs in. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Job {
    InitPhase initPhase();

    InitProcess initProcess();

    /** The application stage a job runs at. */
    enum InitPhase {
        onCreate
    }

    /** The processes a job runs in. */
    enum InitProcess {
        All
    }
}
