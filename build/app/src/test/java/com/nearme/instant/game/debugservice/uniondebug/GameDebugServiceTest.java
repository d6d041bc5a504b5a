package com.nearme.instant.game.debugservice.uniondebug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;

import app.core.GameCacheManager;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GameDebugServiceTest {

  private Bundle install(String pkg, String manifestPkg) throws Exception {
    Context context = RuntimeEnvironment.getApplication();
    GameCacheManager.getInstance().init(context);
    GameCacheManager.getInstance().getCacheDir().mkdirs();
    File rpk = new File(context.getFilesDir(), "game.rpk");
    try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(rpk))) {
      zip.putNextEntry(new ZipEntry("manifest.json"));
      zip.write(("{\"package\":\"" + manifestPkg + "\",\"versionCode\":3}").getBytes("UTF-8"));
    }
    List<Bundle> replies = new ArrayList<>();
    Messenger caller = new Messenger(new Handler(Looper.getMainLooper()) {
      @Override
      public void handleMessage(Message msg) {
        replies.add(msg.getData());
      }
    });
    GameDebugService service = Robolectric.buildService(GameDebugService.class).create().get();
    Message m = Message.obtain(null, GameDebugService.MSG_INSTALL_PACKAGE);
    m.getData().putString(GameDebugService.EXTRA_PACKAGE, pkg);
    m.getData().putParcelable(GameDebugService.EXTRA_FILE, Uri.fromFile(rpk));
    m.replyTo = caller;
    new Messenger(service.onBind(new Intent(context, GameDebugService.class))).send(m);
    for (int i = 0; i < 2000 && replies.isEmpty(); i++) {
      Thread.sleep(10);
      shadowOf(Looper.getMainLooper()).idle();
    }
    assertEquals(1, replies.size());
    return replies.get(0);
  }

  @Test
  public void installMessageUnpacksThePackageIntoItsVersionFolder() throws Exception {
    Bundle reply = install("com.example.game", "com.example.game");
    assertTrue(reply.getBoolean(GameDebugService.EXTRA_RESULT));
    assertEquals(GameDebugService.ResultCode.CODE_OK, reply.getInt(GameDebugService.EXTRA_ERROR_CODE));
    assertTrue(new File(GameCacheManager.getInstance().getVersionDir("com.example.game", 3), "manifest.json").exists());
  }

  @Test
  public void installRefusesAPackageWhoseManifestNamesAnother() throws Exception {
    Bundle reply = install("com.example.game", "com.example.other");
    assertFalse(reply.getBoolean(GameDebugService.EXTRA_RESULT));
    assertEquals(GameDebugService.ResultCode.CODE_INSTALL_ERROR_INVALID_PACKAGE,
        reply.getInt(GameDebugService.EXTRA_ERROR_CODE));
  }
}
