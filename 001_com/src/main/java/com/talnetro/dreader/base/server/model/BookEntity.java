package com.talnetro.dreader.base.server.model;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.Ignore;

import com.talnetro.base.TalnetroMSerializable;

/**
 * 书籍实体类
 */
@Entity(tableName = "book",primaryKeys = {"id","userId","sourceId"})
public class BookEntity implements TalnetroMSerializable {

    // Fixed version id for Java serialization of this class; changing it breaks reading back
    // earlier serialized copies.
    private static final long serialVersionUID = 7433619792183805700L;

    /**
     * 正文首行页标前缀页码
     */
    public static final int TITLE_PAGE_TEXT_NUMBER_POSITION = -100;

    /**
     * 正文末页页标前缀页码
     */
    public static final int LAST_PAGE_TEXT_NUMBER_POSITION = -200;

    /**
     * 书籍当前可用
     */
    public static final int BOOK_IS_AVAILABLE = 0;

    /**
     * 书籍当前不可用
     */
    public static final int BOOK_IS_NOT_AVAILABLE = 1;

    /**
     * 书籍ID
     */
    @NonNull
    private String id;

    // Part of the primary key, and Room needs key fields to be non-null; a user that was never set
    // defaults to "0" rather than null.
    @NonNull
    private String userId = "0";

    // sourceId has no default, so it must be set before insert; as a key part, its column is
    // non-null.
    @NonNull
    private String sourceId;

    /**
     * 书籍名称
     */
    private String name;

    /**
     * 书籍作者
     */
    private String author;

    /**
     * 书籍封面
     */
    private String cover;

    /**
     * 书籍阅读进度百分比
     */
    private String readProgressPercent;

    /**
     * 书籍评分
     */
    private String score;

    /**
     * 阅读人数
     */
    private String readerNum;

    /**
     * 最后阅读章节名字
     */
    private String latestReadChapter;

    /**
     * 最后阅读章节ID
     */
    private String latestReadChapterId;

    /**
     * 阅读到的最新本地章节序列
     */
    private int latestReadChapterIndex;

    /**
     * 最后阅读到的页编码
     */
    private int latestReadPage;

    /**
     * 正文起始字数页标
     */
    private int textNumberPositionHistory;

    /**
     * 书籍总章节数
     */
    private int chapterCount;

    /**
     * 是否完结
     */
    private int finish;

    /**
     * 书籍是否添加到书架
     */
    private boolean isAddToShelf;

    /**
     * 加入书架的时间戳
     */
    private long addTimeStamp;

    /**
     * 上次阅读时间
     */
    private long latestReadTimestamp;

    /**
     * 书籍是否有章节更新
     */
    private boolean hasUpdate;

    
    /**
     * 书籍版权信息
     */
    @Ignore
    private String copyright;

    /**
     * 书籍字数
     */
    private int words;

    /**
     * 书籍类型
     */
    @Ignore
    public int entityType = 0;

    /**
     * 可用/不可用
     */
    private int isAvailable;

    /**
     * 用于判断是否滚到屏幕之内
     */
    @Ignore
    private boolean isInScreen = false;

    // Not persisted; it starts at 1 for every new or loaded instance.
    @Ignore
    private int titleLines = 1;

    // 记录阅读器是否启动失败
    private boolean hasError = false;

    public long getAddTimeStamp() {
        return addTimeStamp;
    }

    public String getAuthor() {
        return author;
    }

    public int getChapterCount() {
        return chapterCount;
    }

    public String getCopyright() {
        return copyright;
    }

    public String getCover() {
        return cover;
    }

    public int getFinish() {
        return finish;
    }

    public String getId() {
        return id;
    }

    // Returns 0 (BOOK_IS_AVAILABLE) for a row whose availability was never set, because the int
    // field defaults to 0.
    public int getIsAvailable() {
        return isAvailable;
    }

    public String getLatestReadChapter() {
        return latestReadChapter;
    }

    public String getLatestReadChapterId() {
        return latestReadChapterId;
    }

    public int getLatestReadChapterIndex() {
        return latestReadChapterIndex;
    }

    public int getLatestReadPage() {
        return latestReadPage;
    }

    public long getLatestReadTimestamp() {
        return latestReadTimestamp;
    }

    public String getName() {
        return name;
    }

    public String getReadProgressPercent() {
        return readProgressPercent;
    }

    public String getReaderNum() {
        return readerNum;
    }

    public String getScore() {
        return score;
    }

    public String getSourceId() {
        return sourceId;
    }

    public int getTextNumberPositionHistory() {
        return textNumberPositionHistory;
    }

    public int getTitleLines() {
        return titleLines;
    }

    public String getUserId() {
        return userId;
    }

    public int getWords() {
        return words;
    }

    public boolean isAddToShelf() {
        return isAddToShelf;
    }

    // Unlike the @Ignore fields, hasError is a stored column, so the failure mark survives a
    // reload.
    public boolean isHasError() {
        return hasError;
    }

    public boolean isHasUpdate() {
        return hasUpdate;
    }

    public boolean isInScreen() {
        return isInScreen;
    }

    // addTimeStamp and latestReadTimestamp are stored as given; this class never fills them
    // itself, so both stay 0 until they are set.
    public void setAddTimeStamp(long addTimeStamp) {
        this.addTimeStamp = addTimeStamp;
    }

    public void setAddToShelf(boolean isAddToShelf) {
        this.isAddToShelf = isAddToShelf;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    // chapterCount and words are ints here but Strings in ChapterM.BookInfo.
    public void setChapterCount(int chapterCount) {
        this.chapterCount = chapterCount;
    }

    public void setCopyright(String copyright) {
        this.copyright = copyright;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    // finish is an int here, while ChapterM.BookInfo carries it as a boolean, so copying between
    // the two needs a conversion.
    public void setFinish(int finish) {
        this.finish = finish;
    }

    public void setHasError(boolean hasError) {
        this.hasError = hasError;
    }

    public void setHasUpdate(boolean hasUpdate) {
        this.hasUpdate = hasUpdate;
    }

    // Changing id, userId or sourceId changes the row's key, so a later save targets a different
    // row.
    public void setId(String id) {
        this.id = id;
    }

    public void setInScreen(boolean inScreen) {
        isInScreen = inScreen;
    }

    // Expects BOOK_IS_AVAILABLE or BOOK_IS_NOT_AVAILABLE, but stores any other int as given.
    public void setIsAvailable(int isAvailable) {
        this.isAvailable = isAvailable;
    }

    public void setLatestReadChapter(String latestReadChapter) {
        this.latestReadChapter = latestReadChapter;
    }

    public void setLatestReadChapterId(String latestReadChapterId) {
        this.latestReadChapterId = latestReadChapterId;
    }

    public void setLatestReadChapterIndex(int latestReadChapterIndex) {
        this.latestReadChapterIndex = latestReadChapterIndex;
    }

    public void setLatestReadPage(int latestReadPage) {
        this.latestReadPage = latestReadPage;
    }

    public void setLatestReadTimestamp(long latestReadTimestamp) {
        this.latestReadTimestamp = latestReadTimestamp;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setReadProgressPercent(String readProgressPercent) {
        this.readProgressPercent = readProgressPercent;
    }

    public void setReaderNum(String readerNum) {
        this.readerNum = readerNum;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public void setTextNumberPositionHistory(int textNumberPositionHistory) {
        this.textNumberPositionHistory = textNumberPositionHistory;
    }

    public void setTitleLines(int titleLines) {
        this.titleLines = titleLines;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setWords(int words) {
        this.words = words;
    }
}
