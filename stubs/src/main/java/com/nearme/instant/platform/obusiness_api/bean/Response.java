// Stand-in for the o-business flow SDK (app.shared.core Flow* and com.nearme.instant.platform.obusiness_api), absent from the tree: called members only; no flow service, so no flow is shown.
package com.nearme.instant.platform.obusiness_api.bean;

/** A flow answer: its code, message and data. */
public class Response {
    private String code;
    private String msg;
    private Object data;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public Object getData() {
        return data;
    }
}
