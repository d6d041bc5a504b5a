package com.heytap.market.external.client.book;

import app.core.BookManager;
import app.core.BookResult;
import app.core.InfoObserver;
import app.core.ViewBinder;
import app.core.ViewBinding;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.Map;

/**
 * {@link BookBinder} can bind book info for any view which has a key id type of Long
 */
public class BookBinder extends ViewBinder<View, Long, BookResult> {

    /**
     * The book manager.
     */
    @NonNull
    public final BookManager manager;

    /**
     * All bindings for the views
     */
    @NonNull
    public final Map<Long, BookResult> bindings = new HashMap<>();

    /**
     * The observer to bind view
     */
    public final InfoObserver<BookResult> observer = new InfoObserver<BookResult>() {
        // Null results are ignored. Otherwise the cache is updated before the views are notified,
        // so bound views can read the newest result from bindings.
        @Override
        public void onInfoChanged(@Nullable BookResult result) {
            if (result != null) {
                BookBinder.this.bindings.put(result.getId(), result);
                BookBinder.this.notifyChangeAsync(result.getId(), result);
            }
        }
    };

    /**
     * Constructor for {@link BookBinder} by context and book manager.
     *
     * @param context The context.
     * @param manager The book manager for bind book.
     */
    public BookBinder(@NonNull Context context, @NonNull BookManager manager) {
        // Attaches the label "book" to this binder through the super constructor.
        super("book");
        // The returned application context is not stored, and only the manager is kept.
        context.getApplicationContext();
        this.manager = manager;
    }

    @Override
    public int getKeyTagId() {
        // View tag id under which the bound key is stored on each view.
        return R.id.external_book_client_bind_key;
    }

    @Override
    public int getBindingTagId() {
        return R.id.external_book_client_bind_observer;
    }

    /**
     * One shared observer serves every key. Registration happens after the base binding is in
     * place, so notifications find the view already bound.
     */
    @Override
    public void bindView(@NonNull View view, @NonNull Long key, @NonNull ViewBinding<View, Long, BookResult> binding) {
        super.bindView(view, key, binding);
        this.manager.registerObserver(key, this.observer);
    }

    @Override
    public void onKeyUnbound(Long key) {
        this.manager.unregisterObserver(key, this.observer);
    }
}
