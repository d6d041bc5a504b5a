/*
 * Tracks whether the app has lost audio focus and passes each change to registered listeners as
 * one boolean. A single static AudioManager callback maps system focus changes onto the shared
 * mIsAudioFocusLost flag and then notifies every listener in mListenerArr.
 * registerAudioFocusListener requests permanent music-stream focus with that callback, and
 * unregisterAudioFocusListener abandons it. All state is static, so every caller shares one flag
 * and one listener list.
 */
package org.elrarix.lib;

import android.content.Context;
import android.media.AudioManager;

import com.nearme.instant.game.utils.XGameLogger;

import java.util.ArrayList;

public class ElrarixAudioFocusManager {
    private static final String TAG = "AudioFocusManager";

    private static final int AUDIOFOCUS_GAIN = 0;
    private static final int AUDIOFOCUS_LOST = 1;
    private static final int AUDIOFOCUS_LOST_TRANSIENT = 2;
    private static final int AUDIOFOCUS_LOST_TRANSIENT_CAN_DUCK = 3;

    /**
     * True after any loss, including the duckable one; cleared by a gain or by a granted request
     * in registerAudioFocusListener.
     */
    private static boolean mIsAudioFocusLost = false;
    private static ArrayList<ElrarixAudioFocusListener> mListenerArr = new ArrayList<>();

    private static AudioManager.OnAudioFocusChangeListener sAfChangeListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
            XGameLogger.d(TAG, "onAudioFocusChange: " + focusChange + ", thread: " + Thread.currentThread().getName());
            // Changes other than these four leave the flag as it is, but listeners are still
            // notified below with its current value.
            if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
                XGameLogger.d(TAG, "Pause music by AUDIOFOCUS_LOSS");
                mIsAudioFocusLost = true;
            } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
                XGameLogger.d(TAG, "Pause music by AUDIOFOCUS_LOSS_TRANSILENT");
                mIsAudioFocusLost = true;
            } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK) {
                XGameLogger.d(TAG, "Lower the volume, keep playing by AUDIOFOCUS_LOSS_TRANSILENT_CAN_DUCK");
                // Ducking is reported as lost too, so listeners cannot tell it apart from a full
                // loss.
                mIsAudioFocusLost = true;
            } else if (focusChange == AudioManager.AUDIOFOCUS_GAIN) {
                XGameLogger.d(TAG, "Resume music by AUDIOFOCUS_GAIN");
                mIsAudioFocusLost = false;
            }
            for (int i = 0; i < mListenerArr.size(); i++) {
                ElrarixAudioFocusListener listener = mListenerArr.get(i);
                if (listener != null) {
                    listener.onAudioFocusChange(mIsAudioFocusLost);
                }
            }
        }
    };

    /**
     * Duplicates are not filtered: a listener added twice is called twice per change and must be
     * removed twice.
     */
    public static void addListener(ElrarixAudioFocusListener listener) {
        if (listener != null) {
            mListenerArr.add(listener);
        }
    }

    public static void removeListener(ElrarixAudioFocusListener listener) {
        // Removes only the first matching entry.
        if (mListenerArr.contains(listener)) {
            mListenerArr.remove(listener);
        }
    }

    public static boolean registerAudioFocusListener(Context context) {
        AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // Passes the same callback object that unregisterAudioFocusListener hands to
        // abandonAudioFocus, so that call releases this request.
        int result = am.requestAudioFocus(sAfChangeListener,
                // Use the music stream.
                AudioManager.STREAM_MUSIC,
                // Request permanent focus.
                AudioManager.AUDIOFOCUS_GAIN);
        if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            XGameLogger.d(TAG, "requestAudioFocus succeed");
            // A grant means focus is held again, so a lost flag left from an earlier loss is
            // cleared and listeners receive false; if focus was not marked lost, nobody is
            // notified.
            if (mIsAudioFocusLost) {
                mIsAudioFocusLost = false;
                for (int i = 0; i < mListenerArr.size(); i++) {
                    ElrarixAudioFocusListener listener = mListenerArr.get(i);
                    if (listener != null) {
                        listener.onAudioFocusChange(mIsAudioFocusLost);
                    }
                }
            }
            return true;
        }
        XGameLogger.e(TAG, "requestAudioFocus failed!");
        return false;
    }

    public static void unregisterAudioFocusListener(Context context) {
        AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // Failure is only logged; the flag and the listener list are left unchanged.
        int result = am.abandonAudioFocus(sAfChangeListener);
        if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            XGameLogger.d(TAG, "abandonAudioFocus succeed!");
        } else {
            XGameLogger.e(TAG, "abandonAudioFocus failed!");
        }
    }

    /**
     * Receives true when focus is lost or ducked and false when it is regained.
     */
    public interface ElrarixAudioFocusListener {
        void onAudioFocusChange(boolean isLost);
    }
}
