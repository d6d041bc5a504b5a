/*
 * Embeds a time-limited trial of a mini game in a host view and manages its whole session, from
 * loading through the countdown to exit. loadTrialView inflates an overlay, starts the core and
 * game preloads in parallel, and launches the game once both succeed. The shared mCardFeedback
 * then receives the game's callbacks: it attaches the rendered view behind the overlay, and on
 * finish it starts the countdown and shows the slide-out launch panel. Pause, resume and destroy
 * come from the host's lifecycle, which stops and restarts the timer from the remaining seconds.
 * When the time runs out, trialTimeOut exits the game and shows the finish page.
 */
package com.nearme.play.trial;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.CountDownTimer;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.bumptech.glide.Glide;
import com.heytap.cdo.jits.domain.dto.trial.TrialGameDto;
import com.nearme.play.api.CardFeedback;
import com.nearme.play.api.GameCard;
import com.nearme.play.api.GameCardSDK;
import com.nearme.play.api.InitParams;
import com.nearme.play.api.MiniGameInfo;
import com.nearme.play.api.R;
import com.nearme.play.context.SdkCallback;
import com.nearme.play.frame.GameCardCore;
import com.nearme.play.frame.LaunchHelper;
import com.nearme.play.frame.PreloadManager;
import com.nearme.play.game.GameRemoteInfoMgr;
import com.nearme.play.router.RouterParams;
import com.nearme.play.utils.NetInfoUtil;
import com.nearme.play.utils.SLogger;
import com.nearme.play.utils.ThreadUtils;
import com.nearme.play.utils.ViewUtils;

import java.util.concurrent.atomic.AtomicInteger;

public class GameTrialManager implements LifecycleEventObserver {
  /**
   * Seconds after the countdown starts at which the floating panel slides out on its own; the tick
   * handler compares against mCountDownDuration minus this value.
   */
  private static final int COUNT_DOWN_OPEN_FLOATING_TIME = 5;// 倒计时开始多少s后开启悬浮框
  private static final String DEEPLINK_PREFIX = "oaps://instant/game/";
  private static final String TAG = "GameTrialManager";

  private Activity mActivity;
  private int mCountDownDuration = 30;
  private ConstraintLayout mCLFloating;
  private CountDownTimer mCountDownTimer;
  private int mCroppingDistance;
  private boolean mDarkMode;
  private boolean mDefaultMute; // 默认是否静音
  private int mEnv;
  // GameCard
  private GameCard mGameCard;
  protected MiniGameInfo mGameInfo;
  private String mGameUrl;
  // 游戏加载View
  private View mGameView;
  private Group mGroupTimeOut;
  private ImageView mIvArrow;
  private ImageView mIvFloatingLogo;
  private ImageView mIvGameLogo;
  private ImageView mIvLoading;
  private LifecycleOwner mLifecycleOwner;

  // 游戏试玩页面布局
  private ViewGroup mLoadingView;
  // PlayAPP布局
  private ViewGroup mParentView;
  private ViewGroup mRootView;
  // SDK侧Channel
  private String mChannel;
  private Context mContext;
  private boolean mNeedShowCloseGameBtn = true;
  private boolean mNeedShowCountDownView = true;
  private boolean mNeedShowFloatingView = true;
  private boolean mNeedShowTrialFinishPage = true;

  private TrialCallback mTrialCallback;
  private TextView mTvCloseGame;
  private TextView mTvCountDown;
  private TextView mTvFloatingGameName;
  private TextView mTvFloatingLaunchGame;
  private TextView mTvGameName;
  private TextView mTvLaunchGame;
  private TextView mTvLoadMsg;
  private TextView mTvReload;
  // 拉起的本地param
  private RouterParams localParam = null;
  /**
   * Counts the preloads still pending, core and game. Each successful result decrements it, and
   * only the result that brings it to zero calls launchWhenBothReady. A failed preload shows the
   * error view without decrementing, so the game is not launched.
   */
  final AtomicInteger mPreloadCount = new AtomicInteger(2); // preloadCore和preloadGame
  final Object mLock = new Object();
  /**
   * Single feedback object handed to launchGame and retryGame; it is the only path through which
   * the game card reports attach, progress, finish, errors and exit requests back to this manager.
   */
  private CardFeedback mCardFeedback =
      new CardFeedback() {

        @Override
        public Activity getTarget() {
          return mActivity;
        }

        @Override
        public void onAttach(View view) {
          // 拿到游戏渲染的view，把加载页view放到游戏view后面，通过setTranslateY结合组件化将游戏裁切
          SLogger.i(TAG, "onAttach: " + view.hashCode());
          // Index 0 puts the game's render view beneath the overlay's own children, so the loading
          // page, countdown, close button and floating panel draw on top of it.
          mRootView.addView(view, 0);
          GameTrialManager.this.mGameView = view;
        }

        @Override
        public void onExceptionMonitored(String exception) {
          SLogger.e(TAG, "onExceptionMonitored:" + exception);
          // Any exception reported by the game tears the whole trial down, the same way as a close
          // click.
          doExitGame();
        }

        @Override
        public void onLoadError(int errorCode) {
          SLogger.e(TAG, "onLoadError: " + errorCode);
          // 游戏加载失败
          showLoadErrorView();

          if (mTrialCallback != null) {
            mTrialCallback.onLoadError(errorCode);
          }
        }

        @Override
        public void onLoadFinish() {
          SLogger.i(TAG, "onLoadFinish ");
          // Applies the configured default mute only once the game has finished loading.
          mGameCard.mute(mDefaultMute);

          // 游戏加载完成
          mIsLoadFinish = true;
          mLoadingView.setVisibility(View.GONE);
          // 停止转圈动画
          stopLoadingAnim();
          hideLoadViewGroup();

          if (mNeedShowCountDownView) {
            mTvCountDown.setVisibility(View.VISIBLE);
          }

          if (mNeedShowCloseGameBtn) {
            mTvCloseGame.setVisibility(View.VISIBLE);
          }

          // 开启倒计时
          startCountDown(mCountDownDuration);

          // 初始化floating
          if (mNeedShowFloatingView) {
            mCLFloating.setVisibility(View.VISIBLE);
            // The floating panel must already be visible here, because initFloatingView reads its
            // width and its parent's height to set the slide offset and drag bounds.
            initFloatingView();
          }

          if (mTrialCallback != null) {
            mTrialCallback.onLoadFinish();
          }
        }

        @Override
        public void onLoadInfo(MiniGameInfo info) {
          SLogger.i(TAG, "onLoadInfo " + info.getIcon() + " name:" + info.getName());
          // 游戏图标会在这个回调给出
          mGameInfo = info;

          mLoadingView.setVisibility(View.VISIBLE);
        }

        @Override
        public void onLoadProgress(int cur, int total) {
          // Used only for the log line; for example, cur 3 and total 4 gives 3 * 100 / 4 = 75,
          // logged as "75%". The float division means a zero total does not throw.
          int progress = (int) (cur * 100.0f / total);
          String progressStr = progress + "%";
          SLogger.i(TAG, "进度: " + progressStr);

          // 获取加载进度
          if (mTrialCallback != null) {
            mTrialCallback.onLoadProgress(cur, total);
          }
        }

        @Override
        public void onLoadStart(String pkg, String uri) {
          // Passes false because the game's name and icon were already requested when
          // loadTrialView showed the loading page.
          showStartLoadingView(false);
        }

        @Override
        public boolean onQueryExit() {
          SLogger.d(TAG, "onQueryExit");
          doExitGame();
          // Returning true reports the exit request as handled, after the card and overlay have
          // already been torn down.
          return true;
        }

        @Override
        public void onVolumeChange(boolean isMute) {
          // 返回音量变化状态
          SLogger.d(TAG, "onVolumeChange, status set to: " + isMute);
        }
      };

  // 加载完成
  private boolean mIsLoadFinish = false;

  /**
   * Seconds left in the trial. It is saved on pause and used by onResume to restart the timer, and
   * it is set to 0 on finish so the timer is never restarted.
   */
  private int mLeftTime = mCountDownDuration;

  /**
   * Horizontal offset that hides the floating panel except for a strip at its edge; openFloating
   * animates between this value and 0.
   */
  private float mTranslateX = 0;

  /**
   * Reflects the panel's resting position and is flipped only when the slide animation ends, so
   * during an animation it still holds the previous state.
   */
  private boolean mIsFloatingOpen = false;

  /**
   * Set by the first open, whether by the user or the countdown; once set, the countdown never
   * auto-opens the panel again.
   */
  private boolean mHasFloatingOpen = false;

  /**
   * Set by onResume and cleared by onPause; startCountDown refuses to run while it is false.
   */
  private boolean mIsVisible = false;

  private boolean isFloatingMoving = false; // 悬浮框是否在移动

  /**
   * Set when the countdown wants to open the panel while the user is dragging it; the open is then
   * done on finger-up instead of mid-drag.
   */
  private boolean mNeedOpenFloatingByCountDown = false; // 悬浮框移动时，是否需要倒计时拉起

  private boolean debuggable;

  /**
   * Instances are created only through Builder, which fills every configuration field after this
   * constructor runs.
   */
  private GameTrialManager() {}

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Releases everything in order: exits and drops the card, stops the timer and spinner, stops
   * lifecycle callbacks, then empties and detaches the overlay. It expects mRootView to have been
   * inflated by loadTrialView. Because mGameCard is nulled, later mute, reload or launch calls do
   * nothing.
   */
  private void doExitGame() {
    SLogger.d(TAG, "doExitGame");
    if (mGameCard != null) {
      SLogger.d(TAG, "start exitGame");
      mGameCard.exitGame();
      mGameCard = null;
      mGameInfo = null;
    }

    if (mCountDownTimer != null) {
      mCountDownTimer.cancel();
      mCountDownTimer = null;
    }

    // 停止转圈动画
    stopLoadingAnim();

    if (mLifecycleOwner != null) {
      // Removing the observer stops further pause, resume or destroy events from reaching this
      // manager after it has exited.
      mLifecycleOwner.getLifecycle().removeObserver(this);
    }

    // 子View移除
    mRootView.removeAllViews();

    if (mRootView.getParent() != null) {
      // 父布局移除加载页
      ViewGroup parent = (ViewGroup) mRootView.getParent();
      parent.removeView(mRootView);
    }
  }

  /**
   * Shows the game's icon and name from the cached remote info when available. Otherwise it
   * registers a listener that waits for a fetch of the same package.
   */
  private void fetchGameInfo() {
    if (localParam == null) {
      return;
    }

    TrialGameDto onlineInfo =
        GameRemoteInfoMgr.getInstance().getCacheOnlineInfo(localParam.getGamePackage());
    if (onlineInfo != null) {
      showGameInfo(onlineInfo.getIconUrl(), onlineInfo.getAppName());
    } else {
      fetchListener =
          (pkg, dto) -> {
            // Results that arrive after the activity is finishing or destroyed are dropped, so
            // Glide is not asked to load into a dead activity.
            if (mActivity != null && !mActivity.isFinishing() && !mActivity.isDestroyed()) {
              ThreadUtils.postOnMainThread(
                  () -> {
                    // The listener may be told about other packages; only a result for this
                    // trial's package updates the UI and unregisters the listener, so it fires at
                    // most once.
                    if (TextUtils.equals(pkg, localParam.getGamePackage())) {
                      showGameInfo(dto.getIconUrl(), dto.getAppName());
                      GameRemoteInfoMgr.getInstance().removeFetchListener(fetchListener);
                    }
                  });
            }
          };
      GameRemoteInfoMgr.getInstance().addFetchListener(fetchListener);
    }
  }

  /**
   * Kept as a field so onDestroy can unregister it if no matching fetch result ever arrives.
   */
  GameRemoteInfoMgr.FetchListener fetchListener;

  private void getFloatingTranslate() {
    // Posted so the panel has been measured. For example, a 300 px wide panel on a 3x density
    // screen gives 300 - 84 = 216 px, leaving a 28 dp strip visible.
    mRootView.post(
        () -> {
          mTranslateX = mCLFloating.getWidth() - ViewUtils.dp2px(mContext, 28);
          mCLFloating.setTranslationX(mTranslateX);
        });
  }

  private void hideLoadViewGroup() {
    mIvLoading.setVisibility(View.GONE);
    mTvLoadMsg.setVisibility(View.GONE);
    mTvReload.setVisibility(View.GONE);
  }

  private void initClickListener() {
    // An empty click listener makes the full-screen overlay consume taps, so touches that no child
    // handles do not reach the host views underneath.
    mRootView.setOnClickListener(v -> {});

    mTvReload.setOnClickListener(
        v -> {
          // 重新加载
          if (mGameCard != null) {
            // Retries with the same router params and feedback, so the load callbacks again drive
            // the loading and error views.
            mGameCard.retryGame(localParam, mCardFeedback);
          }
        });

    mTvCloseGame.setOnClickListener(
        v -> {
          // 关闭游戏
          if (mTrialCallback != null) {
            mTrialCallback.onCloseGame();
          }
          SLogger.d(TAG, "click close game");
          doExitGame();
        });

    mTvFloatingLaunchGame.setOnClickListener(v -> launchMainGame());
    mTvLaunchGame.setOnClickListener(v -> launchMainGame());
    // Drags on the arrow are handled in initFloatingTouch, which turns a touch without drag into
    // performClick and so into this toggle.
    mIvArrow.setOnClickListener(
        v -> {
          openFloating();
        });
  }

  private void initFloatingTouch() {
    // The drag range keeps the panel's top between 72 dp from the parent's top and 82 dp above its
    // bottom. The parent height is read once here, so this runs only after layout, from
    // onLoadFinish.
    int topMargin = ViewUtils.dp2px(mContext, 72);
    int bottomMargin = ViewUtils.dp2px(mContext, 82);
    int minY = topMargin; // 顶部边距
    int maxY = ((ViewGroup) mCLFloating.getParent()).getHeight() - bottomMargin; // 底部边距

    mIvArrow.setOnTouchListener(
        new View.OnTouchListener() {
          private float startY;
          private float initialY;

          @Override
          public boolean onTouch(View v, MotionEvent event) {
            switch (event.getActionMasked()) {
              case MotionEvent.ACTION_DOWN:
                // 按下时记录初始位置
                initialY = event.getRawY();
                startY = mCLFloating.getY();
                isFloatingMoving = false;
                return true;

              case MotionEvent.ACTION_MOVE:
                // 已经展开了，就不让他移动了
                if (GameTrialManager.this.mIsFloatingOpen) {
                  // Returning false while the panel is open leaves the panel in place, so only the
                  // closed edge strip can be repositioned.
                  return false;
                }

                float deltaY = event.getRawY() - initialY;

                // 超过移动阈值才开始拖动
                if (Math.abs(deltaY) > ViewConfiguration.get(mContext).getScaledTouchSlop()) {
                  isFloatingMoving = true;
                  float newY = startY + deltaY;
                  // 限制在边界内
                  newY = Math.max(minY, Math.min(newY, maxY));
                  mCLFloating.setY(newY);
                }
                return true;

              case MotionEvent.ACTION_UP:
                if (!isFloatingMoving) { // 未拖动则视为点击
                  v.performClick();
                } else {
                  // Performs an auto-open that the countdown deferred because this drag was in
                  // progress.
                  if (mNeedOpenFloatingByCountDown) {
                    mNeedOpenFloatingByCountDown = false;
                    openFloating();
                  }
                }
                isFloatingMoving = false;
                return true;
            }
            return false;
          }
        });
  }

  private void initFloatingView() {
    getFloatingTranslate();

    initFloatingTouch();
  }

  private void initView() {
    // 试玩Loading View
    mLoadingView = mRootView.findViewById(R.id.clLoading);
    mIvGameLogo = mRootView.findViewById(R.id.ivGameLogo);
    mTvGameName = mRootView.findViewById(R.id.tvGameName);
    mIvLoading = mRootView.findViewById(R.id.ivLoading);
    mTvLoadMsg = mRootView.findViewById(R.id.tvLoadMsg);
    mTvReload = mRootView.findViewById(R.id.tvReLoad);
    mTvCountDown = mRootView.findViewById(R.id.tvCountDown);
    mTvCloseGame = mRootView.findViewById(R.id.tvCloseGame);
    mGroupTimeOut = mRootView.findViewById(R.id.groupTimeOut);
    mTvLaunchGame = mRootView.findViewById(R.id.tvLaunchGame);

    // 悬浮Floating View
    mCLFloating = mRootView.findViewById(R.id.clFloatingView);
    mIvArrow = mRootView.findViewById(R.id.ivArrow);
    mIvFloatingLogo = mRootView.findViewById(R.id.ivFloatingLogo);
    mTvFloatingGameName = mRootView.findViewById(R.id.tvFloatingGameName);
    mTvFloatingLaunchGame = mRootView.findViewById(R.id.tvFloatingLaunchGame);

    // 渐变View
    View viewGradient = mRootView.findViewById(R.id.viewGradient);
    viewGradient.post(
        () -> {
          int viewHeight = viewGradient.getHeight();
          GradientUtils.applyGradient(viewGradient, viewHeight);
        });

    TextPaint tpGame = mTvGameName.getPaint();
    tpGame.setFakeBoldText(true);

    TextPaint tpFloating = mTvFloatingGameName.getPaint();
    tpFloating.setFakeBoldText(true);

    TextPaint tpReLoad = mTvReload.getPaint();
    tpReLoad.setFakeBoldText(true);

    // Either the system or app night mode, or the builder's dark flag, dims the gradient. The
    // layout choice in loadTrialView depends only on the builder flag.
    if (isDarkMode(mContext) || mDarkMode) {
      viewGradient.setAlpha(0.6f);
    }
  }

  /**
   * Returns false below API 29. Otherwise an explicit app-wide night or day setting in
   * AppCompatDelegate wins, and only when neither is set does the configuration's night bits
   * decide, with an undefined value treated as day.
   */
  public static boolean isDarkMode(Context context) {
    int systemVersion = Build.VERSION.SDK_INT;
    if (systemVersion < 29) {
      return false;
    }

    if (AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_YES) {
      return true;
    }

    if (AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_NO) {
      return false;
    }

    int currentNightMode = context.getResources().getConfiguration().uiMode;
    switch (currentNightMode & Configuration.UI_MODE_NIGHT_MASK) {
      case Configuration.UI_MODE_NIGHT_NO:
        {
          return false;
        }
      case Configuration.UI_MODE_NIGHT_YES:
        {
          return true;
        }
      default:
        {
          return false;
        }
    }
  }

  /**
   * Toggles the panel between the hidden offset and 0 over 517 ms. It does nothing when the
   * floating view is disabled. Because the open flag flips only when the animation ends, a second
   * call mid-animation starts from the old resting position.
   */
  private void openFloating() {
    if (!mNeedShowFloatingView) {
      return;
    }
    if (!mHasFloatingOpen) {
      mHasFloatingOpen = true;
    }
    // 点击打开关闭
    float animateFromX = mIsFloatingOpen ? 0 : mTranslateX;
    float animateToX = mIsFloatingOpen ? mTranslateX : 0;

    ObjectAnimator animator =
        ObjectAnimator.ofFloat(mCLFloating, "translationX", animateFromX, animateToX);
    animator.setDuration(517);
    animator.setInterpolator(AnimationUtils.loadInterpolator(mContext, R.anim.move_interpolator));
    animator.addListener(
        new AnimatorListenerAdapter() {
          @Override
          public void onAnimationEnd(Animator animation) {
            // 动画结束时更新开关状态
            mIsFloatingOpen = !mIsFloatingOpen;
          }
        });
    animator.addUpdateListener(
        valueAnimator -> {
          // Past the midpoint the arrow icon is swapped based on the state before the toggle, so a
          // panel that was open gets the open icon as it slides shut, and the reverse.
          if (valueAnimator.getAnimatedFraction() > 0.5) {
            mIvArrow.setImageDrawable(
                mContext.getDrawable(
                    mIsFloatingOpen ? R.drawable.icon_open_floating : R.drawable.icon_close_floating));
          }
        });
    animator.start();
  }

  /**
   * Static warm-up usable before any manager exists. It initialises the SDK with the given
   * options, then preloads the core through the shared PreloadManager, and reports success only
   * for result code 0.
   */
  public static void preLoadCore(
      Context context, String channel, int env, boolean debuggable, PreloadCallback callback) {
    SLogger.e(TAG, "enter trialManager method preLoadCore");
    LaunchHelper.tinyInit(
        context,
        new InitParams.Builder().enableDebug(debuggable).setChannel(channel).setEnv(env).build());
    long globalStart = System.currentTimeMillis();
    PreloadManager.getInstance()
        .preloadCore(
            (data, resultCode, resultMsg) -> {
              SLogger.d(
                  TAG,
                  "[TIME-TRACK]: preload core cost:"
                      + (System.currentTimeMillis() - globalStart)
                      + "ms | "
                      + resultMsg);

              if (resultCode == 0) {
                SLogger.d(TAG, "preload core success, msg: " + resultMsg);
                callback.onResult(true);
              } else {
                SLogger.d(TAG, "preload core fail, msg: " + resultMsg);
                callback.onResult(false);
              }
            });
  }

  /**
   * Instance variant used by loadTrialView. It preloads the core on the global card and, on
   * success, counts down mPreloadCount so whichever of this and the game preload finishes last
   * launches the game.
   */
  private void preLoadCoreWithResult() {
    SLogger.e(TAG, "enter trialManager method preLoadCoreWithResult");
    GameCard gameCard = GameCardSDK.getInstance().getGlobalCard();
    long globalStart = System.currentTimeMillis();
    gameCard.preLoadCore(
        (data, resultCode, resultMsg) -> {
          SLogger.d(
              TAG,
              "[TIME-TRACK]: preload core cost:"
                  + (System.currentTimeMillis() - globalStart)
                  + "ms, resultCode is : "
                  + resultCode
                  + ", resultMsg is : "
                  + resultMsg);

          if (resultCode == 0) {
            SLogger.d(TAG, "preload core success, msg: " + resultMsg);
            if (mPreloadCount.decrementAndGet() == 0) {
              launchWhenBothReady();
            }
          } else {
            SLogger.d(TAG, "preload core fail, msg: " + resultMsg);
            showLoadErrorView();
          }
        });
  }

  /**
   * Static counterpart of preLoadCore for a single game URL, reporting true only for result code
   * 0.
   */
  public static void preLoadGame(
      Context context,
      String channel,
      int env,
      boolean debuggable,
      String gameUrl,
      PreloadCallback callback) {
    SLogger.e(TAG, "enter trialManager method preLoadGame");
    LaunchHelper.tinyInit(
        context,
        new InitParams.Builder().enableDebug(debuggable).setChannel(channel).setEnv(env).build());
    long globalStart = System.currentTimeMillis();
    PreloadManager.getInstance()
        .preloadGame(
            context,
            gameUrl,
            (data, resultCode, resultMsg) -> {
              SLogger.d(
                  TAG,
                  "[TIME-TRACK]: preload game cost:"
                      + (System.currentTimeMillis() - globalStart)
                      + "ms | "
                      + resultMsg);

              if (resultCode == 0) {
                SLogger.d(TAG, "preload game success, msg: " + resultMsg);
                callback.onResult(true);
              } else {
                SLogger.d(TAG, "preload game fail, msg: " + resultMsg);
                callback.onResult(false);
              }
            });
  }

  /**
   * Writes the same icon and name into both the loading page and the floating panel so they stay
   * consistent.
   */
  private void showGameInfo(String logoUrl, String gameName) {
    Glide.with(mActivity).load(logoUrl).into(mIvGameLogo);
    Glide.with(mActivity).load(logoUrl).into(mIvFloatingLogo);
    mTvGameName.setText(gameName);
    mTvFloatingGameName.setText(gameName);

    SLogger.i(TAG, "gameName:" + gameName + " loadLogo:" + logoUrl);
  }

  private void showLoadErrorView() {
    // 游戏加载失败
    ThreadUtils.postOnMainThread(
        () -> {
          mTvLoadMsg.setText(
              mContext.getString(
                  NetInfoUtil.isConnectNet(mContext)
                      ? R.string.trial_game_loading_error
                      : R.string.trial_game_loading_no_net));
          stopLoadingAnim();
          mIvLoading.setVisibility(View.GONE);
          mTvReload.setVisibility(View.VISIBLE);
        });
  }

  /**
   * 展示游戏加载loading页面
   *
   * @param prepareLoading 是否同时拉取游戏图标和名称
   */
  private void showStartLoadingView(boolean prepareLoading) {
    ThreadUtils.postOnMainThread(
        () -> {
          // 游戏启动加载
          mLoadingView.setVisibility(View.VISIBLE);
          mTvLoadMsg.setText(mContext.getString(R.string.trial_game_loading));
          mIvLoading.setVisibility(View.VISIBLE);
          // 转圈显示Loading
          startLoadingAnim();
          mTvReload.setVisibility(View.GONE);

          if (prepareLoading) {
            fetchGameInfo();
          }
        });
  }

  /**
   * Restarts the trial timer for the given number of seconds, cancelling any previous timer so
   * only one ticks. The auto-open threshold always comes from the full configured duration, so on
   * a resume with 20 seconds left and the default 30, the threshold stays 25.
   */
  private void startCountDown(int duration) {
    if (!mIsVisible) {
      return;
    }
    // With the default 30 seconds, threshold = 30 - 5 = 25, so the panel opens itself on the first
    // tick showing 25 seconds or less.
    int threshold = mCountDownDuration - COUNT_DOWN_OPEN_FLOATING_TIME;
    if (mCountDownTimer != null) {
      mCountDownTimer.cancel();
    }
    mCountDownTimer =
        new CountDownTimer(1000L * duration, 1000L) {

          /**
           * Callback fired on regular interval.
           *
           * @param millisUntilFinished The amount of time until finished.
           */
          @Override
          public void onTick(long millisUntilFinished) {
            // Rounding absorbs timer drift; for example, 29987 ms left becomes 29.987 and then 30,
            // so the displayed count does not skip a second.
            mLeftTime = Math.round(millisUntilFinished / 1000.0f);
            SLogger.i(TAG, "time: " + mLeftTime);
            if (mNeedShowCountDownView) {
              mTvCountDown.setText(
                  String.format(mContext.getString(R.string.trial_game_count_down_str), mLeftTime));
            }

            if (mTrialCallback != null) {
              mTrialCallback.onCountDown(mLeftTime);
            }

            // 小于开启这个时间时自动拉起
            if (!mHasFloatingOpen && mLeftTime <= threshold) {
              if (isFloatingMoving) {
                mNeedOpenFloatingByCountDown = true;
              } else {
                openFloating();
              }
            }
          }

          /**
           * Callback fired when the time is up.
           *
           * <p>可直接展示超时页面
           */
          @Override
          public void onFinish() {
            mLeftTime = 0;
            // Zeroing mLeftTime first makes a later onResume skip restarting the timer.
            trialTimeOut();
          }
        };
    mCountDownTimer.start();
  }

  private void startLoadingAnim() {
    Animation rotateAnimation = AnimationUtils.loadAnimation(mContext, R.anim.rotate_animation);
    mIvLoading.startAnimation(rotateAnimation);
  }

  private void stopLoadingAnim() {
    mIvLoading.clearAnimation();
  }

  /**
   * Crops the game view by half the configured distance. For example, 200 gives 100: flRoot is
   * made 100 px taller than its measured height and shifted up by 100, and the close button moves
   * down 100 so it stays in view. It is posted so the heights it reads are measured.
   */
  private void translateGameView() {
    mRootView.post(
        () -> {
          int translate = mCroppingDistance / 2;
          ViewGroup gameView = mRootView.findViewById(R.id.flRoot);
          // The height is set on the root's layout params object, and that object is then assigned
          // to flRoot.
          ViewGroup.LayoutParams params = mRootView.getLayoutParams();
          params.height = gameView.getHeight() + translate;
          gameView.setLayoutParams(params);
          gameView.setTranslationY(-translate);

          ConstraintLayout.MarginLayoutParams lp =
              (ConstraintLayout.LayoutParams) mTvCloseGame.getLayoutParams();
          lp.topMargin = lp.topMargin + translate;
          mTvCloseGame.setLayoutParams(lp);
        });
  }

  /**
   * The callback is notified even when the jump cannot be made; the deep link to the full game
   * goes out only while a card is still held, which is not the case after doExitGame.
   */
  private void launchMainGame() {
    if (mTrialCallback != null) {
      mTrialCallback.onLaunchMainGame();
    }
    if (localParam == null) {
      SLogger.e(TAG, "local param is null, not support jump to main game");
      return;
    }

    if (mGameCard != null) {
      GameCardCore.launchMainGame(mActivity, DEEPLINK_PREFIX, localParam.getGamePackage(), null);
    }
  }

  private void launchWhenBothReady() {
    SLogger.e(TAG, "enter trialManager method launchWhenBothReady");
    // Rechecks the count under the lock, so the launch happens only once both preloads have
    // reported success.
    synchronized (mLock) {
      if (mPreloadCount.get() == 0) {
        SLogger.d(TAG, "All preload done, launching...");
        if (mGameCard != null) {
          mGameCard.launchGame(localParam, mCardFeedback);
        }
      }
    }
  }

  public boolean isMute() {
    if (mGameCard != null) {
      return mGameCard.isMute();
    }
    return false;
  }

  /**
   * Entry point after build: it needs the activity, a non-empty game URL and a parent. It inflates
   * and attaches the overlay, applies the optional crop, shows the loading page and starts both
   * preloads, then fires onLoadStart right away without waiting for the preload results.
   */
  public void loadTrialView(ViewGroup parent) {
    SLogger.e(TAG, "enter trialManager method loadTrialView");
    this.mParentView = parent;
    if (mActivity == null
        || mGameUrl == null
        || mGameUrl.isEmpty()
        || mParentView == null) {
      SLogger.e(TAG, "缺少关键参数");
      return;
    }

    // The activity doubles as the context for inflation, resources, Glide and density conversions
    // for the rest of the session.
    mContext = mActivity;
    // 试玩loadingView
    LayoutInflater inflater = LayoutInflater.from(mContext);
    if (mDarkMode){
      mRootView = (ViewGroup) inflater.inflate(R.layout.layout_trial_game_loading_night, null);
    } else {
      mRootView = (ViewGroup) inflater.inflate(R.layout.layout_trial_game_loading, null);
    }

    initView();
    ConstraintLayout.LayoutParams rootLayoutParams =
        new ConstraintLayout.LayoutParams(
            ConstraintLayout.LayoutParams.MATCH_PARENT,
            ConstraintLayout.LayoutParams.MATCH_PARENT);

    mParentView.addView(mRootView, rootLayoutParams);

    if (mCroppingDistance > 0) {
      translateGameView();
    }

    SLogger.i(TAG, "gameUri: " + mGameUrl);

    // Binds to the SDK's global card; onDestroy releases it with removeGlobalCard.
    mGameCard = GameCardSDK.getInstance().getGlobalCard();

    if (mLifecycleOwner != null) {
      // From here on, the owner's resume, pause and destroy events drive the timer and card
      // through onStateChanged.
      mLifecycleOwner.getLifecycle().addObserver(this);
    }

    // 展示加载页面图标
    showStartLoadingView(true);

    initClickListener();
    long globalStart = System.currentTimeMillis();
    preLoadCoreWithResult();
    mGameCard.preLoadGame(
        mContext,
        mGameUrl,
        new SdkCallback() {
          @Override
          public void onResult(Object data, int resultCode, String resultMsg) {
            SLogger.d(
                TAG,
                "[TIME-TRACK]: preload game cost:"
                    + (System.currentTimeMillis() - globalStart)
                    + "ms | "
                    + resultMsg);

            if (resultCode == 0) {
              SLogger.d(TAG, "preload game success, msg: " + resultMsg);
              if (mPreloadCount.decrementAndGet() == 0) {
                launchWhenBothReady();
              }
            } else {
              SLogger.d(TAG, "preload game fail, msg: " + resultMsg);
              showLoadErrorView();
            }
          }
        });

    if (mTrialCallback != null) {
      mTrialCallback.onLoadStart();
    }
  }

  public void mute(boolean mute) {
    if (mGameCard != null) {
      mGameCard.mute(mute);
    }
  }

  /**
   * Full teardown: unregisters the info listener, lets the card handle destruction, exits and
   * detaches the overlay, removes the global card and drops the callback. It is also reached
   * through onRecycled and the ON_DESTROY lifecycle event.
   */
  public void onDestroy() {
    SLogger.d(TAG, "onDestroy");
    GameRemoteInfoMgr.getInstance().removeFetchListener(fetchListener);
    fetchListener = null;
    if (mGameCard != null) {
      SLogger.d(TAG, "handleDestroy");
      mGameCard.handleDestroy();
    }
    doExitGame();
    GameCardSDK.getInstance().removeGlobalCard();
    if (mTrialCallback != null) {
      mTrialCallback = null;
    }
  }

  /**
   * Pauses and stops the card, then cancels the timer while keeping mLeftTime, so a later resume
   * continues from the same second.
   */
  public void onPause() {
    SLogger.d(TAG, "onPause");
    mIsVisible = false;
    if (mGameCard != null) {
      mGameCard.handlePause();
      mGameCard.handleStop();
    }
    if (mCountDownTimer != null) {
      mCountDownTimer.cancel();
      mCountDownTimer = null;
    }
  }

  public void onRecycled() {
    SLogger.d(TAG, "onRecycled");
    onDestroy();
  }

  /**
   * Marks the manager visible and resumes the card. It restarts the timer only when the game has
   * finished loading and at least one second remains.
   */
  public void onResume() {
    SLogger.d(TAG, "onResume");
    mIsVisible = true;
    if (mGameCard != null) {
      mGameCard.handleStart();
      mGameCard.handleResume();
    }
    if (mLeftTime < 1) {
      return;
    }

    if (mIsLoadFinish) {
      startCountDown(mLeftTime);
    }
  }

  /**
   * Only resume, pause and destroy are acted on; create, start, stop and any-event are ignored.
   */
  @Override
  public void onStateChanged(
      @NonNull LifecycleOwner lifecycleOwner, @NonNull Lifecycle.Event event) {
    SLogger.i(TAG, "Lifecycle onStateChanged: " + event);
    switch (event) {
      case ON_CREATE:
        break;

      case ON_START:
        break;

      case ON_RESUME:
        onResume();
        break;

      case ON_PAUSE:
        onPause();
        break;

      case ON_STOP:
        break;

      case ON_DESTROY:
        onDestroy();
        break;

      case ON_ANY:
        break;
    }
  }

  public void removeTrialCallback() {
    this.mTrialCallback = null;
  }

  public void setTrialCallback(TrialCallback trialCallback) {
    this.mTrialCallback = trialCallback;
  }

  /**
   * Ends the trial when the timer finishes. The card's game is exited and its view removed, but
   * mGameCard itself is kept, so the close button and onDestroy can still tear down the rest.
   */
  private void trialTimeOut() {
    if (mTrialCallback != null) {
      mTrialCallback.onTrialFinish();
    }
    mCountDownTimer = null;

    // 退出游戏并移除游戏View
    if (mGameCard != null) {
      mGameCard.exitGame();
    }
    if (mGameView != null && mRootView != null) {
      mRootView.removeView(mGameView);
    }

    mTvCountDown.setVisibility(View.GONE);
    mCLFloating.setVisibility(View.GONE);
    // The finish page reuses the loading container with the time-out group shown; without it the
    // close button is hidden as well, leaving the overlay with nothing to interact with.
    if (mNeedShowTrialFinishPage) {
      // 展示试玩结束页
      mLoadingView.setVisibility(View.VISIBLE);
      mGroupTimeOut.setVisibility(View.VISIBLE);
    } else {
      mTvCloseGame.setVisibility(View.GONE);
    }
  }

  public interface PreloadCallback {
    void onResult(boolean result);
  }

  public interface TrialCallback {
    /** 关闭游戏回调 */
    void onCloseGame();

    /** 更新倒计时回调 */
    void onCountDown(int leftTime);

    /** 跳转到主APP回调 */
    void onLaunchMainGame();

    /** 展示加载失败 */
    void onLoadError(int code);

    /** 游戏加载结束通知 */
    void onLoadFinish();

    /** 展示加载进度 */
    void onLoadProgress(int progress, int max);

    /** 开始展示加载页面通知 */
    void onLoadStart();

    /** 试玩超时回调 */
    void onTrialFinish();

  }

  /**
   * Collects configuration with defaults: a 30 second trial, muted start, all optional views
   * shown, no cropping, light mode and env 1.
   */
  public static class Builder {
    private Activity activity;
    private String channel = "backdoor";
    private boolean defaultMute = true;
    private int env = 1;
    private String gameUrl;
    private int countDownDuration = 30;
    private boolean showFloatingView = true;
    private boolean showTrialFinishPage = true;
    private boolean showCloseGameBtn = true;
    private boolean showCountDownView = true;
    private LifecycleOwner lifecycleOwner;
    private int croppingDistance = 0;
    private boolean darkMode = false;
    private boolean debuggable = false;

    public Builder() {}

    public Builder isNeedShowCloseGameBtn(boolean need) {
      showCloseGameBtn = need;
      return this;
    }

    public Builder isNeedShowCountDownView(boolean need) {
      showCountDownView = need;
      return this;
    }

    public Builder isNeedShowFloatingView(boolean need) {
      showFloatingView = need;
      return this;
    }

    public Builder isNeedShowTrialFinishPage(boolean need) {
      showTrialFinishPage = need;
      return this;
    }

    public Builder setActivity(Activity activity) {
      this.activity = activity;
      return this;
    }

    public Builder setChannel(String channel) {
      this.channel = channel;
      return this;
    }

    public Builder setCountDownDuration(int duration) {
      countDownDuration = duration;
      return this;
    }

    public Builder setCroppingDistance(int croppingDistance) {
      this.croppingDistance = croppingDistance;
      return this;
    }

    public Builder setDarkMode(boolean darkMode) {
      this.darkMode = darkMode;
      return this;
    }

    public Builder setDebuggable(boolean debuggable) {
      this.debuggable = debuggable;
      return this;
    }

    public Builder setDefaultMute(boolean mute) {
      defaultMute = mute;
      return this;
    }

    public Builder setEnv(int env) {
      this.env = env;
      return this;
    }

    public Builder setGameUrl(String gameUrl) {
      this.gameUrl = gameUrl;
      return this;
    }

    public Builder setLifecycleOwner(LifecycleOwner lifecycleOwner) {
      this.lifecycleOwner = lifecycleOwner;
      return this;
    }

    public GameTrialManager build() {
      GameTrialManager trialManager = new GameTrialManager();

      trialManager.mActivity = activity;
      trialManager.mGameUrl = gameUrl;
      trialManager.mCountDownDuration = countDownDuration;
      trialManager.mNeedShowFloatingView = showFloatingView;
      trialManager.mNeedShowCountDownView = showCountDownView;
      trialManager.mNeedShowTrialFinishPage = showTrialFinishPage;
      trialManager.mNeedShowCloseGameBtn = showCloseGameBtn;
      trialManager.mChannel = channel;
      trialManager.mEnv = env;
      trialManager.mLifecycleOwner = lifecycleOwner;
      trialManager.mDefaultMute = defaultMute;
      trialManager.mCroppingDistance = croppingDistance;
      trialManager.mDarkMode = darkMode;
      trialManager.debuggable = debuggable;

      // Initialises the SDK only on first use with this builder's debug, channel and env options;
      // if it is already initialised, those options are not applied again here.
      if (!GameCardSDK.getInstance().hasInit()) {
        InitParams initParams =
            new InitParams.Builder()
                .enableDebug(debuggable)
                .setChannel(channel)
                .setEnv(env)
                .build();
        GameCardSDK.getInstance().init(activity, initParams);
      }

      // Builds the router params from the game URL once; they are reused for launch, retry, deep
      // linking and the remote info lookup.
      trialManager.localParam = new RouterParams.Builder().setLaunchUri(gameUrl).build();

      return trialManager;
    }
  }
}
