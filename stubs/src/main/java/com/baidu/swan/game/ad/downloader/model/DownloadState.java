// Stand-in for com.baidu.swan.game.ad.downloader.model.DownloadState of Baidu's swan game ad SDK (no
// registry serves it): called members only. The states of an ad's app download, each with the code
// it travels under between processes (the files name only the first).
package com.baidu.swan.game.ad.downloader.model;

public enum DownloadState {
    NOT_START(0);

    private final int value;

    DownloadState(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }

    /** The state of a code; an unknown code reads as NOT_START. */
    public static DownloadState convert(int value) {
        for (DownloadState state : values()) {
            if (state.value == value) {
                return state;
            }
        }
        return NOT_START;
    }
}
