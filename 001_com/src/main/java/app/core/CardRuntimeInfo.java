package app.core;

import android.text.TextUtils;

import com.heytap.cdo.jits.domain.dto.widget.WidgetViewDto;

/**
 * The server's information on one card (sub-package) of an app, as the sub-package and batch update
 * requests give it. State codes follow AdPosInfo: -1 offline, 2 update.
 */
public class CardRuntimeInfo {
    private String packageName;
    private String cardPath;
    private String name;
    private long id;
    private long appId;
    private int versionCode;
    private int minInstantVersion;
    private int minPlatCode;
    private int state;
    private String url;
    private String fallbackUrl;
    private String privilege;
    private Long privlege;
    private boolean supportStream;

    /** Only the key (package, card path): not valid until the server's answer fills it. */
    public static CardRuntimeInfo createDefault(String packageName, String cardPath) {
        CardRuntimeInfo info = new CardRuntimeInfo();
        info.packageName = packageName;
        info.cardPath = cardPath;
        return info;
    }

    public static CardRuntimeInfo fromWidgetViewDto(WidgetViewDto dto) {
        CardRuntimeInfo info = createDefault(dto.getPkgName(), dto.getPath());
        info.name = dto.getName();
        info.id = dto.getId() == null ? 0 : dto.getId();
        info.appId = dto.getInstantId() == null ? 0 : dto.getInstantId();
        info.versionCode = dto.getVersionCode() == null ? 0 : dto.getVersionCode();
        info.minInstantVersion = dto.getMinInstantCode() == null ? 0 : dto.getMinInstantCode();
        info.minPlatCode = dto.getMinPlatCode() == null ? 0 : dto.getMinPlatCode();
        info.state = dto.getState() == null ? 0 : dto.getState();
        info.url = dto.getUrl();
        info.fallbackUrl = dto.getDownloadUrl();
        info.privilege = dto.getPrivilegeBinary();
        info.privlege = dto.getPrivlege();
        info.supportStream = dto.isSupportStream();
        return info;
    }

    /** The fields the server's digest covers, for an update check of this card. */
    public WidgetViewDto toWidgetViewDto() {
        WidgetViewDto dto = new WidgetViewDto();
        dto.setId(id);
        dto.setInstantId(appId);
        dto.setPkgName(packageName);
        dto.setPath(cardPath);
        dto.setVersionCode(versionCode);
        dto.setPrivlege(privlege);
        dto.setSupportStream(supportStream);
        return dto;
    }

    public String getPackageName() { return packageName; }
    public String getCardPath() { return cardPath; }
    public String getName() { return name; }
    public long getId() { return id; }
    public void setId(long id) { this.id = id; }
    public long getAppId() { return appId; }
    public int getVersionCode() { return versionCode; }
    public void setVersionCode(int versionCode) { this.versionCode = versionCode; }
    public int getMinInstantVersion() { return minInstantVersion; }
    public void setState(int state) { this.state = state; }
    public String getUrl() { return url; }
    public String getFallbackUrl() { return fallbackUrl; }
    public String getPrivilege() { return privilege; }

    public boolean isInfoValid() {
        return !TextUtils.isEmpty(packageName) && id > 0;
    }

    public boolean isOffline() {
        return -1 == state;
    }

    /** As AdPosInfo: a non-zero minimum platform code above 1215 is not supported here. */
    public boolean isIncompatible() {
        return minPlatCode != 0 && minPlatCode > 1215;
    }

    /** The sub-package answer marks a card only as found (200) or offline (404): no state here says these three. */
    public boolean isDeviceTypeIncompatible() {
        return false;
    }

    public boolean isDeviceFiltered() {
        return false;
    }

    public boolean isPackageNotExist() {
        return false;
    }
}
