/*
 * Bundles a prepay token with a nested PreOrderQueryResultDto and a face-recognition flag, all
 * protostuff-tagged 6 to 8, with plain accessors.
 */
package com.heytap.cdo.jits.domain.dto.pay;

import io.protostuff.Tag;

public class PreOrderTokenResultDto {
    @Tag(6)
    private String prePayToken;
    @Tag(7)
    private PreOrderQueryResultDto preOrderQueryResultDto;
    /**
     * Primitive boolean, so it reads false unless setFaceRecognition(true) is called. Its
     * accessors are isFaceRecognition and setFaceRecognition, without the field's "is" prefix on
     * the setter.
     */
    @Tag(8)
    private boolean isFaceRecognition;

    public PreOrderQueryResultDto getPreOrderQueryResultDto() {
        return preOrderQueryResultDto;
    }

    public String getPrePayToken() {
        return prePayToken;
    }

    public boolean isFaceRecognition() {
        return isFaceRecognition;
    }

    public void setFaceRecognition(boolean faceRecognition) {
        isFaceRecognition = faceRecognition;
    }

    public void setPreOrderQueryResultDto(PreOrderQueryResultDto preOrderQueryResultDto) {
        this.preOrderQueryResultDto = preOrderQueryResultDto;
    }

    public void setPrePayToken(String prePayToken) {
        this.prePayToken = prePayToken;
    }

    @Override
    public String toString() {
        // Leaves out the face-recognition flag. The nested result is printed through its own
        // toString, or as null when unset.
        return "PreOrderTokenResultDto{" +
                "prePayToken='" + prePayToken + '\'' +
                ", preOrderQueryResultDto=" + preOrderQueryResultDto +
                '}';
    }
}
