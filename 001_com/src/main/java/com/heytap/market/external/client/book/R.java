package com.heytap.market.external.client.book;

public final class R {

    private R() {
    }

    public static final class id {
        public static final int external_book_client_bind_key = 2131297349;
        public static final int external_book_client_bind_observer = 2131297350;

        private id() {
        }
    }
}
