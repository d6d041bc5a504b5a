package com.heytap.game.instant.battle.proto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.google.gson.Gson;
import com.heytap.game.instant.battle.proto.constant.TableStatusEnum;
import com.heytap.game.instant.battle.proto.game.GetTableStatusRsp;
import com.nearme.play.net.util.ProtostuffUtils;
import com.nearme.play.net.websocket.core.impl.ProtobufDecoder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Table messages travel over the game socket in protostuff form and are decoded by message id,
 * as the battle engine binds them.
 */
@RunWith(RobolectricTestRunner.class)
public class BattleMessageCodecTest {

    @Test
    public void tableStatusReplyDecodesUnderItsMessageId() {
        GetTableStatusRsp sent = new Gson().fromJson("{\"tableStatus\":\"none\"}", GetTableStatusRsp.class);
        byte[] bytes = ProtostuffUtils.serialize(sent);
        ProtobufDecoder decoder = new ProtobufDecoder();
        decoder.bindDecoder(GameMsgIdDef.Msg_S2C_GetTableStatusRsp, GetTableStatusRsp.class);

        GetTableStatusRsp received = decoder.decode(20017, bytes);

        assertEquals(TableStatusEnum.NONE.getStatus(), received.getTableStatus());
        assertNull(decoder.decode(GameMsgIdDef.Msg_S2C_GetWayNotify, bytes));
    }
}
