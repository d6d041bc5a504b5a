package com.ixtavio.mobad.web;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.ixtavio.cmn.biz.web.js.api.JsCommonInitParams;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class QuickJsEngineTest {

  @Test
  public void androidInfoCarriesTheQuickAppOnTopOfTheHostInfo() throws Exception {
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    QuickJsEngine engine =
        new QuickJsEngine(activity, "com.example.quickapp", "2.1.0", 210, new JsCommonInitParams(), null);

    JSONObject info = new JSONObject(engine.getAndroidInfo());

    assertEquals("com.example.quickapp", info.getString("qaPkgName"));
    assertEquals("2.1.0", info.getString("qaVerName"));
    assertEquals(210, info.getInt("qaVerCode"));
    assertEquals(activity.getPackageName(), info.getString("pkgName"));
  }
}
