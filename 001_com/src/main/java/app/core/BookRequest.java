package app.core;

/**
 * One market book request: the book, its tracking fields, whether the store may ask the user to
 * sign in, the caller's token or app id, and the extStat passed on to the store.
 */
public class BookRequest {
    private Long bookId;
    private String trackId;
    private String trackContent;
    private boolean allowLogin;
    private boolean allowAccountLogin;
    private String extStat;
    private String token;
    private String appId;

    public Long getBookId() {
        return bookId;
    }

    public void setBookId(Long bookId) {
        this.bookId = bookId;
    }

    public String getTrackId() {
        return trackId;
    }

    public void setTrackId(String trackId) {
        this.trackId = trackId;
    }

    public String getTrackContent() {
        return trackContent;
    }

    public void setTrackContent(String trackContent) {
        this.trackContent = trackContent;
    }

    public void setAllowLogin(boolean allowLogin) {
        this.allowLogin = allowLogin;
    }

    public void setAllowAccountLogin(boolean allowAccountLogin) {
        this.allowAccountLogin = allowAccountLogin;
    }

    public String getExtStat() {
        return extStat;
    }

    public void setExtStat(String extStat) {
        this.extStat = extStat;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }
}
