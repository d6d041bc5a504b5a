/*
 * Carries one widget's descriptive and versioning fields for protostuff serialization, with plain
 * getters and setters over them. Only path, versionCode, supportStream and privlege feed
 * getDigest, so editing any other field leaves the digest unchanged, while toString lists every
 * field in declaration order.
 */
package com.heytap.cdo.jits.domain.dto.widget;

import app.core.v100800.DigestUtil;
import app.core.v100800.CallbackResponses;

import io.protostuff.Tag;

public class WidgetViewDto {

    /**
     * The no-argument constructor leaves every wrapper field null and both boolean flags false, so
     * a new instance has to be filled through the setters.
     */
    public WidgetViewDto() {
    }

    /**
     * Protostuff tag numbers run 11 through 31 in field order and identify fields in serialized
     * data, so renumbering or reusing one breaks reading of data written earlier, while renaming a
     * field does not.
     */
    @Tag(11)
    private Long id;
    @Tag(12)
    private Long instantId;
    @Tag(13)
    private String name;
    @Tag(14)
    private String pkgName;
    @Tag(15)
    private String path;
    @Tag(16)
    private String versionName;
    @Tag(17)
    private Integer versionCode;
    /**
     * This is a primitive, unlike the wrapper fields above, so it is never null and reads as false
     * when absent; it is part of the digest input.
     */
    @Tag(18)
    private String url;
    @Tag(19)
    private String iconUrl;
    @Tag(20)
    private String features;
    @Tag(21) // 适用场景
    private String applicableScene;
    @Tag(22) // 最小平台版本
    private Integer minPlatCode;
    @Tag(23)  // 最小万象版本
    private Integer minInstantCode;
    @Tag(24)  // 状态
    private Integer state;
    @Tag(25) // 类型
    private Integer type;
    @Tag(26) // 体积
    private Long size;
    @Tag(27) // 权限信息
    private Long privlege;
    @Tag(28)
    private boolean supportStream;
    @Tag(29)
    private String rootPath;
    /**
     * Also a primitive that defaults to false, and it takes no part in the digest.
     */
    @Tag(30)
    private boolean standalone;
    @Tag(31)
    private String pageInfo;

    /**
     * Builds a query-style string from four fields and hands it to DigestUtil. Java concatenation
     * renders a null wrapper as the text null, so path=/w, versionCode=3, supportStream=true and
     * privlege unset give path=/w&versionCode=3&supportStream=true&pri=null, which differs from
     * the input produced when privlege is set.
     */
    public String getDigest() {
        // The key names and their order fix the digest input, so changing either changes the
        // digest of every existing instance.
        String stringBuffer = "path=" + path +
                "&versionCode=" + versionCode +
                "&supportStream=" + supportStream +
                "&pri=" + privlege;
        return DigestUtil.digest(stringBuffer);
    }

    @Override
    public String toString() {
        // Everything up to the pageInfo label is built in a StringBuilder, then the builder, the
        // pageInfo value and the closing quote and brace are passed together to
        // CallbackResponses.concat.
        return CallbackResponses.concat(new StringBuilder("WidgetViewDto{id=").append(id)
                .append(", instantId=").append(instantId)
                .append(", name='").append(name)
                .append("', pkgName='").append(pkgName)
                .append("', path='").append(path)
                .append("', versionName='").append(versionName)
                .append("', versionCode=").append(versionCode)
                .append(", url='").append(url)
                .append("', iconUrl='").append(iconUrl)
                .append("', features='").append(features)
                .append("', applicableScene='").append(applicableScene)
                .append("', minPlatCode=").append(minPlatCode)
                .append(", minInstantCode=").append(minInstantCode)
                .append(", state=").append(state)
                .append(", type=").append(type)
                .append(", size=").append(size)
                .append(", privlege=").append(privlege)
                .append(", supportStream=").append(supportStream)
                .append(", rootPath='").append(rootPath)
                .append("', standalone=").append(standalone)
                .append(", pageInfo='"), pageInfo, "'}");
    }

    public String getApplicableScene() {
        return applicableScene;
    }

    public String getFeatures() {
        return features;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public Long getId() {
        return id;
    }

    public Long getInstantId() {
        return instantId;
    }

    public Integer getMinInstantCode() {
        return minInstantCode;
    }

    public Integer getMinPlatCode() {
        return minPlatCode;
    }

    public String getName() {
        return name;
    }

    public String getPageInfo() {
        return pageInfo;
    }

    public String getPath() {
        return path;
    }

    public String getPkgName() {
        return pkgName;
    }

    /**
     * Wrapper type, so this may return null, and callers that unbox it must check first.
     */
    public Long getPrivlege() {
        return privlege;
    }

    public String getRootPath() {
        return rootPath;
    }

    public Long getSize() {
        return size;
    }

    public Integer getState() {
        return state;
    }

    public Integer getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public Integer getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public boolean isStandalone() {
        return standalone;
    }

    public boolean isSupportStream() {
        return supportStream;
    }

    public void setApplicableScene(String applicableScene) {
        this.applicableScene = applicableScene;
    }

    public void setFeatures(String features) {
        this.features = features;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setInstantId(Long instantId) {
        this.instantId = instantId;
    }

    public void setMinInstantCode(Integer minInstantCode) {
        this.minInstantCode = minInstantCode;
    }

    public void setMinPlatCode(Integer minPlatCode) {
        this.minPlatCode = minPlatCode;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPageInfo(String pageInfo) {
        this.pageInfo = pageInfo;
    }

    /**
     * Changing path changes what getDigest returns.
     */
    public void setPath(String path) {
        this.path = path;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    /**
     * This value feeds the pri entry of getDigest.
     */
    public void setPrivlege(Long privlege) {
        this.privlege = privlege;
    }

    public void setRootPath(String rootPath) {
        this.rootPath = rootPath;
    }

    public void setSize(Long size) {
        this.size = size;
    }

    public void setStandalone(boolean standalone) {
        this.standalone = standalone;
    }

    public void setState(Integer state) {
        this.state = state;
    }

    /**
     * This flag feeds getDigest.
     */
    public void setSupportStream(boolean supportStream) {
        this.supportStream = supportStream;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Changing versionCode changes what getDigest returns.
     */
    public void setVersionCode(Integer versionCode) {
        this.versionCode = versionCode;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }
}
