/*
 * Issues increasing page ids from 1, one per call, atomically across threads.
 */
package com.baidu.swan.apps.embed.page;

import java.util.concurrent.atomic.AtomicInteger;

public class PageIdGenerator {
    private static final AtomicInteger PAGE_ID = new AtomicInteger(1);

    public static int next() {
        return PAGE_ID.getAndIncrement();
    }
}
