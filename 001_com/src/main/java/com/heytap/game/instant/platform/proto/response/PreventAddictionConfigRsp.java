/*
 * Bundles three nested response objects (tourist strategy, children strategy and holiday info),
 * two int control-type codes and a privacy-statement address into one protostuff message. It only
 * stores values, and the nested objects' own tags decide how their parts are encoded.
 */
package com.heytap.game.instant.platform.proto.response;

import io.protostuff.Tag;

public class PreventAddictionConfigRsp {

    @Tag(value = 1)
    private TouristControlStrategyRsp touristControlStrategy;

    @Tag(value = 2)
    private ChildrenControlStrategyRsp childrenControlStrategy;

    @Tag(value = 3)
    private HolidayInfoRsp holidayInfo;

    /**
     * The two control types are primitive ints. An unset value decodes and reads as 0, which
     * cannot be told apart from an explicit 0, unlike the nested objects, which stay null when
     * absent.
     */
    @Tag(value = 4)
    private int unRealNameControlType;

    @Tag(value = 5)
    private int unLoginGameControlType;

    @Tag(value = 6)
    private String privacyStatementAddr;

    /**
     * Nested objects print through their own toString, or as null when unset. privacyStatementAddr
     * is printed without surrounding quotes.
     */
    @Override
    public String toString() {
        return "PreventAddictionConfigRsp{" +
                "touristControlStrategy=" + touristControlStrategy +
                ", childrenControlStrategy=" + childrenControlStrategy +
                ", holidayInfo=" + holidayInfo +
                ", unRealNameControlType=" + unRealNameControlType +
                ", unLoginGameControlType=" + unLoginGameControlType +
                ", privacyStatementAddr=" + privacyStatementAddr +
                '}';
    }

    /**
     * Returns the stored nested object itself, so changes made to it also change this response.
     */
    public ChildrenControlStrategyRsp getChildrenControlStrategy() {
        return this.childrenControlStrategy;
    }

    public HolidayInfoRsp getHolidayInfo() {
        return this.holidayInfo;
    }

    public String getPrivacyStatementAddr() {
        return this.privacyStatementAddr;
    }

    public TouristControlStrategyRsp getTouristControlStrategy() {
        return this.touristControlStrategy;
    }

    public int getUnLoginGameControlType() {
        return this.unLoginGameControlType;
    }

    public int getUnRealNameControlType() {
        return this.unRealNameControlType;
    }

    /**
     * Stores the reference without copying it, and null is accepted.
     */
    public void setChildrenControlStrategy(ChildrenControlStrategyRsp childrenControlStrategy) {
        this.childrenControlStrategy = childrenControlStrategy;
    }

    public void setHolidayInfo(HolidayInfoRsp holidayInfo) {
        this.holidayInfo = holidayInfo;
    }

    public void setPrivacyStatementAddr(String privacyStatementAddr) {
        this.privacyStatementAddr = privacyStatementAddr;
    }

    public void setTouristControlStrategy(TouristControlStrategyRsp touristControlStrategy) {
        this.touristControlStrategy = touristControlStrategy;
    }

    public void setUnLoginGameControlType(int unLoginGameControlType) {
        this.unLoginGameControlType = unLoginGameControlType;
    }

    public void setUnRealNameControlType(int unRealNameControlType) {
        this.unRealNameControlType = unRealNameControlType;
    }
}
