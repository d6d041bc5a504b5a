package app.core;

/**
 * One recently used mini service as the recent table holds it (RecentHistoryProvider reads it from
 * the table's cursor): its service, source, deep link and package, when it was entered and left,
 * and whether it is deleted, offline or a game (1 each).
 */
public class RecentRecord {
    private long id;
    private int actSourceType;
    private long enterTime;
    private long exitTime;
    private int deleted;
    private int offline;
    private int game;
    private long duration;
    private long lastUpdateTime;
    private String iconUrl;
    private String serviceId;
    private String serviceName;
    private String desc;
    private String userCount;
    private String sourceIconCircle;
    private String sourceName;
    private String deepLink;
    private String pkg;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getActSourceType() {
        return actSourceType;
    }

    public void setActSourceType(int actSourceType) {
        this.actSourceType = actSourceType;
    }

    public void setEnterTime(long enterTime) {
        this.enterTime = enterTime;
    }

    public void setExitTime(long exitTime) {
        this.exitTime = exitTime;
    }

    public void setDeleted(int deleted) {
        this.deleted = deleted;
    }

    public boolean isOffline() {
        return offline == 1;
    }

    public void setOffline(int offline) {
        this.offline = offline;
    }

    public boolean isGame() {
        return game == 1;
    }

    public void setGame(int game) {
        this.game = game;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setLastUpdateTime(long lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getServiceId() {
        return serviceId;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getUserCount() {
        return userCount;
    }

    public void setUserCount(String userCount) {
        this.userCount = userCount;
    }

    public String getSourceIconCircle() {
        return sourceIconCircle;
    }

    public void setSourceIconCircle(String sourceIconCircle) {
        this.sourceIconCircle = sourceIconCircle;
    }

    public String getSourceName() {
        return sourceName;
    }

    public void setSourceName(String sourceName) {
        this.sourceName = sourceName;
    }

    public String getDeepLink() {
        return deepLink;
    }

    public void setDeepLink(String deepLink) {
        this.deepLink = deepLink;
    }

    public String getPkg() {
        return pkg;
    }

    public void setPkg(String pkg) {
        this.pkg = pkg;
    }

    /** The recent table holds no image for a record: none. */
    public String getImageUrl() {
        return null;
    }

    /** The recent table holds no type name for a record: none. */
    public String getTypeName() {
        return null;
    }
}
