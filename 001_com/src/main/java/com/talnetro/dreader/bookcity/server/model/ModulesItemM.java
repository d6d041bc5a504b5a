/*
 * Carries one server-sent item that can act either as a tab, through the CustomTabEntity methods,
 * or as a module or book entry with cover, title, authors, nested books and display lists. Many
 * string getters turn a null field into an empty string, and several setters do the same when
 * storing, while the other accessors pass null through unchanged. The author and book list getters
 * return a new empty list when the field is null, so callers can loop without a null check but
 * must use the setter to store anything. Some fields are public and are read or written directly
 * as well as through accessors.
 */
package com.talnetro.dreader.bookcity.server.model;

import a.a.a.CustomTabEntity;

import android.text.TextUtils;

import com.talnetro.dreader.base.server.model.BaseModel;

import java.util.ArrayList;

/**
 * Single model used both as a tab (via CustomTabEntity) and as a module or book entry, so many fields are
 * empty depending on which role the server data fills.
 */
public class ModulesItemM extends BaseModel implements CustomTabEntity {
    private static final long serialVersionUID = 7513169007392592152L;

    private String name;
    private String id;
    private String color;
    /**
     * Public and changed directly by callers; no method in this class reads or sets it, and the
     * tab methods do not use it.
     */
    public boolean isSelected;
    private String iconId;

    private String bookId;
    private String cover;
    private String hcover;
    private String title;
    private String desc;
    private ArrayList<String> authors;
    private String intro;
    private ArrayList<RankBookInfoModel> books;
    private int linkType;
    private String link; // 跳转地址
    private int type;
    public ArrayList<BookDisPlayCategoryModel> categories;
    public ArrayList<BookDisPlaySubCategoryModel> subCategories;
    private String sourceId;
    private String score;
    private String words;
    public String bookIcon;
    public ArrayList<BookDisPlayTagModel> displayTags;
    private String readerNum;
    private String recNum;
    private String searchNum;
    public int titleLines = 1; // 标题显示默认为一行
    private boolean finish;

    /**
     * Falls back to an empty string when name is null or empty, so a tab always gets non-null
     * text; getName returns the raw field instead.
     */
    @Override
    public String getTabTitle() {
        return TextUtils.isEmpty(name) ? "" : name;
    }

    /**
     * Both icon methods return 0 whatever iconId holds, so the tab icon never comes from this
     * model's fields.
     */
    @Override
    public int getTabSelectedIcon() {
        return 0;
    }

    @Override
    public int getTabUnselectedIcon() {
        return 0;
    }

    /**
     * @return 模块名
     */
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * @return 模块id
     */
    public String getId() {
        // Null-safe in both directions: setId stores an empty string for null, and the getter also
        // covers a field that was never set through setId.
        return id == null ? "" : id;
    }

    public void setId(String id) {
        this.id = id == null ? "" : id;
    }

    public String getColor() {
        return color == null ? "" : color;
    }

    public void setColor(String color) {
        this.color = color == null ? "" : color;
    }

    public String getIconId() {
        return iconId;
    }

    public void setIconId(String iconId) {
        this.iconId = iconId;
    }

    public String getBookId() {
        return bookId;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public String getCover() {
        return cover == null ? "" : cover;
    }

    public void setCover(String cover) {
        this.cover = cover == null ? "" : cover;
    }

    public String getHcover() {
        return hcover;
    }

    public void setHcover(String hcover) {
        this.hcover = hcover;
    }

    public String getTitle() {
        return title == null ? "" : title;
    }

    public void setTitle(String title) {
        this.title = title == null ? "" : title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public ArrayList<String> getAuthors() {
        // When authors is null this builds a fresh empty list on each call; adding to that list
        // leaves the model unchanged, so use setAuthors instead.
        return authors == null ? new ArrayList<>() : authors;
    }

    public void setAuthors(ArrayList<String> authors) {
        this.authors = authors;
    }

    public String getIntro() {
        return intro == null ? "" : intro;
    }

    public void setIntro(String intro) {
        this.intro = intro == null ? "" : intro;
    }

    public ArrayList<RankBookInfoModel> getBooks() {
        // Same null rule as getAuthors: a null books field yields a new, unattached empty list.
        return books == null ? new ArrayList<>() : books;
    }

    public void setBooks(ArrayList<RankBookInfoModel> books) {
        this.books = books;
    }

    public int getLinkType() {
        return linkType;
    }

    public void setLinkType(int linkType) {
        this.linkType = linkType;
    }

    /**
     * Returns the raw link, which may be null; neither link nor linkType has any null or default
     * handling.
     */
    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Unlike getAuthors and getBooks, the category, sub-category and display tag getters return
     * null when nothing was set.
     */
    public ArrayList<BookDisPlayCategoryModel> getCategories() {
        return categories;
    }

    public void setCategories(ArrayList<BookDisPlayCategoryModel> categories) {
        this.categories = categories;
    }

    public ArrayList<BookDisPlaySubCategoryModel> getSubCategories() {
        return subCategories;
    }

    public void setSubCategories(ArrayList<BookDisPlaySubCategoryModel> subCategories) {
        this.subCategories = subCategories;
    }

    public String getSourceId() {
        return sourceId;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public String getScore() {
        return score == null ? "" : score;
    }

    public void setScore(String score) {
        this.score = score == null ? "" : score;
    }

    public String getWords() {
        return words == null ? "" : words;
    }

    public void setWords(String words) {
        this.words = words == null ? "" : words;
    }

    public String getBookIcon() {
        return bookIcon;
    }

    public void setBookIcon(String bookIcon) {
        this.bookIcon = bookIcon;
    }

    public ArrayList<BookDisPlayTagModel> getDisplayTags() {
        return displayTags;
    }

    public void setDisplayTags(ArrayList<BookDisPlayTagModel> displayTags) {
        this.displayTags = displayTags;
    }

    /**
     * Of the three count fields only readerNum is null-safe here; getRecNum and getSearchNum can
     * return null.
     */
    public String getReaderNum() {
        return readerNum == null ? "" : readerNum;
    }

    public void setReaderNum(String readerNum) {
        this.readerNum = readerNum == null ? "" : readerNum;
    }

    public String getRecNum() {
        return recNum;
    }

    public void setRecNum(String recNum) {
        this.recNum = recNum;
    }

    public String getSearchNum() {
        return searchNum;
    }

    public void setSearchNum(String searchNum) {
        this.searchNum = searchNum;
    }

    public boolean isFinish() {
        return finish;
    }

    public void setFinish(boolean finish) {
        this.finish = finish;
    }
}
