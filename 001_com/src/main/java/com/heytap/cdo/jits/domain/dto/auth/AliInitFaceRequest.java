/*
 * Carries the single environment-info string a client sends to start face verification; protostuff
 * writes it under tag 1, and the class also supports Java serialization.
 */
package com.heytap.cdo.jits.domain.dto.auth;

import io.protostuff.Tag;

import java.io.Serializable;

public class AliInitFaceRequest implements Serializable {

    private static final long serialVersionUID = 8409167189333993722L;

    /**
     * 综合整体环境数据信息，通过客户端Native提供接口获取
     */
    @Tag(1)
    private String metaInfo;

    public String getMetaInfo() {
        return metaInfo;
    }

    public void setMetaInfo(String metaInfo) {
        this.metaInfo = metaInfo;
    }
}
