/*
 * Hands out increasing decimal id strings, starting at "1", one per call, from a process-wide
 * atomic counter.
 */
package com.baidu.swan.apps.embed.view;

import java.util.concurrent.atomic.AtomicInteger;

public class EmbedIdGenerator {

    private static final AtomicInteger EMBED_ID = new AtomicInteger(1);

    public static String next() {
        return String.valueOf(EMBED_ID.getAndIncrement());
    }
}
