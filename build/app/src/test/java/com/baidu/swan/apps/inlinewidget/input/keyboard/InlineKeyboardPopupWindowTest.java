package com.baidu.swan.apps.inlinewidget.input.keyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import com.baidu.searchbox.bdeventbus.BdEventBus;
import com.baidu.swan.apps.R;
import com.baidu.swan.apps.res.widget.dialog.PopupWindowEvent;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InlineKeyboardPopupWindowTest {

  private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
  private final List<String> events = new ArrayList<>();
  private final Object subscriber = new Object();

  private final InlineKeyboardPopupWindow.IKeyboardListener listener =
      new InlineKeyboardPopupWindow.IKeyboardListener() {
        @Override
        public void onKeyboardShow(int height) {
          events.add("shown " + height);
        }

        @Override
        public void onKeyboardHide() {
          events.add("hidden");
        }

        @Override
        public void onInput(String word) {
          events.add("input " + word);
        }

        @Override
        public void onDeletePressed() {
          events.add("delete");
        }
      };

  @After
  public void unregister() {
    BdEventBus.Companion.getDefault().unregister(subscriber);
  }

  private static void press(GridView grid, int position) {
    View key = grid.getChildCount() > position ? grid.getChildAt(position) : null;
    if (key != null && key.hasOnClickListeners()) {
      key.performClick();
    } else {
      grid.performItemClick(key, position, position);
    }
  }

  @Test
  public void theIdCardKeyboardTypesDigitsAndXDeletesAndTellsTheBusWhenItShowsAndHides() {
    BdEventBus.Companion.getDefault().lazyRegister(subscriber, PopupWindowEvent.class, 1,
        event -> events.add("bus " + event.type));
    InlineKeyboardPopupWindow keyboard = new InlineKeyboardPopupWindow(activity,
        InlineKeyboardPopupWindow.TYPE_IDCARD, listener);
    int height = activity.getResources().getDimensionPixelOffset(R.dimen.aiapps_keyboard_total_height);

    keyboard.show();
    keyboard.show();
    shadowOf(Looper.getMainLooper()).idle();
    GridView grid = keyboard.getContentView().findViewById(R.id.keyboard_grid_view);
    press(grid, 4);
    press(grid, 9);
    press(grid, 10);
    press(grid, 11);
    keyboard.getContentView().findViewById(R.id.close_btn).performClick();
    keyboard.dismiss();

    assertEquals("[shown " + height + ", bus show, input 5, input X, input 0, delete, bus hide, hidden, hidden]",
        events.toString());
  }

  @Test
  public void theNumberKeyboardLeavesItsSpecialKeyEmptyOnAFlatBackground() {
    InlineKeyboardPopupWindow keyboard = new InlineKeyboardPopupWindow(activity,
        InlineKeyboardPopupWindow.TYPE_NUMBER, listener);
    GridView grid = keyboard.getContentView().findViewById(R.id.keyboard_grid_view);

    View special = grid.getAdapter().getView(9, null, grid);

    assertEquals("", grid.getAdapter().getItem(9));
    assertTrue(special.getBackground() instanceof ColorDrawable);
    assertEquals(12, grid.getAdapter().getCount());
  }
}
