/*
 * Top-level response wrapping the classify title list; the field stays null until
 * setClassifyTitles is called, so a null list and an empty list remain distinct to readers.
 */
package com.heytap.instant.game.web.proto.classify;

import io.protostuff.Tag;

import java.util.List;

public class ClassifyTitleRsp {

    @Tag(1)
    private List<ClassifyTitleDto> classifyTitles;

    @Override
    public String toString() {
        return "ClassifyTitleRsp{" +
                "classifyTitles=" + classifyTitles +
                '}';
    }

    public List<ClassifyTitleDto> getClassifyTitles() {
        return classifyTitles;
    }

    public void setClassifyTitles(List<ClassifyTitleDto> classifyTitles) {
        this.classifyTitles = classifyTitles;
    }
}
