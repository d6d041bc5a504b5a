package app.core;

import com.nearme.common.util.AppUtil;
import com.nearme.instant.market.MarketBookAction;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the app store's booking service (the "MarketBookProvider"), which this build can't
 * reach: the store supports no booking method, gives no token, so books are neither made nor
 * cancelled, and every book reads as unbooked. The app detail link still goes to an installed store.
 */
public class BookRepositoryImpl implements BookRepository {
    public static final int CODE_OK = 200;
    public static final int CODE_NOT_SUPPORTED = 501;

    @Override
    public void queryBooks(List<Long> bookIds, BookActionCallback callback) {
        Map<Long, BookResult> results = new HashMap<>();
        for (Long bookId : bookIds) {
            results.put(bookId, MarketAppHelper.unbookedStatus(bookId));
        }
        callback.onBookAction(MarketBookAction.QUERY_BATCH, CODE_OK, "", results);
    }

    @Override
    public void queryBook(long bookId, BookActionCallback callback) {
        callback.onBookAction(MarketBookAction.QUERY_SINGLE, CODE_OK, "", MarketAppHelper.unbookedStatus(bookId));
    }

    @Override
    public void book(BookRequest request, BookActionCallback callback) {
        callback.onBookAction(MarketBookAction.BOOK, CODE_NOT_SUPPORTED, "the store offers no booking", null);
    }

    @Override
    public void cancelBook(BookRequest request, BookActionCallback callback) {
        callback.onBookAction(MarketBookAction.CANCEL, CODE_NOT_SUPPORTED, "the store offers no booking", null);
    }

    @Override
    public void checkSupport(String method, BookActionCallback callback) {
        callback.onBookAction(MarketBookAction.IS_SUPPORT, CODE_OK, "", Boolean.FALSE);
    }

    @Override
    public String getToken(String pkgName) {
        return null;
    }

    @Override
    public void openAppDetail(String detailUri) {
        MarketAppHelper.openMarketUri(detailUri, AppUtil.getAppContext());
    }
}
