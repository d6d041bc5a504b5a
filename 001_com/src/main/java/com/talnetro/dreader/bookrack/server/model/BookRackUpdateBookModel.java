/*
 * Models a server reply listing shelf books, each with a state, an update flag and a referenced
 * book record. splitBookIds sorts a state list into three id lists: ids flagged for update, ids in
 * state 0 and ids in state 1; the three getters return those same list objects. The lists stay
 * empty until splitBookIds is called, and each call replaces their contents.
 */
package com.talnetro.dreader.bookrack.server.model;

import android.text.TextUtils;

import com.talnetro.dreader.base.server.model.BaseModel;
import com.unicorn.common.util.safe.c;

import java.util.ArrayList;

public class BookRackUpdateBookModel extends BaseModel {
    private static final long serialVersionUID = 4898298761785591863L;

    /**
     * Not split automatically; pass it in, e.g. splitBookIds(getBooks()), before reading the id
     * lists.
     */
    public ArrayList<BookStateModel> books;

    private ArrayList<String> unAvailableBookIdList = new ArrayList<>();
    private ArrayList<String> availableBookIdList = new ArrayList<>();
    public ArrayList<String> updateBookIdList = new ArrayList<>();

    /**
     * 待转小说可用状态，
     * 0：错误，不可使用；
     * 1：正常，可以使用；
     */
    public static class BookStateModel extends BaseModel {
        private static final long serialVersionUID = 4223336598605967286L;
        public int state;
        public String id;
        public RefBookModel refBook;
        public boolean update;
        public int pay;
    }

    public static class RefBookModel extends BaseModel {
        private static final long serialVersionUID = -250187878458079067L;
        private static final Class<?> TAG = RefBookModel.class;

        public String name;
        public String id;
        public BookSource source;
        public int bookType;
        public String cover;
        public ArrayList<String> authors;
        public int finish;
        public String detailUrl;
        public int siteType;
        public int chapterNum;

        public ArrayList<String> getAuthors() {
            return authors == null ? new ArrayList<>() : authors;
        }

        public void setAuthors(ArrayList<String> authors) {
            this.authors = authors;
        }

        /**
         * Joins non-empty author names with commas, e.g. ["A", null, "B"] gives "A,B"; it reads
         * the field directly, and returns an empty string at once if c.h(authors) is true.
         */
        public String spliceAuthor() {
            String result = "";
            if (c.h(authors)) {
                return result;
            }
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < authors.size(); i++) {
                if (!TextUtils.isEmpty(authors.get(i))) {
                    sb.append(authors.get(i));
                    sb.append(",");
                }
            }
            result = sb.toString();
            if (TextUtils.isEmpty(result)) {
                return "";
            }
            return sb.toString().substring(0, sb.toString().length() - 1);
        }
    }

    public static class BookSource extends BaseModel {
        private static final long serialVersionUID = 7233482825862125027L;
        public String id;
        public String name;
    }

    public ArrayList<String> getUpdateBookIdList() {
        return updateBookIdList;
    }

    public ArrayList<String> getUnavailableBookIds() {
        return unAvailableBookIdList;
    }

    public ArrayList<String> getAvailableBookIds() {
        return availableBookIdList;
    }

    public ArrayList<BookStateModel> getBooks() {
        return books;
    }

    public void splitBookIds(ArrayList<BookStateModel> bookStateList) {
        // Existing lists are cleared in place rather than replaced, so a list taken earlier from a
        // getter sees the new contents; a null list is recreated.
        if (updateBookIdList == null) {
            updateBookIdList = new ArrayList<>();
        } else {
            updateBookIdList.clear();
        }

        if (unAvailableBookIdList == null) {
            unAvailableBookIdList = new ArrayList<>();
        } else {
            unAvailableBookIdList.clear();
        }

        if (availableBookIdList == null) {
            availableBookIdList = new ArrayList<>();
        } else {
            availableBookIdList.clear();
        }

        // If c.h(bookStateList) is true the method returns here, leaving all three lists empty.
        if (c.h(bookStateList)) {
            return;
        }

        for (BookStateModel book : bookStateList) {
            // Null entries and entries with a null or empty id are skipped.
            if (book == null || TextUtils.isEmpty(book.id)) {
                continue;
            }
            // The update flag is checked apart from state, so one id can land in two lists: {id
            // "7", update true, state 1} adds "7" to both the update and available lists. An id
            // that appears twice is added twice.
            if (book.update) {
                updateBookIdList.add(book.id);
            }
            if (book.state == 0) {
                unAvailableBookIdList.add(book.id);
            } else if (book.state == 1) {
                availableBookIdList.add(book.id);
            }
        }
    }
}
