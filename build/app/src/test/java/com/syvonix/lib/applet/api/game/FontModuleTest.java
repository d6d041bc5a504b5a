package com.syvonix.lib.applet.api.game;

import static org.junit.Assert.assertEquals;

import com.syvonix.lib.applet.api.AppletApiCase;

import java.io.File;
import java.nio.file.Files;

import org.json.JSONObject;
import org.junit.Test;

/** loadFontSync, called by name: a font among the applet's own files gives its family; any other path fails. */
public class FontModuleTest extends AppletApiCase {

    @Test
    public void fontOfTheAppletsFilesGivesItsFamily() throws Exception {
        File font = host.getAppConfig().getMiniAppSourcePendingFile(applet, "fonts/Title.ttf");
        font.getParentFile().mkdirs();
        Files.write(font.toPath(), new byte[] {0, 1, 0, 0});

        JSONObject loaded = sync("loadFontSync", new JSONObject().put("path", "/fonts/Title.ttf"));
        assertEquals("loadFontSync:ok", loaded.getString("errMsg"));
        assertEquals("Title", loaded.getString("data"));
        assertEquals("loadFontSync:fail Font file not exists",
                sync("loadFontSync", new JSONObject().put("path", "fonts/Body.ttf")).getString("errMsg"));
        assertEquals("loadFontSync:fail Font file not exists",
                sync("loadFontSync", new JSONObject().put("path", "../../Title.ttf")).getString("errMsg"));
    }

    @Test
    public void loadFontWithoutAPathFails() throws Exception {
        assertEquals("loadFontSync:fail path not found", sync("loadFontSync", new JSONObject()).getString("errMsg"));
    }
}
