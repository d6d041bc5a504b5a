/*
 * Carries a detail code, token and ouid for a pre-order user. It works both with protostuff,
 * through tags 6 to 8, and with standard Java serialization.
 */
package com.heytap.cdo.jits.domain.dto.pay;

import io.protostuff.Tag;

import java.io.Serializable;

public class PreOrderUserInfoDto implements Serializable {
    /**
     * Fixed version id for Java serialization. Changing it makes previously serialized instances
     * fail to deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = 2245564519100658296L;

    @Tag(6)
    private String detailCode;
    @Tag(7)
    private String token;
    @Tag(8)
    private String ouid;

    public void setDetailCode(String detailCode) {
        this.detailCode = detailCode;
    }

    public void setOuid(String ouid) {
        this.ouid = ouid;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getDetailCode() {
        return detailCode;
    }

    public String getOuid() {
        return ouid;
    }

    public String getToken() {
        return token;
    }

    @Override
    public String toString() {
        // Prints all three fields as stored, including the token.
        return "PreOrderUserInfoDto{" +
                "detailCode='" + detailCode + '\'' +
                ", token='" + token + '\'' +
                ", ouid='" + ouid + '\'' +
                '}';
    }
}
