package app.core;

import android.content.Context;

import com.nearme.common.util.AppUtil;
import com.nearme.instant.game.db.GameInfoDatabaseHelper;
import com.nearme.instant.game.inter.BasePatformGameAbilityProvider;
import com.nearme.instant.game.runtime.GameProviderManager;
import com.nearme.play.log.QGLog;

/**
 * Picks which of the two game info stores is primary: the new one (the game info tables behind
 * GameInfoProvider) when this app declares that provider, else the host's old store (the
 * "BasePatformGameAbilityProvider" provider). A game the new store does not hold yet is read from
 * the old store.
 */
public class NewDbSwitch {
    private static final String TAG = "NewDbSwitch";
    private static final NewDbSwitch INSTANCE = new NewDbSwitch();

    private Boolean mUseNewDb;

    public static NewDbSwitch getInstance() {
        return INSTANCE;
    }

    public boolean isUseNewDb() {
        if (mUseNewDb == null) {
            Context context = AppUtil.getAppContext();
            mUseNewDb = context != null && context.getPackageManager().resolveContentProvider(
                    GameInfoDatabaseHelper.getInstance().getAuthority(), 0) != null;
            QGLog.d(TAG, "useNewDb=" + mUseNewDb);
        }
        return mUseNewDb;
    }

    public boolean isEnabled() {
        return isUseNewDb();
    }

    public LocalGameInfo resolveInfo(String appId, LocalGameInfo info) {
        if (info != null) {
            return info;
        }
        BasePatformGameAbilityProvider oldDb = oldDb();
        return oldDb != null ? oldDb.queryLocalGameInfoInfo(appId) : null;
    }

    public RemoteGameInfo resolveRemoteGameInfo(String appId, RemoteGameInfo info) {
        if (info != null) {
            return info;
        }
        BasePatformGameAbilityProvider oldDb = oldDb();
        return oldDb != null ? oldDb.queryRemoteGameInfoInfo(appId) : null;
    }

    private static BasePatformGameAbilityProvider oldDb() {
        return (BasePatformGameAbilityProvider) GameProviderManager.getDefault().getProvider("BasePatformGameAbilityProvider");
    }
}
