/*
 * Shows a card view of games from QuickGameCardManager and launches the tapped game through the
 * hap dispatcher activity on the activity's own display. A card click is reported and then passed
 * to launchGame. startRemapLaunch lets a running game hand its launch URI back to this activity;
 * onNewIntent then kills the game process and launches that URI again. The pause, resume and
 * destroy callbacks are forwarded to the card manager.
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
import android.os.Bundle;
import android.os.Process;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.heytap.instant.game.web.proto.card.GameDto;
import com.nearme.instant.game.dispatch.GameDispatchUtil;
import com.nearme.instant.game.util.VersionUtil;
import com.nearme.play.log.QGLog;
import com.nearme.play.sdk.common.QgNetWorkManager;
import com.nearme.play.sdk.utils.ActivityUtil;

public class QuickGameCardActivity extends AppCompatActivity {

    public static final String TAG = "QuickGame-CardActivity";

    public QuickGameCardManager cardManager;

    /**
     * The data is the raw hap URI when LaunchTaskManager gives one, otherwise the launch intent's
     * own data. The caller's pid goes in "kill_game_pid" so the receiver can end that process. The
     * app id is "" unless the launch intent carries a non-empty "game_app_id".
     */
    public static void startRemapLaunch(Context context, Intent launchIntent) {
        Intent intent = new Intent(context, QuickGameCardActivity.class);
        intent.setAction("remap_launch_game");
        String rawHapUri = LaunchTaskManager.getRawHapUri(launchIntent);
        String appId = "";
        if (launchIntent != null && !TextUtils.isEmpty(launchIntent.getStringExtra("game_app_id"))) {
            appId = launchIntent.getStringExtra("game_app_id");
        }
        if (!TextUtils.isEmpty(rawHapUri)) {
            intent.setData(Uri.parse(rawHapUri));
        } else {
            intent.setData(launchIntent.getData());
        }
        intent.putExtra("kill_game_pid", Process.myPid());
        intent.putExtra("game_app_id", appId);
        // The "remap_launch_game" handling lives in onNewIntent of the running card activity.
        context.startActivity(intent);
    }

    /**
     * Returns true only after starting the game on Android R or later; on older versions nothing
     * is launched or reported, and the result is false.
     */
    public boolean launchGame(Activity activity, String url, @Nullable String appId) {
        try {
            Uri uri = Uri.parse(url);
            // Appends no_qg_dlg=1 to the query, so a URL ending "?a=1" ends "?a=1&no_qg_dlg=1".
            uri = uri.buildUpon().appendQueryParameter("no_qg_dlg", "1").build();
            Intent gameIntent = new Intent(Intent.ACTION_VIEW, uri);
            gameIntent.setComponent(new ComponentName(activity, GameDispatchUtil.getHapAppDisPatcherActivity()));
            gameIntent.putExtra("EXTRA_ORIGIN", "6010");
            Bundle extraBundle = new Bundle();
            extraBundle.putString("no_sc_dlg", "1");
            extraBundle.putString("launch_from", "card_flexible");
            gameIntent.putExtra("extend_params", extraBundle);
            // Activity.getDisplay is available from API 30, and the game opens on the display that
            // hosts this activity.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R) {
                ActivityOptions options = ActivityOptions.makeBasic();
                int displayId = activity.getDisplay().getDisplayId();
                QGLog.d(TAG, "launchGame; display id ->" + displayId);
                options.setLaunchDisplayId(displayId);
                activity.startActivity(gameIntent, options.toBundle());
                CardReporter.reportLaunch(appId, true, "");
                return true;
            }
        } catch (Throwable tb) {
            // Any failure, such as a bad URL, is reported as a failed launch. The message gets the
            // OTA build property and "&" as a prefix, so ota "A" and message "B" give "A&B"; if
            // reading the property throws, the plain message is kept.
            tb.printStackTrace();
            String msg = tb.getMessage();
            try {
                String ota = SystemPropertyHelper.getString("ro.build.version.ota");
                msg = ota + "&" + msg;
            } catch (Exception e) {
                e.printStackTrace();
            }
            QGLog.e(TAG, msg);
            CardReporter.reportLaunch(appId, false, msg);
        }
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        QGLog.w(TAG, "on create");
        // Network setup runs only when it has not been initialised yet, with the game version from
        // VersionUtil and an empty third argument.
        if (!QgNetWorkManager.getInstance().hasInit()) {
            Context context = getApplicationContext();
            String version = VersionUtil.getGameVersion(context, false);
            QgNetWorkManager.getInstance().init(context, version, "");
        }
        // 初始化
        if (null == cardManager) {
            // The manager is created only when none exists and is kept until onDestroy clears it.
            cardManager = new QuickGameCardManager();
            cardManager.onCardViewCreated();
            cardManager.setClickListener(new CardClickListener() {
                @Override
                public void onCardClick(View view, int position, CardData card) {
                    String url = card.getLaunchUrl();
                    // 上报点击
                    GameDto dto = card.getGameDto();
                    // A click on a card without a launch URL is ignored, with no report and no
                    // launch.
                    if (!TextUtils.isEmpty(url)) {
                        CardReporter.reportClick(card, position);
                        // appId stays "" when the card has no GameDto or its app id is null.
                        String appId = "";
                        if (null != dto) {
                            Long id = dto.getAppId();
                            if (null != id) {
                                appId = id + "";
                            }
                        }
                        launchGame(QuickGameCardActivity.this, url, appId);
                    }
                }
            });
        }
        // The content view is set on every onCreate, whether the manager is new or kept.
        setContentView(cardManager.obtainCardView(this));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != cardManager) {
            // The manager is destroyed and then set to null, so a later onCreate builds a fresh
            // one.
            cardManager.destroyCardView();
            cardManager = null;
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only "remap_launch_game" intents that carry data are handled. The pid is killed only if
        // it is positive, and then the same URI is launched.
        if (null != intent && "remap_launch_game".equals(intent.getAction())) {
            if (!TextUtils.isEmpty(intent.getDataString())) {
                // 杀死正在运行游戏的进程
                int killPid = intent.getIntExtra("kill_game_pid", 0);
                QGLog.d(TAG, "restart game:" + intent.getDataString() + ", kill-game-id:" + killPid);
                if (killPid > 0) {
                    Process.killProcess(killPid);
                }
                launchGame(QuickGameCardActivity.this, intent.getDataString(),
                        intent.getStringExtra("game_app_id"));
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (null != cardManager) {
            cardManager.pauseCardView();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (null != cardManager) {
            cardManager.resumeCardView();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // 隐藏导航栏
        ActivityUtil.hideSystemBar(this, true);
    }
}
