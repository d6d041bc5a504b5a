package com.syvonix.lib.applet.api.menu;

import static org.junit.Assert.assertEquals;

import com.syvonix.lib.applet.api.AppletApiCase;

import org.json.JSONObject;
import org.junit.Test;

/** getMenuButtonBoundingClientRect, called by name: the capsule's rect in dp, its right and bottom from its left and top. */
public class MenuButtonRectApiTest extends AppletApiCase {

    @Test
    public void capsuleRectIsConsistent() throws Exception {
        JSONObject rect = sync("getMenuButtonBoundingClientRect", new JSONObject());
        assertEquals(rect.toString(), rect.getInt("left") + rect.getInt("width"), rect.getInt("right"));
        assertEquals(rect.getInt("top") + rect.getInt("height"), rect.getInt("bottom"));
    }
}
