/*
 * Stand-in for the lvideo player SDK's controller manager (com.lvideo.component.extraplayer, not
 * served by the registry): it keeps the controller last bound, with its key and list position.
 */
package com.lvideo.component.extraplayer;

public final class VideoControllerManager {
    private static final VideoControllerManager INSTANCE = new VideoControllerManager();

    private BaseVideoController controller;
    private String key;
    private int position;

    private VideoControllerManager() {
    }

    public static VideoControllerManager getInstance() {
        return INSTANCE;
    }

    public void bind(BaseVideoController controller, String key, int position) {
        this.controller = controller;
        this.key = key;
        this.position = position;
    }
}
