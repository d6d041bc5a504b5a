/*
 * Models one search hot word, with its id, keyword, two search counts and a tag type, as a
 * protostuff message whose identity rests on keyword alone.
 */
package com.heytap.instant.game.web.proto.search;

import io.protostuff.Tag;

import java.util.Objects;

public class LightGameHotWord {

    /**
     * Primitive ints default to 0 when absent, so a zero count looks the same as a missing one.
     */
    @Tag(1)
    private int id;

    @Tag(2)
    private String keyword;

    @Tag(3)
    private int searchNum;

    @Tag(4)
    private int playerSearchNum;

    @Tag(5)
    private int tagType;

    public int getId() {
        return id;
    }

    public String getKeyword() {
        return keyword;
    }

    public int getPlayerSearchNum() {
        return playerSearchNum;
    }

    public int getSearchNum() {
        return searchNum;
    }

    public int getTagType() {
        return tagType;
    }

    public void setId(final int id) {
        this.id = id;
    }

    public void setKeyword(final String keyword) {
        this.keyword = keyword;
    }

    public void setPlayerSearchNum(final int playerSearchNum) {
        this.playerSearchNum = playerSearchNum;
    }

    public void setSearchNum(final int searchNum) {
        this.searchNum = searchNum;
    }

    public void setTagType(final int tagType) {
        this.tagType = tagType;
    }

    /**
     * Only keyword decides equality: hot words with keyword "a" and ids 1 and 2 are equal, as are
     * two with null keywords, and the getClass check keeps subclass instances unequal.
     */
    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || this.getClass() != o.getClass()) {
            return false;
        }
        final LightGameHotWord hotWord = (LightGameHotWord) o;
        return Objects.equals(this.keyword, hotWord.keyword);
    }

    /**
     * Hashes keyword only, matching equals, so a HashSet keeps one entry per keyword.
     */
    @Override
    public int hashCode() {
        return Objects.hash(this.keyword);
    }

    @Override
    public String toString() {
        return "LightGameHotWord{" + "id=" + this.id + ", keyword='" + this.keyword + '\'' + ", searchNum="
                       + this.searchNum + ", playerSearchNum=" + this.playerSearchNum + ", tagType=" + this.tagType
                       + '}';
    }
}
