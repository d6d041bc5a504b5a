/*
 * Serves a scene card that lists quick games and, on tap, launches the chosen game onto the second
 * display. getCardView initialises the network layer if needed and builds one card manager, whose
 * click listener reports the tap and calls launchGame. The lifecycle callbacks forward create,
 * pause, resume and destroy to that manager. The card's context is kept in cardContext so
 * onStartCommand can relaunch a game later: startRestartService, called from the game's process,
 * sends the game URL, app id and that process's pid, and the service kills the pid before
 * launching the URL again.
 */
package com.nearme.instant.quickgame;

import app.core.CardClickListener;
import app.core.CardData;
import app.core.CardReporter;
import app.core.LaunchTaskManager;
import app.core.QuickGameCardManager;
import app.core.SystemPropertyHelper;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Process;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;

import com.heytap.instant.game.web.proto.card.GameDto;
import com.nearme.instant.game.dispatch.GameDispatchUtil;
import com.nearme.instant.game.util.VersionUtil;
import com.nearme.play.log.QGLog;
import com.nearme.play.sdk.common.QgNetWorkManager;
import com.nearme.play.sdk.utils.PackageUtil;
import com.oplus.scenecard.SceneCardService;

public class QuickGameCardService extends SceneCardService {

    public static final String EXTRA_INTENT_TO_CAST_SCREEN = "intent_to_cast_screen";
    public static final String EXTRA_PKG_NAME = "pkg_name";
    public static final String ACTION_CAST_APP_TO_SECOND_DISPLAY = "oplus.intent.action.CAST_APP_TO_SECOND_DISPLAY";
    public static final String PACKAGE_SECONDARY_HOME = "com.oplus.secondaryhome";
    public static final String TAG = "QuickGame-CardService";
    public Context cardContext;

    public QuickGameCardManager cardManager = null;

    /**
     * The network manager is initialised at most once per process, with the application context
     * and the game version, so card views work even when nothing else has set it up.
     */
    @Override public View getCardView(final Context context, final int id, final int width, final int height) {
        QGLog.d(TAG, "getCardView; context->" + context);
        if(!QgNetWorkManager.getInstance().hasInit()){
            Context appContext = context.getApplicationContext();
            String ver = VersionUtil.getGameVersion(appContext,false);
            QgNetWorkManager.getInstance().init(appContext, ver,"");
        }

        // Kept for onStartCommand; the latest getCardView context wins, while onCardCreate only
        // fills it when it is still null.
        this.cardContext = context;
        // The manager and its listener are built once and reused; the listener keeps the context
        // of this first call for launchGame, not the context of later calls.
        if (cardManager == null) {
            cardManager = new QuickGameCardManager();
            cardManager.setClickListener(new CardClickListener() {
                @Override public void onCardClick(View view, int position, CardData cardData) {
                    String url = cardData.getLaunchUrl();
                    GameDto game = cardData.getGameDto();
                    // Taps on cards without a launch URL are ignored and not reported. The app id
                    // becomes text, for example 12345L becomes "12345"; with no game or no id it
                    // stays empty.
                    if (!TextUtils.isEmpty(url)) {
                        CardReporter.reportClick(cardData, position);
                        String gameAppId = "";
                        if (game != null) {
                            Long appId = game.getAppId();
                            if (appId != null) {
                                gameAppId = appId + "";
                            }
                        }
                        launchGame(context, url, gameAppId);
                    }
                }
            });
        }
        return cardManager.obtainCardView(context);
    }

    @Override
    public void onCardCreate(Context pContext, int width) {
        super.onCardCreate(pContext, width);
        QGLog.w(TAG, "onCardCreate; context->" + pContext);
        if(cardContext == null){
            cardContext = pContext;
        }
        // Lifecycle calls that arrive before getCardView has built the manager are only passed to
        // the superclass.
        if (cardManager != null) {
            cardManager.onCardViewCreated();
        }
    }

    @Override
    public void onCardDestroy(int width) {
        super.onCardDestroy(width);
        if (cardManager != null) {
            cardManager.destroyCardView();
        }
    }

    @Override
    public void onCardPause(int width) {
        super.onCardPause(width);
        if (cardManager != null) {
            cardManager.pauseCardView();
        }
    }

    @Override
    public void onCardResume(int width) {
        super.onCardResume(width);
        if (cardManager != null) {
            cardManager.resumeCardView();
        }
    }
    private static final String ACTION_RESTART = "remap_launch_game";
    private static final String KEY_KILL_GAME_PID = "kill_game_pid";
    private static final String KEY_GAME_APPID = "game_app_id";
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Only the restart action is handled; other intents go straight to the superclass. It also
        // needs cardContext, so a restart sent before any card was created or shown does nothing.
        if (intent != null && ACTION_RESTART.equals(intent.getAction())) {
            if (cardContext != null && !TextUtils.isEmpty(intent.getDataString())) {
                int killGamePID = intent.getIntExtra(KEY_KILL_GAME_PID, 0);
                QGLog.d(TAG, "restart game:" + intent.getDataString() + ", kill-game-id:" + killGamePID);
                // The pid defaults to 0 when absent, and then no process is killed; otherwise the
                // old game process is ended before the same URL is launched again.
                if(killGamePID > 0){
                    Process.killProcess(killGamePID);
                }
                launchGame(cardContext, intent.getDataString(),intent.getStringExtra(KEY_GAME_APPID));
            }
        }

        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Runs in the caller's process, so the pid stored is the caller's own and the service will end
     * it. The raw hap URI from LaunchTaskManager is preferred; when it is empty the incoming
     * intent's own data URI is used. A missing app id becomes an empty string.
     */
    public static void startRestartService(Context context, Intent intent){
        Intent cardIntent = new Intent(context, QuickGameCardService.class);
        cardIntent.setAction(ACTION_RESTART);
        String url = LaunchTaskManager.getRawHapUri(intent);
        String appId = intent != null ? intent.getStringExtra("game_app_id") : "";
        if(TextUtils.isEmpty(appId)){
            appId = "";
        }
        if (!TextUtils.isEmpty(url)) {
            cardIntent.setData(Uri.parse(url));
        } else {
            cardIntent.setData(intent.getData());
        }
        cardIntent.putExtra(KEY_KILL_GAME_PID, Process.myPid());
        cardIntent.putExtra(KEY_GAME_APPID, appId);
        context.startService(cardIntent);
    }

    public boolean launchGame(final Context context, String url, @Nullable String gameAppId) {
        try {

            Uri uri = Uri.parse(url).buildUpon()
                    .appendQueryParameter("no_qg_dlg", "1")
                    .build();
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // The game intent targets the dispatcher activity in this package, and the
            // extend_params bundle travels with it to carry the launch options.
            intent.setComponent(new ComponentName(context, GameDispatchUtil.getHapAppDisPatcherActivity()));

            intent.putExtra("EXTRA_ORIGIN", "6010");

            Bundle extendBundle = new Bundle();
            extendBundle.putString("no_sc_dlg", "1");
            extendBundle.putString("in_one_task", "1");
            extendBundle.putString("launch_from", "card_fold_remap");
            intent.putExtra("extend_params", extendBundle);

            // Wrap the game intent so the system casts it to the second display
            Intent castIntent = new Intent(ACTION_CAST_APP_TO_SECOND_DISPLAY);
            castIntent.putExtra(EXTRA_INTENT_TO_CAST_SCREEN, intent);
            castIntent.putExtra(EXTRA_PKG_NAME, context.getPackageName());
            // A service or application context must add NEW_TASK to start an activity, otherwise
            // the platform rejects the call.
            if (!(context instanceof Activity)) {
                castIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            // Context.getDisplay needs Android R; on older versions nothing is started, nothing is
            // reported and false is returned.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.R){
                ActivityOptions activityOptions = ActivityOptions.makeBasic();
                // The cast request is started on the display that the card context belongs to.
                int displayId = context.getDisplay().getDisplayId();
                QGLog.d(TAG, "launchGame; display id ->"+ displayId);
                activityOptions.setLaunchDisplayId(displayId);
                context.startActivity(castIntent, activityOptions.toBundle());
                CardReporter.reportLaunch(gameAppId,true, "");
                return true;
            }
        } catch(Throwable ex){
            ex.printStackTrace();
            String msg = ex.getMessage();
            // The failure text becomes "<ota build property>&<version code of
            // PACKAGE_SECONDARY_HOME>&<exception message>"; if either lookup throws, msg keeps
            // just the exception message, and the failure is still logged and reported.
            try{
                msg = SystemPropertyHelper.getString("ro.build.version.ota") + "&"
                        + PackageUtil.getTargetPackageVersionCode(context, PACKAGE_SECONDARY_HOME) + "&"
                        + msg;
            }catch(Exception ex1){
                ex1.printStackTrace();
            }
            QGLog.e(TAG, msg);
            CardReporter.reportLaunch(gameAppId,false, msg);
        }

        return false;
    }

}
