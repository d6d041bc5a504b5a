/*
 * Bundles a mode, a list of InstantItem entries, a file URL and two Long values under protostuff
 * tags 1 to 5. Every field is boxed or a reference, so each reads null until set.
 */
package com.heytap.cdo.jits.domain.dto;

import io.protostuff.Tag;

import java.util.List;

public class PreFetchData {

    @Tag(1)
    private Integer mode;

    @Tag(2)
    private List<InstantItem> items;

    @Tag(3)
    private String fileUrl;

    @Tag(4)
    private Long next;

    @Tag(5)
    private Long currentTime;


    public Long getCurrentTime() {
        return currentTime;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    /**
     * Returns the stored list without copying it, or null when setItems was never called.
     */
    public List<InstantItem> getItems() {
        return items;
    }

    public Integer getMode() {
        return mode;
    }

    public Long getNext() {
        return next;
    }

    public void setCurrentTime(Long currentTime) {
        this.currentTime = currentTime;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public void setItems(List<InstantItem> items) {
        this.items = items;
    }

    public void setMode(Integer mode) {
        this.mode = mode;
    }

    public void setNext(Long next) {
        this.next = next;
    }
}
