/*
 * Carries the result of a pre-order request: a token string, a PreOrderQueryResultDto and a face
 * recognition flag. Each is bound to a protostuff tag number that serialized data relies on.
 */
package com.heytap.cdo.instant.jits.domain.dto.pay;

import io.protostuff.Tag;

/**
 * 预下单返回token信息
 */
public class PreOrderTokenResultDto {
    @Tag(6)
    private String prePayToken;
    @Tag(7)
    private PreOrderQueryResultDto preOrderQueryResultDto;
    /**
     * Primitive, so it reads false when never set. The accessor pair
     * isFaceRecognition/setFaceRecognition makes JavaBeans tools see a property named
     * faceRecognition, not isFaceRecognition.
     */
    @Tag(8)
    private boolean isFaceRecognition;


    @Override
    public String toString() {
        return "PreOrderTokenResultDto{" +
                "prePayToken='" + prePayToken + '\'' +
                ", preOrderQueryResultDto=" + preOrderQueryResultDto +
                ", isFaceRecognition=" + isFaceRecognition +
                '}';
    }

    public PreOrderQueryResultDto getPreOrderQueryResultDto() {
        return preOrderQueryResultDto;
    }

    public String getPrePayToken() {
        return prePayToken;
    }

    public boolean isFaceRecognition() {
        return isFaceRecognition;
    }

    public void setFaceRecognition(final boolean faceRecognition) {
        isFaceRecognition = faceRecognition;
    }

    public void setPreOrderQueryResultDto(final PreOrderQueryResultDto preOrderQueryResultDto) {
        this.preOrderQueryResultDto = preOrderQueryResultDto;
    }

    public void setPrePayToken(final String prePayToken) {
        this.prePayToken = prePayToken;
    }
}
