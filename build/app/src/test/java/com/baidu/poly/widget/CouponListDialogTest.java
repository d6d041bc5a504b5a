package com.baidu.poly.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.view.ViewGroup;

import com.baidu.poly.R;
import com.baidu.poly.widget.coupon.CouponEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CouponListDialogTest {

  private final List<String> results = new ArrayList<>();

  private CouponListDialog showWith(CouponEntity.CouponItem item) {
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    CouponListDialog dialog = new CouponListDialog(activity);
    dialog.setListener((chosen, chosenItem) ->
        results.add(chosen + ":" + (chosenItem == null ? null : chosenItem.displayName)));
    dialog.update(List.of(item));
    dialog.show();
    ViewGroup list = dialog.findViewById(R.id.cashier_couponlist_view);
    list.getChildAt(0).performClick();
    return dialog;
  }

  private static CouponEntity.CouponItem coupon() {
    CouponEntity.CouponItem item = new CouponEntity.CouponItem();
    item.displayName = "5 off";
    return item;
  }

  @Test
  public void aCouponPickedAndConfirmedIsReportedChosenOnce() {
    CouponListDialog dialog = showWith(coupon());
    ViewGroup list = dialog.findViewById(R.id.cashier_couponlist_view);
    list.getChildAt(1).performClick();

    assertEquals(List.of("true:5 off"), results);
    assertFalse(dialog.isShowing());
  }

  @Test
  public void closingReportsNotChosenWithTheCouponThatWasSelected() {
    CouponListDialog dialog = showWith(coupon());
    dialog.findViewById(R.id.iv_close).performClick();

    assertEquals(List.of("false:5 off"), results);
    assertFalse(dialog.isShowing());
  }
}
