package com.baidu.poly.widget;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;

import com.baidu.poly.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VerificationCodeViewTest {

  @Test
  public void theLayoutsBoxCountIsReadAndTheCodeIsReportedOnceEveryBoxIsFilled() {
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    AttributeSet attrs = Robolectric.buildAttributeSet()
        .addAttribute(R.attr.vcv_et_number, "3")
        .build();
    VerificationCodeView view = new VerificationCodeView(activity, attrs);
    assertEquals(3, view.getChildCount());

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
    for (int i = 0; i < 3; i++) {
      ((EditText) view.getChildAt(i)).setText(String.valueOf(i + 7));
    }

    assertEquals(List.of("789"), completed);
  }
}
