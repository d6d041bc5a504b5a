/*
 * Declares the book-subscription operations a market-side implementation provides, along with the
 * string keys and result codes it shares with callers. Query, book, cancel and support checks
 * report back asynchronously through a BookActionCallback. getToken returns its value directly,
 * and openAppDetail only takes a detail URI.
 */
package app.core;

import java.util.List;

public interface BookRepository {
    public static final String TAG = "MarketBookProvider";

    public static final String KEY_BOOK_ID = "bookId";
    public static final String KEY_TRACK_ID = "trackId";
    public static final String KEY_PKG_NAME = "pkgName";
    public static final String KEY_TRACK_CONTENT = "trackContent";
    public static final String KEY_EXT_STAT = "extStat";
    public static final String KEY_ALLOW_LOGIN = "allowLogin";
    public static final String KEY_LOGIN_FLAG = "allowLogin";
    public static final String KEY_METHOD = "method";
    public static final String KEY_LISTS = "lists";
    public static final String KEY_CODE = "code";
    public static final String KEY_MESSAGE = "message";
    public static final String KEY_DATA = "data";

    /**
     * Two result codes, one for failure and one for success, shared by implementations and their
     * callers.
     */
    public static final int CODE_FAILED = 998;
    public static final int CODE_SUCCESS = 999;

    void queryBooks(List<Long> bookIds, BookActionCallback callback);

    void queryBook(long bookId, BookActionCallback callback);

    void book(BookRequest request, BookActionCallback callback);

    void cancelBook(BookRequest request, BookActionCallback callback);

    void checkSupport(String method, BookActionCallback callback);

    String getToken(String pkgName);

    void openAppDetail(String detailUri);
}
