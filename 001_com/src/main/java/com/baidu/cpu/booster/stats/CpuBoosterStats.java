package com.baidu.cpu.booster.stats;

import android.os.Build;
import android.text.TextUtils;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class CpuBoosterStats implements StatsConstants {

    private String business = "";
    private int timeOut = DEFAULT_RESULT;
    private int startFlag = DEFAULT_RESULT;
    private int sampleFlag = DEFAULT_RESULT;
    private JSONObject mCpuInfo = new JSONObject();
    private JSONObject mCpuFreqData = new JSONObject();

    /**
     * 比较大小：
     *
     * @param val0 频率字符串0
     * @param val1 频率字符串1
     * @return true:频率0>=频率1;false:频率0<频率1
     */
    private boolean compare(String val0, String val1) {
        // A null on either side counts as "lower", so the sample fails rather than passing.
        if (val0 == null || val1 == null) {
            return false;
        }
        // Values look like "1800mHz"; stripping the suffix leaves "1800" for parsing, so "1800mHz"
        // vs "1700mHz" gives 100, true.
        val0 = val0.replace("mHz", "");
        val1 = val1.replace("mHz", "");
        try {
            //前者减后者>=0
            int result = Integer.parseInt(val0) - Integer.parseInt(val1);
            return result >= 0;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 比较每一个sample cpu频率与原始cpu频率
     * sample频率都大于原始频率为success
     *
     * @param freq 当前采样后的cpu频率数据
     * @return true, all sample freq >= the freq before booster started, false: one or more sample freq < the origin
     */
    private boolean compareSampleAndOriginCpuFreq(JSONObject freq, JSONObject originFreq) {
        if (freq == null || originFreq == null) {
            return false;
        }
        //compare sample freq from single core and booster original data
        //sample freq任何核心小于原始数据，都不通过
        Iterator<String> iterator = originFreq.keys();
        boolean result = true;
        while (iterator.hasNext()) {
            String coreKey = iterator.next();
            //sample freq for single core
            String freqCore = freq.optString(coreKey, "0mHz");
            //original freq for single core
            String freqOrigin = originFreq.optString(coreKey, "0mHz");
            //compare sample freq and original freq
            if (!compare(freqCore, freqOrigin)) {
                result = false;
                break;
            }
        }
        return result;
    }

    /**
     * 计算是否采样成功，并设置采样结果
     * 判断每个sample cpu频率与原始cpu频率
     * sample频率都大于原始频率为success，其他情况failed.
     */
    public void calculateSampleFlag() {
        // Without any frequency data the sample cannot be judged, so it is marked failed.
        if (mCpuFreqData == null) {
            setSampleFlag(SAMPLE_FAILED);
            return;
        }
        try {
            //parse origin json data from cpu data
            JSONObject originJson = mCpuFreqData.optJSONObject(EXT_KEY_ORIGIN_CPU_FREQ);
            // One entry or fewer means at most the origin frequencies exist and no samples, so it
            // fails.
            if (mCpuFreqData.length() <= 1) {
                setSampleFlag(SAMPLE_FAILED);
                return;
            }
            //将每一个采样数据与原始数据比较
            Iterator<String> iterator = mCpuFreqData.keys();
            boolean result = true;
            boolean hasSampleInPeriod = false;
            while (iterator.hasNext()) {
                String freqKey = iterator.next();
                //is cpu freq data ,not origin
                if (!TextUtils.isEmpty(freqKey) && freqKey.contains(EXT_KEY_SAMPLE_FREQ_PREFIX)) {
                    JSONObject freqJson = mCpuFreqData.optJSONObject(freqKey);
                    if (freqJson == null) {
                        continue;
                    }
                    // Samples with no time (-1) or taken after the timeout are ignored, so if
                    // every sample is ignored the result is failed.
                    int sampleTime = freqJson.optInt(EXT_KEY_SAMPLE_TIME, -1);
                    //has sample time and less or equal than time out
                    if (sampleTime >= 0 && sampleTime <= getTimeOut()) {
                        hasSampleInPeriod = true;
                        if (!compareSampleAndOriginCpuFreq(freqJson, originJson)) {
                            //not success
                            result = false;
                            break;
                        }
                    }
                }
            }
            setSampleFlag(result && hasSampleInPeriod ? SAMPLE_SUCCESS : SAMPLE_FAILED);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getDeviceInfo() {
        return Build.BRAND + "," + Build.MANUFACTURER + "," + Build.MODEL + "," + "Android " + Build.VERSION.RELEASE;
    }

    public void setCpuFreqSample(String key, JSONObject json) {
        try {
            // A later sample with the same key replaces the earlier one.
            mCpuFreqData.put(key, json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void setCpuInfoJson(int cpuCore, String bigLittle, String cpuType, String cpuModel, JSONObject cpuFreqJson) {
        try {
            mCpuInfo.put(EXT_KEY_CPU_CORES, cpuCore);
            mCpuInfo.put(EXT_KEY_CPU_BIG_LITTLE, bigLittle);
            mCpuInfo.put(EXT_KEY_CPU_TYPE, cpuType);
            mCpuInfo.put(EXT_KEY_CPU_MODEL, cpuModel);
            mCpuInfo.put(EXT_KEY_MAX_MIN_CPU_FREQ, cpuFreqJson);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setOriginCpuFreq(JSONObject freq) {
        try {
            // Stored under the origin key in the same object as samples, which is why
            // calculateSampleFlag skips it by prefix.
            mCpuFreqData.put(EXT_KEY_ORIGIN_CPU_FREQ, freq);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public String getBusiness() {
        return business;
    }

    public JSONObject getCpuFreqData() {
        return mCpuFreqData;
    }

    public JSONObject getCpuInfo() {
        return mCpuInfo;
    }

    public int getSampleFlag() {
        return sampleFlag;
    }

    public int getStartFlag() {
        return startFlag;
    }

    public int getTimeOut() {
        return timeOut;
    }

    public void setBusiness(String business) {
        this.business = business;
    }

    public void setSampleFlag(int sampleFlag) {
        this.sampleFlag = sampleFlag;
    }

    public void setStartFlag(int startFlag) {
        this.startFlag = startFlag;
    }

    public void setTimeOut(int timeOut) {
        this.timeOut = timeOut;
    }
}
