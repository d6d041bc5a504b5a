package com.heytap.instant.game.web.proto.login;

/**
 * 提醒需求定义.
 *
 */
public class RemindTypeDef {
    
    
    /**
     * 未读消息数.
     */
    public static final int UNREAD_MSG_COUNT = 10;

    /**
     * 应用申请数.
     */
    public static final int APPLY_COUNT = 11;

    /**
     * 币市场.
     */
    public static final int COIN_MARKET = 12;

    /**
     * 版本更新信息.
     */
    public static final int VERSION_INFO = 13;
    
    /**
     * 福利-任务卡信息.
     */
    public static final int WELFARE_TASK_CARD = 14;
    
    /**
     * 福利-签到卡信息.
     */
    public static final int SIGN_IN = 15;
    
    /**
     * 注销账号类型的提醒.
     */
    public static final int DROP_ACCOUNT = 16;

    /**
     * 游戏小助手.
     */
    @Deprecated
    public static final int HELPER = 17;

    /**
     * 游戏-琥珀-福利卡.
     */
    public static final int AMBER_WELFARE_CARD = 18;

    /**
     * 游戏-消息盒.
     */
    public static final int MESSAGE_BOX = 19;
}
