package com.talnetro.dreader.reader.view;

import android.app.AlertDialog;
import android.view.View;

import com.talnetro.api.ResourceIds;
import com.talnetro.dreader.base.server.model.BookEntity;
import com.talnetro.dreader.base.server.repository.BookRepository;
import com.talnetro.utils.utils.ToastUtils;
import com.unicorn.common.thread.easythread.TaskCallback;

/**
 * The book's place on the shelf: the add-to-shelf button shows while it is not there, and leaving
 * the reader with a book not on the shelf first asks whether to add it.
 */
public class BookshelfDelegate {
    private final ReaderActivity activity;
    private boolean inShelf;
    private AlertDialog dialog;

    public BookshelfDelegate(ReaderActivity activity) {
        this.activity = activity;
    }

    public void setInShelf(boolean inShelf) {
        this.inShelf = inShelf;
        activity.binding.addShelfButton.setVisibility(inShelf ? View.GONE : View.VISIBLE);
    }

    /** Handles back: leaves at once when the book is on the shelf, else asks first. */
    public boolean handleBack() {
        if (inShelf || activity.getBookEntity() == null) {
            activity.finish();
            return true;
        }
        dialog = new AlertDialog.Builder(activity)
                .setMessage(ResourceIds.String.addShelfPrompt)
                .setPositiveButton(ResourceIds.String.addShelf, (d, which) -> {
                    addToShelf(activity);
                    activity.finish();
                })
                .setNegativeButton(ResourceIds.String.leaveReader, (d, which) -> activity.finish())
                .create();
        dialog.show();
        return true;
    }

    /** Puts the book on the shelf in the book database; the button goes once it is there. */
    public void addToShelf(ReaderActivity readerActivity) {
        final BookEntity book = readerActivity.getBookEntity();
        if (book == null) {
            return;
        }
        book.setAddToShelf(true);
        BookRepository.updateBook(book, new TaskCallback() {
            @Override
            public void onStart(String name) {
            }

            @Override
            public void onSuccess(String name) {
                setInShelf(true);
            }

            @Override
            public void onError(String name, Throwable throwable) {
                book.setAddToShelf(false);
                ToastUtils.show(readerActivity, ResourceIds.String.addShelfFailed);
            }
        });
    }

    public void release() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }
}
