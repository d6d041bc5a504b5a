package com.nearme.play.battle.sdk.utils;

import static org.junit.Assert.assertEquals;

import android.net.Uri;

import com.nearme.play.battle.sdk.module.json.JsonInstantGame;
import com.nearme.play.battle.sdk.module.json.JsonNoticeHall;

import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The link back to the game hall after a battle carries the result as JSON in its Extra. */
@RunWith(RobolectricTestRunner.class)
public class PlayAgentUtilsTest {

    @Test
    public void gameHallLinkKeepsTheResultIntact() {
        JsonInstantGame.JsonInstantGameInformation info = new JsonInstantGame().new JsonInstantGameInformation();
        info.source = "native";
        JsonNoticeHall notice = new JsonNoticeHall();
        notice.battleId = "b1";
        notice.blackboard = new HashMap<>();
        notice.blackboard.put("result", "win & 100% #1");

        Uri link = Uri.parse(PlayAgentUtils.getReturnUrl(info, notice));

        assertEquals("GameResult", link.getQueryParameter("Mode"));
        assertEquals(JsonHelper.toJson(notice), link.getQueryParameter("Extra"));
    }
}
