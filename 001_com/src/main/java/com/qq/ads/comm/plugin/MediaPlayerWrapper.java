/*
 * Wraps a MediaPlayer so that play, resume, stop, mute, unmute and release are posted as message
 * codes to a handler on a private HandlerThread, while every listener callback is posted to the
 * main looper. A play resets or creates the player, then takes a local path from ProxyUrlResolver
 * or resolves the URL asynchronously, and calls prepareAsync. onPrepared marks the player prepared
 * and, if a start was requested, queues a resume that starts playback. The int state field,
 * together with the preparing, prepared, playWhenReady and muted flags, decides which commands
 * take effect.
 */
package com.qq.ads.comm.plugin;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import java.util.concurrent.atomic.AtomicBoolean;

public class MediaPlayerWrapper
    implements MediaPlayer.OnPreparedListener,
        MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener,
        MediaPlayer.OnInfoListener,
        Handler.Callback {
  private static final String TAG = "vf";
  private final Context context;
  private final Handler handler;
  private final Handler mainHandler;
  private HandlerThread handlerThread;
  /**
   * Volatile because the start runnable reads it on the main thread while the handler thread
   * writes it.
   */
  private volatile MediaPlayer mediaPlayer;
  private AudioManager audioManager;
  private MediaPlayerWrapper.PlayerListener listener;
  private volatile int duration;
  /**
   * Values written here: 0 after a source error, 1 after reset or release, 2 once prepared, 3
   * while started, 4 after stop and 6 after completion.
   */
  private int state;
  /**
   * -1 loops forever through setLooping; a positive count replays that many extra times from
   * onCompletion.
   */
  private int loopCount;
  private String sourceUrl;
  private AdData cacheConfig;
  /**
   * preparing and prepared gate startPlayer; playWhenReady holds a start request that arrived
   * before preparation finished.
   */
  private final AtomicBoolean preparing;
  private final AtomicBoolean prepared;
  private final AtomicBoolean playWhenReady;
  private final AtomicBoolean muted;

  private final void stopInternal() {
    // Only a started (or otherwise active) player can be stopped
    switch (this.state) {
      case 0:
      case 1:
      case 2:
      case 4:
      case 6:
        return;
      default:
        break;
    }

    if (this.mediaPlayer == null) {
      return;
    }
    this.state = 4;
    this.abandonAudioFocus();
    this.mediaPlayer.stop();
    this.mainHandler.post(new Runnable() {
      @Override
      public void run() {
        if (MediaPlayerWrapper.this.listener != null) {
          MediaPlayerWrapper.this.listener.onStop();
        }
      }
    });
  }

  private final void releaseInternal() {
    if (this.mediaPlayer != null) {
      // Reset failures are swallowed, so release and the thread shutdown still happen.
      this.resetMediaPlayer();
      this.mediaPlayer.release();
      this.mediaPlayer = null;
      this.state = 1;
    }

    // Once the looper quits, commands sent afterwards are no longer handled.
    this.quitHandlerThread();
  }

  public final void release() {
    // Queued like the other commands, so release runs only after the commands sent before it.
    this.handler.sendEmptyMessage(7);
  }

  private final void playInternal(String url) {
    // Empty or null URLs are ignored without any listener call.
    if (TextUtils.isEmpty(url)) {
      return;
    }
    this.sourceUrl = url;
    this.initPlayer();
    // A non-empty local path is prepared at once; otherwise the URL is resolved asynchronously and
    // prepared from the file path it returns.
    String localUrl = ProxyUrlResolver.getLocalPath(url);
    if (!TextUtils.isEmpty(localUrl)) {
      this.prepareDataSource(localUrl);
    } else {
      this.loadRemoteSource(url);
    }
  }

  private final void prepareDataSource(String source) {
    try {
      // Because this clears playWhenReady, a resume has to be queued after play for onPrepared to
      // start playback.
      this.playWhenReady.set(false);
      this.preparing.set(true);
      this.mediaPlayer.setDataSource(source);
      this.mediaPlayer.prepareAsync();
    } catch (final Throwable e) {
      state = 0;
      mainHandler.post(new Runnable() {
        @Override
        public void run() {
          if (MediaPlayerWrapper.this.listener != null) {
            MediaPlayerWrapper.this.listener.onError3(e);
          }
        }
      });
    }
  }

  /**
   * Runs on the caller's thread and needs mediaPlayer to be non-null, which holds only once a play
   * command has run initPlayer.
   */
  public final void setLoopCount(int loopCount) {
    this.loopCount = loopCount;
    this.mediaPlayer.setLooping(this.loopCount == -1);
  }

  public final void play(String url) {
    Message message = new Message();
    message.what = 1;
    message.obj = url;
    this.handler.sendMessage(message);
  }

  public final void setListener(MediaPlayerWrapper.PlayerListener listener) {
    this.listener = listener;
  }

  /**
   * These static accessors let the anonymous callbacks reach private state, with the wrapper
   * passed in explicitly.
   */
  public static final MediaPlayerWrapper.PlayerListener getListener(MediaPlayerWrapper $this) {
    return $this.listener;
  }

  public static final AtomicBoolean getMutedFlag(MediaPlayerWrapper $this) {
    return $this.muted;
  }

  public static final MediaPlayer getMediaPlayer(MediaPlayerWrapper $this) {
    return $this.mediaPlayer;
  }

  public static final int getState(MediaPlayerWrapper $this) {
    return $this.state;
  }

  public static final void setSourceAndPrepare(MediaPlayerWrapper $this, String source) {
    $this.prepareDataSource(source);
  }

  private final void loadRemoteSource(String url) {
    ProxyUrlResolver.resolve(
        this.cacheConfig,
        url,
        new ProxyUrlResolver.ResolveCallback() {
          @Override
          public void onSuccess(String localFilePath) {
            MediaPlayerWrapper.setSourceAndPrepare(MediaPlayerWrapper.this, localFilePath);
          }

          @Override
          public void onFailure(String originUrl, final int code) {
            // State 0 makes isPlayable, mute and unmute treat the player as unusable; the
            // resolver's code is carried in the error message.
            MediaPlayerWrapper.this.state = 0;
            MediaPlayerWrapper.this.mainHandler.post(new Runnable() {
              @Override
              public void run() {
                if (MediaPlayerWrapper.this.listener != null) {
                  MediaPlayerWrapper.this.listener.onError3(
                      new IllegalStateException("Source could not be resolved: " + code));
                }
              }
            });
          }
        });
  }

  public MediaPlayerWrapper(Context context) {
    super();
    this.loopCount = 0;
    this.preparing = new AtomicBoolean(false);
    this.prepared = new AtomicBoolean(false);
    this.playWhenReady = new AtomicBoolean(false);
    this.muted = new AtomicBoolean(false);
    this.context = context;
    this.mediaPlayer = null;
    this.state = 1;
    // The thread starts at once, and getLooper waits until its looper exists, so the handler can
    // be built right after.
    this.handlerThread = new HandlerThread(MediaPlayerWrapper.class.getSimpleName());
    HandlerThread thread = this.handlerThread;
    thread.start();
    Looper looper = thread.getLooper();
    // Commands posted here run off the main thread; listener callbacks go through mainHandler
    // instead.
    this.handler = new PlayerHandler(this, looper);
    this.mainHandler = new Handler(Looper.getMainLooper());
  }

  /**
   * Reuses the current player through reset and replaces it only if reset throws; every flag is
   * cleared so that a new source starts from idle.
   */
  private final void initPlayer() {
    this.preparing.set(false);
    this.prepared.set(false);
    MediaPlayer localPlayer = null;
    if (this.mediaPlayer == null) {
      localPlayer = new MediaPlayer();
      mediaPlayer = localPlayer;
    } else {
      try {
        this.mediaPlayer.reset();
      } catch (Throwable e) {
        mediaPlayer = new MediaPlayer();
      }
    }
    this.playWhenReady.set(false);
    this.duration = 0;
    this.state = 1;
    Object audioService = this.context.getSystemService("audio");
    this.audioManager = (AudioManager) audioService;
    // Listeners are set again each time because a newly created player has none.
    this.mediaPlayer.setOnPreparedListener(this);
    this.mediaPlayer.setOnCompletionListener(this);
    this.mediaPlayer.setOnErrorListener(this);
    this.mediaPlayer.setOnInfoListener(this);
  }

  /**
   * True only when a player exists and state is neither 0 nor 1, so prepared, started, stopped and
   * completed players all count.
   */
  private final boolean isPlayable() {
    if (null != this.mediaPlayer) {
      switch (this.state) {
        case 0:
        case 1:
          return false;
      }
    } else {
      return false;
    }

    return true;
  }

  private final void startPlayer() {
    // Set before the guards, so a start requested during preparation is honored later by
    // onPrepared.
    this.playWhenReady.set(true);
    if (!this.preparing.get()) {
      return;
    }
    if (!this.prepared.get()) {
      return;
    }
    // Already started, so there is nothing to do.
    if (this.state == 3) {
      return;
    }
    if (this.mediaPlayer == null) {
      return;
    }
    switch (this.state) {
      case 6:
      case 4:
        // A finished or stopped player has to be prepared again
        this.playInternal(this.sourceUrl);
        // While preparing a local file, playInternal clears playWhenReady, so it is set again here
        // to make onPrepared start the new preparation.
        this.playWhenReady.set(true);
        break;
      default:
        this.mediaPlayer.start();
        this.state = 3;
        this.requestAudioFocus();
        this.mainHandler.post(new Runnable() {
          @Override
          public void run() {
            if (MediaPlayerWrapper.this.listener != null) {
              MediaPlayerWrapper.this.listener.onStart();
              // Volume is applied after start: 0 when muted, otherwise 0.8, the same level that
              // unmute uses.
              float volume;
              if (MediaPlayerWrapper.getMutedFlag(MediaPlayerWrapper.this).get()) {
                volume = 0.0F;
              } else {
                volume = 0.8F;
              }

              if (MediaPlayerWrapper.getMediaPlayer(MediaPlayerWrapper.this) != null
                  && MediaPlayerWrapper.getState(MediaPlayerWrapper.this) != 0) {
                try {
                  MediaPlayerWrapper.getMediaPlayer(MediaPlayerWrapper.this).setVolume(
                      volume, volume);
                } catch (Exception e) {
                  e.printStackTrace();
                }
              }
            }
          }
        });
    }
  }

  private final void quitHandlerThread() {
    // Synchronized so that concurrent calls quit the thread at most once.
    synchronized (this) {
      if (this.handlerThread != null) {
        this.handlerThread.quit();
        handlerThread = null;
      }
    }
  }

  private final void resetMediaPlayer() {
    try {
      this.mediaPlayer.reset();
    } catch (Throwable e) {
      e.getMessage();
    }
  }

  private final void muteInternal() {
    try {
      if (this.mediaPlayer == null) {
        return;
      }

      // Does nothing without a player, after an error, or when already muted, so onMute fires only
      // on a real change.
      if (this.state == 0) {
        return;
      }

      if (this.muted.get()) {
        return;
      }

      this.mediaPlayer.setVolume(0.0F, 0.0F);
      this.muted.set(true);
      this.mainHandler.post(new Runnable() {
        @Override
        public void run() {
          if (MediaPlayerWrapper.this.listener != null) {
            MediaPlayerWrapper.this.listener.onMute();
          }
        }
      });
      // A muted player gives up audio focus, and unmute asks for it again.
      this.abandonAudioFocus();
    } catch (Exception e) {
    }
  }

  private final void unmuteInternal() {
    try {
      if (this.mediaPlayer == null) {
        return;
      }

      if (this.state == 0) {
        return;
      }

      if (!this.muted.get()) {
        return;
      }

      this.mediaPlayer.setVolume(0.8F, 0.8F);
      this.muted.set(false);
      this.mainHandler.post(new Runnable() {
        @Override
        public void run() {
          if (MediaPlayerWrapper.this.listener != null) {
            MediaPlayerWrapper.this.listener.onUnmute();
          }
        }
      });
      // Focus is requested only if the player is currently started; see requestAudioFocus.
      this.requestAudioFocus();
    } catch (Exception e) {
    }
  }

  private final void abandonAudioFocus() {
    AudioManager manager = this.audioManager;
    if (manager != null) {
      manager.abandonAudioFocus(null);
    }
  }

  private final void requestAudioFocus() {
    // Requests transient focus on the music stream only when unmuted and started, with no
    // focus-change listener.
    if (!this.muted.get()) {
      if (this.state == 3) {
        AudioManager manager = this.audioManager;
        if (manager != null) {
          manager.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        }
      }
    }
  }

  public final int getPlayerState() {
    return this.state;
  }

  /**
   * Returns 0 before preparation or on any exception; once playback is complete it returns the
   * full duration, so progress reads as finished.
   */
  public final int getCurrentPosition() {
    try {
      if (isPlayable()) {
        if (state == 6) {
          return getDuration();
        } else {
          return mediaPlayer.getCurrentPosition();
        }
      }
    } catch (Exception e) {
    }

    return 0;
  }

  public final int getDuration() {
    // Cached after the first non-zero read; it stays 0 until the player is prepared, and
    // initPlayer clears it for each new source.
    if (duration == 0) {
      try {
        if (isPlayable() && prepared.get()) {
          duration = mediaPlayer.getDuration();
        }
      } catch (Exception e) {
      }
    }

    return this.duration;
  }

  @Override
  public boolean handleMessage(Message msg) {
    int what = msg.what;
    // The codes match the public methods: 1 play, 2 resume, 3 stop, 5 mute, 6 unmute and 7
    // release; any other code is ignored.
    switch (what) {
      case 1:
        playInternal(String.valueOf(msg.obj));
        break;
      case 2:
        startPlayer();
        break;
      case 3:
        stopInternal();
        break;
      case 5:
        muteInternal();
        break;
      case 6:
        unmuteInternal();
        break;
      case 7:
        releaseInternal();
    }
    return false;
  }

  public void resume() {
    handler.sendEmptyMessage(2);
  }

  public final void mute() {
    handler.sendEmptyMessage(5);
  }

  @Override
  public void onCompletion(MediaPlayer player) {
    // The guard makes onComplete fire only once while the player stays in state 6.
    if (this.state != 6) {
      this.state = 6;
      this.abandonAudioFocus();
      this.mainHandler.post(new Runnable() {
        @Override
        public void run() {
          if (MediaPlayerWrapper.this.listener != null) {
            MediaPlayerWrapper.this.listener.onComplete();
          }
        }
      });
    }

    // Each replay goes through startPlayer, which prepares the source again from state 6; for
    // example, a loopCount of 2 gives three plays in total.
    if (this.loopCount > 0) {
      --this.loopCount;
      this.resume();
    }
  }

  @Override
  public boolean onError(MediaPlayer mp, int what, int extra) {
    // Returning false makes MediaPlayer call onCompletion after an error, so errors take the
    // completion path.
    return false;
  }

  @Override
  public boolean onInfo(MediaPlayer mp, int what, int extra) {
    return false;
  }

  @Override
  public void onPrepared(MediaPlayer mp) {
    state = 2;
    prepared.set(true);
    mainHandler.post(new Runnable() {
      @Override
      public void run() {
        if (MediaPlayerWrapper.this.listener != null) {
          MediaPlayerWrapper.this.listener.onPrepared2();
        }
      }
    });
    // Start goes through resume, so it runs on the handler thread together with the other
    // commands.
    if (this.playWhenReady.get()) {
      this.resume();
    }
  }

  public final void unmute() {
    this.handler.sendEmptyMessage(6);
  }

  public final void stop() {
    this.handler.sendEmptyMessage(3);
  }

  /**
   * In the shown code, every one of these callbacks is delivered on the main thread through
   * mainHandler.
   */
  public interface PlayerListener {
    void onStart();

    void onStop();

    void onError3(Throwable error);

    void onMute();

    void onUnmute();

    void onComplete();

    void onPrepared2();
  }
}
