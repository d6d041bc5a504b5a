/*
 * Base request carrying an optional captcha payload for protostuff serialization.
 */
package com.heytap.instant.game.web.proto;

import com.heytap.instant.game.web.proto.captcha.CaptchaReq;

import io.protostuff.Tag;

public class BaseReq {
    /**
     * Field number 1000 identifies this field in the encoded form; changing it breaks data already
     * encoded.
     */
    @Tag(1000)
    private CaptchaReq captchaReq;

    @Override
    public String toString() {
        return "BaseReq{" +
                "captchaReq=" + captchaReq +
                '}';
    }

    public CaptchaReq getCaptchaReq() {
        return captchaReq;
    }

    public void setCaptchaReq(CaptchaReq captchaReq) {
        this.captchaReq = captchaReq;
    }
}
