package com.baidu.poly.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LoginInterceptTest {

  @Test
  public void withoutTheCloudLoginCheckThePaymentGoesStraightToTheCashierAndStaysUnpaid() {
    Application app = RuntimeEnvironment.getApplication();
    List<Integer> statuses = new ArrayList<>();

    LoginIntercept.intercept(app, new Bundle(), null, null, null, (status, code, msg) -> statuses.add(status));

    assertEquals(List.of(3), statuses);
    assertNull(shadowOf(app).getNextStartedActivity());
  }
}
