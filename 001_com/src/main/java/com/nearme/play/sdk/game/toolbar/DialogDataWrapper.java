/*
 * Bundles everything a toolbar dialog needs into one mutable holder: game name, icon and id, user
 * ids and token, service page URLs, the items to list, the toolbar and manager objects and a click
 * listener. The constructor fills most of these. Package name, both service URLs, the manager and
 * the mark state stay null until their setters run, so readers must set them first or handle null.
 * The favorite status is kept as a MARK_STATE value, which can be built from two booleans, parsed
 * from its string form or set directly. The list and objects passed in are stored as given and
 * shared with the caller.
 */
package com.nearme.play.sdk.game.toolbar;

import com.nearme.play.log.QGLog;
import com.nearme.play.sdk.quitguide.IGameEngineHelper;

import java.util.ArrayList;

/**
 * 为了方便数据传递的形参类 Dialog 所需要使用的数据做的一层包装
 */
public class DialogDataWrapper {
    /**
     * Each of the four constants is one combination of the two flags (favorited, off shelf), so
     * every flag pair maps to exactly one constant.
     */
    public enum MARK_STATE {
        MARK(true, false), UNMARK(false, false), OFF_MARK(true, true), OFF_UNMARK(false, true);
        private boolean isMark;
        private boolean isOffShelf;

        MARK_STATE(boolean isMark, boolean isOffShelf) {
            this.isMark = isMark;
            this.isOffShelf = isOffShelf;
        }

        /**
         * Scans the constants in declaration order and returns the one whose flags both match,
         * e.g. (true, true) gives OFF_MARK. Since all four pairs are declared, the UNMARK fallback
         * is not reached for any input.
         */
        public static MARK_STATE booleanToEnum(boolean isMark, boolean isOffShelf) {
            for (int i = 0; i < values().length; i++) {
                if (values()[i].isMark == isMark && values()[i].isOffShelf == isOffShelf) {
                    return values()[i];
                }
            }
            return UNMARK;
        }

        /**
         * Inverse of toString: "off_mark" gives OFF_MARK. Null, an unknown string or the constant
         * name such as "MARK" (case differs) matches nothing and falls back to UNMARK.
         */
        public static MARK_STATE stringToEnum(String markStateString) {
            for (int i = 0; i < values().length; i++) {
                if (values()[i].toString().equals(markStateString)) {
                    return values()[i];
                }
            }
            return UNMARK;
        }

        @Override
        public String toString() {
            // Produces "mark", "unmark", "off_mark" or "off_unmark". This differs from name(), so
            // stored strings must come from toString for stringToEnum to read them back.
            return (isOffShelf ? "off_" : "") + (isMark ? "mark" : "unmark") ;
        }

        public boolean isMark() {
            return isMark;
        }

        public boolean isOffShelf() {
            return isOffShelf;
        }
    }

    //游戏名
    private String mGameName;
    //游戏图标地址
    private String mGameIconUrl;
    //游戏包名
    private String mPkgName;
    //游戏id
    private String mGameAppId;
    //会员id
    private String mVId;
    //用户token
    private String mUserToken;
    //游戏标记状态
    private MARK_STATE mMarkState;
    private String mOnlineServiceUrl;
    private String mSelfServiceUrl;
    //对应包装对象
    private IGameToolBar mGameToolBar;
    //显示的列表
    private ArrayList<DialogListItem> sDialogListItems;

    private GameToolbarManager mGameToolbarManager;

    private IGameEngineHelper mHelper;

    private IGameToolBarBtnClickListener mIGameToolBarBtnClickListener;

    /**
     * Package name, service URLs, toolbar manager and mark state are not set here and stay null
     * until their setters are called.
     */
    public DialogDataWrapper(String gameName, String gameIconUrl, String gameAppId, String vId, String userToken, IGameToolBar gameToolBar, ArrayList<DialogListItem> dialogListItems, IGameToolBarBtnClickListener gameToolBarBtnClickListener) {
        mGameName = gameName;
        mGameIconUrl = gameIconUrl;
        mGameAppId = gameAppId;
        mVId = vId;
        mUserToken = userToken;
        mGameToolBar = gameToolBar;
        mIGameToolBarBtnClickListener = gameToolBarBtnClickListener;
        sDialogListItems = dialogListItems;
    }


    /**
     * 根据布尔值设定标记状态
     *
     * @param isMark true为标记，false为取消标记
     */
    public void setMarkState(boolean isMark) {
        // Passes false for off shelf, so this overload only ever yields MARK or UNMARK and clears
        // any earlier off-shelf state.
        mMarkState = MARK_STATE.booleanToEnum(isMark, false);
        QGLog.d("ToolBarDialogUtil", mMarkState.toString());
    }

    /**
     * 根据布尔值设定标记状态
     *
     * @param isMark     true为标记，false为取消标记
     * @param isOffShelf 是否下架
     */
    public void setMarkState(boolean isMark, boolean isOffShelf) {
        mMarkState = MARK_STATE.booleanToEnum(isMark, isOffShelf);
        QGLog.d("ToolBarDialogUtil", mMarkState.toString());
    }


    public String getGameAppId() {
        return mGameAppId;
    }

    public String getGameIconUrl() {
        return mGameIconUrl;
    }

    public String getGameName() {
        return mGameName;
    }

    public IGameToolBar getGameToolBar() {
        return mGameToolBar;
    }

    public GameToolbarManager getGameToolbarManager() {
        return mGameToolbarManager;
    }

    public IGameToolBarBtnClickListener getIGameToolBarBtnClickListener() {
        return mIGameToolBarBtnClickListener;
    }

    /**
     * Returns null until one of the setMarkState overloads has run.
     */
    public MARK_STATE getMarkState() {
        return mMarkState;
    }

    public String getOnlineServiceUrl() {
        return mOnlineServiceUrl;
    }

    public String getPkgName() {
        return mPkgName;
    }

    public String getSelfServiceUrl() {
        return mSelfServiceUrl;
    }

    public String getUserToken() {
        return mUserToken;
    }

    public String getVId() {
        return mVId;
    }

    public void setGameAppId(String gameAppId) {
        mGameAppId = gameAppId;
    }

    public void setGameIconUrl(String gameIconUrl) {
        mGameIconUrl = gameIconUrl;
    }

    public void setGameName(String gameName) {
        mGameName = gameName;
    }

    public void setGameToolBar(IGameToolBar gameToolBar) {
        mGameToolBar = gameToolBar;
    }

    public void setGameToolbarManager(GameToolbarManager gameToolbarManager) {
        mGameToolbarManager = gameToolbarManager;
    }

    public void setIGameToolBarBtnClickListener(IGameToolBarBtnClickListener IGameToolBarBtnClickListener) {
        mIGameToolBarBtnClickListener = IGameToolBarBtnClickListener;
    }

    public void setOnlineServiceUrl(String onlineServiceUrl) {
        mOnlineServiceUrl = onlineServiceUrl;
    }

    public void setPkgName(String pkgName) {
        mPkgName = pkgName;
    }

    public void setSelfServiceUrl(String onlineServiceUrl) {
        mSelfServiceUrl = onlineServiceUrl;
    }

    public void setUserToken(String userToken) {
        mUserToken = userToken;
    }

    public void setVId(String VId) {
        mVId = VId;
    }

    /**
     * Returns the same list instance given to the constructor or setter, so changes made through
     * it show up for every holder of that list.
     */
    public ArrayList<DialogListItem> getsDialogListItems() {
        return sDialogListItems;
    }

    public void setsDialogListItems(ArrayList<DialogListItem> sDialogListItems) {
        this.sDialogListItems = sDialogListItems;
    }

    /**
     * Stores the value as given, null included, unlike the boolean overloads, which always resolve
     * to a constant.
     */
    public void setMarkState(MARK_STATE markState) {
        mMarkState = markState;
    }
}
