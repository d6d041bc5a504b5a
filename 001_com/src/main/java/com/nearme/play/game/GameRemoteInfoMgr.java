/*
 * Supplies remote data about trial games to the rest of the app through one shared instance.
 * fetchOnlineInfo returns ad-carried data first when it has been set, then a cached result, then a
 * network request. Each network result is stored in a per-package cache and then passed to the
 * registered listeners. getCacheOnlineInfo reads the same ad data and cache without going to the
 * network. fetchUnPublishInfo is a separate network lookup that neither reads nor fills the cache.
 * None of the shared state is synchronized.
 */
package com.nearme.play.game;

import com.heytap.cdo.jits.domain.dto.base.Response;

import com.heytap.cdo.instant.jits.domain.dto.InstantDto;
import com.heytap.cdo.jits.domain.dto.trial.TrialGameDto;
import com.nearme.network.exception.BaseDALException;
import com.nearme.play.api.AdTrialGameInfo;
import com.nearme.play.sdk.common.QgNetWorkManager;
import com.nearme.play.network.request.GameInfoRequestWithUnpublished;
import com.nearme.play.network.request.TrialGameInfoRequest;
import com.nearme.play.utils.SLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GameRemoteInfoMgr {
    private static final String TAG = "GameRemoteInfoMgr";

    /**
     * The instance is created on the first call, when the JVM initializes Holder, and class
     * initialization runs only once.
     */
    public static final GameRemoteInfoMgr getInstance() {
        return Holder.mInstance;
    }


    /**
     * Keyed by package name and filled only from successful network fetches; entries are never
     * removed, so a cached result is kept for the life of the process.
     */
    private HashMap<String, TrialGameDto> mCacheMap;


    /**
     * Listeners are called in the order they were added, on the thread that performed the fetch;
     * adding the same listener twice makes it receive each result twice.
     */
    private List<FetchListener> mListeners = new ArrayList<FetchListener>();

    public RemoteInfo convert(TrialGameDto dto) {
        if (dto != null) {
            RemoteInfo info = new RemoteInfo();
            info.mVid = dto.getVId();
            // The numeric id is turned into text by concatenation, so an id of 123 becomes "123".
            info.mAppId = dto.getId() + "";
            return info;
        }
        return null;
    }

    public TrialGameDto generateTrialDtoByAdInfo(AdTrialGameInfo info) {
        TrialGameDto trialGameDto = new TrialGameDto();
        trialGameDto.setPkgName(info.getPkgName());
        trialGameDto.setUrl(info.getUrl());
        trialGameDto.setIconUrl(info.getGamePic());
        trialGameDto.setAppName(info.getName());
        trialGameDto.setState(info.getState());
        SLogger.d(TAG, "generateTrialDtoByAdInfo, param: " + info + ", return: " + trialGameDto);
        return trialGameDto;
    }

    /**
     * Carried ad info comes before the cache and the network, and then the package name is not
     * used at all. Only non-null results are cached and passed to listeners. A failed request throws
     * its BaseDALException; any other failure returns null.
     */
    public TrialGameDto fetchOnlineInfo(String pkgName, boolean useCache) throws BaseDALException {
        if (mAdGameInfo != null) {
            SLogger.d(TAG, "fetchOnlineInfo; adlaunch and carried info: " + mAdGameInfo);
            return generateTrialDtoByAdInfo(mAdGameInfo);
        }
        if (useCache) {
            TrialGameDto onlineCacheDto = mCacheMap.get(pkgName);
            if (onlineCacheDto != null) {
                SLogger.d(TAG, "fetchOnlineInfo; read cache=" + onlineCacheDto);
                return onlineCacheDto;
            }
        }

        TrialGameInfoRequest request = new TrialGameInfoRequest(pkgName, 0L);
        try {
            Response result = (Response) QgNetWorkManager.getInstance().request(request, (HashMap<String, String>) null);
            TrialGameDto dto = null;
            if (result != null) {
                dto = (TrialGameDto) result.getData();
            }
            SLogger.d(TAG, "fetchOnlineGameInfo; result=" + dto);
            if (dto != null) {
                mCacheMap.put(pkgName, dto);
                // Listeners are told only about fresh network results, not about cache hits or
                // ad-carried data.
                if (null != mListeners && !mListeners.isEmpty()) {
                    for (FetchListener listener : mListeners) {
                        listener.onFetchResult(pkgName, dto);
                    }
                }
                return dto;
            }
        } catch (BaseDALException e) {
            throw e;
        } catch (Exception e) {
            SLogger.d(TAG, "exception: " + e.toString());
            e.printStackTrace();
        }
        return null;
    }

    /**
     * While this is non-null, both fetchOnlineInfo and getCacheOnlineInfo return a new dto built
     * from it for any package name. Passing null to setAdTrialGameInfo restores the cache and
     * network path.
     */
    private AdTrialGameInfo mAdGameInfo;

    public void setAdTrialGameInfo(AdTrialGameInfo info) {
        mAdGameInfo = info;
    }

    /**
     * A cache-only lookup that never starts a request; it returns null until fetchOnlineInfo has
     * stored a result for this package.
     */
    public TrialGameDto getCacheOnlineInfo(String pkgName) {
        if (mAdGameInfo != null) {
            SLogger.d(TAG, "fetchOnlineInfo; adlaunch and carried info: " + mAdGameInfo);
            return generateTrialDtoByAdInfo(mAdGameInfo);
        }
        TrialGameDto onlineCacheDto = mCacheMap.get(pkgName);
        if (onlineCacheDto != null) {
            return onlineCacheDto;
        }
        return null;
    }

    public InstantDto fetchUnPublishInfo(String pkgName) {
        GameInfoRequestWithUnpublished request = new GameInfoRequestWithUnpublished(pkgName);

        InstantDto dto = null;
        try {
            dto = (InstantDto) QgNetWorkManager.getInstance().request(request, (HashMap<String, String>) null);
            SLogger.d(TAG, "getUnPublishGameInfo; result=" + dto);
            // A result with an id of 0 or less counts as not found. Request exceptions are printed
            // and also turn into null, unlike in fetchOnlineInfo.
            if (dto != null && dto.getId() > 0) {
                return dto;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    public void addFetchListener(final FetchListener listener) {
        mListeners.add(listener);
    }

    public void removeFetchListener(final FetchListener listener) {
        mListeners.remove(listener);
    }

    private GameRemoteInfoMgr() {
        SLogger.d(TAG, "begin to create instance of GameRemoteInfoMgr");
        mCacheMap = new HashMap<String, TrialGameDto>();
    }

    public static class Holder {
        public static final GameRemoteInfoMgr mInstance = new GameRemoteInfoMgr();

        private Holder() {
        }
    }

    public interface FetchListener {
        public void onFetchResult(String pkgName, TrialGameDto dto);
    }
}
