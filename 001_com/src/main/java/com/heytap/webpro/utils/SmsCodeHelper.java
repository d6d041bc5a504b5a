package com.heytap.webpro.utils;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import app.core.Logger2;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Watches the SMS inbox for a verification code: each handler, added under an id with the length
 * of the code it waits for, gets the first run of exactly that many digits in the newest message
 * once a message arrives (null when the message holds none or the inbox can't be read).
 */
public final class SmsCodeHelper {
    private static final String TAG = "SmsCodeHelper";
    private static final Uri SMS_URI = Uri.parse("content://sms");
    private static final Uri SMS_INBOX_URI = Uri.parse("content://sms/inbox");

    private static SmsCodeHelper instance;

    /** Receives the code read for the handler of the given id. */
    public interface OnSmsCodeListener {
        void onSmsCode(int id, String smsCode);
    }

    private static final class Entry {
        final int codeLength;
        final OnSmsCodeListener listener;

        Entry(int codeLength, OnSmsCodeListener listener) {
            this.codeLength = codeLength;
            this.listener = listener;
        }
    }

    private final Context context;
    private final Map<Integer, Entry> handlers = new LinkedHashMap<>();
    private ContentObserver observer;

    private SmsCodeHelper(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized SmsCodeHelper getInstance(Context context) {
        if (instance == null) {
            instance = new SmsCodeHelper(context);
        }
        return instance;
    }

    public synchronized void addHandler(int id, int codeLength, OnSmsCodeListener listener) {
        handlers.put(id, new Entry(codeLength, listener));
        if (observer == null) {
            observer = new ContentObserver(new Handler(Looper.getMainLooper())) {
                @Override
                public void onChange(boolean selfChange) {
                    onSmsChanged();
                }
            };
            context.getContentResolver().registerContentObserver(SMS_URI, true, observer);
        }
    }

    public synchronized void removeHandler(int id) {
        handlers.remove(id);
    }

    /** Stops watching the inbox and drops every handler. */
    public synchronized void release() {
        handlers.clear();
        if (observer != null) {
            context.getContentResolver().unregisterContentObserver(observer);
            observer = null;
        }
    }

    private void onSmsChanged() {
        String body = readNewestMessage();
        Map<Integer, Entry> current;
        synchronized (this) {
            current = new LinkedHashMap<>(handlers);
        }
        for (Map.Entry<Integer, Entry> handler : current.entrySet()) {
            Entry entry = handler.getValue();
            entry.listener.onSmsCode(handler.getKey(), findCode(body, entry.codeLength));
        }
    }

    private String readNewestMessage() {
        try (Cursor cursor = context.getContentResolver().query(SMS_INBOX_URI, new String[]{"body"},
                null, null, "date DESC")) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        } catch (RuntimeException e) {
            Logger2.error(TAG, e);
        }
        return null;
    }

    /** The first run of exactly codeLength digits in the text, or null. */
    static String findCode(String text, int codeLength) {
        if (TextUtils.isEmpty(text) || codeLength <= 0) {
            return null;
        }
        Matcher matcher = Pattern.compile("(?<!\\d)\\d{" + codeLength + "}(?!\\d)").matcher(text);
        return matcher.find() ? matcher.group() : null;
    }
}
