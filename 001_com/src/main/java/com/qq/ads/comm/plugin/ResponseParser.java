/*
 * Turns a JSON ad response string into an AdResponse holding a tree of AdComponent nodes.
 * parseResponse checks and parses the text, then parseComponent handles each node recursively. It
 * removes control keys, rejects nodes that fail its id and range gates, appends inline script to
 * one StringBuilder shared by the whole tree, and sorts the remaining keys into children, tracks,
 * tile layouts, banners or generic value maps. The helper parsers build TrackInfo, TileLayout and
 * BannerInfo objects, and tracks also set bits on the response flags. Results come out through
 * ResponseCallback and the errorCode field, and the remove calls change the input objects in
 * place.
 */
package com.qq.ads.comm.plugin;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ResponseParser {
    /**
     * Status of the latest parse step, overwritten as parsing goes: 100 for invalid JSON, 101 for
     * an empty object, 102 to 106 for a rejected component and 107 after a component is accepted.
     * Input that is null or shorter than 9 characters leaves it unchanged.
     */
    public int errorCode;

    /**
     * Parses one node and, through case "2", its subtree. i is the level handed down from the
     * parent, sb collects script text for the whole tree, and adResponse gathers the tree-wide
     * hasType6 and flags. Returns null after calling onError when the node is rejected.
     */
    private AdComponent parseComponent(JSONObject jSONObject, int i, StringBuilder sb, AdResponse adResponse, ResponseCallback responseCallback) {
        Object jsValue;
        int i2;
        // The id under "1" is removed first; a missing key gives 102 and a present but empty
        // string gives 103, so "1":"" yields 103.
        Object obj = jSONObject.remove("1");
        String obj2 = obj != null ? obj.toString() : null;
        if (TextUtils.isEmpty(obj2)) {
            i2 = obj == null ? 102 : 103;
        } else {
            // Set by the first node anywhere in the tree whose id is "6", and never cleared here.
            if (!adResponse.hasType6 && TextUtils.equals(obj2, "6")) {
                adResponse.hasType6 = true;
            }
            Object remove = jSONObject.remove("38");
            // Three gates run in order and the first failure wins. "38" must be absent or the
            // number 2 (else 104), "43" absent or a number up to 24 (else 105), and "44" absent or
            // a number of at least 24 (else 106). For example, "43":24 with "44":24 passes and
            // "43":25 gives 105. The string "2" under "38" gives 104 because it is not a Number.
            if (remove == null || ((remove instanceof Number) && ((Number) remove).intValue() == 2)) {
                Object remove2 = jSONObject.remove("43");
                if (remove2 == null || ((remove2 instanceof Number) && ((Number) remove2).intValue() <= 24)) {
                    Object remove3 = jSONObject.remove("44");
                    if (remove3 == null || ((remove3 instanceof Number) && ((Number) remove3).intValue() >= 24)) {
                        AdComponent.Builder builder2 = new AdComponent.Builder();
                        builder2.id = obj2;
                        // Script is appended before any child is parsed, so sb holds scripts in
                        // depth-first pre-order, each ending in a semicolon; a parent "a()" and a
                        // child "b();" give "a();b();".
                        Object remove4 = jSONObject.remove("javaScript");
                        if (remove4 instanceof String) {
                            String str = (String) remove4;
                            sb.append(str);
                            if (!str.endsWith(";")) {
                                sb.append(";");
                            }
                        }
                        builder2.parentLevel = i;
                        // Removed ahead of the key loop so the level is already known when case
                        // "2" hands it to the children, whatever order the keys come in.
                        Object remove5 = jSONObject.remove("68");
                        if (remove5 instanceof Number) {
                            builder2.level = ((Number) remove5).intValue();
                        }
                        String complexType;
                        String complexVersion;
                        String complexHash;
                        // With the flag off these three keys stay in the object, so the key loop
                        // sees them and sends them to the default case.
                        if (FeatureFlags.complexEnabled) {
                            Object remove6 = jSONObject.remove("complexComponentType");
                            complexType = remove6 instanceof String ? (String) remove6 : "";
                            Object remove7 = jSONObject.remove("complexComponentVersion");
                            complexVersion = remove7 instanceof String ? (String) remove7 : "";
                            Object remove8 = jSONObject.remove("complexComponentHash");
                            complexHash = remove8 instanceof String ? (String) remove8 : "";
                        } else {
                            complexType = "";
                            complexHash = "";
                            complexVersion = "";
                        }
                        // Only keys that survived the removals above are visited, so "1", "38",
                        // "43", "44", "javaScript" and "68" never reach the value maps.
                        Iterator<String> keys = jSONObject.keys();
                        while (keys.hasNext()) {
                            String next = keys.next();
                            if (!TextUtils.isEmpty(next) && (jsValue = jSONObject.opt(next)) != null) {
                                // 65535 means the key matched no named case and goes to default.
                                char c = 65535;
                                // Each label is the key's String hashCode: "2" gives 50 and "21"
                                // gives 50*31+49 = 1599. The equals check rejects other keys that
                                // share a hash.
                                switch (next.hashCode()) {
                                    case 50:
                                        if (next.equals("2")) {
                                            c = 2;
                                            break;
                                        }
                                        break;
                                    case 1599:
                                        if (next.equals("21")) {
                                            c = 3;
                                            break;
                                        }
                                        break;
                                    case 1605:
                                        if (next.equals("27")) {
                                            c = 4;
                                            break;
                                        }
                                        break;
                                    case 1723:
                                        if (next.equals("61")) {
                                            c = 5;
                                            break;
                                        }
                                        break;
                                    case -2141630424:
                                        if (next.equals("complexComponentId")) {
                                            c = 0;
                                            break;
                                        }
                                        break;
                                    case -198570591:
                                        if (next.equals("debugInfo")) {
                                            c = 1;
                                            break;
                                        }
                                        break;
                                }
                                switch (c) {
                                    case 0:
                                        // Builds the complex component only when the flag is on
                                        // and the id is a non-empty string, using the type,
                                        // version and hash read earlier, each "" when absent.
                                        if (FeatureFlags.complexEnabled && (jsValue instanceof String)) {
                                            String str3 = (String) jsValue;
                                            if (!TextUtils.isEmpty(str3)) {
                                                builder2.complexComponent = new ComplexComponentInfo(str3, complexType, complexVersion, complexHash);
                                            }
                                        }
                                        break;
                                    case 1:
                                        // debug info is ignored
                                        break;
                                    case 2:
                                        // Children: the value is cast to JSONArray. The children
                                        // get this node's "68" level when it is non-zero,
                                        // otherwise the level this node received, and they share
                                        // sb, adResponse and the callback.
                                        JSONArray jSONArray = (JSONArray) jsValue;
                                        int length = jSONArray.length();
                                        if (length > 0) {
                                            AdComponent[] adComponentArr = new AdComponent[length];
                                            int nonZero = pickNonZero(builder2.level, i);
                                            int count = 0;
                                            for (int i3 = 0; i3 < length; i3++) {
                                                AdComponent parseComponent = parseComponent(jSONArray.optJSONObject(i3), nonZero, sb, adResponse, responseCallback);
                                                // Rejected children are dropped. onComponent fires
                                                // for each accepted child after its own subtree is
                                                // parsed, so callbacks run bottom-up and the root is
                                                // never passed to onComponent.
                                                if (parseComponent != null) {
                                                    int i4 = count + 1;
                                                    adComponentArr[count] = parseComponent;
                                                    responseCallback.onComponent(parseComponent);
                                                    count = i4;
                                                }
                                            }
                                            // The array is trimmed to the accepted children: with
                                            // 3 entries and 1 rejected, count is 2 and a 2-element
                                            // copy is kept.
                                            if (count == length) {
                                                builder2.children = adComponentArr;
                                            } else {
                                                AdComponent[] adComponentArr2 = new AdComponent[count];
                                                System.arraycopy(adComponentArr, 0, adComponentArr2, 0, count);
                                                builder2.children = adComponentArr2;
                                            }
                                        }
                                        break;
                                    case 3:
                                        JSONArray jSONArray2 = (JSONArray) jsValue;
                                        int length2 = jSONArray2.length();
                                        if (length2 > 0) {
                                            // Tracks keep one slot per array entry, and each track
                                            // may add a bit to the response flags through
                                            // applyTrackType.
                                            builder2.tracks = new TrackInfo[length2];
                                            for (int i5 = 0; i5 < length2; i5++) {
                                                TrackInfo parseTrackInfo = parseTrackInfo(jSONArray2.optJSONObject(i5));
                                                builder2.tracks[i5] = parseTrackInfo;
                                                applyTrackType(adResponse, parseTrackInfo);
                                            }
                                        }
                                        break;
                                    case 4:
                                        JSONArray jSONArray3 = (JSONArray) jsValue;
                                        int length3 = jSONArray3.length();
                                        if (length3 > 0) {
                                            builder2.tileLayouts = new TileLayout[length3];
                                            for (int i6 = 0; i6 < length3; i6++) {
                                                builder2.tileLayouts[i6] = parseMediaInfo(jSONArray3.optJSONObject(i6));
                                            }
                                        }
                                        break;
                                    case 5:
                                        JSONArray jSONArray4 = (JSONArray) jsValue;
                                        int length4 = jSONArray4.length();
                                        if (length4 > 0) {
                                            builder2.banners = new BannerInfo[length4];
                                            for (int i7 = 0; i7 < length4; i7++) {
                                                builder2.banners[i7] = parseBannerInfo(jSONArray4.optJSONObject(i7));
                                            }
                                        }
                                        break;
                                    default:
                                        // Any other key is converted and kept in objectValues if
                                        // it becomes an ObjectValue, which is checked first, or in
                                        // stringValues if it becomes a StringValue; any other
                                        // result is dropped.
                                        JsonValue jsonValue = JsonValues.toJsonValue(jsValue);
                                        if (!(jsonValue instanceof ObjectValue)) {
                                            if (jsonValue instanceof StringValue) {
                                                builder2.stringValues.put(next, (StringValue) jsonValue);
                                                break;
                                            }
                                        } else {
                                            builder2.objectValues.put(next, (ObjectValue) jsonValue);
                                            break;
                                        }
                                        break;
                                }
                            }
                        }
                        // Set after the children are parsed, so an accepted node overwrites any
                        // rejection code left by a failed child.
                        this.errorCode = 107;
                        return builder2.build();
                    }
                    i2 = 106;
                } else {
                    i2 = 105;
                }
            } else {
                i2 = 104;
            }
        }
        this.errorCode = i2;
        // onError receives the object with every key read so far, including the failing one,
        // already removed.
        responseCallback.onError(i2, jSONObject);
        return null;
    }

    /**
     * Input under 9 characters returns null with no callback, so "{}" never reaches the
     * empty-object check; the 9-character "{       }" parses to an empty object and reports 101.
     */
    public AdResponse parseResponse(String str, ResponseCallback responseCallback) {
        if (str == null || str.length() < 9) {
            return null;
        }
        try {
            JSONObject jSONObject = new JSONObject(str);
            // Preset to 101 for the empty check; parseComponent overwrites it for a non-empty
            // object.
            this.errorCode = 101;
            if (jSONObject.length() == 0) {
                responseCallback.onError(this.errorCode, jSONObject);
                return null;
            }
            StringBuilder sb = new StringBuilder();
            AdResponse adResponse = new AdResponse();
            AdComponent parseComponent = parseComponent(jSONObject, 0, sb, adResponse, responseCallback);
            if (parseComponent != null) {
                // Only the root gets the script, and it holds the text gathered from every node
                // that passed the gates.
                parseComponent.script = sb.toString();
            }
            // The response is returned even when the root was rejected, so callers must check
            // component for null.
            adResponse.component = parseComponent;
            return adResponse;
        } catch (JSONException e) {
            // Only JSONException is caught here, and onError then gets null in place of an object.
            this.errorCode = 100;
            responseCallback.onError(this.errorCode, null);
            return null;
        }
    }

    /**
     * Builds a TileLayout from one entry under key "27": known keys map to builder fields and
     * other keys are skipped. kind falls back to 1 when its value can't be read as an int, and the
     * other int fields fall back to 0.
     */
    private TileLayout parseMediaInfo(JSONObject jSONObject) {
        TileLayout.TileLayoutBuilder tileLayoutBuilder = new TileLayout.TileLayoutBuilder();
        Iterator<String> keys = jSONObject.keys();
        while (keys.hasNext()) {
            String next = keys.next();
            if (!TextUtils.isEmpty(next)) {
                char c = 65535;
                switch (next.hashCode()) {
                    case 1606:
                        if (next.equals("28")) {
                            c = 0;
                            break;
                        }
                        break;
                    case 1607:
                        if (next.equals("29")) {
                            c = 1;
                            break;
                        }
                        break;
                    case 1629:
                        if (next.equals("30")) {
                            c = 2;
                            break;
                        }
                        break;
                    case 1630:
                        if (next.equals("31")) {
                            c = 3;
                            break;
                        }
                        break;
                    case 1631:
                        if (next.equals("32")) {
                            c = 4;
                            break;
                        }
                        break;
                    case 1632:
                        if (next.equals("33")) {
                            c = 5;
                            break;
                        }
                        break;
                    case 1633:
                        if (next.equals("34")) {
                            c = 6;
                            break;
                        }
                        break;
                    case 1634:
                        if (next.equals("35")) {
                            c = 7;
                            break;
                        }
                        break;
                    case 1635:
                        if (next.equals("36")) {
                            c = '\b';
                            break;
                        }
                        break;
                    case 1638:
                        if (next.equals("39")) {
                            c = '\t';
                            break;
                        }
                        break;
                }
                switch (c) {
                    case 0:
                        tileLayoutBuilder.title = jSONObject.optString(next, TileLayout.NULL_TAG);
                        break;
                    case 1:
                        tileLayoutBuilder.id = jSONObject.optInt(next);
                        break;
                    case 2:
                        tileLayoutBuilder.items = jSONObject.optJSONArray(next);
                        break;
                    case 3:
                        tileLayoutBuilder.leftMargin = jSONObject.optInt(next);
                        break;
                    case 4:
                        tileLayoutBuilder.spacing = jSONObject.optInt(next);
                        break;
                    case 5:
                        tileLayoutBuilder.rowCount = jSONObject.optInt(next);
                        break;
                    case 6:
                        tileLayoutBuilder.kind = jSONObject.optInt(next, 1);
                        break;
                    case 7:
                        tileLayoutBuilder.flag = jSONObject.optInt(next);
                        break;
                    case '\b':
                        tileLayoutBuilder.extraItems = jSONObject.optJSONArray(next);
                        break;
                    case '\t':
                        tileLayoutBuilder.cellWidth = jSONObject.optInt(next);
                        break;
                }
            }
        }
        // metadata holds the whole object, including the keys read above and any unknown ones,
        // because nothing is removed here.
        tileLayoutBuilder.metadata = jSONObject;
        return tileLayoutBuilder.build();
    }

    /**
     * Builds a BannerInfo from one entry under key "61": "62" gives type, "63" gives text, and
     * "64" supplies an object passed to fillExtraInfo.
     */
    private BannerInfo parseBannerInfo(JSONObject jSONObject) {
        BannerInfo.Builder builder = new BannerInfo.Builder();
        Iterator<String> keys = jSONObject.keys();
        while (keys.hasNext()) {
            String next = keys.next();
            if (!TextUtils.isEmpty(next)) {
                char c = 65535;
                int hashCode = next.hashCode();
                if (hashCode != 1724) {
                    if (hashCode != 1725) {
                        if (hashCode == 1726 && next.equals("64")) {
                            c = 2;
                        }
                    } else if (next.equals("63")) {
                        c = 1;
                    }
                } else if (next.equals("62")) {
                    c = 0;
                }
                if (c == 0) {
                    builder.type = jSONObject.optInt(next);
                } else if (c == 1) {
                    builder.text = jSONObject.optString(next);
                } else if (c == 2) {
                    fillExtraInfo(jSONObject.optJSONObject(next), builder);
                }
            }
        }
        return builder.build();
    }

    /**
     * Builds a TrackInfo from one entry under key "21": "22" gives type, "23" and "24" give the
     * two URLs, and "25" supplies an object passed to fillTrackExtraInfo.
     */
    private TrackInfo parseTrackInfo(JSONObject jSONObject) {
        TrackInfo.Builder builder = new TrackInfo.Builder();
        Iterator<String> keys = jSONObject.keys();
        while (keys.hasNext()) {
            String next = keys.next();
            if (!TextUtils.isEmpty(next)) {
                char c = 65535;
                int hashCode = next.hashCode();
                if (hashCode != 1600) {
                    if (hashCode != 1601) {
                        if (hashCode != 1602) {
                            if (hashCode == 1603 && next.equals("25")) {
                                c = 3;
                            }
                        } else if (next.equals("24")) {
                            c = 2;
                        }
                    } else if (next.equals("23")) {
                        c = 1;
                    }
                } else if (next.equals("22")) {
                    c = 0;
                }
                if (c == 0) {
                    builder.type = jSONObject.optInt(next);
                } else if (c == 1) {
                    builder.url = jSONObject.optString(next);
                } else if (c == 2) {
                    builder.secondaryUrl = jSONObject.optString(next);
                } else if (c == 3) {
                    fillTrackExtraInfo(jSONObject.optJSONObject(next), builder);
                }
            }
        }
        return builder.build();
    }

    /**
     * ORs bits into the response-wide flags: type 8 sets 2 and type 5 sets 1, so tracks of types 5
     * and 8 anywhere in the tree give flags 3.
     */
    private void applyTrackType(AdResponse adResponse, TrackInfo trackInfo) {
        int i = trackInfo.type;
        if (i == 8) {
            adResponse.flags |= 2;
        } else if (i == 5) {
            adResponse.flags |= 1;
        }
    }

    /**
     * Splits the extra object in three stages. Named keys are removed first, and only values of
     * the expected type are kept; others are discarded. Keys that JsonValues turns into an
     * ObjectValue then move into values, and anything left is serialized into rawJson. The values
     * map is created only if keys remain after the named ones, and the input object is changed in
     * place.
     */
    private void fillExtraInfo(JSONObject jSONObject, BannerInfo.Builder builder) {
        if (JsonUtils.isEmpty(jSONObject)) {
            return;
        }
        Object remove = jSONObject.remove("sag");
        if (remove instanceof String) {
            builder.sag = (String) remove;
        }
        Object remove2 = jSONObject.remove("brd");
        if (remove2 instanceof JSONObject) {
            builder.brd = (JSONObject) remove2;
        }
        Object remove3 = jSONObject.remove("bsd");
        if (remove3 instanceof JSONObject) {
            builder.bsd = (JSONObject) remove3;
        }
        if (JsonUtils.isEmpty(jSONObject)) {
            return;
        }
        builder.values = new HashMap<>();
        Iterator<String> keys = jSONObject.keys();
        while (keys.hasNext()) {
            String next = keys.next();
            if (!TextUtils.isEmpty(next)) {
                ObjectValue objectValue = JsonValues.toObjectValue(jSONObject.opt(next));
                if (objectValue != null) {
                    builder.values.put(next, objectValue);
                    // Removing through the iterator deletes the key from the JSONObject itself, so
                    // the length check below counts only keys that couldn't be converted.
                    keys.remove();
                }
            }
        }
        if (jSONObject.length() > 0) {
            builder.rawJson = jSONObject.toString();
        }
    }

    /**
     * Same three stages as fillExtraInfo, with four more named keys.
     */
    private void fillTrackExtraInfo(JSONObject jSONObject, TrackInfo.Builder builder) {
        if (JsonUtils.isEmpty(jSONObject)) {
            return;
        }
        Object remove = jSONObject.remove("sag");
        if (remove instanceof String) {
            builder.sag = (String) remove;
        }
        Object remove2 = jSONObject.remove("brd");
        if (remove2 instanceof JSONObject) {
            builder.brd = (JSONObject) remove2;
        }
        Object remove3 = jSONObject.remove("bsd");
        if (remove3 instanceof JSONObject) {
            builder.bsd = (JSONObject) remove3;
        }
        Object remove4 = jSONObject.remove("nl");
        // Only an Integer counts: 1 sets true and any other Integer sets false. A number parsed as
        // another type, such as 1.0 as a Double, is removed and discarded.
        if (remove4 instanceof Integer) {
            builder.nl = ((Integer) remove4).intValue() == 1;
        }
        Object remove5 = jSONObject.remove("saf");
        if (remove5 instanceof String) {
            builder.saf = (String) remove5;
        }
        Object remove6 = jSONObject.remove("bpd");
        if (remove6 instanceof String) {
            builder.bpd = (String) remove6;
        }
        Object remove7 = jSONObject.remove("mc");
        if (remove7 instanceof Integer) {
            builder.mc = (Integer) remove7;
        }
        if (JsonUtils.isEmpty(jSONObject)) {
            return;
        }
        builder.values = new HashMap<>();
        Iterator<String> keys = jSONObject.keys();
        while (keys.hasNext()) {
            String next = keys.next();
            if (!TextUtils.isEmpty(next)) {
                ObjectValue objectValue = JsonValues.toObjectValue(jSONObject.opt(next));
                if (objectValue != null) {
                    builder.values.put(next, objectValue);
                    keys.remove();
                }
            }
        }
        if (jSONObject.length() > 0) {
            builder.rawJson = jSONObject.toString();
        }
    }

    /**
     * Returns the first argument unless it is 0: pickNonZero(3, 1) is 3 and pickNonZero(0, 1) is
     * 1.
     */
    private int pickNonZero(int i, int i2) {
        return i != 0 ? i : i2;
    }
}
