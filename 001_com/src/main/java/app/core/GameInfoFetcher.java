package app.core;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Looper;

import com.heytap.cdo.instant.jits.domain.dto.InstantStatusDto;
import com.nearme.common.util.AppUtil;
import com.nearme.instant.game.inter.PatformGameAbilityProvider;
import com.nearme.instant.game.runtime.GameProviderManager;
import com.nearme.network.request.IRequest;
import com.nearme.play.log.QGLog;
import com.nearme.play.sdk.common.QgNetWorkManager;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

/**
 * Fetches game info and the app icon, delivering the result to a callback on the UI thread.
 */
public class GameInfoFetcher
{
    public static final String TAG = "GameInfoUtil";

    /**
     * Callback that returns game info (null/empty on failure) and the app icon.
     * Called on the UI thread regardless of success or failure.
     *
     * Parameters:
     *   success    — whether the game info fetch succeeded
     *   pkg        — package name
     *   appId      — game id
     *   adPos      — ad position
     *   appType    — game type
     *   adBoxId    — ad box id
     *   gameInfo   — cached game info (null when the result came from the server or on failure)
     *   info       — remote game info dto (null on a cache hit or on failure)
     *   icon       — app icon bitmap (may be null on failure)
     */
    public interface GameInfoCallback
    {
        void onGameInfoResult(boolean success, String pkg, long appId, String adPos,
                int appType, String adBoxId, RemoteGameInfo gameInfo,
                InstantStatusDto info, Bitmap icon);
    }

    /**
     * A fetch's result as getValidGameInfo finds it, with the game's name and icon url in place
     * of the ad ids.
     */
    public interface Callback
    {
        void onFetched(boolean success, String pkg, long gameId, String name, int type,
                String iconUrl, RemoteGameInfo gameInfo, InstantStatusDto info, Bitmap icon);
    }

    /**
     * getValidGameInfo, its result handed on with the name and icon url of the cached info, or
     * else of the server's dto.
     */
    public static void fetch(Activity activity, String pkg, boolean isForceToGet,
            final Callback callback)
    {
        getValidGameInfo(activity, pkg, isForceToGet, (success, resultPkg, appId, adPos, appType,
                adBoxId, gameInfo, info, icon) -> callback.onFetched(success, resultPkg, appId,
                gameInfo != null ? gameInfo.getName() : info != null ? info.getName() : null, appType,
                gameInfo != null ? gameInfo.getIconUrl() : info != null ? info.getIconUrl() : null,
                gameInfo, info, icon));
    }

    /**
     * Forwards straight to notifyGameInfoCallbackUI, so the callback runs on the UI thread
     * whichever thread calls this.
     */
    public static void dispatchGameInfo(Activity activity, GameInfoCallback callback,
            boolean success, RemoteGameInfo gameInfo, InstantStatusDto info, Bitmap icon)
    {
        notifyGameInfoCallbackUI(activity, callback, success, gameInfo, info, icon);
    }

    /**
     * Get cached game info from GameInfoCache.
     */
    public static RemoteGameInfo getCachedGameInfo(String pkg)
    {
        return GameInfoCache.getInstance().getRemoteGameInfo(pkg);
    }

    /**
     * Get game info with icon, from the cache unless forced or no icon is found there,
     * otherwise from the server.
     * Dispatches result to the callback on the activity's UI thread.
     */
    public static void getValidGameInfo(final Activity activity, final String pkg,
            boolean isForceToGet, final GameInfoCallback callback)
    {
        QGLog.d(TAG, "getValidGameInfo; pkg=" + pkg + ", forceServer= " + isForceToGet);
        if (callback == null) return;

        if (!isForceToGet)
        {
            final RemoteGameInfo localGameInfo = getCachedGameInfo(pkg);
            // A cached entry is used only when it is valid and its id is above 1; anything else
            // falls through to the server.
            if (localGameInfo != null && localGameInfo.isInfoValid()
                    && localGameInfo.getId() > 1)
            {
                Bitmap icon = null;
                try
                {
                    PatformGameAbilityProvider gameAbilityProvider = (PatformGameAbilityProvider)
                            GameProviderManager.getDefault()
                            .getProvider("PatformGameAbilityProvider");
                    if (gameAbilityProvider != null)
                    {
                        icon = gameAbilityProvider.getIconBitmap(
                                activity, GameCacheManager.getInstance().getIconUri(pkg));
                    }
                } catch (Exception e)
                {
                    e.printStackTrace();
                }

                QGLog.d(TAG, "getValidGameInfo; hit remoteAppInfo: " + localGameInfo
                        + ", icon=" + (icon == null ? "" : icon));
                // A cache hit without an icon is not delivered; the server fetch below supplies
                // both the info and the icon.
                if (icon != null)
                {
                    notifyGameInfoCallbackUI(activity, callback,
                            true, localGameInfo, null, icon);
                    return;
                }
            }
        }

        // Reached on a forced fetch, a cache miss, invalid cached info, an id of 1 or below, or a
        // cache hit without an icon; the network work runs off the calling thread.
        TaskExecutor.execute(new Runnable()
        {
            @Override
            public void run()
            {
                GameStatusRequest tx = new GameStatusRequest(pkg, 0L);
                HttpURLConnection conn = null;
                InputStream is = null;
                try
                {
                    InstantStatusDto dto = (InstantStatusDto)
                            QgNetWorkManager.getInstance().request((IRequest) tx, (HashMap) null);
                    if (dto != null)
                    {
                        String name = dto.getName();
                        String iconUrl = dto.getIconUrl();
                        QGLog.d(TAG, "onTask: name is " + name + "iconUrl is " + iconUrl);
                        // Both name and icon URL are required; a dto lacking either is reported as
                        // a failure below.
                        if (name != null && iconUrl != null)
                        {
                            URL url = new URL(iconUrl);
                            conn = (HttpURLConnection) url.openConnection();
                            conn.setDoInput(true);
                            conn.connect();
                            is = conn.getInputStream();
                            Bitmap app_icon = BitmapFactory.decodeStream(is);
                            // The flag is drawn on the downloaded icon only on versions before
                            // Android O; newer versions use the decoded bitmap as is.
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O)
                            {
                                PatformGameAbilityProvider gameAbilityProvider = (PatformGameAbilityProvider)
                                        GameProviderManager.getDefault()
                                        .getProvider("PatformGameAbilityProvider");
                                if (gameAbilityProvider != null)
                                {
                                    app_icon = gameAbilityProvider.drawFlagOnIconBitmap(
                                            AppUtil.getAppContext(), app_icon);
                                }
                            }
                            dispatchGameInfo(activity, callback,
                                    true, null, dto, app_icon);
                            // Returning here skips the failure dispatch below; the finally block
                            // still closes the stream and the connection.
                            return;
                        }
                    }
                    dispatchGameInfo(activity, callback,
                            false, null, null, null);
                } catch (Exception e)
                {
                    // Any exception, including a bad icon URL or a network error, ends in exactly
                    // one failure dispatch with all values null.
                    e.printStackTrace();
                    dispatchGameInfo(activity, callback,
                            false, null, null, null);
                } finally
                {
                    if (is != null)
                    {
                        try
                        {
                            is.close();
                        } catch (IOException e)
                        {
                            e.printStackTrace();
                        }
                    }
                    if (conn != null)
                    {
                        conn.disconnect();
                    }
                }
            }
        });
    }

    /**
     * Call callback on UI thread with result and app icon.
     */
    public static void notifyGameInfoCallbackUI(Activity activity, final GameInfoCallback callback,
            final boolean success, final RemoteGameInfo remoteAppInfo, final InstantStatusDto dto,
            final Bitmap icon)
    {
        QGLog.d(TAG, "notifyGameInfoCallbackUI; success=" + success
                + ", remoteAppInfo=" + remoteAppInfo + ", dto=" + dto + ", icon=" + icon);
        if (callback == null) return;
        Runnable task = new Runnable()
        {
            @Override
            public void run()
            {
                // Cached info takes precedence over the dto. Either one reports success, even when
                // the passed flag was false and the icon is null.
                if (remoteAppInfo != null)
                {
                    callback.onGameInfoResult(true, remoteAppInfo.getPkg(),
                            remoteAppInfo.getId(), remoteAppInfo.getAdPosId(),
                            remoteAppInfo.getAppType(), remoteAppInfo.getAdBoxId(),
                            remoteAppInfo, null, icon);
                }
                else if (dto != null)
                {
                    callback.onGameInfoResult(true, dto.getPkgName(),
                            dto.getId(), dto.getAdPosId(),
                            dto.getAppType(), dto.getAdBoxId(), null, dto, icon);
                }
                else
                {
                    callback.onGameInfoResult(false, null, 0, null,
                            0, null, null, null, null);
                }
            }
        };
        // Already on the main thread, the callback runs synchronously; otherwise it is posted,
        // which needs a non-null activity.
        if (Looper.myLooper() == Looper.getMainLooper())
        {
            task.run();
        }
        else
        {
            activity.runOnUiThread(task);
        }
    }

}
