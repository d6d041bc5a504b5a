package com.baidu.poly.widget;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VerificationCodeViewTest {

  @Test
  public void fourBoxesByDefaultAndTheCodeIsReportedOnceEveryBoxIsFilled() {
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    VerificationCodeView view = new VerificationCodeView(activity, null);
    assertEquals(4, view.getChildCount());

    List<String> completed = new ArrayList<>();
    view.setOnCodeFinishListener(new VerificationCodeView.OnCodeFinishListener() {
      @Override
      public void onComplete(View v, String content) {
        completed.add(content);
      }

      @Override
      public void onTextChange(View v, String content) {
      }
    });
    for (int i = 0; i < 4; i++) {
      ((EditText) view.getChildAt(i)).setText(String.valueOf(i + 6));
    }

    assertEquals(List.of("6789"), completed);
  }
}
