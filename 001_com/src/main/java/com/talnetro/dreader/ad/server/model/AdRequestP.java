/*
 * Collects the device, screen, network, locale and app details sent with an ad request, and fills
 * most of them at construction time through configPropery. The placement, sid, book site, chapter
 * id and pay flag stay null until a caller sets them. book_id is set only by the two-argument
 * constructor. toHashMap hands the object to BeanUtils.toStringMap to turn its fields into a
 * String map.
 */
package com.talnetro.dreader.ad.server.model;

import android.content.Context;
import android.util.Base64;

import androidx.annotation.NonNull;

import com.talnetro.base.api.TalnetroMCore;
import com.talnetro.dreader.base.server.model.BaseModel;
import com.talnetro.sharedpreference.PreferenceStore;
import com.talnetro.utils.utils.DeviceIdUtils;
import com.unicorn.common.util.device.DeviceUtils;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class AdRequestP extends BaseModel {

    // 广告位
    private String ad_place;
    private String adsid;
    private String book_id;
    private String book_site;
    private String browser_ua;
    // 手机品牌
    private String brand;
    // 章节ID
    private String chapter_id;

    /**
     * Holds the Base64 text of the encrypted string of device id, app id and channel id that
     * configPropery builds.
     */
    private String d_info;

    private String density;
    /**
     * Stored as the decimal text of the saved first_start value, or "0" when none is stored.
     */
    private String first_launch;
    /**
     * 是否付费用户
     */
    private String is_pay;
    /**
     * 系统语言
     */
    private String lang;

    private String lo_info;
    /**
     * 手机型号
     */
    private String model;
    /**
     * 手机网络
     */
    private String network;
    /**
     * 页面方向
     * 0-竖向
     * 1-横向
     */
    private String orientation;
    private String os_version;
    /**
     * 当前Rom
     * 同Model一样
     */
    private String rom_name;
    private String screen_height;
    private String screen_width;
    /**
     * 厂商代码
     */
    private String vendor;

    /**
     * Runs configPropery, so the context must already be usable for display metrics and the user
     * agent when the object is built.
     */
    public AdRequestP(@NonNull Context context) {
        configPropery(context);
    }

    /**
     * Does the same device setup as the one-argument constructor, then records the book id; with
     * the other constructor book_id stays null.
     */
    public AdRequestP(@NonNull Context context, String book_id) {
        configPropery(context);
        setBook_id(book_id);
    }

    private void configPropery(@NonNull Context context) {
        setScreen_height(String.valueOf(DeviceUtils.getScreenHeight(context)));
        setScreen_width(String.valueOf(DeviceUtils.getScreenWidth(context)));
        setModel(DeviceIdUtils.getModel());
        setVendor(DeviceIdUtils.getManufacturer());
        setBrand(DeviceIdUtils.getBrand());
        setOs_version(DeviceIdUtils.getOsVersion());
        // The float density is kept as Java's decimal text, so 2.75f becomes "2.75" and 3.0f
        // becomes "3.0".
        float r = DeviceUtils.getDisplayMetrics(context).density;
        setDensity(String.valueOf(r));
        setNetwork(com.talnetro.utils.NetworkUtils.getNetworkType());
        // Orientation is encoded as "1" for landscape and "0" for anything else.
        setOrientation(DeviceUtils.isLandscape(context)? "1" : "0");
        // Only the language code of the default locale is sent, for example "zh" for zh_CN, with
        // no region.
        String lang = Locale.getDefault().getLanguage();
        setLang(lang);
        setBrowser_ua(DeviceIdUtils.getUserAgent(context));
        setRom_name(DeviceIdUtils.getModel());
        // getLong returns a boxed value here, hence the toString(); the default 0 yields "0" on a
        // device with no stored first_start.
        setFirst_launch(PreferenceStore.getLong("first_start", 0L).toString());
        // lo_info is always sent as an empty string, never null.
        setLo_info("");
        String bizKey = "YOUR_DEVICE_INFO_KEY";
        // 设备标识与应用信息拼接后加密，Base64 编码上报
        String msg = DeviceIdUtils.getDeviceId(context) + "|" + TalnetroMCore.getInstance().getAppId() + "|" + TalnetroMCore.getInstance().getChannelId();
        // If getDeviceId, getAppId or getChannelId returns null, string concatenation puts the
        // text "null" into that slot instead of failing.
        byte[] info = DeviceIdUtils.encrypt(msg, bizKey);
        // NO_WRAP keeps the Base64 output on one line with no newline characters, so the value
        // fits into a single parameter unchanged.
        setD_info(Base64.encodeToString(info, Base64.NO_WRAP));
    }

    public String getAd_place() {
        return ad_place;
    }

    public String getAdsid() {
        return adsid;
    }

    public String getBook_id() {
        return book_id;
    }

    public String getBook_site() {
        return book_site;
    }

    public String getBrand() {
        return brand;
    }

    public String getBrowser_ua() {
        return browser_ua;
    }

    public String getChapter_id() {
        return chapter_id;
    }

    public String getD_info() {
        return d_info;
    }

    public String getDensity() {
        return density;
    }

    public String getFirst_launch() {
        return first_launch;
    }

    public String getIs_pay() {
        return is_pay;
    }

    public String getLang() {
        return lang;
    }

    public String getLo_info() {
        return lo_info;
    }

    public String getModel() {
        return model;
    }

    public String getNetwork() {
        return network;
    }

    public String getOrientation() {
        return orientation;
    }

    public String getOs_version() {
        return os_version;
    }

    public String getRom_name() {
        return rom_name;
    }

    public String getScreen_height() {
        return screen_height;
    }

    public String getScreen_width() {
        return screen_width;
    }

    public String getVendor() {
        return vendor;
    }

    public void setAd_place(String ad_place) {
        this.ad_place = ad_place;
    }

    public void setAdsid(String adsid) {
        this.adsid = adsid;
    }

    public void setBook_id(String book_id) {
        this.book_id = book_id;
    }

    public void setBook_site(String book_site) {
        this.book_site = book_site;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setBrowser_ua(String browser_ua) {
        this.browser_ua = browser_ua;
    }

    public void setChapter_id(String chapter_id) {
        this.chapter_id = chapter_id;
    }

    public void setD_info(String d_info) {
        this.d_info = d_info;
    }

    public void setDensity(String density) {
        this.density = density;
    }

    public void setFirst_launch(String first_launch) {
        this.first_launch = first_launch;
    }

    public void setIs_pay(String is_pay) {
        this.is_pay = is_pay;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public void setLo_info(String lo_info) {
        this.lo_info = lo_info;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setNetwork(String network) {
        this.network = network;
    }

    public void setOrientation(String orientation) {
        this.orientation = orientation;
    }

    public void setOs_version(String os_version) {
        this.os_version = os_version;
    }

    public void setRom_name(String rom_name) {
        this.rom_name = rom_name;
    }

    public void setScreen_height(String screen_height) {
        this.screen_height = screen_height;
    }

    public void setScreen_width(String screen_width) {
        this.screen_width = screen_width;
    }

    public void setVendor(String vendor) {
        this.vendor = vendor;
    }

    /**
     * Builds a new HashMap on each call from BeanUtils.toStringMap, called with an empty first
     * argument.
     */
    public Map<String, String> toHashMap() {
        Map<String, String> modelMap = new HashMap<>();
        try {
            modelMap.putAll(com.talnetro.dreader.util.BeanUtils.toStringMap("", this));
        } catch (IllegalAccessException e) {
            // If toStringMap throws IllegalAccessException, putAll never runs, so the caller gets
            // an empty map rather than null.
            e.printStackTrace();
        }
        return modelMap;
    }
}
