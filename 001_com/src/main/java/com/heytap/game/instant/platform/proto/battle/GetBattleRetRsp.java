/*
 * Returns a battle's result. ret tells whether the request succeeded, and battleMode is an int
 * that BattleModeEnum.toEnum can turn into a constant. msgContent holds the result as serialized
 * bytes that this class never decodes.
 */
package com.heytap.game.instant.platform.proto.battle;

import io.protostuff.ByteString;
import io.protostuff.Tag;

public class GetBattleRetRsp {

    /**
     * 请求结果
     */
    @Tag(1)
    private boolean ret;
    /**
     * 对战模式
     */
    @Tag(2)
    private int battleMode;
    /**
     * 序列化的消息内容
     */
    @Tag(3)
    private ByteString msgContent;


    @Override
    public String toString() {
        return "GetBattleRetRsp{" +
                "ret=" + ret +
                ", battleMode=" + battleMode +
                ", msgContent=" + msgContent +
                '}';
    }

    public int getBattleMode() {
        return battleMode;
    }

    /**
     * Returned as the protostuff ByteString, an immutable byte sequence, not as a byte array.
     */
    public ByteString getMsgContent() {
        return msgContent;
    }

    public boolean isRet() {
        return ret;
    }

    public void setBattleMode(int battleMode) {
        this.battleMode = battleMode;
    }

    public void setMsgContent(ByteString msgContent) {
        this.msgContent = msgContent;
    }

    public void setRet(boolean ret) {
        this.ret = ret;
    }
}
