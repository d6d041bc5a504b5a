/*
 * Public, mutable switches and low/medium/high warning lines for five metrics; every switch starts
 * off, and callers set the fields directly.
 */
package com.nearme.instant.game.platform;

public class PerformanceConfig {

    //CPU
    public boolean mEnableCpu = false;
    /**
     * CPU lines fall from low to high (60, 45, 30), unlike the rising FPS lines.
     */
    public int mCpuWarningLineLow = 60;
    public int mCpuWarningLineMedium = 45;
    public int mCpuWarningLineHigh = 30;

    //FPS
    public boolean mEnableFPS = false;
    public int mFPSWarningLineLow = 45;
    public int mFPSWarningLineMedium = 50;
    public int mFPSWarningLineHigh = 52;

    //Dalvik内存
    public boolean mEnableDalvikMemory = false;
    /**
     * Dalvik memory, process memory and temperature use the same value for all three tiers.
     */
    public int mDalvikMemoryWarningLineLow = 27;
    public int mDalvikMemoryWarningLineMedium = 27;
    public int mDalvikMemoryWarningLineHigh = 27;

    //手机进程内存
    public boolean mEnableMemory = false;
    public int mMemoryWarningLineLow = 650;
    public int mMemoryWarningLineMedium = 650;
    public int mMemoryWarningLineHigh = 650;

    //手机温度
    public boolean mEnableTemperature = false;
    public int mTemperatureWarningLineLow = 37;
    public int mTemperatureWarningLineMedium = 37;
    public int mTemperatureWarningLineHigh = 37;
}
