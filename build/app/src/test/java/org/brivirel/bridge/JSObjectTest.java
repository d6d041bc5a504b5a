package org.brivirel.bridge;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JSObjectTest {

  @Test
  public void toListKeepsEveryElementInPlace() {
    JSArray array = JSArray.createFromList(new Object[] {"a", null, 2});
    assertEquals(Arrays.asList("a", JSValue.makeNull(), 2), array.toList());
  }

  @Test
  public void toJSONEscapesQuotesBackslashesAndNewlines() throws Exception {
    JSObject object = new JSObject();
    object.add("say \"hi\"", "a\\b\nc");
    object.add("list", JSArray.createFromList(new Object[] {"x\"y"}));
    JSONObject json = new JSONObject(object.toJSON());
    assertEquals("a\\b\nc", json.getString("say \"hi\""));
    assertEquals("x\"y", json.getJSONArray("list").getString(0));
  }
}
