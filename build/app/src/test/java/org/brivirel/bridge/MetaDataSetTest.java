package org.brivirel.bridge;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.brivirel.features.Contact;
import org.brivirel.render.jsruntime.module.RouterModule;
import org.brivirel.widgets.Div;
import org.brivirel.widgets.input.Button;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The runtime reads its features, modules and widgets from the generated table, MetaDataSetImpl. */
@RunWith(RobolectricTestRunner.class)
public class MetaDataSetTest {

  private static Request request(String action) {
    Request request = new Request();
    request.setAction(action);
    return request;
  }

  private static Widget widget(String name, String type) {
    for (Widget widget : MetaDataSet.getInstance().getWidgetList()) {
      if (widget.getName().equals(name) && (type == null || widget.getTypes().containsKey(type))) {
        return widget;
      }
    }
    return null;
  }

  @Test
  public void bridgeAnswersFromTheGeneratedTable() {
    assertEquals(Div.class, widget("div", null).getClazz());
    assertEquals(Button.class, widget("input", "button").getClazz());
    // Contact's annotation lists no permissions and the module table of the @Index lists no
    // methods: these come from the generated table alone.
    assertArrayEquals(new String[] {"android.permission.READ_CONTACTS"},
        new Contact().getPermissions(request("pick")));
    assertEquals(Extension.Mode.ASYNC, new RouterModule().getInvocationMode(request("pushAsync")));
    assertTrue(MetaDataSet.getInstance().isInMethodResidentWhiteSet("system.media_saveToPhotosAlbum"));
  }
}
