/*
 * Holds one book-city module's settings and its two item lists. modelItemList holds BcItemM; the
 * object keeps that same list for its whole lifetime and refills it in place. cacheItemList holds
 * ModulesItemM; it is a public field, and setCacheItemList can replace it with another list. code,
 * icon, link, linkText and title read as "" whether they were set to null or never set, while
 * bucket and desc are returned exactly as stored. itemCount does not track modelItemList; it only
 * matches the list's size right after initItemCount runs.
 */
package com.talnetro.dreader.bookcity.server.model;

import com.talnetro.dreader.base.server.model.BaseModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 书城底层model对象
 */
public class BcBottomModel extends BaseModel {
    private static final long serialVersionUID = -8181002968860183514L;
    /**
     * Final, so every caller of getModelItemList holds a live view of this one list.
     * setModelItemList changes the list's contents, not the reference.
     */
    private final List<BcItemM> modelItemList = new ArrayList();
    /**
     * Public and reassignable. setCacheItemList stores the given list itself, so later
     * addSourceModel calls write into the caller's list. If this field is null, addSourceModel
     * throws NullPointerException.
     */
    public ArrayList<ModulesItemM> cacheItemList = new ArrayList<>();
    private String bucket;
    private String code;
    private String desc;
    public int exchangeIndex;
    private String icon;
    private int id;
    private boolean isInScreen;
    public int isRefresh;
    public int itemCount;
    private String link;
    private String linkText;
    public int moduleIndex;
    private boolean needExchange;
    public int style;
    private String title;
    public boolean useCache;
    /**
     * Starts at 1, not at the int default 0, and no method in this class changes it.
     */
    public int refreshCnt = 1;

    public void addItemModel(BcItemM bcItemM) {
        this.modelItemList.add(bcItemM);
    }

    public void addSourceModel(ModulesItemM modulesItemM) {
        this.cacheItemList.add(modulesItemM);
    }

    public String getBucket() {
        return this.bucket;
    }

    public ArrayList<ModulesItemM> getCacheItemList() {
        return this.cacheItemList;
    }

    public String getCode() {
        String code = this.code;
        return code == null ? "" : code;
    }

    public String getDesc() {
        return this.desc;
    }

    public int getExchangeIndex() {
        return this.exchangeIndex;
    }

    public String getIcon() {
        String icon = this.icon;
        return icon == null ? "" : icon;
    }

    public int getId() {
        return this.id;
    }

    public int getIsRefresh() {
        return this.isRefresh;
    }

    public int getItemCount() {
        return this.itemCount;
    }

    public String getLink() {
        String link = this.link;
        return link == null ? "" : link;
    }

    public String getLinkText() {
        String linkText = this.linkText;
        return linkText == null ? "" : linkText;
    }

    public List<BcItemM> getModelItemList() {
        return this.modelItemList;
    }

    public int getModuleIndex() {
        return this.moduleIndex;
    }

    public String getTitle() {
        String title = this.title;
        return title == null ? "" : title;
    }

    /**
     * Copies the current size of modelItemList. addItemModel and setModelItemList leave itemCount
     * alone, so after three addItemModel calls on a new object itemCount reads 0 until this runs,
     * then 3.
     */
    public void initItemCount() {
        this.itemCount = this.modelItemList.size();
    }

    public boolean isInScreen() {
        return this.isInScreen;
    }

    public boolean isNeedExchange() {
        return this.needExchange;
    }

    public boolean isUseCache() {
        return this.useCache;
    }

    public void setBucket(String bucket) {
        this.bucket = bucket;
    }

    public void setCacheItemList(ArrayList<ModulesItemM> cacheItemList) {
        this.cacheItemList = cacheItemList;
    }

    public void setCode(String code) {
        this.code = code == null ? "" : code;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setExchangeIndex(int exchangeIndex) {
        this.exchangeIndex = exchangeIndex;
    }

    public void setIcon(String icon) {
        this.icon = icon == null ? "" : icon;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setInScreen(boolean inScreen) {
        this.isInScreen = inScreen;
    }

    public void setIsRefresh(int isRefresh) {
        this.isRefresh = isRefresh;
    }

    public void setItemCount(int itemCount) {
        this.itemCount = itemCount;
    }

    public void setLink(String link) {
        this.link = link == null ? "" : link;
    }

    public void setLinkText(String linkText) {
        this.linkText = linkText == null ? "" : linkText;
    }

    /**
     * clear runs before the copy. Passing the list returned by getModelItemList therefore leaves
     * it empty. A null argument throws NullPointerException from addAll, after the list has
     * already been cleared.
     */
    public void setModelItemList(List<BcItemM> list) {
        this.modelItemList.clear();
        this.modelItemList.addAll(list);
    }

    public void setModuleIndex(int moduleIndex) {
        this.moduleIndex = moduleIndex;
    }

    public void setNeedExchange(boolean needExchange) {
        this.needExchange = needExchange;
    }

    public void setTitle(String title) {
        this.title = title == null ? "" : title;
    }

    public void setUseCache(boolean useCache) {
        this.useCache = useCache;
    }
}
