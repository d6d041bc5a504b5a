package org.brivirel.widgets.video;

/**
 * The listener a VideoPlayerManager ties its players to; no member of it is called.
 */
public interface PlayerListener {
}
