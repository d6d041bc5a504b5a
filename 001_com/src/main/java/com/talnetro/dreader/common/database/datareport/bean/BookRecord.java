/*
 * Describes one book shown in a list, with its position, link, bucket and state, for reporting. It
 * implements TalnetroMSerializable directly instead of extending NovelBaseRecord, so it does not
 * get that class's ctype value. Only the id and bucket accessors adjust values, turning null into
 * "" and "" into null.
 */
package com.talnetro.dreader.common.database.datareport.bean;

import android.text.TextUtils;

import com.talnetro.base.TalnetroMSerializable;
import com.google.gson.annotations.SerializedName;

public class BookRecord implements TalnetroMSerializable {
    private String ap;
    @SerializedName("bookid_sort")
    private String bookIdSort; // 命中书籍位置
    private String bucket; // 内部推荐实验 id
    private String id; // 书籍 id
    @SerializedName("itemid")
    private String itemId;
    private String link; // 跳转链接 id
    /**
     * Serialized as module_sort; like bookIdSort, the position is kept as a string.
     */
    @SerializedName("module_sort")
    private String moduleSort; // 集合位置
    /**
     * The name goes out under the key book_name.
     */
    @SerializedName("book_name")
    private String name; // 名称
    private String state; // 书籍状态

    public String getAp() {
        return ap;
    }

    public String getBookIdSort() {
        return bookIdSort;
    }

    /**
     * Maps an empty bucket to null, so callers see either a real value or null, never "".
     */
    public String getBucket() {
        if (TextUtils.isEmpty(bucket)) {
            return null;
        }
        return bucket;
    }

    public String getId() {
        return id == null ? "" : id;
    }

    public String getItemId() {
        return itemId;
    }

    public String getLink() {
        return link;
    }

    public String getModuleSort() {
        return moduleSort;
    }

    public String getName() {
        return name;
    }

    public String getState() {
        return state;
    }

    public void setAp(String ap) {
        this.ap = ap;
    }

    public void setBookIdSort(String bookIdSort) {
        this.bookIdSort = bookIdSort;
    }

    /**
     * Empty or null input is ignored instead of stored. For example, setBucket("b1") followed by
     * setBucket("") leaves "b1" in place.
     */
    public void setBucket(String bucket) {
        if (!TextUtils.isEmpty(bucket)) {
            this.bucket = bucket;
        }
    }

    /**
     * Null is stored as "", matching getId, so the book id is never null after this setter.
     */
    public void setId(String id) {
        this.id = id == null ? "" : id;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setModuleSort(String moduleSort) {
        this.moduleSort = moduleSort;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setState(String state) {
        this.state = state;
    }
}
