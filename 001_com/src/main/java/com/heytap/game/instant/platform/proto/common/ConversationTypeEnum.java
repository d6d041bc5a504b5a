/*
 * Names message kinds within a conversation as string codes, grouped by range: 0 and 1 for plain
 * content, 10 to 15 for extended messages, 20 to 50 for status notes and 30 to 100 for system
 * messages.
 */
package com.heytap.game.instant.platform.proto.common;

public enum ConversationTypeEnum {
    COMMON("0"),    //普通文本消息
    MSG_IMG("1"),    //从相册中选择的图片

    /**
     * 10-15扩展消息类型
     */
    INVITE("10"),    //邀您入群，此消息里携带了房间信息
    BATTLE_RESULT("11"),    //对战结果消息
    /**
     * 20-50为消息状态扩展
     */
    TIPS_VOICE("20"),    //调用带麦接口后，需要向会话插入以xxx正在使用麦克风的状态消息
    TIPS_REVOKE("21"),    //xxx撤回了一条消息
    TIPS_IMG_ILL("22"),    //您的图片含有违规内容，建议你删除
    /**
     * 30-100为系统消息
     */
    SYSTEM_HELLO_MSG("30"), //打招呼消息
    HEALING_MSG("31"),//疗伤消息
    SYSTEM_MSG("32"),//系统消息

    ;

    /**
     * Mutable through setType, which changes the code for that constant across the whole program.
     */
    String type;

    ConversationTypeEnum(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
