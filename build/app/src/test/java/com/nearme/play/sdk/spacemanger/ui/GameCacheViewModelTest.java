package com.nearme.play.sdk.spacemanger.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.nearme.common.util.AppUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GameCacheViewModelTest {

  private Context context;
  private GameCacheViewModel viewModel;

  @Before
  public void installThreeGames() throws Exception {
    context = RuntimeEnvironment.getApplication();
    AppUtil.setContext(context);
    writeGame("com.game.big", 3000);
    writeGame("com.game.mid", 2000);
    writeGame("com.game.small", 1000);
    viewModel = new GameCacheViewModel();
    viewModel.loadMiniGames();
    shadowOf(Looper.getMainLooper()).idle();
  }

  private void writeGame(String pkg, int size) throws Exception {
    File dir = new File(new File(context.getFilesDir(), "app"), pkg);
    dir.mkdirs();
    try (FileOutputStream out = new FileOutputStream(new File(dir, "game.rpk"))) {
      out.write(new byte[size]);
    }
  }

  private long idOf(String pkg) {
    for (MiniGame game : viewModel.getMiniGames().getValue()) {
      if (game.getPkgName().equals(pkg)) {
        return game.getId();
      }
    }
    throw new AssertionError(pkg);
  }

  private List<MiniGame> deleteSelected() throws InterruptedException {
    viewModel.deleteSelectedGames();
    for (int i = 0; i < 3000 && viewModel.getDeleteState().getValue() != DeleteState.Success.INSTANCE; i++) {
      shadowOf(Looper.getMainLooper()).idle();
      Thread.sleep(10);
    }
    shadowOf(Looper.getMainLooper()).idle();
    return viewModel.getMiniGames().getValue();
  }

  @Test
  public void deletingTheFirstAndLastGamesMarksTheRemainingCardAsMoved() throws Exception {
    viewModel.toggleSelection(idOf("com.game.big"));
    viewModel.toggleSelection(idOf("com.game.small"));
    SelectionStats stats = viewModel.getSelectionStats();
    assertEquals(2, stats.getCount());
    assertEquals(4000L, stats.getTotalSize());
    assertFalse(viewModel.areAllSelected());

    List<MiniGame> left = deleteSelected();

    assertEquals(1, left.size());
    assertEquals("com.game.mid", left.get(0).getPkgName());
    assertTrue(left.get(0).getPosChanged());
    assertFalse(new File(context.getFilesDir(), "app/com.game.big").exists());
    assertFalse(new File(context.getFilesDir(), "app/com.game.small").exists());
  }

  @Test
  public void deletingAMiddleGameLeavesItsNeighboursInPlace() throws Exception {
    viewModel.toggleSelection(idOf("com.game.mid"));

    List<MiniGame> left = deleteSelected();

    assertEquals(2, left.size());
    assertEquals("com.game.big", left.get(0).getPkgName());
    assertFalse(left.get(0).getPosChanged());
    assertEquals("com.game.small", left.get(1).getPkgName());
    assertFalse(left.get(1).getPosChanged());
  }
}
