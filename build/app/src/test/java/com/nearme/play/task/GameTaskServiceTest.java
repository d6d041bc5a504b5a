package com.nearme.play.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;

import com.nearme.instant.minigame.game.utils.HashUtil;
import com.nearme.play.api.InitParams;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GameTaskServiceTest {

  private final List<Message> replies = new ArrayList<>();
  private Messenger service;
  private Messenger client;

  @Before
  public void bindService() {
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), GameTaskService.class);
    intent.putExtra(GameTaskService.KEY_INIT_PARAMS, new InitParams.Builder().setChannel("test").build());
    GameTaskService taskService = Robolectric.buildService(GameTaskService.class, intent).create().get();
    IBinder binder = taskService.onBind(intent);
    service = new Messenger(binder);
    client = new Messenger(new Handler(Looper.getMainLooper(), msg -> {
      Message copy = Message.obtain();
      copy.copyFrom(msg);
      replies.add(copy);
      return true;
    }));
  }

  private void sendDownload(String url, String hash, String destPath) throws Exception {
    Bundle request = new Bundle();
    request.putString("url", url);
    request.putString("hash", hash);
    request.putString("destPath", destPath);
    Message msg = Message.obtain(null, 1, request);
    msg.replyTo = client;
    service.send(msg);
    shadowOf(Looper.getMainLooper()).idle();
  }

  @Test
  public void downloadOfAFileAlreadyInPlaceAnswersSuccessWithItsPath() throws Exception {
    File dest = new File(RuntimeEnvironment.getApplication().getFilesDir(), "game.rpk");
    try (FileOutputStream out = new FileOutputStream(dest)) {
      out.write("rpk content".getBytes("UTF-8"));
    }

    sendDownload("https://cdn.example/game.rpk", HashUtil.GetFileMD5(dest), dest.getAbsolutePath());

    Message result = replies.get(replies.size() - 1);
    assertEquals(201, result.what);
    Bundle bundle = (Bundle) result.obj;
    assertEquals("https://cdn.example/game.rpk", bundle.getString("rsp_dw_url"));
    assertEquals(0, bundle.getInt("rsp_dw_code"));
    assertEquals(dest.getAbsolutePath(), bundle.getString("rsp_dw_path"));
  }

  @Test
  public void downloadWithoutUrlFailsWithCode101() throws Exception {
    File dest = new File(RuntimeEnvironment.getApplication().getFilesDir(), "missing.rpk");

    sendDownload("", "0123", dest.getAbsolutePath());

    Message result = replies.get(replies.size() - 1);
    assertEquals(201, result.what);
    Bundle bundle = (Bundle) result.obj;
    assertEquals(101, bundle.getInt("rsp_dw_code"));
    assertNotNull(bundle.getSerializable("rsp_dw_throwable"));
    assertTrue(replies.size() == 1);
  }
}
