package com.oplus.posteffect;

/**
 * The interface to set and get the blur params.
 */
public interface IBlurable {
    /**
     * The getter and setter give one blur parameter object per implementer.
     */
    BlurParam getBlurParams();

    void setBlurParams(BlurParam value);
}
