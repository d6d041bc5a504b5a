/*
 * Holds the result of a real-name check as a protostuff message: whether the user is
 * authenticated, their age, and adult and country flags. All four fields are primitives, so a
 * message that lacks a field deserializes to false or 0 rather than null, and "absent" cannot be
 * told apart from "false".
 */
package com.heytap.instant.game.web.proto.realName;

import io.protostuff.Tag;

public class RealNameDto {
    @Tag(1)
    private boolean isAuthentication;
    @Tag(2)
    private int age;
    @Tag(3)
    private boolean isAdult;
    @Tag(4)
    private boolean isCountry;

    @Override
    public String toString() {
        return "RealNameDto{" +
                "isAuthentication=" + isAuthentication +
                ", age=" + age +
                ", isAdult=" + isAdult +
                ", isCountry=" + isCountry +
                '}';
    }

    /**
     * Reads isAdult under a get prefix, unlike the is-prefixed readers for the other two flags, so
     * callers must use this exact name.
     */
    public boolean getAdult() {
        return isAdult;
    }

    public int getAge() {
        return age;
    }

    public boolean isAuthentication() {
        return isAuthentication;
    }

    public boolean isCountry() {
        return isCountry;
    }

    public void setAdult(boolean adult) {
        isAdult = adult;
    }


    public void setAge(int age) {
        this.age = age;
    }

    public void setAuthentication(boolean authentication) {
        isAuthentication = authentication;
    }

    public void setCountry(boolean country) {
        isCountry = country;
    }
}
