package com.baidu.swan.apps.inlinewidget.input.command;

import static org.junit.Assert.assertEquals;

import android.content.res.Resources;

import com.baidu.swan.apps.inlinewidget.input.SwanInlineInputWidget;
import com.baidu.webkit.sdk.plugin.ZeusPlugin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class InputCommandTest {

  private static class RecordingInput extends SwanInlineInputWidget {
    String last = "";

    @Override
    public void postShowKeyboard(int keyboardType) {
      last = "show " + keyboardType;
    }

    @Override
    public void postHideKeyboard() {
      last = "hide";
    }

    @Override
    public void postScrollUp(int top, int inputHeight, int keyboardHeight, int cursorSpacing) {
      last = "up " + top + " " + inputHeight + " " + keyboardHeight + " " + cursorSpacing;
    }

    @Override
    public void postScrollBack() {
      last = "back";
    }

    @Override
    public void release() {
      last = "release";
    }
  }

  @Test
  @Config(qualifiers = "xhdpi")
  public void scrollUpConvertsInputHeightAndCursorSpacingFromDpAndKeepsThePixelValues() {
    assertEquals(2.0f, Resources.getSystem().getDisplayMetrics().density, 0f);
    ZeusPlugin.Command command = new ZeusPlugin.Command();
    command.what = "pageScrollUp";
    command.arg1 = 100;
    command.arg2 = 40;
    command.arg3 = 600;
    command.arg4 = 8;
    RecordingInput input = new RecordingInput();
    ScrollUpExecutor executor = new ScrollUpExecutor();
    executor.executeCommand(command, input);
    assertEquals("up 100 80 600 16", input.last);
    assertEquals("pageScrollUp", executor.getCommandName());

    command.arg1 = 3;
    new ShowCustomKeyboardExecutor().executeCommand(command, input);
    assertEquals("show 3", input.last);
  }
}
