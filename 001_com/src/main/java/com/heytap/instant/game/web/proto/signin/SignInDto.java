/*
 * Represents one sign-in record of a user, with its time, date and award, exchanged as a
 * protostuff message through plain accessors.
 */
package com.heytap.instant.game.web.proto.signin;

import io.protostuff.Tag;

public class SignInDto {

    @Tag(1)
    private Long id;

    @Tag(2)
    private String uid;

    /**
     * signIn is a primitive boolean read through isSignIn, so an absent tag 3 yields false rather
     * than null, unlike the boxed id, signinTime and awardCount.
     */
    @Tag(3)
    private boolean signIn;

    /**
     * The time is held as a Long and the date separately as a String, and nothing here keeps the
     * two consistent, so both setters are needed when both change.
     */
    @Tag(4)
    private Long signinTime;

    @Tag(5)
    private String signinDate;

    @Tag(6)
    private String award;

    @Tag(7)
    private Long awardCount;


    @Override
    public String toString() {
        return "SignInDto{" +
                "id=" + id +
                ", uid='" + uid + '\'' +
                ", signIn=" + signIn +
                ", signinTime=" + signinTime +
                ", signinDate='" + signinDate + '\'' +
                ", award='" + award + '\'' +
                ", awardCount=" + awardCount +
                '}';
    }

    public String getAward() {
        return award;
    }

    public Long getAwardCount() {
        return awardCount;
    }

    public Long getId() {
        return id;
    }

    public String getSigninDate() {
        return signinDate;
    }

    public Long getSigninTime() {
        return signinTime;
    }

    public String getUid() {
        return uid;
    }

    public boolean isSignIn() {
        return signIn;
    }

    public void setAward(String award) {
        this.award = award;
    }

    public void setAwardCount(Long awardCount) {
        this.awardCount = awardCount;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setSignIn(boolean signIn) {
        this.signIn = signIn;
    }

    public void setSigninDate(String signinDate) {
        this.signinDate = signinDate;
    }

    public void setSigninTime(Long signinTime) {
        this.signinTime = signinTime;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
