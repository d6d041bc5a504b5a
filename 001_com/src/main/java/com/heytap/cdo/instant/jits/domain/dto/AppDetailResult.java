/*
 * Maps a JSON reply that holds a string status, a message and a list of BaseDetailDto entries.
 * Unknown JSON properties are ignored, so extra fields in a reply do not make Jackson fail.
 */
package com.heytap.cdo.instant.jits.domain.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class AppDetailResult {

    private String status;
    private String msg;
    private List<BaseDetailDto> base;

    /**
     * 调用接口返回成功的状态码
     */
    public final static String SUCCESS_CODE = "200";

    /**
     * Static, so it can be called on a result that may be null; null gives false. Otherwise
     * success means the status equals the string "200" exactly, so a status of " 200" or a null
     * status counts as failure.
     */
    public static boolean isSuccess(AppDetailResult appDetailResult) {
        if (appDetailResult == null) {
            return false;
        }
        return SUCCESS_CODE.equals(appDetailResult.getStatus());
    }

    @Override
    public String toString() {
        return "AppDetailResult{" +
                "status='" + status + '\'' +
                ", msg='" + msg + '\'' +
                ", base=" + base +
                '}';
    }

    public List<BaseDetailDto> getBase() {
        return base;
    }

    public String getMsg() {
        return msg;
    }

    public String getStatus() {
        return status;
    }

    public void setBase(List<BaseDetailDto> base) {
        this.base = base;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
