/*
 * Returns the outcome of a WebGL scan as three nullable tagged Integers: a status, the detected
 * rendering type and the id of the scan task.
 */
package com.heytap.instant.game.web.proto.jits;

import io.protostuff.Tag;

public class WebglScanRsp {


    /**
     * 扫描状态；
     */
    @Tag(1)
    private Integer scanStatus;

    /**
     * 扫描的webgl类型；
     */
    @Tag(2)
    private Integer renderingType;

    /**
     * 扫描任务的id
     */
    @Tag(3)
    private Integer scanId;

    /**
     * Prints the three numbers unquoted, so unset fields show as null.
     */
    @Override
    public String toString() {
        return "WebglScanReq{" +
                "scanStatus=" + scanStatus +
                ", renderingType=" + renderingType +
                ", scanId=" + scanId +
                '}';
    }

    public Integer getRenderingType() {
        return renderingType;
    }

    /**
     * Returns an Integer, so a response whose scan id was never set yields null here rather than
     * 0.
     */
    public Integer getScanId() {
        return scanId;
    }

    public Integer getScanStatus() {
        return scanStatus;
    }


    public void setRenderingType(Integer renderingType) {
        this.renderingType = renderingType;
    }

    public void setScanId(Integer scanId) {
        this.scanId = scanId;
    }

    public void setScanStatus(Integer scanStatus) {
        this.scanStatus = scanStatus;
    }
}
