package com.baidu.swan.game.ad.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;
import com.baidu.swan.game.ad.R;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdAlertDialogTest {

  private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
  private final List<String> clicks = new ArrayList<>();

  @Test
  public void aConfirmDialogShowsItsTextsAndAButtonDismissesBeforeItsListenerRuns() {
    AdAlertDialog.Builder builder = new AdAlertDialog.Builder(activity);
    AdAlertDialog dialog = builder.setTitle("Leave the game?")
        .setMessage("The reward is lost.")
        .setPositiveButton(AdAlertDialog.Builder.DIALOG_POSITIVE_TEXT_OK,
            (d, which) -> clicks.add("positive " + which + " showing " + ((AdAlertDialog) d).isShowing()))
        .setNegativeButton(AdAlertDialog.Builder.DIALOG_NEGATIVE_TEXT_CANCEL,
            (d, which) -> clicks.add("negative " + which))
        .show();
    View root = dialog.getWindow().getDecorView();

    assertTrue(dialog.isShowing());
    assertEquals("Leave the game?", ((TextView) root.findViewById(R.id.dialog_title)).getText().toString());
    assertEquals("The reward is lost.", ((TextView) root.findViewById(R.id.dialog_message)).getText().toString());
    assertEquals("OK", ((TextView) root.findViewById(R.id.positive_button)).getText().toString());
    assertEquals(View.VISIBLE, root.findViewById(R.id.divider3).getVisibility());
    assertNull(builder.ifOnlyOneBtnGetIt());

    root.findViewById(R.id.positive_button).performClick();

    assertFalse(dialog.isShowing());
    assertEquals("[positive " + DialogInterface.BUTTON_POSITIVE + " showing false]", clicks.toString());
  }

  @Test
  public void anEmptyTitleOrButtonTextHidesItAndABadColourFallsBackToTheResource() {
    AdAlertDialog.Builder builder = new AdAlertDialog.Builder(activity);
    builder.setTitle("")
        .setPositiveButton("OK", null)
        .setNegativeButton("", null)
        .setPositiveTextColor("not a colour", R.color.swan_ad_dialog_title_text_color);
    View root = builder.create().getWindow().getDecorView();
    TextView positive = root.findViewById(R.id.positive_button);

    assertEquals(View.GONE, root.findViewById(R.id.title_panel).getVisibility());
    assertEquals(View.GONE, root.findViewById(R.id.divider3).getVisibility());
    assertSame(positive, builder.ifOnlyOneBtnGetIt());
    assertEquals(Color.BLACK, positive.getCurrentTextColor());
  }
}
