package com.baidu.swan.apps.inlinewidget.rtcroom.command.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.baidu.swan.apps.inlinewidget.rtcroom.interfaces.IInlineRtcRoom;
import com.baidu.swan.apps.inlinewidget.rtcroom.model.RtcRoomLoginModel;
import com.baidu.swan.apps.inlinewidget.rtcroom.model.RtcRoomUserInfo;
import com.baidu.webkit.sdk.plugin.ZeusPlugin;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RtcRoomCommandTest {
  private final List<String> calls = new ArrayList<>();
  private final List<Object> args = new ArrayList<>();

  private IInlineRtcRoom room(ArrayList<RtcRoomUserInfo> users) {
    return (IInlineRtcRoom) Proxy.newProxyInstance(getClass().getClassLoader(),
        new Class<?>[] {IInlineRtcRoom.class}, (proxy, method, arguments) -> {
          calls.add(method.getName());
          if (arguments != null) {
            args.addAll(Arrays.asList(arguments));
          }
          return "getRemoteUserList".equals(method.getName()) ? users : null;
        });
  }

  private static ZeusPlugin.Command command(String what, Object obj) {
    ZeusPlugin.Command command = new ZeusPlugin.Command();
    command.what = what;
    command.obj = obj;
    command.ret = -1;
    return command;
  }

  @Test
  public void enterRoomHandsAValidLoginToTheRoomAndRejectsOneWithoutToken() throws Exception {
    EnterRoomExecutor executor = new EnterRoomExecutor();
    JSONObject login = new JSONObject().put("roomName", "r1").put("userId", 7L)
        .put("displayName", "me").put("rtcAppId", "app").put("token", "secret");
    ZeusPlugin.Command valid = command(executor.getCommandName(), login);
    executor.executeCommand(valid, room(null));
    assertEquals(1, valid.ret);
    assertEquals(Arrays.asList("enterRoom"), calls);
    RtcRoomLoginModel model = (RtcRoomLoginModel) args.get(0);
    assertEquals("r1", model.roomName);
    assertEquals(7L, model.userId);
    assertEquals("secret", model.token);
    assertEquals("secret", login.getString("token"));

    login.remove("token");
    ZeusPlugin.Command invalid = command(executor.getCommandName(), login);
    executor.executeCommand(invalid, room(null));
    assertEquals(0, invalid.ret);
    assertEquals(1, calls.size());

    ZeusPlugin.Command cached = command(executor.getCommandName(), login.put("token", "t"));
    executor.mockCachedCommandReturnValue(cached);
    assertEquals(1, cached.ret);
  }

  @Test
  public void remoteUserListRepliesWithTheUsersAndSkipsNullEntries() throws Exception {
    ArrayList<RtcRoomUserInfo> users = new ArrayList<>();
    users.add(new RtcRoomUserInfo(3L, "ann"));
    users.add(null);
    ZeusPlugin.Command command = command("getRemoteUserList", "ignored");
    new GetRemoteUserListExecutor().executeCommand(command, room(users));
    JSONObject reply = (JSONObject) command.obj;
    assertEquals(1, reply.getJSONArray("userList").length());
    assertEquals(3L, reply.getJSONArray("userList").getJSONObject(0).getLong("userId"));
  }

  @Test
  public void payloadsOfTheWrongTypeNeverReachTheRoom() {
    IInlineRtcRoom room = room(null);
    new EnableAgcExecutor().executeCommand(command("enableAgc", "true"), room);
    new KickOutUserExecutor().executeCommand(command("kickOutUser", 5), room);
    new EnableLocalMirrorExecutor().executeCommand(command("enableLocalMirror", "Auto"), room);
    assertTrue(calls.isEmpty());

    new EnableAgcExecutor().executeCommand(command("enableAgc", Boolean.TRUE), room);
    new KickOutUserExecutor().executeCommand(command("kickOutUser", 5L), room);
    new EnableLocalMirrorExecutor().executeCommand(command("enableLocalMirror", "auto"), room);
    assertEquals(Arrays.asList("enableAgc", "kickOutUser", "enableLocalMirror"), calls);
    assertEquals(Arrays.asList(Boolean.TRUE, 5L, "auto"), args);
  }
}
