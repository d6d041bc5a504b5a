/*
 * Holds one process-wide channel string in a static field, null until setChannel is called.
 */
package com.nearme.instant.game.common.channel;

public class ChannelManager {
    private static String channel;

    public static String getChannel() {
        return channel;
    }

    public static void setChannel(String channel) {
        ChannelManager.channel = channel;
    }
}
