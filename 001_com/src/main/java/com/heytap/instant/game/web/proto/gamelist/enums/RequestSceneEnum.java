/*
 * Lists request scenes, each with a numeric id, a dotted string key and a description, and
 * resolves an id back to its scene.
 */
package com.heytap.instant.game.web.proto.gamelist.enums;

/**
 * 请求场景
 */
public enum  RequestSceneEnum {

    /**
     * 默认场景
     */
    DEFAULT(0,"default","默认场景"),
    /**
     * 个人中心扭蛋页面
     */
    RANDOM_PLAY(1,"random.play","\u968f\u673a\ufffd?"),

    QUICK_RETURN(2,"quick.return","\u5feb\ufffd?\ufffd\u8fd4\ufffd?"),

    /**
     * 卡片加桌
     */
    CARD_ADD_DESKTOP(3,"card.add.desktop","卡片加桌"),
    /**
     * Lookup returns the first constant whose id matches, so a new constant needs an id no other
     * scene uses, and existing ids must not change.
     */
    ;

    /**
     * 场景id 存储在数据库的
     */
    private int sceneId;
    /**
     * 请求场景名称
     */
    private String name;
    /**
     * 场景描述
     */
    private String desc;

    RequestSceneEnum(int sceneId, String name, String desc) {
        this.sceneId = sceneId;
        this.name = name;
        this.desc = desc;
    }

    /**
     * 根据id获取获取场景
     * @param sceneId id
     * @return     场景枚举
     */
    public static RequestSceneEnum getSceneBySceneId(int sceneId) {
        // Linear scan over the four constants, so id 3 returns CARD_ADD_DESKTOP, while an unknown
        // id such as 4 or -1 returns null and callers must check for it.
        for (RequestSceneEnum item : RequestSceneEnum.values()) {
            if (item.getSceneId() == sceneId) {
                return item;
            }
        }
        return null;
    }

    public String getDesc() {
        return desc;
    }

    public String getName() {
        return name;
    }

    public int getSceneId() {
        return sceneId;
    }
}
