/*
 * Keeps one shared registry that maps string keys to NativeFuncNoticer callbacks, and delivers an
 * event name with its parameter either to every registered noticer or to the one under a given
 * key. The map is static and is created or cleared when getInstance first builds the instance, so
 * registrations then live until removed or cleared.
 */
package com.nearme.play.sdk;

import androidx.collection.ArrayMap;

import java.util.Map;

public class InstantServiceNoticeManager {

    private static InstantServiceNoticeManager mInstance;
    private static Map<String, NativeFuncNoticer> mNoticers;

    private InstantServiceNoticeManager() {
    }

    /**
     * The first call builds the instance and empties any existing map; every later call returns
     * that same instance with registrations intact.
     */
    public static InstantServiceNoticeManager getInstance() {
        if (mInstance == null) {
            mInstance = new InstantServiceNoticeManager();
            if (mNoticers != null) {
                mNoticers.clear();
            } else {
                mNoticers = new ArrayMap<String, NativeFuncNoticer>();
            }
        }
        return mInstance;
    }

    public boolean hasRegister(String key) {
        if (mNoticers != null) {
            return mNoticers.containsKey(key);
        }
        return false;
    }

    public void noticeAll(String eventName, String eventParam) {
        if (mNoticers != null) {
            for (String key : mNoticers.keySet()) {
                NativeFuncNoticer noticer;
                if ((noticer = mNoticers.get(key)) != null) {
                    noticer.notice(eventName, eventParam);
                }
            }
        }

    }

    /**
     * An unknown key, or a key stored with a null noticer, delivers nothing.
     */
    public void noticeInstantService(String key, String eventName, String eventParam) {
        if (mNoticers != null) {
            NativeFuncNoticer noticer = null;
            if ((noticer = mNoticers.get(key)) != null) {
                noticer.notice(eventName, eventParam);
            }

        }
    }

    /**
     * Put replaces any noticer already stored under the key.
     */
    public void registerNoticer(String key, NativeFuncNoticer noticer) {
        if (mNoticers != null) {
            mNoticers.put(key, noticer);
        }
    }

    public void unRegisterAllNoticers() {
        if (mNoticers != null) {
            mNoticers.clear();
        }
    }

    public void unRegisterNoticer(String key) {
        if (mNoticers != null) {
            mNoticers.remove(key);
        }
    }

    /**
     * Matches by reference, not equals, and removes only the first key found; a noticer registered
     * under two keys needs two calls.
     */
    public void unRegisterNoticer(NativeFuncNoticer noticer) {
        if (mNoticers != null) {
            String key = null;
            for (String temp :
                    mNoticers.keySet()) {
                if (mNoticers.get(temp) == noticer) {
                    key = temp;
                    break;
                }
            }
            if (key != null) {
                mNoticers.remove(key);
            }
        }
    }
}
