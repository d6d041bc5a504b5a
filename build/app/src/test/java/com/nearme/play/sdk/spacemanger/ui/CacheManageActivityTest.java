package com.nearme.play.sdk.spacemanger.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.garberex.appcompat.toolbar.COUIToolbar;
import com.nearme.common.util.AppUtil;
import com.nearme.play.sdk.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class CacheManageActivityTest {

  private Context context;

  @Before
  public void installTwoGames() throws Exception {
    context = RuntimeEnvironment.getApplication();
    AppUtil.setContext(context);
    writeGame("com.game.big", "Big Game", 4096);
    writeGame("com.game.small", "Small Game", 100);
  }

  private void writeGame(String pkg, String name, int size) throws Exception {
    File dir = new File(new File(context.getFilesDir(), "app"), pkg);
    dir.mkdirs();
    try (FileOutputStream out = new FileOutputStream(new File(dir, "game.rpk"))) {
      out.write(new byte[size]);
    }
    try (FileOutputStream out = new FileOutputStream(new File(dir, "manifest.json"))) {
      out.write(("{\"name\":\"" + name + "\"}").getBytes("UTF-8"));
    }
  }

  private static void waitFor(BooleanSupplier condition) throws InterruptedException {
    for (int i = 0; i < 3000 && !condition.getAsBoolean(); i++) {
      shadowOf(Looper.getMainLooper()).idle();
      Thread.sleep(10);
    }
    shadowOf(Looper.getMainLooper()).idle();
  }

  @Test
  public void selectingAGameAndClearingDeletesItsCache() throws Exception {
    CacheManageActivity activity = Robolectric.buildActivity(CacheManageActivity.class,
        new Intent(context, CacheManageActivity.class)).setup().get();
    RecyclerView list = activity.findViewById(R.id.gameRecyclerView);
    View clear = activity.findViewById(R.id.clearCacheBtn);
    COUIToolbar toolbar = activity.findViewById(R.id.gameToolBar);
    waitFor(() -> list.getAdapter().getItemCount() == 2);
    list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
    list.layout(0, 0, 1080, 1920);

    assertEquals(2, list.getAdapter().getItemCount());
    assertEquals("0 selected, 0M", String.valueOf(toolbar.getSubtitle()));
    assertFalse(clear.isEnabled());

    // largest first: row 0 is the 4 KB game
    list.findViewHolderForAdapterPosition(0).itemView.performClick();
    shadowOf(Looper.getMainLooper()).idle();
    assertTrue(clear.isEnabled());
    assertTrue(String.valueOf(toolbar.getSubtitle()).startsWith("1 selected, 4."));

    clear.performClick();
    AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
    dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
    waitFor(() -> list.getAdapter().getItemCount() == 1);

    assertEquals(1, list.getAdapter().getItemCount());
    assertFalse(new File(context.getFilesDir(), "app/com.game.big").exists());
    assertTrue(new File(context.getFilesDir(), "app/com.game.small").exists());
  }
}
