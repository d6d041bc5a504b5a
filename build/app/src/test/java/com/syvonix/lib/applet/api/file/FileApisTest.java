package com.syvonix.lib.applet.api.file;

import static org.junit.Assert.assertEquals;

import com.syvonix.lib.applet.api.AppletApiCase;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

/** The applet's file system on finfile:// paths, called by name as the applet's JS calls it. */
public class FileApisTest extends AppletApiCase {

    private static final String NOTE = "finfile://usr/notes/a.txt";

    private JSONObject file(String key, String path) throws Exception {
        return new JSONObject().put(key, path);
    }

    @Test
    public void writtenAndAppendedTextIsReadBackWithItsDigest() throws Exception {
        assertEquals("writeFileSync:ok", sync("writeFileSync", file("filePath", NOTE).put("data", "hello ")).getString("errMsg"));
        assertEquals("success", call("appendFile", file("filePath", NOTE).put("data", "world")).kind);

        assertEquals("hello world", sync("readFileSync", file("filePath", NOTE).put("encoding", "utf8")).getString("data"));
        assertEquals("world", call("readFile", file("filePath", NOTE).put("encoding", "utf8").put("position", 6)).result.getString("data"));
        assertEquals("5eb63bbbe01eeed093cb22bb8f5acdc3",
                call("getFileInfo", file("filePath", NOTE)).result.getString("digest"));
        assertEquals("[\"a.txt\"]", sync("readdirSync", file("dirPath", "finfile://usr/notes")).getJSONArray("files").toString());
    }

    @Test
    public void onlyTheUserDirectoryIsWrittenAndRangesAreChecked() throws Exception {
        assertEquals("writeFileSync:fail permission denied, open finfile://tmp_a.txt",
                sync("writeFileSync", file("filePath", "finfile://tmp_a.txt").put("data", "x")).getString("errMsg"));
        sync("writeFileSync", file("filePath", NOTE).put("data", "abc"));
        assertEquals("readFile:fail the value of \"length\" is out of range",
                call("readFile", file("filePath", NOTE).put("position", 2).put("length", 5)).result.getString("errMsg"));
        assertEquals("rmdirSync:fail directory not empty",
                sync("rmdirSync", file("dirPath", "finfile://usr/notes")).getString("errMsg"));
        assertEquals("rmdirSync:ok", sync("rmdirSync", file("dirPath", "finfile://usr/notes").put("recursive", true)).getString("errMsg"));
        assertEquals("fail", call("access", file("path", NOTE)).kind);
    }

    @Test
    public void descriptorsOpenByFlagAndEndWhenClosed() throws Exception {
        sync("writeFileSync", file("filePath", NOTE).put("data", "abcd"));
        assertEquals("open:fail file already exists, open \"" + NOTE + "\"",
                call("open", file("filePath", NOTE).put("flag", "wx")).result.getString("errMsg"));

        String fd = call("open", file("filePath", NOTE).put("flag", "r")).result.getString("fd");
        assertEquals("success", call("close", new JSONObject().put("fd", fd)).kind);
        assertEquals("fstat:fail bad file descriptor", call("fstat", new JSONObject().put("fd", fd)).result.getString("errMsg"));
    }

    @Test
    public void requestCacheGivesItsDataOnlyUntilItExpires() throws Exception {
        call("addRequestCache", new JSONObject().put("cacheId", "fresh").put("data", "{\"n\":1}")
                .put("createTime", System.currentTimeMillis()).put("maxAge", 60_000));
        call("addRequestCache", new JSONObject().put("cacheId", "old").put("data", "{\"n\":2}").put("createTime", 1).put("maxAge", 1));

        assertEquals("{\"n\":1}", sync("getRequestCache", new JSONObject().put("cacheId", "fresh")).getJSONObject("data").getString("data"));
        JSONObject old = sync("getRequestCache", new JSONObject().put("cacheId", "old")).getJSONObject("data");
        assertEquals("old", old.getString("cacheId"));
        assertEquals(false, old.has("data"));
        call("deleteRequestCache", new JSONObject().put("cacheId", "fresh"));
        assertEquals(0, sync("getRequestCache", new JSONObject().put("cacheId", "fresh")).getJSONObject("data").length());
        assertEquals("addRequestCache:fail data is invalid", call("addRequestCache", new JSONObject().put("cacheId", "x")).result.getString("errMsg"));
    }

    @Test
    public void recursiveStatListsSubdirectories() throws Exception {
        sync("mkdirSync", file("dirPath", "finfile://usr/notes/old").put("recursive", true));
        JSONArray stats = sync("statSync", file("path", "finfile://usr/notes").put("recursive", true)).getJSONArray("data");
        assertEquals(2, stats.length());
        assertEquals("old", stats.getJSONObject(1).getString("path"));
        assertEquals(true, stats.getJSONObject(1).getJSONObject("stats").getBoolean("isDirectory"));
    }

    @Test
    public void readOnlyDescriptorIsNotTruncated() throws Exception {
        sync("writeFileSync", file("filePath", NOTE).put("data", "abcd"));
        String fd = call("open", file("filePath", NOTE).put("flag", "r")).result.getString("fd");
        assertEquals("fail", call("ftruncate", new JSONObject().put("fd", fd).put("length", 1)).kind);
        assertEquals("abcd", sync("readFileSync", file("filePath", NOTE).put("encoding", "utf8")).getString("data"));
    }
}
