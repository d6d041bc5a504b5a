/*
 * Implements BookingClient as a facade. Queries, booking, cancelling and booked checks pass
 * straight to a DefaultBookRepository, and status lookups go through a BookStatusStore built on
 * that same repository. View binding goes to a BookBinder that receives this client. All three are
 * created once in the constructor from the application context, FACTORY and getInstance hand out
 * the shared client, and openUri routes strings by prefix to MarketAppHelper.
 */
package app.core;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.heytap.market.external.client.book.BookBinder;

import java.util.Map;

/**
 * The client to query or update booking status.
 */
public class MarketBookingClient implements BookingClient {

    public static final String PREFIX_OAP = "oap";

    public static final String PREFIX_OAPS = "oaps";

    public static final String PREFIX_MARKET = "market";

    public static final SingletonFactory<BookingClient, Context> FACTORY = new SingletonFactory<BookingClient, Context>() {
        @Override
        public BookingClient create(Context context) {
            // Builds the client from whatever Context FACTORY passes in; the constructor reduces
            // it to the application context.
            return new MarketBookingClient(context);
        }
    };

    @NonNull
    public final Context context;
    @NonNull
    public final BookRepository repository;
    @NonNull
    public final BookStatusStore bookingStore;
    @NonNull
    public final BookBinder bookingManager;

    public MarketBookingClient(@NonNull Context context) {
        // Keeping the application context rather than the caller's context stops this long-lived
        // client from holding a screen; the repository and binder get the same context.
        this.context = context.getApplicationContext();
        repository = new DefaultBookRepository(this.context);
        bookingStore = new BookStatusStore(repository);
        // Created last and given this client, so repository and bookingStore are already set when
        // the binder receives the reference.
        bookingManager = new BookBinder(this.context, this);
    }

    /**
     * Gets a instance of {@link BookingClient}.
     *
     * @param context the {@link Context}
     * @return the {@link BookingClient}
     */
    public static BookingClient getInstance(@NonNull Context context) {
        return FACTORY.get(context);
    }

    @Override
    public void queryBooks(@NonNull BookQueryRequest request, @NonNull Callback<Response<BookResult>> callback) {
        repository.queryBooks(request, callback);
    }

    @Override
    public void checkBooked(@Nullable String pkgName, @NonNull Callback<Boolean> callback) {
        repository.checkBooked(pkgName, callback);
    }

    @Override
    public void bookApp(@NonNull BookAppDto bookAppDto, @Nullable Callback<Response<BookResult>> callback) {
        repository.bookApp(bookAppDto, callback);
    }

    @Override
    public void getBookStatus(long appId, @NonNull ResultListener<BookResult> l) {
        bookingStore.getBookStatus(appId, l);
    }

    @Override
    public void openUri(@NonNull String uri) {
        // A null or empty uri returns with no action, and strings matching none of the prefixes
        // are also ignored.
        if (TextUtils.isEmpty(uri)) {
            return;
        }
        if (uri.startsWith(PREFIX_OAP) || uri.startsWith(PREFIX_OAPS)) {
            MarketAppHelper.openUriInAnyApp(uri, context);
        } else if (uri.startsWith(PREFIX_MARKET)) {
            MarketAppHelper.openMarketUri(uri, context);
        }
    }

    @Override
    public void cancelBook(@NonNull BookAppDto bookAppDto, @Nullable Callback<Response<BookResult>> callback) {
        repository.cancelBook(bookAppDto, callback);
    }

    @Override
    public void queryBatchBooks(@NonNull BatchBookQueryRequest request, @NonNull Callback<Response<Map<Long, BookResult>>> callback) {
        repository.queryBatchBooks(request, callback);
    }

    @Override
    public void queryBookStatus(long appId, @NonNull ResultListener<BookResult> l) {
        bookingStore.queryBookStatus(appId, l);
    }

    @Override
    public void unbindView(@NonNull View view) {
        bookingManager.unbindView(view);
    }

    @Override
    public void bindView(@NonNull View view, @NonNull Long appId, @NonNull ViewBinder2<View, Long, BookResult> l) {
        bookingManager.bindView(view, appId, l);
    }

}
