/*
 * Holds one real-name check result: whether a real name exists, adult status, age and a country
 * flag, in public mutable fields.
 */
package com.nearme.play.sdk.addiction;

public class AntiAddictionCheckNameResult {
    public boolean hasRealName;
    public boolean isAdult;
    public int age;
    public boolean isCountry;

    public AntiAddictionCheckNameResult(boolean hasRealName, boolean isAdult, int age, boolean isCountry) {
        this.hasRealName = hasRealName;
        this.isAdult = isAdult;
        this.age = age;
        this.isCountry = isCountry;
    }
}
