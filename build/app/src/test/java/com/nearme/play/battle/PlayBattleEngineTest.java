package com.nearme.play.battle;

import static org.junit.Assert.assertEquals;

import com.heytap.game.instant.battle.proto.constant.LoginRetCodeEnum;
import com.heytap.game.instant.battle.proto.login.LoginGameRsp;
import com.nearme.play.battle.gamesupport.entity.BattleGameCamp;
import com.nearme.play.battle.gamesupport.entity.BattleGamePlayer;
import com.nearme.play.battle.gamesupport.entity.BattleGameRoom;
import com.nearme.play.battle.sdk.PlayAgent;
import com.nearme.play.net.websocket.core.IProtoProxy;
import com.nearme.play.net.websocket.core.impl.ProtobufDecoder;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The battle engine holds a game's requests until that game has logged in to the game server. */
@RunWith(RobolectricTestRunner.class)
public class PlayBattleEngineTest {

    private static BattleGameRoom room(String id) {
        BattleGameRoom room = new BattleGameRoom();
        room.setId(id);
        room.setToken("token-" + id);
        room.setUrl("game.example.com");
        return room;
    }

    private static List<BattleGameCamp> camps() {
        BattleGamePlayer self = new BattleGamePlayer();
        self.setId("u1");
        self.setGamePlayerId("p1");
        BattleGameCamp camp = new BattleGameCamp();
        camp.setBattleGamePlayers(Collections.singletonList(self));
        return Collections.singletonList(camp);
    }

    @Test
    public void secondGameRequestsWaitForItsOwnLogin() {
        List<Integer> sent = new ArrayList<>();
        IProtoProxy proxy = (IProtoProxy) Proxy.newProxyInstance(IProtoProxy.class.getClassLoader(),
                new Class<?>[] {IProtoProxy.class}, (p, method, args) -> {
                    if (method.getName().equals("serializerSend")) {
                        sent.add((Integer) args[0]);
                    }
                    return method.getReturnType() == boolean.class ? Boolean.FALSE : null;
                });
        PlayBattleListener listener = (PlayBattleListener) Proxy.newProxyInstance(PlayBattleListener.class.getClassLoader(),
                new Class<?>[] {PlayBattleListener.class}, (p, method, args) -> null);
        PlayBattleEngine engine = new PlayBattleEngine();
        engine.init(listener, proxy, new ProtobufDecoder(), null, null, RuntimeEnvironment.getApplication(),
                PlayAgent.BATTLE_MODE_CHINA);
        LoginGameRsp loggedIn = new LoginGameRsp();
        loggedIn.setRetCode(LoginRetCodeEnum.SUCCESS);

        engine.setup("b1", 2, "com.example.game", "u1", camps(), room("t1"), true);
        engine.onLoginGameRsp(loggedIn);
        engine.setup("b2", 2, "com.example.game", "u1", camps(), room("t2"), false);
        sent.clear();
        engine.reportProgress(50);

        assertEquals(Collections.emptyList(), sent);
    }
}
