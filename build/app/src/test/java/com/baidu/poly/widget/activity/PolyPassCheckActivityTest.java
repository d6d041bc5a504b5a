package com.baidu.poly.widget.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.poly.R;
import com.baidu.poly.controller.LoginIntercept;
import com.baidu.poly.widget.PolyActivity;
import com.baidu.poly.widget.toast.ToastLoadingView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PolyPassCheckActivityTest {

  private final List<String> results = new ArrayList<>();

  private void injectListener() {
    PolyActivity.inject(RuntimeEnvironment.getApplication(), null, null, null,
        (status, code, msg) -> results.add(status + "/" + code));
  }

  private PolyPassCheckActivity start() {
    Bundle params = new Bundle();
    params.putString("orderId", "order-1");
    Intent intent = PolyPassCheckActivity.openActivity(RuntimeEnvironment.getApplication(), params);
    return Robolectric.buildActivity(PolyPassCheckActivity.class, intent).setup().get();
  }

  @Test
  public void thePayCheckShowsItsLoadingAndWithoutAPayServerThePaymentIsAnsweredUnpaid() {
    injectListener();
    PolyPassCheckActivity activity = start();

    assertEquals(List.of("3/-1"), results);
    assertTrue(activity.isFinishing());
    ToastLoadingView loading = (ToastLoadingView) activity.mContentView.getChildAt(0);
    assertTrue(loading.getIsLoading());
    assertEquals("正在加载...", ((TextView) loading.findViewById(R.id.toast_text_view)).getText().toString());
    ImageView image = loading.findViewById(R.id.toast_loading_view);
    assertTrue(image.getAnimation() instanceof RotateAnimation);

    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
    assertEquals(0, activity.mContentView.getChildCount());
  }

  @Test
  public void aFailedPhoneBindingOffersToBindAgainAndGivingUpFailsThePayment() {
    PolyPassCheckActivity activity = start();
    injectListener();

    Intent answer = new Intent()
        .putExtra(LoginIntercept.CMD, LoginIntercept.ACTION_BIND_PHONE)
        .putExtra(LoginIntercept.RESULT_CODE, 301);
    activity.onActivityResult(LoginIntercept.REQUEST_CODE_PASS_CHECK, Activity.RESULT_OK, answer);

    Dialog dialog = ShadowDialog.getLatestDialog();
    assertTrue(dialog.isShowing());
    assertEquals("重新绑定",
        ((TextView) dialog.findViewById(R.id.cashiersdk_conmon_dialog_btn_right)).getText().toString());
    dialog.findViewById(R.id.cashiersdk_conmon_dialog_btn_left).performClick();

    assertEquals(List.of("3/119102"), results);
    assertTrue(!dialog.isShowing());
  }
}
