package com.baidu.poly.widget.staydialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.baidu.poly.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StayDialogControllerTest {

  private final List<String> answers = new ArrayList<>();

  private final IStayResultCallBack callBack = new IStayResultCallBack() {
    @Override
    public void giveUpPay() {
      answers.add("give up");
    }

    @Override
    public void keepOnPay() {
      answers.add("keep on");
    }
  };

  @Test
  public void theServerConfigShowsTheDialogAndGiveUpAnswersTheCaller() throws Exception {
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    StayDialogController controller = new StayDialogController();
    controller.setCloseDialogObject(new JSONObject()
        .put("is_show_dialog", 1).put("dialog_title", "Leave?").put("dialog_txt", "The order stays open"));
    assertTrue(controller.isShowStayDialog());

    controller.showStayDialog(activity, callBack);
    Dialog dialog = ShadowDialog.getLatestDialog();
    assertTrue(dialog.isShowing());
    assertEquals("Leave?", ((TextView) dialog.findViewById(R.id.cashiersdk_common_dialog_tv_title)).getText().toString());
    assertEquals("The order stays open",
        ((TextView) dialog.findViewById(R.id.cashiersdk_common_dialog_tv_content)).getText().toString());
    TextView giveUp = dialog.findViewById(R.id.cashiersdk_conmon_dialog_btn_left);
    assertEquals("放弃", giveUp.getText().toString());

    giveUp.performClick();
    assertFalse(dialog.isShowing());
    assertEquals(List.of("give up"), answers);
  }

  @Test
  public void onlyTheFirstConfigCountsAndContinueKeepsPaying() throws Exception {
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    StayDialogController controller = new StayDialogController();
    controller.setCloseDialogObject(null);
    controller.setCloseDialogObject(new JSONObject().put("is_show_dialog", 1).put("dialog_title", "Later"));
    assertFalse(controller.isShowStayDialog());

    controller.showStayDialog(activity, callBack);
    Dialog dialog = ShadowDialog.getLatestDialog();
    assertEquals("确定要放弃支付吗?",
        ((TextView) dialog.findViewById(R.id.cashiersdk_common_dialog_tv_title)).getText().toString());
    ((TextView) dialog.findViewById(R.id.cashiersdk_conmon_dialog_btn_right)).performClick();
    assertEquals(List.of("keep on"), answers);

    controller.showStayDialog(activity, callBack);
    controller.cancelStayDialog();
    assertFalse(ShadowDialog.getLatestDialog().isShowing());
  }
}
