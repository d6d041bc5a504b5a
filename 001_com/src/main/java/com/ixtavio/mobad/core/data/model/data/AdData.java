package com.ixtavio.mobad.core.data.model.data;

/**
 * Result of an ad fetch as the loaders hand it on; a failed step carries its error code and
 * message.
 */
public class AdData extends BaseData implements IData {
    private final int code;

    private final String msg;

    public AdData(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }
}
