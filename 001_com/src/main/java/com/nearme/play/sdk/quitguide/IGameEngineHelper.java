package com.nearme.play.sdk.quitguide;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.nearme.play.sdk.card.CardDto;
import com.nearme.play.sdk.card.ResourceDto;
import com.nearme.play.sdk.stat.StatPositionData;

import java.util.HashMap;
import java.util.Map;

/**
 * What the game engine (the running game activity) does for the SDK: launch data, shortcuts,
 * restarting and leaving the game, starting other games.
 */
public interface IGameEngineHelper {

    void addDevInfo(String key, String value);

    void removeDevInfo(String key);

    String getTopOrigin();

    String getOrigin();

    Bundle getLaunchIntentExtra();

    long getPlayDurationThisLaunchV2(String pkgName);

    long getPlayDurationTotalV2(String pkgName, long defValue);

    long getGameLaunchTimeSync(String pkgName, long defValue);

    void deleteOldLaunchRecord(long deleteInterval);

    boolean quickGameShortcutExist();

    boolean gameShortcutExist(GameInfo gameInfo);

    boolean gameShortcutExist(String pkg);

    void createQuickGameShortcut();

    void createGameShortcut(GameInfo gameInfo);

    void createGameShortcutNow(int origin, boolean fromBackPress);

    boolean isGameCollectedOpen();

    boolean hasGameCollected();

    int collectGame();

    boolean isMicroEndInstalled();

    boolean isInstallingMicroEnd();

    String getMicroEndPkgName();

    void gameLoadingErrorToRestart();

    void restartGame();

    void restartGame(Intent intent);

    String clearGame(boolean restart);

    void exitGame(String data, int flags);

    void exitGame(String data, int flags, boolean recentPage);

    void launchAnnounceUi(Object rsp);

    void quitRecommendDownloadGameHall();

    void saveAdFilterRules(Context context, String gameCampaignId, String planId, boolean adFilter);

    String getInstPlatCode(boolean debugVersion);

    void startQuickGameHome(String origin, Map<String, Object> linkParams, Map<String, Object> limitResult);

    void setFilterCodeToAdSdk(String filterCode);

    void startQuickGame(GameInfo gameInfo, HashMap<String, Object> map);

    boolean isLandScapeOrientation();

    boolean isLaunchInOneTask();

    <T> T getGlobalValue(String key, T defaultValue);

    /**
     * The running (or a recommended) game. Play type 2 is a battle game.
     */
    class GameInfo {
        public static final int PLAY_TYPE_BATTLE = 2;

        private String appId;
        private String pkgName;
        private String gameName;
        private String iconUrl;
        private String distIconUrl;
        private int playType;
        private long vid;
        private String srcKey;
        private String odsId;
        private String origin;
        private String versionName;
        private String gameUrl;
        private String localIconUri;
        private int accountSwitchStatus;

        /** Filing state of the game: 1 filed (see mAppIcpNo), 2 needs none (see mNoNeedRecordType). */
        public int mRecordState;
        public String mAppIcpNo;
        /** 1 a single-player game, 2 an overseas game. */
        public int mNoNeedRecordType;

        public GameInfo() {
        }

        public GameInfo(String appId, String pkgName, String gameName, String iconUrl, String distIconUrl,
                        int playType, long vid, String srcKey, String odsId) {
            this.appId = appId;
            this.pkgName = pkgName;
            this.gameName = gameName;
            this.iconUrl = iconUrl;
            this.distIconUrl = distIconUrl;
            this.playType = playType;
            this.vid = vid;
            this.srcKey = srcKey;
            this.odsId = odsId;
        }

        /**
         * The exposure record of a game shown at a position of a card: the card and the game, the
         * report's page and module, and the app the card was shown in.
         */
        public static StatPositionData convertTo(CardDto card, int cardPosition, ResourceDto resourceDto,
                                                 int position, GameInfo gameInfo, String pageId,
                                                 String moduleId, String relativeAppId) {
            StatPositionData data = new StatPositionData();
            data.setPageId(pageId);
            data.setModuleId(moduleId);
            data.setRankId(String.valueOf(card.getCardId()));
            data.setCardCode(String.valueOf(card.getCode()));
            data.setRankPosition(String.valueOf(cardPosition));
            data.setPositionInParent(String.valueOf(position));
            data.setTargetId(resourceDto.getDeliveryId());
            data.setExperimentId(card.getExpItemId());
            data.setVersionId(String.valueOf(gameInfo.getVid()));
            data.setSrcKey(gameInfo.getSrcKey());
            data.setOdsId(gameInfo.getOdsId());
            data.setAppid(gameInfo.getAppId());
            data.setRelativeAppId(relativeAppId);
            return data;
        }

        public boolean isBattlePlayType() {
            return playType == PLAY_TYPE_BATTLE;
        }

        public String getAppId() {
            return appId;
        }

        public void setAppId(String appId) {
            this.appId = appId;
        }

        public String getPkgName() {
            return pkgName;
        }

        public void setPkgName(String pkgName) {
            this.pkgName = pkgName;
        }

        public String getGameName() {
            return gameName;
        }

        public void setGameName(String gameName) {
            this.gameName = gameName;
        }

        public String getIconUrl() {
            return iconUrl;
        }

        public void setIconUrl(String iconUrl) {
            this.iconUrl = iconUrl;
        }

        public int getPlayType() {
            return playType;
        }

        public void setPlayType(int playType) {
            this.playType = playType;
        }

        public long getVid() {
            return vid;
        }

        public void setVid(long vid) {
            this.vid = vid;
        }

        public String getSrcKey() {
            return srcKey;
        }

        public String getOdsId() {
            return odsId;
        }

        public String getOrigin() {
            return origin;
        }

        public void setOrigin(String origin) {
            this.origin = origin;
        }

        public String getVersionName() {
            return versionName;
        }

        public void setVersionName(String versionName) {
            this.versionName = versionName;
        }

        public String getGameUrl() {
            return gameUrl;
        }

        public void setGameUrl(String gameUrl) {
            this.gameUrl = gameUrl;
        }

        public String getLocalIconUri() {
            return localIconUri;
        }

        public void setLocalIconUri(String localIconUri) {
            this.localIconUri = localIconUri;
        }

        public int getAccountSwitchStatus() {
            return accountSwitchStatus;
        }

        public void setAccountSwitchStatus(int accountSwitchStatus) {
            this.accountSwitchStatus = accountSwitchStatus;
        }

        @Override
        public String toString() {
            return "GameInfo{appId=" + appId + ", pkgName=" + pkgName + ", gameName=" + gameName
                    + ", playType=" + playType + ", vid=" + vid + ", origin=" + origin + "}";
        }
    }
}
