/*
 * Holds one book item shown on the book-city first screen: ids, text, cover images, counts,
 * category and tag lists, a FeatureModel, module and rank positions, and flags for screen
 * visibility, shelf status and reporting. The no-arg constructor sets defaults, the accessors read
 * and write fields, and spliceAuthor builds a comma-joined string from authors. Some text getters
 * turn null into "" and others return the field as stored, so check each getter before assuming it
 * never returns null.
 */
package com.talnetro.dreader.bookcity.server.model;

import android.text.TextUtils;

import com.talnetro.dreader.base.server.model.BaseModel;
import com.unicorn.common.log.f;
import com.unicorn.common.util.safe.c;

import java.util.ArrayList;

/**
 * 首屏item数据 model对象
 */
public class BcItemM extends BaseModel {
    /**
     * Holds the class object itself, not a string, and is passed to f.b in spliceAuthor.
     */
    private static final Class<?> TAG = BcItemM.class;
    private static final long serialVersionUID = -717420442460120588L;
    private String author;
    private ArrayList<String> authors;
    public String bookIcon;
    private String bookId;
    private int bookType;
    private String bucket;
    /**
     * categories, displayTags and subCategories are public and their getters return them as
     * stored, so they may be null, unlike getAuthors.
     */
    public ArrayList<BookDisPlayCategoryModel> categories;
    private int chapterCount;
    private String chapterUrl;
    private String code;
    public int contractType;
    private String cover;
    private String desc;
    private String detailUrl;
    public ArrayList<BookDisPlayTagModel> displayTags;
    /**
     * exposure and startTime are public fields with no accessors here; they stay 0 until assigned
     * directly.
     */
    public int exposure;
    private FeatureModel feature;
    private boolean finish;
    private boolean hasReported;
    public String hcover;
    private boolean inBookShelf;
    private String intro;
    /**
     * Public and separate from isInScreen. The constructor sets both to false, but only isInScreen
     * has accessors.
     */
    public boolean isOriginalInScreen;
    /**
     * isRealTimeReport and hasReported are plain flags that this class only stores and returns.
     */
    private boolean isRealTimeReport;
    private boolean isInScreen;
    private int itemIndex;
    public int limited;
    private String link;
    private int moduleIndex;
    private String moduleName;
    public int pay;
    private String rankId;
    private int rankIndex;
    /**
     * readerNum, score and words are kept as strings, so no number parsing or formatting happens
     * here.
     */
    private String readerNum;
    private String recNum;
    private String score;
    private String searchNum;
    private int siteType;
    private String source;
    private String sourceId;
    public long startTime;
    private int style;
    public ArrayList<BookDisPlaySubCategoryModel> subCategories;
    private String thirdBookId;
    private String title;
    public int titleLines;
    private int type;
    private String url;
    private String words;

    /**
     * Only titleLines differs from the Java default; the other four assignments restate false and
     * 0.
     */
    public BcItemM() {
        this.isOriginalInScreen = false;
        this.titleLines = 1;
        this.isInScreen = false;
        this.inBookShelf = false;
        this.rankIndex = 0;
    }

    public String getAuthor() {
        return this.author;
    }

    /**
     * Returns a new empty list on each call when authors is null and does not store it, so adding
     * to the result has no effect on this item.
     */
    public ArrayList<String> getAuthors() {
        ArrayList<String> authors = this.authors;
        return authors == null ? new ArrayList<>() : authors;
    }

    public String getBookId() {
        return this.bookId;
    }

    public int getBookType() {
        return this.bookType;
    }

    public String getBucket() {
        return this.bucket;
    }

    public ArrayList<BookDisPlayCategoryModel> getCategories() {
        return this.categories;
    }

    public int getChapterCount() {
        return this.chapterCount;
    }

    public String getChapterUrl() {
        return this.chapterUrl;
    }

    /**
     * code, cover, intro, moduleName, readerNum, score, title and words all read as "" when the
     * field is null, including when it was never set.
     */
    public String getCode() {
        String code = this.code;
        return code == null ? "" : code;
    }

    public String getCover() {
        String cover = this.cover;
        return cover == null ? "" : cover;
    }

    public String getDesc() {
        return this.desc;
    }

    public String getDetailUrl() {
        return this.detailUrl;
    }

    public ArrayList<BookDisPlayTagModel> getDisplayTags() {
        return this.displayTags;
    }

    /**
     * May return null, so check it before reading isAddShelf or jumpType.
     */
    public FeatureModel getFeature() {
        return this.feature;
    }

    /**
     * hcover and bookIcon are public and returned without null conversion.
     */
    public String getHcover() {
        return this.hcover;
    }

    public String getIntro() {
        String intro = this.intro;
        return intro == null ? "" : intro;
    }

    public int getItemIndex() {
        return this.itemIndex;
    }

    /**
     * link, url, detailUrl and chapterUrl are returned unchanged and can be null.
     */
    public String getLink() {
        return this.link;
    }

    public int getModuleIndex() {
        return this.moduleIndex;
    }

    public String getModuleName() {
        String moduleName = this.moduleName;
        return moduleName == null ? "" : moduleName;
    }

    public String getRankId() {
        return this.rankId;
    }

    public int getRankIndex() {
        return this.rankIndex;
    }

    public String getReaderNum() {
        String readerNum = this.readerNum;
        return readerNum == null ? "" : readerNum;
    }

    public String getRecNum() {
        return this.recNum;
    }

    public String getScore() {
        String score = this.score;
        return score == null ? "" : score;
    }

    public String getSearchNum() {
        return this.searchNum;
    }

    public int getSiteType() {
        return this.siteType;
    }

    public String getSource() {
        return this.source;
    }

    public String getSourceId() {
        return this.sourceId;
    }

    public int getStyle() {
        return this.style;
    }

    public ArrayList<BookDisPlaySubCategoryModel> getSubCategories() {
        return this.subCategories;
    }

    public String getThirdBookId() {
        return this.thirdBookId;
    }

    public String getTitle() {
        String title = this.title;
        return title == null ? "" : title;
    }

    public int getTitleLines() {
        return this.titleLines;
    }

    public int getType() {
        return this.type;
    }

    public String getUrl() {
        return this.url;
    }

    public String getWords() {
        String words = this.words;
        return words == null ? "" : words;
    }

    public String getBookIcon() {
        return this.bookIcon;
    }

    public boolean isFinish() {
        return this.finish;
    }

    public boolean isHasReported() {
        return this.hasReported;
    }

    public boolean isInBookShelf() {
        return this.inBookShelf;
    }

    public boolean isInScreen() {
        return this.isInScreen;
    }

    public boolean isRealTimeReport() {
        return this.isRealTimeReport;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setAuthors(ArrayList<String> authors) {
        this.authors = authors;
    }

    public void setBookIcon(String bookIcon) {
        this.bookIcon = bookIcon;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public void setBookType(int bookType) {
        this.bookType = bookType;
    }

    public void setBucket(String bucket) {
        this.bucket = bucket;
    }

    public void setCategories(ArrayList<BookDisPlayCategoryModel> categories) {
        this.categories = categories;
    }

    public void setChapterCount(int chapterCount) {
        this.chapterCount = chapterCount;
    }

    public void setChapterUrl(String chapterUrl) {
        this.chapterUrl = chapterUrl;
    }

    /**
     * Only the fields whose getters convert null to "" also convert it in their setters; setLink,
     * setUrl and the other plain setters store null as given.
     */
    public void setCode(String code) {
        this.code = code == null ? "" : code;
    }

    public void setContractType(int contractType) {
        this.contractType = contractType;
    }

    public void setCover(String cover) {
        this.cover = cover == null ? "" : cover;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setDetailUrl(String detailUrl) {
        this.detailUrl = detailUrl;
    }

    public void setDisplayTags(ArrayList<BookDisPlayTagModel> displayTags) {
        this.displayTags = displayTags;
    }

    public void setFeature(FeatureModel featureModel) {
        this.feature = featureModel;
    }

    public void setFinish(boolean finish) {
        this.finish = finish;
    }

    public void setHasReported(boolean hasReported) {
        this.hasReported = hasReported;
    }

    public void setHcover(String hcover) {
        this.hcover = hcover;
    }

    public void setInBookShelf(boolean inBookShelf) {
        this.inBookShelf = inBookShelf;
    }

    public void setInScreen(boolean inScreen) {
        this.isInScreen = inScreen;
    }

    public void setIntro(String intro) {
        this.intro = intro == null ? "" : intro;
    }

    public void setItemIndex(int itemIndex) {
        this.itemIndex = itemIndex;
    }

    /**
     * limited, pay and contractType have setters but no getters; they are read through their
     * public fields.
     */
    public void setLimited(int limited) {
        this.limited = limited;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setModuleIndex(int moduleIndex) {
        this.moduleIndex = moduleIndex;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName == null ? "" : moduleName;
    }

    public void setPay(int pay) {
        this.pay = pay;
    }

    public void setRankId(String rankId) {
        this.rankId = rankId;
    }

    /**
     * rankIndex is a plain int, and no check ties it to rankId.
     */
    public void setRankIndex(int rankIndex) {
        this.rankIndex = rankIndex;
    }

    public void setReaderNum(String readerNum) {
        this.readerNum = readerNum == null ? "" : readerNum;
    }

    public void setRealTimeReport(boolean realTimeReport) {
        this.isRealTimeReport = realTimeReport;
    }

    public void setRecNum(String recNum) {
        this.recNum = recNum;
    }

    public void setScore(String score) {
        this.score = score == null ? "" : score;
    }

    public void setSearchNum(String searchNum) {
        this.searchNum = searchNum;
    }

    public void setSiteType(int siteType) {
        this.siteType = siteType;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public void setStyle(int style) {
        this.style = style;
    }

    public void setSubCategories(ArrayList<BookDisPlaySubCategoryModel> subCategories) {
        this.subCategories = subCategories;
    }

    public void setThirdBookId(String thirdBookId) {
        this.thirdBookId = thirdBookId;
    }

    public void setTitle(String title) {
        this.title = title == null ? "" : title;
    }

    /**
     * No lower bound is enforced, so a value of 0 or below is stored as given.
     */
    public void setTitleLines(int titleLines) {
        this.titleLines = titleLines;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setWords(String words) {
        this.words = words == null ? "" : words;
    }

    /**
     * 拼接非空作者名，以逗号分隔
     */
    public String spliceAuthor() {
        // Returns "" as soon as c.h(this.authors) is true, before any element is read.
        if (c.h(this.authors)) {
            f.b(TAG).m("authors is empty");
            return "";
        }
        StringBuilder builder = new StringBuilder();
        // Skips null and empty names, because TextUtils.isEmpty is true for both. Each kept name
        // is followed by a comma, so ["A", "", null, "B"] builds "A,B,".
        for (int i = 0; i < this.authors.size(); i++) {
            if (!TextUtils.isEmpty(this.authors.get(i))) {
                builder.append(this.authors.get(i));
                builder.append(",");
            }
        }
        String authorStr = builder.toString();
        // If every name was skipped the builder is empty. Returning "" here avoids the substring
        // below, which would throw on an empty string.
        if (TextUtils.isEmpty(authorStr)) {
            f.b(TAG).m("authorStr is empty");
            return "";
        }
        // Drops the final comma, so "A,B," becomes "A,B". At this point the length is at least 2:
        // one name plus its comma.
        return authorStr.substring(0, authorStr.length() - 1);
    }
}
