/*
 * Holds one book entry in a ranking or book list, mostly plain fields whose getters and setters
 * pass values through, null included. The three count strings start as empty strings and are
 * marked non-null, and spliceAuthor turns the authors list into one comma-separated string.
 */
package com.talnetro.dreader.bookcity.server.model;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.talnetro.dreader.base.server.model.BaseModel;
import com.unicorn.common.log.f;

import java.util.ArrayList;

public class RankBookInfoModel extends BaseModel {
    private static final long serialVersionUID = -2632994826934906983L;
    /**
     * Class object handed to f.b in spliceAuthor's two empty-result returns.
     */
    private static final Class<?> TAG = RankBookInfoModel.class;
    private String name;
    private String id;
    private String link;
    private String cover;
    private String score;
    private String trend;
    @NonNull
    private String readerNum = "";
    @NonNull
    private String recNum = "";
    @NonNull
    private String searchNum = "";
    private ArrayList<String> authors;
    private String detailUrl;
    private String sourceId;

    private int siteType;
    private String sourceName;


    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getTrend() {
        return trend;
    }

    public void setTrend(String trend) {
        this.trend = trend;
    }

    @NonNull
    public String getReaderNum() {
        return readerNum;
    }

    public void setReaderNum(@NonNull String readerNum) {
        this.readerNum = readerNum;
    }

    @NonNull
    public String getRecNum() {
        return recNum;
    }

    public void setRecNum(@NonNull String recNum) {
        this.recNum = recNum;
    }

    @NonNull
    public String getSearchNum() {
        return searchNum;
    }

    public void setSearchNum(@NonNull String searchNum) {
        this.searchNum = searchNum;
    }

    public ArrayList<String> getAuthors() {
        return authors;
    }

    public void setAuthors(ArrayList<String> authors) {
        this.authors = authors;
    }

    public String getDetailUrl() {
        return detailUrl;
    }

    public void setDetailUrl(String detailUrl) {
        this.detailUrl = detailUrl;
    }

    public String getSourceId() {
        return sourceId;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public int getSiteType() {
        return siteType;
    }

    public void setSiteType(int siteType) {
        this.siteType = siteType;
    }

    public String getSourceName() {
        return sourceName;
    }

    public void setSourceName(String sourceName) {
        this.sourceName = sourceName;
    }

    /**
     * Joins authors while skipping null and empty names, e.g. ["A", "", null, "B"] gives "A,B"; a
     * null or empty list, or one whose names are all empty, gives an empty string.
     */
    public String spliceAuthor() {
        String result = "";
        if (this.authors == null || this.authors.size() == 0) {
            f.b(TAG).f(result);
            return result;
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < this.authors.size(); i++) {
            if (!TextUtils.isEmpty(this.authors.get(i))) {
                sb.append(this.authors.get(i));
                sb.append(",");
            }
        }
        result = sb.toString();
        // Reached when the list had entries but none were non-empty, so nothing was appended;
        // without this check substring(0, -1) would throw.
        if (TextUtils.isEmpty(result)) {
            f.b(TAG).f(result);
            return "";
        }
        // Every appended name is followed by a comma, so dropping the last character removes only
        // the trailing comma: "A,B," becomes "A,B".
        return sb.toString().substring(0, sb.toString().length() - 1);
    }
}
