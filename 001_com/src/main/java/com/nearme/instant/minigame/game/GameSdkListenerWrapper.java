/*
 * Intercepts the game's native SDK calls. The two settings commands go to the permission manager
 * together with the user and game ids given by setId. Any other function goes to the inner
 * listener if one is set; otherwise the handle gets a -1 result. getCaller likewise returns null
 * until an inner listener is set.
 */
package com.nearme.instant.minigame.game;

public class GameSdkListenerWrapper implements InstantGameHandleV2.GameSdkListener {

    private static final String COMMAND_GET_PERMISSION_LIST = "rt-get-setting";
    private static final String COMMAND_OPEN_PERMISSION_LIST = "rt-open-setting";

    private PermissionManager mPermissionManager;
    private InstantGameHandleV2.GameSdkListener mSdkListener;
    private String mUserId;
    private String mGameId;

    public GameSdkListenerWrapper(PermissionManager pm) {
        mPermissionManager = pm;
    }

    @Override
    public InstantGameSdkCaller getCaller() {
        if (mSdkListener != null) {
            return mSdkListener.getCaller();
        }
        return null;
    }

    @Override
    public void onCallFunction(InstantGameHandleV2.GameSdkHandle handle, String functionName, String params) {
        // These two names are matched before any inner listener is consulted, so an inner listener
        // never sees them.
        if (COMMAND_GET_PERMISSION_LIST.equals(functionName)) {
            mPermissionManager.invokeGetPermissionSetting(handle, mUserId, mGameId);
        } else if (COMMAND_OPEN_PERMISSION_LIST.equals(functionName)) {
            mPermissionManager.invokeOpenPermissionSetting(handle, mUserId, mGameId);
        } else {
            // With no inner listener set, the call still gets an answer through the handle, with
            // code -1.
            if (mSdkListener != null) {
                mSdkListener.onCallFunction(handle, functionName, params);
            } else {
                // 游戏端未实现接口
                handle.onResult(-1, "you have no implement game-sdk-listener!!");
            }
        }
    }

    /**
     * Set from create() in the handle wrapper. The ids may be null if start options were never
     * set.
     */
    public void setId(String userId, String gameId) {
        mUserId = userId;
        mGameId = gameId;
    }

    public void setInnerListener(InstantGameHandleV2.GameSdkListener listener) {
        mSdkListener = listener;
    }
}
