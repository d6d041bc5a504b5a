/*
 * Groups the sign-in reminder settings carried inside CurrentTurnSignInDto: client and server sign
 * times, a list of tips, and a guide switch with its day count.
 */
package com.heytap.instant.game.web.proto.signin;

import io.protostuff.Tag;

import java.util.List;

public class SignInRemindConfig {
    /**
     * Both sign times are plain strings with no format check, and the client and server values are
     * stored independently of each other.
     */
    @Tag(1)
    private String clientSignTime;

    @Tag(2)
    private List<SignTipDto> signTipDtoList;

    /**
     * signGuideSwitch and signGuideDay are boxed, so either may be null when the sender omits it;
     * check before unboxing.
     */
    @Tag(3)
    private Boolean signGuideSwitch;

    @Tag(4)
    private Integer signGuideDay;

    @Tag(5)
    private String serverSignTime;

    /**
     * Nested tip objects print through their own toString.
     */
    @Override
    public String toString() {
        return "SignInRemindConfig{" +
                "clientSignTime='" + clientSignTime + '\'' +
                ", signTipDtoList=" + signTipDtoList +
                ", signGuideSwitch=" + signGuideSwitch +
                ", signGuideDay=" + signGuideDay +
                ", serverSignTime=" + serverSignTime +
                '}';
    }

    public String getClientSignTime() {
        return clientSignTime;
    }

    public String getServerSignTime() {
        return serverSignTime;
    }

    public Integer getSignGuideDay() {
        return signGuideDay;
    }

    public Boolean getSignGuideSwitch() {
        return signGuideSwitch;
    }

    public List<SignTipDto> getSignTipDtoList() {
        return signTipDtoList;
    }

    public void setClientSignTime(String clientSignTime) {
        this.clientSignTime = clientSignTime;
    }

    public void setServerSignTime(String serverSignTime) {
        this.serverSignTime = serverSignTime;
    }

    public void setSignGuideDay(Integer signGuideDay) {
        this.signGuideDay = signGuideDay;
    }

    public void setSignGuideSwitch(Boolean signGuideSwitch) {
        this.signGuideSwitch = signGuideSwitch;
    }

    public void setSignTipDtoList(List<SignTipDto> signTipDtoList) {
        this.signTipDtoList = signTipDtoList;
    }
}
