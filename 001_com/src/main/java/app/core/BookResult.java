package app.core;

import com.heytap.market.external.api.book.bean.ExtBookStatus;

/**
 * The store's answer for one book: its id and its booking status.
 */
public class BookResult {
    private long bookId;
    private ExtBookStatus bookStatus;

    public static Builder newBuilder() {
        return new Builder();
    }

    public long getBookId() {
        return bookId;
    }

    public ExtBookStatus getBookStatus() {
        return bookStatus;
    }

    public static class Builder {
        private final BookResult result = new BookResult();

        public Builder setId(long bookId) {
            result.bookId = bookId;
            return this;
        }

        public Builder setStatus(ExtBookStatus status) {
            result.bookStatus = status;
            return this;
        }

        public BookResult build() {
            return result;
        }
    }
}
