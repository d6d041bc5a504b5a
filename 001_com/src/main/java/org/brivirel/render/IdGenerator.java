package org.brivirel.render;

import java.util.concurrent.atomic.AtomicInteger;

/** Ids of the pages the render side makes: one sequence for the process, starting at 1. */
public class IdGenerator {
    private static final AtomicInteger sPageId = new AtomicInteger(0);

    public static int generatePageId() {
        return sPageId.incrementAndGet();
    }
}
