// Stand-in for com.baidu.swan.pms.model.PMSError of Baidu's swan package manager (PMS) (no registry
// serves it): called members only; an error number, its message and a detail text.
package com.baidu.swan.pms.model;

public class PMSError {
    public final int errorNo;
    public final String errorMsg;
    public String errorDetail;

    public PMSError(int errorNo, String errorMsg) {
        this.errorNo = errorNo;
        this.errorMsg = errorMsg;
    }

    public void setErrorDetail(String detail) {
        errorDetail = detail;
    }

    @Override
    public String toString() {
        return "PMSError{errorNo=" + errorNo + ", errorMsg=" + errorMsg + ", errorDetail=" + errorDetail + "}";
    }
}
