/*
 * Drives the loading of one instant mini-game inside a card, from a launchGame request to the
 * first drawn frame. doLaunch posts a loading-start update, then creates the runtime or reuses it.
 * The runtime-create callback picks a core (reused, already installed, or downloaded and
 * installed) and loads it. The core-load callback checks for a game update, then downloads,
 * verifies and installs the package, or falls back to the locally stored one. doCreateGameHandle
 * then builds the game handle on mHandler, wires its listeners and attaches its view. Download
 * progress fills 0–80, a timed runnable ticks on to 99, and the first frame reports 100 and
 * success; a null mFb marks the launch as cancelled, and every stage checks it.
 */
package com.nearme.play.frame;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.BaseBundle;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;

import com.heytap.cdo.jits.domain.dto.trial.TrialGameDto;
import com.nearme.inject.FacadeManager;
import com.nearme.instant.minigame.game.InstantGameCoreHandle;
import com.nearme.instant.minigame.game.InstantGameCoreManager;
import com.nearme.instant.minigame.game.InstantGameHandleV2;
import com.nearme.instant.minigame.game.InstantGamePackageManager;
import com.nearme.instant.minigame.game.InstantGamePermissionManager;
import com.nearme.instant.minigame.game.InstantGameRuntimeV2;
import com.nearme.instant.minigame.game.InstantGameV2;
import com.nearme.play.api.AdTrialGameInfo;
import com.nearme.play.api.BuildConstants;
import com.nearme.play.api.CardFeedback;
import com.nearme.play.api.InitParams;
import com.nearme.play.context.SdkCallback;
import com.nearme.play.context.SdkCallback2;
import com.nearme.play.facade.IGameCore;
import com.nearme.play.game.CoreInfo;
import com.nearme.play.game.GameInfo;
import com.nearme.play.game.GamePkgManager;
import com.nearme.play.game.GamePkgVerifier;
import com.nearme.play.game.GameRemoteInfoMgr;
import com.nearme.play.game.RemoteInfo;
import com.nearme.play.router.RouterParams;
import com.nearme.play.utils.AppUtil;
import com.nearme.play.utils.SLogger;
import com.nearme.play.utils.SPUtils;
import com.nearme.play.utils.ThreadUtils;

import java.io.File;
import java.util.Map;

import org.json.JSONObject;

/**
 * Fields such as mHandler, mRuntimeV2, mCoreHandle, mGameHandleV2, mInForeground and mLoadFinished
 * are assigned here but declared in BaseGameCard. Runtime and core survive a retry, so a second
 * doLaunch skips their creation.
 */
public class GameCardCore extends BaseGameCard {
  /**
   * SDK sdkInitParams.
   */
  private InitParams mInitParams;
  /**
   * current progress of game loading.
   */
  private int mCurrentLoadProgress = -1;
  /**
   * loading feedback callback.
   */
  private CardFeedback mFb;
  /**
   * data container for game info, including icon, name, etc.
   */
  private GameInfo mGameInfo;
  /**
   * Router parameters from launchGame or retryGame. Their game package name keys every download,
   * update query and stored play-info lookup below.
   */
  private RouterParams mExtra;
  /**
   * handler for gameCore draw frames.
   */
  protected InstantGameHandleV2.GameDrawFrameListener mFrameListener
          = frame -> {
    SLogger.d("GameCard", "onDrawFrame..... [Frame=" + frame
            + "], thread: " + Thread.currentThread().getName());
    if (mGameHandleV2 != null) {
      // Without clearing, every later frame would repeat the 100% and finish reports.
      mGameHandleV2.setGameDrawFrameListener(null);
    }

    // Stops mFakeRunnable so it cannot post a lower value after 100 has been shown.
    mHandler.removeCallbacks(this.mFakeRunnable);
    onLoadProgress(100);
    onLoadResult(0);
  };
  /**
   * The feedback callback decides whether an exit request is handled by the host: when onQueryExit
   * returns false the card exits itself; with no active launch the request is ignored.
   */
  private InstantGameHandleV2.GameQueryExitListener mExitListener
          = (pkg, reason) -> {
    SLogger.d("GameCard", "onQueryExit, str=" + reason);
    if (mFb != null) {
      if (!mFb.onQueryExit()) {
        exitGame();
      }
    }
  };
  /**
   * handler for loading game subpackages.
   */
  private InstantGameHandleV2.GameLoadSubpackageListener mSubPkgListener = (
          handle, root, name) -> {
    SLogger.d("GameCard", "onLoadSubpackage, root=" + root + ", name=" + name);
    // Status is stored per game package and versionCode, so an update to a new version finds no
    // cached entries and downloads its subpackages again.
    JSONObject cache = GamePkgManager.getInstance().
            loadSubPkgStatus(
                    mGameInfo.getPackage(), mGameInfo.getVersionCode());
    // Keys are subpackage names set to true by installSubPackage on success; a missing cache or
    // missing key falls through to a download.
    if (cache != null && cache.optBoolean(name, false)) {
      SLogger.d("GameCard", "already installed, name=" + name);
      handle.success();
      return;
    }

    SLogger.d("GameCard", "startDownload subpackage");
    IGameCore gameCore = (IGameCore) FacadeManager.getInstance().get(IGameCore.class);
    StatisticsManager.getInstance().reportNormal("20_1002", "301", "1");
    // Download progress is forwarded straight to the game's handle; a non-zero status fails the
    // handle with the SDK's message.
    gameCore.downloadSubPackage(
            new SdkCallback2<String>() {
              @Override
              public void onProgress(final long current, final long total) {
                handle.progress(current, total);
              }

              @Override
              public void onResult(
                      final String path, final int status, final String msg) {
                if (status != 0) {
                  handle.failure("download error: " + msg);
                  StatisticsManager.getInstance()
                          .reportError("20_1002", "303", status, msg, "1");
                  return;
                }
                StatisticsManager.getInstance()
                        .reportNormal("20_1002", "302", "1");
                // Installation needs mRuntimeV2, whose package manager installSubPackage uses.
                if (mRuntimeV2 != null && handle != null) {
                  // install subpackages.
                  installSubPackage(handle, root, name, path);
                }
              }
            }, mExtra.getGamePackage(), root, name);
  };


  /**
   * Called by the runtime factory, and also directly by doLaunch when the runtime already exists.
   * A failure reports error 100. Success stores the runtime, fetches its permission manager (used
   * later for the handle's permission listener) and continues with the core stage.
   */
  private InstantGameRuntimeV2.RuntimeCreateListener mCreateListener =
          new InstantGameRuntimeV2.RuntimeCreateListener() {
            @Override
            public void onFailure(Throwable throwable) {
              SLogger.e("GameCard", "initRuntime onFailure;");
              onLoadResult(100);
            }

            @Override
            public void onSuccess(InstantGameRuntimeV2 result) {
              SLogger.d("GameCard", "initRuntime success");
              // Stored first, because pickAndLoadCore, installCore and every later stage read
              // mRuntimeV2.
              mRuntimeV2 = result;
              // similar with INIT-RUNTIME, get permission manager instantly.
              mPermissionManager = (InstantGamePermissionManager)
                      mRuntimeV2.getManager("rt_manager_permission", null);

              // The splash ad is only requested while a launch is active, since it needs the
              // card's target view.
              if (mFb != null) {
                MobAdHelper.initAndShowSplashAd(mFb.getTarget(), mExtra.getGamePackage(), mInitParams.getChannel());
              }

              // run game, launch game scene.
              if (mCoreHandle != null) {
                SLogger.d("GameCard", "during dolaunch, CORE has already been initialized.");
                // On a retry the already loaded core is fed straight into the core-load listener,
                // skipping the remote core query and download.
                mCoreLoadListener.onSuccess(mCoreHandle);
              } else {
                SLogger.d("GameCard", "during dolaunch, CORE is null, begin pick and load core.");
                pickAndLoadCore();
              }
            }
          };
  /**
   * After a core loads, decides where the game package comes from. Update status 0 starts a
   * download. A finished download goes to installGamePackage; a failed one falls back to the local
   * package, or error 101 without one. Any other status uses the local package, or reports 104 (no
   * update info) or 105 (info but no local package).
   */
  private InstantGameRuntimeV2.CoreLoadListener mCoreLoadListener =
          new InstantGameRuntimeV2.CoreLoadListener() {
            @Override
            public void onFailure(Throwable throwable) {
              SLogger.e("GameCard", "CORE load fail.");
              onLoadResult(103);
            }

            @Override
            public void onSuccess(InstantGameCoreHandle result) {
              SLogger.d("GameCard", "CORE load success.");
              // The core handle is kept for doCreateGameHandle and for reuse by later retries.
              mCoreHandle = result;
              RuntimeHelper.setLoadedCoreDesc(mCoreHandle);
              IGameCore gameCore = (IGameCore) FacadeManager.getInstance().get(IGameCore.class);
              gameCore.queryGameUpdate((info, status, msg) -> {
                // we need extra info like gameName/gameUrl from local cache, no matter
                // download progress success or error.
                GameInfo localGameInfo = GamePkgManager.getInstance().getInfo(
                        mExtra.getGamePackage());
                if (localGameInfo != null) {
                  SLogger.d("GameCard", "has local info for game: "
                          + mExtra.getGamePackage() + ", info: " + localGameInfo);
                  // read the older extra data for game.
                  // note: this is only suitable in a single instantCard launch scene,
                  // when we support multi-scene loading, this part should be changed!!
                  BaseBundle dbExtra = RuntimeHelper.queryDbGamePlayInfo(mRuntimeV2, mExtra.getGamePackage());
                  // Remote info saved from an earlier play is read from the runtime's database and
                  // overrides the local info's remote info only when the stored string is
                  // non-empty.
                  String dbRemoteInfo = dbExtra != null ? dbExtra.getString(
                          "rt_user_game_extra_info") : null;
                  if (!TextUtils.isEmpty(dbRemoteInfo)) {
                    localGameInfo.setRemoteInfo(RemoteInfo
                            .parse(dbRemoteInfo));
                  }
                }

                if (status == 0) {
                  SLogger.d("GameCard", "game update available or first time, need download,"
                          + " start download pkg=" + mExtra.getGamePackage());
                  StatisticsManager.getInstance().reportNormal("20_1002", "301", "0");

                  final long startTs = System.currentTimeMillis();
                  gameCore.downloadGame(new SdkCallback2<String>() {
                    @Override
                    public void onProgress(long current, long total) {
                      // The total > 0 check avoids dividing by zero. For example, 512 of 1024
                      // bytes gives 50, which onDownloadProgress scales to 40 on the bar.
                      if (total > 0) {
                        onDownloadProgress((int) ((current * 100F) / total));
                      }
                    }

                    @Override
                    public void onResult(String resultObj,
                            int status, String msg) {
                      SLogger.d("GameCard",
                              "[TIME-TRACK]: game download time cost: "
                                      + (System.currentTimeMillis() - startTs));
                      SLogger.d("GameCard", "download pkg result:" + resultObj);
                      // Checked after the download, since exitGame may have run meanwhile; nothing
                      // is installed or reported then.
                      if (mFb == null) {  // game has been canceled!
                        SLogger.e("GameCard", "load game canceled!");
                        return;
                      }
                      if (status == 0) { // download success
                        StatisticsManager.getInstance().reportNormal("20_1002", "302", "0");
                        // localGameInfo may be null on a first download; installGamePackage then
                        // reads the game info from the downloaded file.
                        installGamePackage((TrialGameDto) info, localGameInfo, resultObj);
                      } else { // download failed, try using local game pkg!
                        if (localGameInfo != null) {
                          doCreateGameHandle((TrialGameDto) info,
                                  localGameInfo);
                        } else {
                          onLoadResult(101);
                        }
                        StatisticsManager.getInstance()
                                .reportError("20_1002", "303", status, msg, "0");
                      }
                    }
                  }, mExtra.getGamePackage());
                } else { // update check failed or no update, directly use local game pkg!
                  if (localGameInfo == null) { // local game pkg not found
                    // Both outcomes end the launch with an error, because there is no package to
                    // run.
                    onLoadResult(
                            (info == null) ? 104 : 105);
                  } else { // local game pkg found, try run game!
                    doCreateGameHandle((TrialGameDto) info, localGameInfo);
                  }
                }
              }, mExtra.getGamePackage(), false);
            }
          };
  /**
   * Receives the created game handle. On failure it reports 103; on success it wires all listeners
   * and start options, creates the handle, attaches its view, and starts play when the card is in
   * the foreground.
   */
  private InstantGameRuntimeV2.GameHandleCreateListener mGameCreateListener =
          new InstantGameRuntimeV2.GameHandleCreateListener() {
            @Override
            public void onFailure(Throwable throwable) {
              SLogger.e("GameCard",
                      "createGameHandle; run game fail reason:" + (
                              throwable == null ? "game handle create fail"
                                      : throwable.getMessage()), throwable);
              onLoadResult(103);
            }

            @Override
            public void onSuccess(InstantGameHandleV2 result) {
              SLogger.d("GameCard", "GameHandleCreateListener.onSuccess: handle="
                      + result.hashCode());
              if (mFb != null && mFb.getTarget() != null) {
                SLogger.d("GameCard",
                        "GameView parent: " + mFb.getTarget().getParent());
              }
              // Checked before any listener is attached, so a cancelled launch leaves the new
              // handle untouched.
              if (mFb == null) {  // game has been canceled!
                SLogger.e("GameCard", "create game handle canceled!");
                return;
              }
              result.setGameQueryExitListener(mExitListener);
              result.setGameLoadSubpackageListener(mSubPkgListener);
              result.setGameFatalErrorListener(mFatalListener);
              result.setGameDrawFrameListener(mFrameListener);

              // The entry script is read from preferences under "entry_" plus the package name and
              // defaults to "main.js" when none was saved.
              String entry = SPUtils.getString(
                      "entry_" + mGameInfo.getPackage(),
                      "main.js");
              SLogger.d("GameCard", "read game entry for game: "
                      + mGameInfo.getPackage() + ", entry: " + entry);
              result.setGameStartOptions(
                      mGameInfo.getPackage(),
                      RuntimeHelper.buildStartGameOptions(
                              mInitParams.isDebuggable(),
                              mGameInfo,
                              entry));

              // create and set sdk listener for handle,
              // notify the SDK UI data and sound play status.
              mGameSdkListener = new InstantSdkListener(
                      mFb.getTarget(), mCardCommunicator);
              result.setGameSdkListener(mGameSdkListener);
              result.setGameQueryPermissionListener(mPermissionManager
                      .createDefaultPermissionListener(
                              mFb.getTarget(),
                              "0",
                              null));

              // create() runs only after every listener, the start options and the permission
              // listener are set on the handle.
              result.create();
              if (mInitParams.isDebuggable()) {
                RuntimeHelper.attachDebugView(
                        mFb.getTarget(), result.getGameView());
              }

              // The game view goes to the card before the handle is published in mGameHandleV2,
              // which isMute, mute and the frame listener read.
              mFb.onAttach(result.getGameView());
              mGameHandleV2 = result;

              // we should start the game instantly when
              // (when game handle is created and card is inflated)
              if (mInForeground) {
                // When the card is in the background, start and play are not called here.
                mGameHandleV2.start(null);
                mGameHandleV2.play();
              }
              // 游戏创建耗时打点
              StatisticsManager.getInstance().reportNormal("20_1002", "10001", null);
            }
          };

  /**
   * @param initParams sdkInitParams
   */
  public GameCardCore(InitParams initParams) {
    // Only stores the init parameters; all loading starts with launchGame.
    mInitParams = initParams;
  }

  /**
   * Common last step for both a freshly installed and a locally found package: fills the game info
   * with remote data, then creates the game handle on mHandler with the loaded core.
   */
  private void doCreateGameHandle(TrialGameDto trialGameDto, GameInfo info) {
    SLogger.d("GameCard", "mFb status: "
            + (mFb != null ? "alive" : "null"));
    SLogger.d("GameCard", "mRuntimeV2 status: "
            + (mRuntimeV2 != null ? "initialized" : "null"));
    // drop current load progress.
    onDownloadProgress(100);

    // here, use the trialGameDto info, fill the left GameInfo
    RemoteInfo remoteInfo = GameRemoteInfoMgr.getInstance().convert(trialGameDto);
    // A null conversion keeps whatever remote info the local GameInfo already carries.
    if (remoteInfo != null) {
      info.setRemoteInfo(remoteInfo);
    }

    mGameInfo = info;
    // Creation runs on mHandler and is skipped when the launch was cancelled before the post ran.
    mHandler.post(() -> {
      if (mFb != null) {
        mFb.onLoadInfo(mGameInfo);
        // 游戏创建创建之前播放开屏广告
        MobAdHelper.initAndShowSplashAd(mFb.getTarget(), mGameInfo, mInitParams.getChannel());

        Bundle handleOptions = RuntimeHelper.buildCreateGameHandleOptions(mFb.getTarget());
        mRuntimeV2.createGameHandle(
                mFb.getTarget(), handleOptions, mCoreHandle, mGameCreateListener);
      }
    });
  }

  /**
   * Starts or restarts a launch. The first post shows the loading state using cached name and
   * icon; the second starts the runtime stage. Both go to the same handler, so the loading state
   * is shown before runtime work begins.
   */
  private void doLaunch() {
    SLogger.d("GameCard", "enter dolaunch");
    StatisticsManager.getInstance().initBaseKeys(mExtra, mInitParams);
    // first time, show loading with cached info.
    final String gameName = (mGameInfo == null
            ? mExtra.getGameName()
            : mGameInfo.getName());
    final String iconUrl = (mGameInfo == null
            ? mExtra.getGameIconUrl()
            : mGameInfo.getIcon());
    mHandler.post(() -> {
      if (mFb != null) {
        // Clearing the marker and mLoadFinished lets progress climb from 0 again and lets
        // onLoadResult report a finish for this attempt.
        mCurrentLoadProgress = -1;  // game restarted, clear 0 marker.
        mLoadFinished = false;
        mFb.onLoadStart(gameName, iconUrl);
        // 加载开始打点
        StatisticsManager.getInstance().reportNormal("20_1002", "10000", null);
      }
    });

    // action 1: init the runtime.
    // then, get query permissions instantly.
    mHandler.post(() -> {
      // here to check it again.
      // ensure the runtime is initialized yet.
      if (mRuntimeV2 != null) {
        SLogger.d("GameCard",
                "during dolaunch, mRuntimeV2 has already been initialized.");
        // Reuses the runtime by invoking the create listener directly, so retries follow the same
        // path as a fresh creation.
        mCreateListener.onSuccess(mRuntimeV2);
      } else {
        // this part would only be run once.
        if (mFb != null && mFb.getTarget() != null) {
          SLogger.d("GameCard",
                  "during dolaunch, mRuntimeV2 not initialized yet, begin create RuntimeV2 now.");
          Bundle startupOptions = RuntimeHelper.buildCreateRuntimeOptions(
                  mFb.getTarget().getApplicationContext());
          // The application context is passed, so the runtime is not tied to the card's activity.
          InstantGameV2.createRuntime(mFb.getTarget().getApplicationContext(),
                  startupOptions, mCreateListener);
        } else {
          SLogger.e("GameCard",
                  "mFb or target activity is null, should not be here! break");
        }
      }
    });
  }

  /**
   * Installs a downloaded core file with reinstall forced, then loads it. If installation fails,
   * the latest installed core is loaded instead, so a launch can continue with an older core.
   */
  private void installCore(final InstantGameCoreManager coreManager,
          final CoreInfo coreInfo, final String path) {
    SLogger.d("GameCard", "enter installCore");
    SLogger.d("GameCard", "[CoreDebug] START installCore | version: "
            + coreInfo.getVersion() + " | path: " + path);
    StatisticsManager.getInstance().reportNormal("20_1002", "314", coreInfo.getVersion());
    Bundle installOptions = new Bundle();
    installOptions.putString("rt_core_path", path);
    installOptions.putBoolean("rt_core_reinstall", true);

    final long startTs = System.currentTimeMillis();
    coreManager.installCore(installOptions, new InstantGameCoreManager.CoreInstallListener() {
      @Override
      public void onInstallStart() {
        SLogger.d("GameCard", "start install core.");
      }

      @Override
      public void onInstallProgress(float v) {
      }

      @Override
      public void onInstallSuccess() {
        SLogger.d("GameCard", "core onInstallSuccess");
        SLogger.d("GameCard",
                "[TIME-TRACK]: core install time cost: "
                        + (System.currentTimeMillis() - startTs));
        // core install success, try load **NEW** core now.
        Bundle loadOptions = RuntimeHelper.buildCreateCoreOptions(coreManager, coreInfo,
                mInitParams.isDebuggable());
        // Loading starts before the core info is saved to preferences; both happen only on a
        // successful install.
        mRuntimeV2.loadCore(loadOptions, mCoreLoadListener);
        // save core info into preference.
        RuntimeHelper.saveInstalledCoreInfo(coreInfo);
        StatisticsManager.getInstance().reportNormal("20_1002", "315", coreInfo.getVersion());
      }

      @Override
      public void onInstallFailure(Throwable throwable) {
        // core install failed, fall back to the latest installed core.
        mRuntimeV2.loadCore(RuntimeHelper.buildCreateCoreOptions(coreManager,
                RuntimeHelper.getLatestInstalledCoreInfo(), mInitParams.isDebuggable()),
                mCoreLoadListener);
        StatisticsManager.getInstance().reportError("20_1002",
                "316", 102,
                (throwable == null ? "core install fail" : throwable.getMessage()),
                coreInfo.getVersion());
      }
    });
  }

  /**
   * Runs on a background thread: verifies the downloaded package against its stored signature
   * file, then installs it through the runtime's package manager. Any verification exception or
   * install failure reports error 102.
   */
  private void installGamePackage(final TrialGameDto trialGameDto, final GameInfo info,
          final String filePath) {
    // do verify before install!
    ThreadUtils.postOnBackgroundThread(() -> {
      StatisticsManager.getInstance().reportNormal("20_1002", "306", "0");
      // Without local info (first download), package name and version are read from the file
      // itself.
      final GameInfo finalGameInfo = (info == null ? GameInfo.fromPackageFile(filePath) : info);
      final long verCode;
      final String pkg;
      try {
        verCode = finalGameInfo.getVersionCode();
        pkg = finalGameInfo.getPackage();
        GamePkgVerifier.checkPackage(
                AppUtil.getAppContext(),
                pkg, new File(filePath),
                GamePkgManager.getInstance().getSignatureFile(pkg));
      } catch (Exception e) {
        SLogger.e("GameCard", "pkg verify error:" + (e == null ? "game verify fail" : e.getMessage()));
        onLoadResult(102);
        StatisticsManager.getInstance()
                .reportError("20_1002", "304", 102, e.getMessage(), "0");
        return;
      }
      // everything ok, install it!
      InstantGamePackageManager packageManager =
              (InstantGamePackageManager) mRuntimeV2
                      .getManager("rt_manager_game_package", null);
      final Bundle installPackageOptions = new Bundle();
      // The package file is deleted after install only when its path is not under the external
      // storage root; for example, a file under external storage is kept.
      installPackageOptions.putBoolean(
              "rt_package_delete_cpk",
              !filePath.startsWith(Environment.getExternalStorageDirectory().getAbsolutePath()));
      installPackageOptions
              .putString("rt_package_game_id", pkg);
      installPackageOptions
              .putString("rt_package_version", "" + verCode);
      installPackageOptions
              .putString("rt_package_path", filePath);
      final long startTs = System.currentTimeMillis();
      packageManager.installPackage(installPackageOptions,
              new InstantGamePackageManager.PackageInstallListener() {
                @Override
                public void onInstallStart() {
                  SLogger.d("GameCard", "onInstallStart");
                }

                @Override
                public void onInstallProgress(float v) {
                }

                @Override
                public void onInstallSuccess() {
                  SLogger.d("GameCard", "game onInstallSuccess");
                  SLogger.d("GameCard",
                          "[TIME-TRACK]: game install time cost: "
                                  + (System.currentTimeMillis() - startTs));
                  // run it now, after install.
                  doCreateGameHandle(trialGameDto, finalGameInfo);
                  StatisticsManager.getInstance().reportNormal("20_1002", "305", "0");
                }

                @Override
                public void onInstallFailure(Throwable throwable) {
                  SLogger.d("GameCard", "onInstallFailure");
                  onLoadResult(102);
                  StatisticsManager.getInstance().reportError("20_1002", "304", 102, throwable == null ? "install fail" : throwable.getMessage(), "0");
                }
              });
    });
  }

  /**
   * Installs one downloaded subpackage for the running game, addressed by root and name under the
   * current package and version. On success it completes the game's request and records the name
   * as installed; on failure it fails the request.
   */
  private void installSubPackage(final InstantGameHandleV2.GameLoadSubpackageHandle handle,
          final String root, final String name, final String path) {
    Bundle installPackageOptions = new Bundle();
    installPackageOptions.putString(
            "rt_package_path", path);
    installPackageOptions.putString(
            "rt_package_game_id", mGameInfo.getPackage());
    installPackageOptions.putString(
            "rt_package_version", "" + mGameInfo.getVersionCode());
    installPackageOptions.putString(
            "rt_package_subpackage_root", root);
    installPackageOptions.putString(
            "rt_package_subpackage_name", name);
    InstantGamePackageManager packageManager =
            (InstantGamePackageManager) mRuntimeV2.getManager("rt_manager_game_package", null);
    StatisticsManager.getInstance().reportNormal("20_1002", "306", "1");
    packageManager.installPackage(installPackageOptions,
            new InstantGamePackageManager.PackageInstallListener() {
              @Override
              public void onInstallStart() {
                SLogger.d("GameCard", "subpackage install start.");
              }

              @Override
              public void onInstallProgress(float v) {
              }

              @Override
              public void onInstallSuccess() {
                SLogger.d("GameCard", "subpackage install success.");
                handle.success();

                // Saving the name lets mSubPkgListener answer the next request for it at this
                // version without a download.
                GamePkgManager.getInstance().saveSubPkgStatus(
                        mGameInfo.getPackage(), name, mGameInfo.getVersionCode());
                StatisticsManager.getInstance().reportNormal("20_1002", "305", "1");
              }

              @Override
              public void onInstallFailure(Throwable throwable) {
                SLogger.d("GameCard", "subpackage install failed:" + throwable);
                handle.failure("subpackage install failed.");
                StatisticsManager.getInstance()
                        .reportError("20_1002", "304", 102,
                                throwable != null ? throwable.getMessage() : "sub package install fail",
                                "1");
              }
            });
  }

  /**
   * Opens the full game that a trial package points to, resolving the real package from the cached
   * online info. Parameters are appended unencoded in map iteration order; for example, {a=1, b=2}
   * gives prefix + realPkg + "/?a=1&b=2".
   */
  public static void launchMainGame(Activity activity, String hapPrefix,
          String pkgName, Map<String, String> realParams) {
    SLogger.d("GameCard", "enter launchMainGame");
    // resolve the main game package for the trial package.
    String realPkgName = GameRemoteInfoMgr.getInstance().getCacheOnlineInfo(pkgName).getRealPkgName();
    SLogger.d("GameCard", "launchMainGame trialPkgName: "
            + pkgName + ", mainPkgName: " + realPkgName);

    String schema = hapPrefix + realPkgName;
    // With null or empty parameters the URI is just the prefix plus the real package name.
    if (realParams != null && !realParams.isEmpty()) {
      schema += "/?";
      boolean first = true;
      for (Map.Entry<String, String> entry : realParams.entrySet()) {
        if (!first) {
          schema += "&";
        }
        schema += entry.getKey() + "=" + entry.getValue();
        first = false;
      }
    }
    SLogger.d("GameCard", "launchMainGame uri: " + schema);
    Uri uri = Uri.parse(schema);
    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
    activity.startActivity(intent);
  }

  /**
   * Fills the last part of the bar while the game starts. Each run adds 1 and schedules itself 100
   * ms later, so going from 80 to 99 takes about 1.9 seconds; only the frame listener reports 100.
   */
  private Runnable mFakeRunnable = new Runnable() {
    @Override
    public void run() {
      // At 98 it reports 99 and posts once more; that run sees 99 and stops.
      if (mCurrentLoadProgress < 99) {
        onLoadProgress(++mCurrentLoadProgress);
        mHandler.postDelayed(mFakeRunnable, 100);
      } else {
        mHandler.removeCallbacks(mFakeRunnable);
      }
    }
  };

  /**
   * Maps real download progress onto 0–80 and reports only increases. For example, 50 becomes 40
   * and 99 becomes 79; only 100 reaches exactly 80, which starts the fake ticks. The method is
   * synchronized, so each check-and-set of mCurrentLoadProgress runs alone.
   */
  private synchronized void onDownloadProgress(int progress) {
    int realMax = 80;  // the faked part occupy last 20%.
    progress = progress * realMax / 100;
    if (progress > mCurrentLoadProgress) {
      mCurrentLoadProgress = progress;
      onLoadProgress(mCurrentLoadProgress);
      // post fake delayed runnable.
      if (mCurrentLoadProgress == 80) {
        mHandler.post(mFakeRunnable);
      }
    }
  }

  /**
   * All progress reaches the card through mHandler and is dropped once the launch is cancelled.
   */
  private void onLoadProgress(final int current) {
    mHandler.post(() -> {
      if (mFb != null) {
        mFb.onLoadProgress(current, 100);
      }
    });
  }

  /**
   * A non-zero code reports an error every time it is called. Code 0 finishes loading only once
   * per attempt, guarded by mLoadFinished, and records mPlayStartTime.
   */
  private void onLoadResult(final int errorCode) {
    mHandler.post(() -> {
      if (mFb != null) {
        if (errorCode != 0) {
          mFb.onLoadError(errorCode);
          StatisticsManager.getInstance().reportError("20_1002", "10005", errorCode, null, null);
        } else {
          if (!mLoadFinished) {
            SLogger.e("GameCard", "load finish");
            mLoadFinished = true;
            // 加载成功记录开始游戏的时间戳
            mPlayStartTime = System.currentTimeMillis();
            mFb.onLoadFinish();
            StatisticsManager.getInstance().reportNormal("20_1002", "10004", null);
          }
        }
      } else {
        SLogger.e("GameCard",
                "onLoadResult, mFb is null, should not be here!");
      }
    });
  }

  /**
   * Chooses the core to load. The remote query is forced to the latest unless this is an
   * embedded-core build. A null answer, or a version already installed, loads directly. Otherwise
   * the core is downloaded and installed, and a failed download falls back to the latest installed
   * core.
   */
  private void pickAndLoadCore() {
    SLogger.d("GameCard", "enter pickAndLoadCore");
    final InstantGameCoreManager coreManager = (InstantGameCoreManager)
            mRuntimeV2.getManager("rt_manager_core", null);
    IGameCore gameCore = (IGameCore) FacadeManager.getInstance().get(IGameCore.class);
    boolean forceLatest = !BuildConstants.EMBED_CORE_BUILD;
    gameCore.queryRemoteDynaCore(forceLatest, (coreInfo, status, msg) -> {
      // A version the core manager already knows is not downloaded again.
      if (coreInfo == null || coreManager.getCoreInfo(coreInfo.getVersion()) != null) {
        // no update, or there has been latest cached core package.
        SLogger.d("GameCard", "pickAndLoadCore, use the embeded core:" + coreInfo);
        Bundle loadOptions = RuntimeHelper.buildCreateCoreOptions(coreManager, coreInfo,
                mInitParams.isDebuggable());
        mRuntimeV2.loadCore(loadOptions, mCoreLoadListener);
      } else {
        SLogger.d("GameCard", "pickAndLoadCore, startDownload core:"
                + coreInfo);
        StatisticsManager.getInstance().reportNormal("20_1002", "311", coreInfo.getVersion());
        final long startTs = System.currentTimeMillis();
        gameCore.downloadDynaCore(new SdkCallback2<String>() {
          @Override
          public void onProgress(long current, long total) {
          }

          @Override
          public void onResult(final String filePath,
                  int status, String msg) {
            SLogger.d("GameCard",
                    "[TIME-TRACK]: pick and load core download time cost: "
                            + (System.currentTimeMillis() - startTs));
            if (mFb == null) {  // game has been canceled!
              SLogger.e("GameCard", "load core canceled!");
              return;
            }
            // An empty file path counts as a failed download even with status 0.
            if (status == 0 && !TextUtils.isEmpty(filePath)) { // download success
              installCore(coreManager, coreInfo, filePath);
              StatisticsManager.getInstance().reportNormal("20_1002", "312", coreInfo.getVersion());
            } else { // download failed, go on with the local core!
              mRuntimeV2.loadCore(
                      RuntimeHelper.buildCreateCoreOptions(
                              coreManager, RuntimeHelper.getLatestInstalledCoreInfo(),
                              mInitParams.isDebuggable()),
                      mCoreLoadListener);
              StatisticsManager.getInstance().reportError("20_1002", "313", status, msg, coreInfo.getVersion());
            }
          }
        }, coreInfo);
      }
    });
  }

  /**
   * The base class exits first. Clearing mFb then makes the pending download, install and handle
   * callbacks stop, and lets launchGame start anew.
   */
  @Override
  public void exitGame() {
    SLogger.d("GameCard", "enter exitGame");
    super.exitGame();
    MobAdHelper.destroyAdSdk();
    mFb = null;
  }

  @Override
  public boolean isMute() {
    // Reports unmuted when there is no handle or audio session yet.
    if (mGameHandleV2 != null && mGameHandleV2.getGameAudioSession() != null) {
      return mGameHandleV2.getGameAudioSession().isMute();
    }
    return false;
  }

  @Override
  public void launchGame(RouterParams extra, CardFeedback callback) {
    SLogger.d("GameCard", "enter launchGame.");
    // Only one launch may be active; a second call is ignored until exitGame clears mFb.
    if (mFb != null) {
      SLogger.w("GameCard", "launchGame ignore: already run");
      return;  // ignore multiple requests!
    }
    // A null callback starts nothing and leaves the card idle.
    if (callback != null) {
      mFb = callback;
      mExtra = extra;
      doLaunch();
    }
  }

  @Override
  public void mute(boolean mute) {
    if (mGameHandleV2 != null && mGameHandleV2.getGameAudioSession() != null) {
      mGameHandleV2.getGameAudioSession().mute(mute);
    }
    // The card is told only when the value differs from the stored voiceStatus. The session is
    // muted even without a handle's feedback, and voiceStatus is stored either way.
    if (mFb != null && mute != voiceStatus) {
      mFb.onVolumeChange(mute);
    }
    voiceStatus = mute;
  }

  @Override
  public void preLoadCore(final SdkCallback callback) {
    SLogger.d("GameCard", "enter preLoadCore.");
    // Delegates to PreloadManager, which reports to the given callback.
    PreloadManager.getInstance().preloadCore(callback);
  }

  @Override
  public void preLoadGame(Context context, String gameStatUrl, final SdkCallback callback) {
    SLogger.d("GameCard", "enter preLoadGame. hapGameUrl: " + gameStatUrl);
    PreloadManager.getInstance().preloadGame(context, gameStatUrl, callback);
  }

  @Override
  public void prepareAdTrialGameInfo(AdTrialGameInfo info) {
    SLogger.d("GameCard", "enter prepareAdTrialGameInfo, info : " + info);
    // Stored in the GameRemoteInfoMgr singleton, where later remote-info lookups can read it.
    GameRemoteInfoMgr.getInstance().setAdTrialGameInfo(info);
  }

  @Override
  public void retryGame() {
    SLogger.d("GameCard", "retryGame.");
    // Reruns the whole launch; runtime and core loaded earlier are reused, and the package stage
    // runs again.
    StatisticsManager.getInstance().reportNormal("20_1002", "10007", null);
    doLaunch();
  }

  @Override
  public void retryGame(RouterParams routerParams, CardFeedback callback) {
    // Existing callback and parameters take precedence; the arguments only fill values that are
    // still null.
    if (mFb == null) {
      mFb = callback;
    }
    if (mExtra == null) {
      mExtra = routerParams;
    }
    retryGame();
  }

  /**
   * Link given to InstantSdkListener, through which the game side reads the current game info and
   * handle and reports whether its JS entry loaded.
   */
  private CardCommunicator mCardCommunicator = new CardCommunicator() {
    @Override
    public void notifyGameJSEntryLoad(boolean success) {
      SLogger.w("GameCard", "CardCommunicator : notifyGameSceneReady");
      // A failed entry load stops the fake ticks and ends loading with error 106; success leaves
      // completion to the first drawn frame.
      if (!success) {
        mHandler.removeCallbacks(mFakeRunnable);
        onLoadResult(106);
      }
    }

    @Override
    public GameInfo getRelateGameInfo() {
      SLogger.w("GameCard", "CardCommunicator : getRelateGameInfo");
      return mGameInfo;
    }

    @Override
    public void notifyGameSceneReady() {
      SLogger.w("GameCard", "CardCommunicator : notifyGameSceneReady");
    }

    @Override
    public InstantGameHandleV2 getGameHandleV2() {
      SLogger.w("GameCard", "CardCommunicator : getGameHandleV2");
      return mGameHandleV2;
    }
  };
}
