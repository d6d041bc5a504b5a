package com.ixtavio.mobad.core.data.model.data;

import java.util.List;

/**
 * Result of an ad fetch as the loaders hand it on; a failed step carries its error code and
 * message.
 */
public class AdData extends BaseData implements IData {
    private final int code;

    private final String msg;

    private List<AdItemData> adItemDataList;

    private int vipAction;

    private int dispatchMode;

    private int gameBoxType;

    /** Seconds the position waits between two requests, as the server hands it; 0: no wait asked. */
    private int requestInterval;

    public AdData(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public List<AdItemData> getAdItemDataList() {
        return adItemDataList;
    }

    public int getVIPAction() {
        return vipAction;
    }

    public int getDispatchMode() {
        return dispatchMode;
    }

    public int getGameBoxType() {
        return gameBoxType;
    }

    public int getRequestInterval() {
        return requestInterval;
    }
}
