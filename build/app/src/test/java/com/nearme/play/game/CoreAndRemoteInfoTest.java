package com.nearme.play.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CoreAndRemoteInfoTest {

  @Test
  public void storedCoreInfoIsEncryptedAndReadsBack() {
    CoreInfo info = new CoreInfo("1.2.3", "https://cdn.example/core.zip", "abc123", "secret");

    String stored = info.toJson();
    assertEquals(-1, stored.indexOf("detailUrl"));

    CoreInfo read = CoreInfo.parse(stored);
    assertEquals("1.2.3", read.getVersion());
    assertNull(CoreInfo.parse("not encrypted"));
  }

  @Test
  public void remoteInfoNeedsAnAppIdLongerThanTwoCharacters() {
    RemoteInfo info = new RemoteInfo();
    info.mAppId = "12345";
    info.adPosId = "pos";
    info.mVid = 9;
    info.mPlayType = RemoteInfo.BATTLE_PLAY_TYPE;

    RemoteInfo read = RemoteInfo.parse(info.toJson());
    assertEquals("12345", read.mAppId);
    assertEquals(9, read.mVid);
    assertEquals(RemoteInfo.BATTLE_PLAY_TYPE, read.mPlayType);
    assertEquals("", read.adBoxId);

    assertNull(RemoteInfo.parse("{\"appId\":\"12\",\"vid\":9}"));
    assertEquals(-1, RemoteInfo.parse("{\"appId\":\"123\"}").mVid);
  }
}
