/*
 * Describes one card: a type code, header texts and icons, margins, paging and tracking ids, the
 * ResourceDto items it shows, and a free-form ext map. The no-argument constructor seeds ext with
 * last_pos and last_offSet set to 0. The two-argument constructor leaves ext empty and adopts the
 * caller's list as its own. Items arrive through addResourceDtoList, which appends, or
 * setResourceDtoList, which copies into the list already held, so neither call replaces the list
 * object. toString logs the header fields and then every item.
 */
package com.nearme.play.sdk.card;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CardDto {

    /**
     * 卡片类型 {1001: 游戏栅格, 1002: 单横幅}
     */
    private int code;

    private String headerMainTitle;

    private String headerSubTitle;

    private String headerLeftIcon;

    private String headerRightIcon;

    private String headerAction;

    private String expItemId;

    /**
     * Starts as an empty ArrayList, so addResourceDtoList works on a card built with the
     * no-argument constructor without any setup.
     */
    private List<ResourceDto> resourceDtoList = new ArrayList<>();

    private String bgImgUrl;

    /**
     * 卡片Id
     */
    private long cardId;

    /**
     * 请求得到本卡片时所在的页面Id
     */
    private long pageId;

    /**
     * 当前加载到第几页
     */
    private int curPage;

    private String odsId;

    /**
     * 卡片body的下边距
     */
    private long bMarginBottom;

    /**
     * 卡片body的上边距
     */
    private long bMarginTop;

    /**
     * 卡片header的上边距
     */
    private long hMarginTop = 18;

    /**
     * 卡片header的下边距
     */
    private long hMarginBottom = 6;

    private String traceId;

    /**
     * 卡片的原始位置
     */
    private int srcCardPos;

    private int svrCode;

    /**
     * This mutable map is handed out as-is by getExt, so callers can add keys to it directly.
     * setExt swaps in a whole new map, which drops the last_pos and last_offSet entries unless the
     * new map has them.
     */
    private Map<String, Object> ext = new HashMap<>();

    /**
     * ext 中 last_pos 和 last_offSet 初始为 0
     */
    public CardDto() {
        ext.put("last_pos", 0);
        ext.put("last_offSet", 0);
    }

    /**
     * Keeps the given list itself rather than a copy, so later addResourceDtoList or
     * setResourceDtoList calls change the caller's list too. A null list makes those calls throw
     * NullPointerException, and ext stays an empty map here.
     */
    public CardDto(int code, List<ResourceDto> resourceDtoList) {
        this.code = code;
        this.resourceDtoList = resourceDtoList;
    }

    /**
     * Appends the new items in order after the existing ones; a null argument throws
     * NullPointerException from addAll.
     */
    public void addResourceDtoList(List<ResourceDto> resourceDtoList) {
        this.resourceDtoList.addAll(resourceDtoList);
    }

    public String getBgImgUrl() {
        return bgImgUrl;
    }

    public long getBodyMarginBottom() {
        return bMarginBottom;
    }

    public long getBodyMarginTop() {
        return bMarginTop;
    }

    public long getCardId() {
        return cardId;
    }

    public int getCode() {
        return code;
    }

    public int getCurPage() {
        return curPage;
    }

    public String getExpItemId() {
        return expItemId;
    }

    public Map<String, Object> getExt() {
        return ext;
    }

    public String getHeaderAction() {
        return headerAction;
    }

    public String getHeaderLeftIcon() {
        return headerLeftIcon;
    }

    public String getHeaderMainTitle() {
        return headerMainTitle;
    }

    public long getHeaderMarginBottom() {
        return hMarginBottom;
    }

    /**
     * Returns 18, and getHeaderMarginBottom returns 6, unless they are set; both body margins
     * start at 0, and no setter checks its range.
     */
    public long getHeaderMarginTop() {
        return hMarginTop;
    }

    public String getHeaderRightIcon() {
        return headerRightIcon;
    }

    public String getHeaderSubTitle() {
        return headerSubTitle;
    }

    public String getOdsId() {
        return odsId;
    }

    public long getPageId() {
        return pageId;
    }

    public List<ResourceDto> getResourceDtoList() {
        return resourceDtoList;
    }

    public int getSrcCardPos() {
        return srcCardPos;
    }

    public int getSvrCode() {
        return svrCode;
    }

    public String getTraceId() {
        return traceId;
    }

    public void setBgImgUrl(String bgImgUrl) {
        this.bgImgUrl = bgImgUrl;
    }

    public void setBodyMarginBottom(long marginBottom) {
        this.bMarginBottom = marginBottom;
    }

    public void setBodyMarginTop(long marginTop) {
        this.bMarginTop = marginTop;
    }

    public void setCardId(long cardId) {
        this.cardId = cardId;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setCurPage(int curPage) {
        this.curPage = curPage;
    }

    public void setExpItemId(String expItemId) {
        this.expItemId = expItemId;
    }

    public void setExt(Map<String, Object> ext) {
        this.ext = ext;
    }

    public void setHeaderAction(String headerAction) {
        this.headerAction = headerAction;
    }

    public void setHeaderLeftIcon(String headerLeftIcon) {
        this.headerLeftIcon = headerLeftIcon;
    }

    public void setHeaderMainTitle(String headerMainTitle) {
        this.headerMainTitle = headerMainTitle;
    }

    public void setHeaderMarginBottom(long marginBottom) {
        this.hMarginBottom = marginBottom;
    }

    public void setHeaderMarginTop(long marginTop) {
        this.hMarginTop = marginTop;
    }

    public void setHeaderRightIcon(String headerRightIcon) {
        this.headerRightIcon = headerRightIcon;
    }

    public void setHeaderSubTitle(String headerSubTitle) {
        this.headerSubTitle = headerSubTitle;
    }

    public void setOdsId(String odsId) {
        this.odsId = odsId;
    }

    public void setPageId(long pageId) {
        this.pageId = pageId;
    }

    /**
     * Copies the new items into the list already held instead of swapping references. The identity
     * check matters: for the same list, clear would empty it before addAll read from it, leaving
     * the card with no items.
     */
    public void setResourceDtoList(List<ResourceDto> resourceDtoList) {
        if (resourceDtoList == this.resourceDtoList) {
            return;
        }
        // For a null argument the current items are cleared first and then addAll throws, so the
        // card ends up empty.
        this.resourceDtoList.clear();
        this.resourceDtoList.addAll(resourceDtoList);
    }

    public void setSrcCardPos(int srcCardPos) {
        this.srcCardPos = srcCardPos;
    }

    public void setSvrCode(int svrCode) {
        this.svrCode = svrCode;
    }

    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("CardDto{")
                .append("cardCode = '").append(code).append('\'')
                .append(", mainTitle ='").append(headerMainTitle).append('\'')
                .append(", subTitle ='").append(headerSubTitle).append('\'')
                .append(", leftIcon = '").append(headerLeftIcon).append('\'')
                .append(", rightIcon = '").append(headerRightIcon).append('\'')
                .append(", headerAction = '").append(headerAction).append('\'')
                .append(", curPage ='").append(curPage).append('\'')
                .append(", pageId = '").append(pageId).append('\'')
                .append(" , cardId = '").append(cardId).append('\'')
                .append(" , odsId = '").append(odsId).append('\'');

        // Each item is appended as "no.<index>:" plus its own toString; for example, two items
        // give "no.0:...no.1:...". A null or empty list adds nothing. Items whose class keeps
        // ResourceDto's toString print only the prefix.
        if (resourceDtoList != null && resourceDtoList.size() > 0) {
            for (int i = 0; i < resourceDtoList.size(); i++) {
                ResourceDto dto = resourceDtoList.get(i);
                builder.append("no.").append(i).append(":").append(dto.toString());
            }
        }
        return builder.toString();
    }
}
