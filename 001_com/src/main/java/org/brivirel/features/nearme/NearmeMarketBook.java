/*
 * Connects the "nearme.marketbook" actions to a BookRepository fetched from ProviderManager. Each
 * action reads the request's JSON params, calls the repository, and the repository callback writes
 * the reply to the request's callback. invokeInner only dispatches and returns null, so every
 * answer, including each error, arrives through that callback. book, cancel and jumpToAppDetail go
 * through buildBookParams, which checks login, bookId and, when asked, pkgName and the token,
 * replying by itself and returning null on failure. Codes 1 and 200 count as success in all three
 * reply helpers.
 */
package org.brivirel.features.nearme;

import app.core.BookActionCallback;
import app.core.BookRepository;
import app.core.BookRequest;
import app.core.BookResult;

import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.nearme.common.util.AppUtil;
import com.nearme.common.util.NetworkUtil;
import com.nearme.instant.common.utils.LogUtility;
import com.nearme.instant.oppoaccount.AccountProvider;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.brivirel.bridge.Extension;
import org.brivirel.bridge.FeatureExtension;
import org.brivirel.bridge.Request;
import org.brivirel.bridge.Response;
import org.brivirel.bridge.annotation.ActionAnnotation;
import org.brivirel.bridge.annotation.FeatureExtensionAnnotation;
import org.brivirel.render.jsruntime.serialize.JavaSerializeObject;
import org.brivirel.runtime.ProviderManager;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Market booking feature extension.
 *
 * Supported actions: book, cancel, querySingle, queryBatch, isSupport, jumpToAppDetail.
 * book, cancel and jumpToAppDetail require a logged-in account (via AccountProvider).
 */
@FeatureExtensionAnnotation(
    name = "nearme.marketbook",
    actions = {
        @ActionAnnotation(name = "book", mode = Extension.Mode.ASYNC),
        @ActionAnnotation(name = "cancel", mode = Extension.Mode.ASYNC),
        @ActionAnnotation(name = "querySingle", mode = Extension.Mode.ASYNC),
        @ActionAnnotation(name = "queryBatch", mode = Extension.Mode.ASYNC),
        @ActionAnnotation(name = "isSupport", mode = Extension.Mode.ASYNC),
        @ActionAnnotation(name = "jumpToAppDetail", mode = Extension.Mode.ASYNC)
    })
public class NearmeMarketBook extends FeatureExtension {
    public static final String TAG = "NearmeSceneService";
    // Must stay equal to the annotation's name and to the literal returned by getName; change all
    // three together.
    public static final String FEATURE_NAME = "nearme.marketbook";

    public static final String ACTION_BOOK = "book";
    public static final String ACTION_CANCEL = "cancel";
    public static final String ACTION_QUERY_SINGLE = "querySingle";
    public static final String ACTION_QUERY_BATCH = "queryBatch";
    public static final String ACTION_IS_SUPPORT = "isSupport";
    public static final String ACTION_JUMP_TO_DETAIL = "jumpToAppDetail";

    // Provider result codes treated as success
    public static final int CODE_SUCCESS = 200;
    // Repository callbacks report success with either code, and respondBook, respondWithMap and
    // respondWithObject each accept both.
    public static final int CODE_SUCCESS_LEGACY = 1;

    // Sent by buildBookParams when getToken returns an empty token.
    public static final int CODE_TOKEN_FAILED = -400;
    public static final int CODE_ERROR_501 = -501;
    public static final int CODE_ERROR_502 = -502;
    public static final int CODE_ERROR_503 = -503;

    public static final int HTTP_BAD_REQUEST = 400;
    public static final int HTTP_UNAUTHORIZED = 401;
    public static final int HTTP_NOT_FOUND = 404;
    public static final int HTTP_SERVER_ERROR = 500;
    public static final int HTTP_NOT_IMPLEMENTED = 501;

    // Set once in the constructor from ProviderManager's "MarketBookProvider" entry and shared by
    // every action.
    public BookRepository marketBookProvider;
    // Stays null until ensureAccountProvider runs, which buildBookParams and requireLogin do
    // before use.
    public AccountProvider accountProvider;

    public NearmeMarketBook() {
        marketBookProvider = (BookRepository) ProviderManager.getDefault()
                .getProvider("MarketBookProvider");
    }

    @Override
    public String getName() {
        return "nearme.marketbook";
    }

    @Override
    public Response invokeInner(final Request request) throws Exception {
        final String action = request.getAction();
        // An empty action is answered synchronously, unlike every other path.
        if (TextUtils.isEmpty(action)) {
            return Response.NO_ACTION;
        }
        // Unknown action names hit the default case and return null with no callback, so the
        // caller gets no reply.
        switch (action) {
            case ACTION_BOOK:
                book(request);
                break;
            case ACTION_CANCEL:
                cancel(request);
                break;
            case ACTION_JUMP_TO_DETAIL:
                jumpToAppDetail(request);
                break;
            case ACTION_QUERY_BATCH:
                queryBatch(request);
                break;
            // isSupport is served by queryByMethod, which asks the repository about a named
            // method.
            case ACTION_IS_SUPPORT:
                queryByMethod(request);
                break;
            case ACTION_QUERY_SINGLE:
                querySingle(request);
                break;
            default:
                break;
        }
        // Null tells the bridge the answer comes later through request.getCallback().
        return null;
    }

    /**
     * Book a market app.
     *
     * Params: bookId (string), pkgName (string), trackId, trackContent, extStat (optional)
     * Flow: check network -> build params -> call BookRepository.book() -> respond
     *
     * Prereq: User must be logged into the account (via AccountProvider)
     */
    public void book(final Request request) throws Exception {
        // checkNetwork has already replied with the network error, so returning is enough.
        if (!checkNetwork(request)) {
            return;
        }
        final BookRequest param = this.buildBookParams(request, true);
        // buildBookParams has already sent 999, 998 or -400 to the callback before returning null.
        if (param == null) {
            return;
        }
        // The id argument is dropped; onBookResult passes code, reason and result to respondBook.
        this.marketBookProvider.book(param,
            (BookActionCallback<BookResult>) (s, i, s1,
                                                                                       bookResult) -> onBookResult(request, s, i, s1, bookResult));
    }

    /**
     * Cancel a booking.
     *
     * Params: bookId (string), pkgName (string), trackId, trackContent, extStat (optional)
     * Flow: check network -> build params -> call BookRepository.cancelBook() -> respond
     *
     * Prereq: User must be logged into the account
     */
    public void cancel(final Request request) throws Exception {
        if (!checkNetwork(request)) {
            return;
        }
        // Cancelling uses the same token-bearing params as booking, so pkgName is required here
        // too.
        final BookRequest param = this.buildBookParams(request, true);
        if (param == null) {
            return;
        }
        this.marketBookProvider.cancelBook(param, new BookActionCallback<BookResult>() {
            @Override
            public void onBookAction(String id, int code, String reason, BookResult book) {
                // Goes through sendBookResult to respondBook, so a cancel reply has the same shape
                // as a book reply.
                sendBookResult(NearmeMarketBook.this, request, code, reason, book);
            }
        });
    }

    /**
     * Check network connectivity. If unavailable, immediately respond with a network error.
     * @return true if network is available
     */
    public final boolean checkNetwork(final Request request) {
        final boolean network = NetworkUtil.isNetworkAvailable(AppUtil.getAppContext());
        if (!network) {
            final Response response = new Response(Response.CODE_IO_ERROR, "network error");
            // book is passed as null; respondBook reads it only for the success codes 1 and 200.
            this.respondBook(request, response.getCode(), "" + response.getContent(), null);
        }
        return network;
    }

    /**
     * Lazy-init the account provider.
     */
    public void ensureAccountProvider() {
        // Lazy lookup: the first call fetches the provider, later calls reuse the cached one.
        if (this.accountProvider == null) {
            this.accountProvider = (AccountProvider) ProviderManager
                    .getDefault().getProvider("OPPOAccountProvider");
        }
    }

    /**
     * Query booking status of a single item.
     *
     * Params: bookId (string)
     * Response: Sends BookResult via sendBookResult()
     */
    public void querySingle(final Request request) throws JSONException {
        final JSONObject jsonParams = request.getJSONParams();
        // A missing or unparsable bookId becomes 0 and is still sent to queryBook; this path has
        // no login check and no zero check.
        final Long value = this.parseBookId(jsonParams.optString("bookId", ""));
        this.marketBookProvider.queryBook(value, new BookActionCallback<BookResult>() {
            @Override
            public void onBookAction(String id, int code, String reason, BookResult book) {
                NearmeMarketBook.sendBookResult(NearmeMarketBook.this, request, code, reason, book);
            }
        });
    }

    /**
     * Query booking status for multiple items (batch).
     *
     * Params: lists (JSONArray) - array of bookId strings
     * Response: JSONArray of the result map's keys
     */
    public final void queryBatch(final Request request) throws JSONException {
        final JSONObject jsonParams = request.getJSONParams();
        final JSONArray optJSONArray = jsonParams.optJSONArray("lists");
        final List<Long> list = new ArrayList<Long>();
        for (int i = 0; i < optJSONArray.length(); ++i) {
            // Each entry goes through parseBookId, so a bad entry becomes 0 and stays in the list,
            // keeping the order and any duplicates.
            list.add(this.parseBookId(optJSONArray.getString(i)));
        }
        // The reply is built from the map's values, not its keys, in the map's iteration order.
        this.marketBookProvider.queryBooks(list,
            (BookActionCallback<Map>) (id, code, reason, map) -> respondWithMap(
                request, id, code, reason, map));
    }

    private void queryByMethod(final Request request) throws JSONException {
        final JSONObject jsonParams = request.getJSONParams();
        // A missing "method" param reaches checkSupport as an empty string, since optString
        // defaults to "".
        this.marketBookProvider.checkSupport(
                jsonParams.optString("method"),
                (s, code, result
                    , obj) -> respondWithObject(request, s, code, result, obj));
    }

    /**
     * Send a BookResult to the callback via respondBook().
     */
    public final void onBookResult(final Request request, final String s, final int code,
                              final String result, final BookResult bookResult) {
        // The callback's id argument s is not used.
        respondBook(request, code, result, bookResult);
    }

    /**
     * Jump to app detail page in the market.
     *
     * Params: bookId, trackId, trackContent, extStat (optional)
     * Flow: buildBookParams(allowToken=false) -> build URI -> call openAppDetail()
     *
     */
    public final void jumpToAppDetail(final Request request) throws JSONException {
        // With allowToken false, pkgName and the token are skipped, but login and a non-zero
        // bookId are still required.
        final BookRequest param = this.buildBookParams(request, false);
        if (param == null) {
            return;
        }
        final Long bookId = param.getBookId();
        final String trackId = param.getTrackId();
        final String trackContent = param.getTrackContent();
        final String extStat = param.getExtStat();
        // Example: bookId 42, trackId "t" and package "com.x" with no extStat give id=42, tk_id=t,
        // an empty trackContent and extStat=com.x; (URI-encoded).
        final String string = Uri.parse("oaps://mk/dt").buildUpon()
                .appendQueryParameter("id", bookId + "")
                .appendQueryParameter("tk_id", trackId)
                .appendQueryParameter("trackContent", trackContent)
                .appendQueryParameter("extStat", extStat)
                .build()
                .toString();
        // Only openAppDetail runs on success; no response is sent to the request's callback here.
        this.marketBookProvider.openAppDetail(string);
    }

    /**
     * Require account login.
     */
    public final void requireLogin(final Request request) {
        this.ensureAccountProvider();
        // Starts the account login and at once answers 999, so the script has to repeat the action
        // after logging in.
        this.accountProvider.login(null);
        request.getCallback()
                .callback(new Response(999, "please login acme first"));
    }

    /**
     * Parse bookId string to Long. Returns 0 on parse error.
     */
    @Nullable
    public final Long parseBookId(final String s) {
        Long value;
        try {
            // Any exception maps to 0L, so null, "", "12a" or a value beyond the long range all
            // give 0, and the result is never null.
            value = Long.parseLong(s);
        } catch (Exception ex) {
            LogUtility.e("NearmeSceneService", "parse bookId error");
            value = 0L;
        }
        return value;
    }

    /**
     * Build BookRequest from request params.
     * If allowToken=true, also fetches market token via BookRepository.getToken().
     *
     * Params:
     *   - bookId (Long) - required
     *   - pkgName (String) - required for token
     *   - trackId (String) - optional
     *   - trackContent (String) - optional
     *   - extStat (String) - optional, prefixed with hap package name + ";"
     *   - allowLogin (boolean) - passed to two BookRequest flags
     *
     */
    public final BookRequest buildBookParams(final Request request,
                                        final boolean allowToken) throws JSONException {
        // Login is checked before any param, so a logged-out user gets 999 even when the params
        // are bad.
        this.ensureAccountProvider();
        if (!this.accountProvider.isLogin()) {
            this.requireLogin(request);
            return null;
        }
        final JSONObject jsonParams = request.getJSONParams();
        final BookRequest bookRequest = new BookRequest();
        final Long bookId = this.parseBookId(jsonParams.optString("bookId"));
        // 0 is the invalid marker, so an explicit bookId of "0" is rejected just like "abc".
        if (bookId.longValue() == 0L) {
            request.getCallback()
                    .callback(new Response(998,
                            "bookId is error,please check"));
            return null;
        }
        if (allowToken) {
            final String optString = jsonParams.optString("pkgName", "");
            if (TextUtils.isEmpty(optString)) {
                request.getCallback()
                        .callback(new Response(998,
                                "pkgName is empty,please check"));
                return null;
            }
            // getToken is called synchronously, and only when the pkgName check has passed.
            final String marketToken = this.marketBookProvider.getToken(optString);
            if (TextUtils.isEmpty(marketToken)) {
                request.getCallback()
                        .callback(new Response(CODE_TOKEN_FAILED,
                                "get token failed,please try again"));
                return null;
            }
            bookRequest.setToken(marketToken);
        }
        bookRequest.setBookId(bookId);
        bookRequest.setTrackId(jsonParams.optString("trackId", ""));
        bookRequest.setTrackContent(jsonParams.optString("trackContent", ""));
        // allowLogin used for both params
        bookRequest.setAllowLogin(jsonParams.optBoolean("allowLogin"));
        bookRequest.setAllowAccountLogin(jsonParams.optBoolean("allowLogin"));
        // extStat prefixed with hap package name + ";"
        final String string2 = request.getHapEngine().getPackage() + ";";
        bookRequest.setExtStat(string2 + jsonParams.optString("extStat", ""));
        return bookRequest;
    }

    /**
     * Forward a provider result to respondBook().
     */
    public static void sendBookResult(final NearmeMarketBook parent, final Request request,
                                       final int code, final String reason,
                                       final BookResult book) {
        // Static bridge used by anonymous callbacks; it only forwards to the instance's
        // respondBook.
        parent.respondBook(request, code, reason, book);
    }

    public static void respondWithMap(final Request request, final String id, final int code,
                                       final String reason, final Map data) {
        // Failure codes are sent as absolute values, for example -501 becomes 501.
        if (code != CODE_SUCCESS_LEGACY && code != CODE_SUCCESS) {
            request.getCallback().callback(new Response(Math.abs(code), reason));
        } else {
            final JSONArray data2 = new JSONArray();
            if (data != null) {
                // Values are cast to BookResult and each is put into the array as an object; a
                // null map gives an empty array.
                for (final BookResult result : (Collection<BookResult>) data.values()) {
                    data2.put(result);
                }
            }
            request.getCallback().callback(new Response(data2));
        }
    }

    public static void respondWithObject(final Request request, final String id, final int code,
                                          final String reason, final Object data) {
        if (code != CODE_SUCCESS_LEGACY && code != CODE_SUCCESS) {
            request.getCallback().callback(new Response(Math.abs(code), reason));
        } else {
            // The repository's object is passed to the Response as it is.
            request.getCallback().callback(new Response(data));
        }
    }

    public final void respondBook(final Request request, final int code, final String reason,
                             final BookResult book) {
        final JavaSerializeObject obj = new JavaSerializeObject();
        // Success sends bookId and the status's index(), not the status object.
        if (code == CODE_SUCCESS_LEGACY || code == CODE_SUCCESS) {
            obj.put("bookId", book.getBookId());
            obj.put("bookStatus", book.getBookStatus().index());
            request.getCallback().callback(new Response(obj));
        } else {
            // On failure the raw code, sign included, and the reason are wrapped in a Response
            // with code 803.
            obj.put("code", code);
            obj.put("message", reason);
            request.getCallback().callback(new Response(803, obj));
        }
    }
}
