/*
 * Caches JSON resources per ad type on disk in two folders: an online folder of versioned files
 * named name_version, and a fallback folder of unversioned files written from a remote config.
 * versionMap is the in-memory index of the newest version per name. Until loadVersionIndex has run
 * for a type, the other methods report a missing index (status 14 or a CacheReporter call).
 * Lookups write negative markers into the index when a file proves missing, empty or unreadable.
 * readResource and readFallbackResource explain failures through numeric status codes.
 * saveResource writes new versions on a background executor and prunes older ones.
 */
package com.qq.ads.comm.plugin;

import android.text.TextUtils;
import android.util.Pair;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ResourceCache {

    /**
     * True only when bit 0x200 of SdkFlags.flags is set; readCachedJson then also deletes files
     * whose text reads as blank.
     */
    private static final boolean debugMode = (SdkFlags.flags & 0x200) != 0;

    /**
     * Per ad type, maps a resource name to the newest version on disk, or to a negative marker as
     * noted in readCachedJson.
     */
    private final Map<AdType, Map<String, Integer>> versionMap = new HashMap<>(6);

    private final File cacheDir = PathProvider.getCacheDir();

    /**
     * Loaded at construction by loadRemoteConfig; maps a type id, as a string, to the value given
     * to JsonFileLoader for that type's fallback folder.
     */
    private JSONObject remoteConfig;

    public boolean needsUpdate(AdType adType, ResourceEntry entry) {
        // With no index at all, or a missing or empty one for this type, every entry counts as
        // needing an update.
        if (versionMap.size() == 0) {
            CacheReporter.report(adType, 2);
            return true;
        }
        Map<String, Integer> map = versionMap.get(adType);
        if (map == null || map.size() <= 0) {
            CacheReporter.report(adType, 2);
            return true;
        }
        // Unknown names need an update; otherwise only a strictly higher version does. With 3
        // cached, version 4 gives true and 3 gives false; a negative marker makes any version from
        // 0 up count as newer.
        Integer cached = map.get(entry.getName());
        return cached == null ? true : entry.getVersion() > cached;
    }

    public void loadVersionIndex(AdType adType) {
        // Runs once per type; later calls only report and return.
        if (versionMap.get(adType) != null) {
            CacheReporter.report(adType, 4);
            return;
        }
        File dir = getDirectory(adType, false);
        // Offline, the listing is skipped and an empty index is stored, so needsUpdate then
        // answers true for every entry of the type.
        String[] list = NetworkUtils2.isOffline() ? null : dir.list();
        final int len = list == null ? 0 : list.length;
        Map<String, Integer> tmp = new ConcurrentHashMap<>(len);
        if (len > 0) {
            // file names are "<name>_<version>", keep the highest version per name
            for (String raw : list) {
                // Example: x_12 gives name x and version 12. A name with no _ or a non-numeric
                // second part throws and is skipped, and so is a_b_3, whose second part is b.
                String[] parts = raw.split("_");
                try {
                    Integer version = Integer.valueOf(parts[1]);
                    Integer current = tmp.get(parts[0]);
                    // Keeps the highest version when several files share a name: x_2 and x_5 give
                    // 5.
                    if (current == null || version > current)
                        tmp.put(parts[0], version);
                } catch (Exception ignored){}
            }
        }
        versionMap.put(adType, tmp);
        // With a remote config loaded, the type's fallback folder is refreshed from the loader
        // result, and each key becomes a file holding its string value.
        if (remoteConfig != null && remoteConfig.length() > 0) {
            final File finalDir = getDirectory(adType, true);
            new JsonFileLoader(finalDir, remoteConfig.optString(String.valueOf(adType.getId())), true) {
                @Override
                public void onLoaded(JSONObject resp, boolean cache) {
                    Iterator<String> iterator = resp.keys();
                    while (iterator.hasNext()) {
                        String key = iterator.next();
                        File file = new File(finalDir, key);
                        // When the result comes from cache, files already on disk are kept;
                        // otherwise every key is rewritten.
                        if (cache && file.exists())
                            continue;
                        try {
                            FileUtils2.writeText(file, resp.optString(key));
                        } catch (Exception ignored) {
                            // Deleting after a failed write keeps partial files away from
                            // readFallbackResource.
                            file.delete();
                        }
                    }
                }
            }.load();
        }
    }

    /**
     * Reads entry from the online folder as name_version or, when fallback is true, from the
     * fallback folder as name, fetching it if that file is missing or blank. On failure it returns
     * null and leaves the reason in entry.status.
     */
    public ResourceEntry readResource(AdType adType, ResourceEntry entry, boolean fallback) {
        File file = new File(getDirectory(adType, fallback), buildFileName(entry, fallback));
        String json = null;
        if (file.exists()) {
            // An empty online file is deleted and marked -2, so later lookups fail with 21 without
            // touching disk.
            if (!fallback && file.length() == 0) {
                file.delete();
                versionMap.get(adType).put(entry.getName(), -2);
                entry.status = 21;
                return null;
            }
            json = FileUtils2.readText(file);
        } else {
            // Missing online file: 14 if the type has no index, 13 if the name is unknown, and 21
            // or 15 for the -2 and -1 markers.
            if (!fallback) {
                int statusCode = 0;
                Map<String, Integer> versions = versionMap.get(adType);
                if (versions == null) {
                    statusCode = 14;
                } else {
                    Integer version = versions.get(entry.getName());
                    if (version != null) {
                        if (version == -2) {
                            entry.status = 21;
                            return null;
                        }
                        if (version == -1) {
                            entry.status = 15;
                            return null;
                        }
                        // The index points at this exact file and it is gone, so it is marked -1.
                        if (version == entry.getVersion()) {
                            entry.status = 15;
                            versions.put(entry.getName(), -1);
                            return null;
                        }
                        // The index holds another version, so that one is tried. Example: asking
                        // for 5 when the index holds 3 and x_3 is also missing marks 3 as -1 and
                        // gives 15 + 100 = 115. The inner call matches the index, so it never
                        // recurses further.
                        ResourceEntry another = new ResourceEntry(entry.getName(), version);
                        ResourceEntry cache = readResource(adType, another, false);
                        if (cache != null)
                            return cache;
                        statusCode = another.status + 100;
                    } else {
                        statusCode = 13;
                    }
                }
                entry.status = statusCode;
                return null;
            }
        }
        boolean fetched = false;
        // Blank online text fails with 10; fallback reads go to the network with 1 as the third
        // argument.
        if (TextUtils.isEmpty(json)) {
            if (fallback) {
                fetched = true;
                json = ResourceFetcher.fetch(adType, entry.getName(), 1);
                if (TextUtils.isEmpty(json)) {
                    entry.status = 10;
                    return null;
                }
            } else {
                entry.status = 10;
                return null;
            }
        }
        // Online files must start with '{'; anything else is deleted and dropped from the index,
        // so the next needsUpdate returns true.
        if (!fallback && '{' != json.charAt(0)) {
            file.delete();
            versionMap.get(adType).remove(entry.getName());
            entry.status = 5;
            return null;
        }
        try {
            JSONObject data = new JSONObject(json);
            // The result's type is 3 when fetched, 2 when read from the fallback file, and
            // otherwise the requested entry's type.
            return new ResourceEntry(data, fallback ? (fetched ? 3 : 2) : entry.getType());
        } catch (JSONException e) {
            entry.status = 5;
            return null;
        }
    }

    /**
     * Returns a status and the parsed object for the indexed version of key, where status 0 means
     * success.
     */
    public Pair<Integer, JSONObject> readCachedJson(AdType type, String key) {
        Map<String, Integer> map = versionMap.get(type);
        if (map == null)
            return new Pair<>(14, null);
        Integer integer = map.get(key);
        if (integer == null)
            return new Pair<>(13, null);
        // negative versions mark a file as unreadable (-3), empty (-2) or missing (-1)
        if (integer == -3)
            return new Pair<>(10, null);
        if (integer == -2)
            return new Pair<>(21, null);
        if (integer == -1)
            return new Pair<>(15, null);
        File file = new File(getDirectory(type, false), buildVersionedName(key, integer));
        if (!file.exists()) {
            map.put(key, -1);
            return new Pair<>(15, null);
        }
        if (file.length() == 0) {
            file.delete();
            map.put(key, -2);
            return new Pair<>(21, null);
        }
        String json = FileUtils2.readText(file);
        // Outside debug mode a blank-reading file is kept and not marked, so each call reads it
        // again.
        if (TextUtils.isEmpty(json)) {
            if (debugMode) {
                file.delete();
                map.put(key, -3);
            }
            return new Pair<>(10, null);
        }
        try {
            JSONObject object = new JSONObject(json);
            return new Pair<>(0, object);
        } catch (JSONException e) {
            return new Pair<>(5, null);
        }
    }

    /**
     * Builds a two-part status: the local fallback file's code times 100 plus the network fetch
     * code. Example: a missing file (13) and a fetch that is not JSON (5) give 1305; an empty file
     * (21) and a blank fetch give 2110.
     */
    public ResourceEntry readFallbackResource(AdType type, String name, boolean localOnly) {
        int statusCode;
        // Without a remote config value for the type no fallback file is expected, so the local
        // code is 0.
        if (hasRemoteConfig(type)) {
            File file = new File(getDirectory(type, true), name);
            if (!file.exists()) {
                statusCode = 13;
            } else if (file.length() == 0) {
                file.delete();
                statusCode = 21;
            } else {
                String json = FileUtils2.readText(file);
                if (TextUtils.isEmpty(json)) {
                    file.delete();
                    statusCode = 10;
                } else if ('{' == json.charAt(0)) {
                    // 20 stays only if parsing throws; a parsed file returns at once.
                    statusCode = 20;
                    try {
                        JSONObject object = new JSONObject(json);
                        return new ResourceEntry(object, 2);
                    } catch (JSONException ignored) {
                    }
                } else {
                    statusCode = 5;
                }
            }
        } else {
            statusCode = 0;
        }
        int status = statusCode * 100;
        ResourceEntry resource;
        // Never returns null: on failure it returns a placeholder holding only name, type, source
        // and status. localOnly skips the network and uses 2 for both type and source.
        if (localOnly) {
            resource = new ResourceEntry(name, 2);
            resource.sourceType = 2;
        } else {
            // A parsed fetch returns at once; otherwise 10 is added for blank text, 20 for a parse
            // error, and 5 for text not starting with '{'.
            String json = ResourceFetcher.fetch(type, name, 3);
            if (TextUtils.isEmpty(json))
                status += 10;
            else if ('{' == json.charAt(0)) {
                try {
                    JSONObject object = new JSONObject(json);
                    return new ResourceEntry(object, 3);
                } catch (JSONException e) {
                    status += 20;
                }
            } else
                status += 5;
            resource = new ResourceEntry(name, 3);
            resource.sourceType = 3;
        }
        resource.status = status;
        return resource;
    }

    private File getDirectory(AdType type, boolean fallback) {
        // Example: type id 7 gives the folders 7_fb and 7_ol under cacheDir.
        return new File(cacheDir, type.getId() + (fallback ? "_fb" : "_ol"));
    }

    private String buildFileName(ResourceEntry entry, boolean fallback) {
        return fallback ? entry.getName() : entry.getName() + "_" + entry.getVersion();
    }

    private String buildVersionedName(String name, int version) {
        return name + "_" + version;
    }

    /**
     * Lists every name that has a real version as {id, ver}, skipping markers of -1 and below.
     * Returns null and reports when no index exists for the type, but an empty array when the
     * type's index is empty.
     */
    public JSONArray getVersionList(AdType adType) {
        if (versionMap.size() > 0) {
            Map<String, Integer> map = versionMap.get(adType);
            if (map != null) {
                JSONArray array = new JSONArray();
                for (Map.Entry<String, Integer> entry : map.entrySet()) {
                    Integer v = entry.getValue();
                    if (v <= -1)
                        continue;
                    JsonHolder info = new JsonHolder();
                    info.put("id", entry.getKey());
                    info.put("ver", v);
                    array.put(info.build());
                }
                return array;
            }
        }
        CacheReporter.report(adType, 1);
        return null;
    }

    private JSONObject setRemoteConfig(JSONObject config) {
        remoteConfig = config;
        return config;
    }

    private void loadRemoteConfig() {
        // The file name comes from the bpts setting (empty by default); its loaded JSON becomes
        // remoteConfig.
        String filename = SdkContext.getInstance().getSettings().getString("bpts", "");
        new JsonFileLoader(cacheDir, filename, true) {
            @Override
            public void onLoaded(JSONObject resp, boolean cache) {
                setRemoteConfig(resp);
            }
        }.load();
    }

    public void saveResource(final AdType adType, final ResourceEntry entry) {
        // Needs the type's index, and ignores a version that is not newer than the indexed one.
        Map<String, Integer> map = versionMap.get(adType);
        if (map == null) {
            CacheReporter.report(adType, 3);
            return;
        }
        Integer version = map.get(entry.getName());
        if (version != null && version >= entry.getVersion())
            return;
        // The index takes the new version before the file is written, so if the write is skipped
        // offline or fails, a later readResource of this version finds no file and marks it -1.
        map.put(entry.getName(), entry.getVersion());
        if (NetworkUtils2.isOffline())
            return;
        ThreadHub.executor.submit(new Runnable() {
            @Override
            public void run() {
                File dir = getDirectory(adType, false);
                String onlineFileName = buildFileName(entry, false);
                File tmp = new File(dir, onlineFileName);
                try {
                    // Writes directly to the final name_version file, then checks the written
                    // length against the byte count and deletes the file on any mismatch.
                    byte[] bytes = entry.getContent().getBytes(CharsetConstants.UTF8);
                    if (bytes == null || bytes.length == 0) {
                        CacheReporter.report(adType, entry, 2, null);
                        return;
                    }
                    FileUtils2.writeBytes(tmp, bytes);
                    if (tmp.length() == 0) {
                        CacheReporter.report(adType, entry, 3, null);
                        tmp.delete();
                        return;
                    }
                    if (bytes.length != tmp.length()) {
                        CacheReporter.report(adType, entry, 4, null);
                        tmp.delete();
                        return;
                    }
                    CacheReporter.report(adType, entry, 0, null);
                    // remove older versions of the same resource
                    String name = entry.getName();
                    // Reached only after a checked write, so older versions are pruned only once
                    // the new one is on disk.
                    String[] list = dir.list();
                    // The match includes the "_" separator, so files of other resources such as
                    // "ab_1" are kept when the name is "a".
                    for (String item : list) {
                        if (item.startsWith(name + "_") && !onlineFileName.equals(item))
                            new File(dir, item).delete();
                    }
                } catch (Exception e) {
                    tmp.delete();
                    int errorCode = -1;
                    // Disk-full IOExceptions are reported with code 1, all other failures with -1.
                    if (e instanceof IOException && e.getMessage().contains("No space left on device"))
                        errorCode = 1;
                    CacheReporter.report(adType, entry, errorCode, e);
                }
            }
        });
    }

    public ResourceCache() {
        // Starts loading the remote config; loadVersionIndex and readFallbackResource use it only
        // once remoteConfig is set.
        loadRemoteConfig();
    }

    private boolean hasRemoteConfig(AdType type) {
        // True only for a non-empty config that has a non-empty value for this type's id.
        return remoteConfig != null && remoteConfig.length() != 0 && !TextUtils.isEmpty(remoteConfig.optString(String.valueOf(type.getId())));
    }

}
