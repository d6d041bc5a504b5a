/*
 * Builds the bridge's catalogue of native features, runtime modules, UI widgets and residency
 * sets, and returns them through the MetaDataSet overrides. Each table is built by an init method
 * on its first request, wrapped unmodifiable and cached in an instance field, so later calls get
 * the same object. Feature and module entries are ExtensionMetaData objects: methods are added one
 * by one, validate runs, then the entry is stored by name. Widgets sit in an ordered list where
 * one tag can appear several times with different types. The JSON getters return fixed literals
 * that are not derived from the tables, so a change to one is not seen in the other.
 */
package org.brivirel.bridge;

import app.core.v100800.SpineComponent;
import app.core.v100800.StackComponent;
import app.core.v100800.TextTimerComponent;
import app.core.v100800.CombinedChartComponent;
import app.core.v100800.SegmentedProgressView;
import app.core.v100800.MultiTextPickerComponent;
import app.core.v100800.SwitchComponent;
import app.core.v100800.CircularProgressComponent;
import app.core.v100800.InputComponent;
import app.core.v100800.XViewModel;
import app.core.v100800.HorizontalProgressComponent;
import app.core.v100800.OptionComponent;
import app.core.v100800.LineChartComponent;
import app.core.v100800.SelectComponent;
import app.core.v100800.AlphaVideoComponent;
import app.core.v100800.TimePickerComponent;
import app.core.v100800.LottieComponent;
import app.core.v100800.RatingComponent;
import app.core.v100800.PermissionButtonComponent;
import app.core.v100800.DrawerComponent;
import app.core.v100800.PopupHost;
import app.core.v100800.DrawerNavigationComponent;
import app.core.v100800.PermissionDivComponent;
import app.core.v100800.SliderComponent;
import app.core.v100800.PermissionGrantButtonComponent;
import app.core.v100800.MarqueeComponent;
import app.core.v100800.ChartComponent;
import app.core.v100800.CardComponent;
import app.core.v100800.ListComponent;
import app.core.v100800.CheckboxInputComponent;
import app.core.v100800.PickerComponent;
import app.core.v100800.VideoComponent;
import app.core.v100800.TextComponent;
import app.core.v100800.ImageComponent;
import app.core.v100800.DatePickerComponent;
import app.core.v100800.CanvasComponent;
import app.core.v100800.ListItemComponent;
import app.core.v100800.ChildTextComponent;
import app.core.v100800.TextareaComponent;
import app.core.v100800.ButtonInputComponent;
import app.core.v100800.RoundProgressComponent;
import app.core.v100800.SwiperComponent;
import app.core.v100800.DivComponent;
import app.core.v100800.LabelComponent;
import app.core.v100800.RadioInputComponent;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * All eight cache fields start null and are filled on demand. The four map and list getters are
 * synchronized on this instance, so threads that share one instance trigger a single build of each
 * of those tables. The four set lookups fill their caches without that lock.
 */
public final class MetaDataSetImpl extends MetaDataSet {

    /**
     * Tag for the debug lines printed when each table or set is first built. Those lines give the
     * entry count, which lets a log reader check how many entries were loaded without walking the
     * map.
     */
    private static final String TAG = "MetaDataSetImpl";

    /**
     * Null until getFeatureMetaDataMap first runs, then holds the unmodifiable map keyed by
     * feature name, for example system.storage. Read it only through that getter, because a direct
     * read before the first call sees null.
     */
    private Map<String, ExtensionMetaData> FEATURE_META_DATA_MAP;
    /**
     * Cache for the module table built by initModuleMetaData. It stays null until
     * getModuleMetaDataMap or getModuleMetaData is called, and it is then reused for the life of
     * this instance.
     */
    private Map<String, ExtensionMetaData> MODULE_META_DATA_MAP;
    /**
     * Cache for the ordered widget list. The list can hold the same tag more than once, for
     * example four picker entries, so it cannot be turned into a map keyed by tag without losing
     * entries.
     */
    private List<Widget> WIDGET_LIST;
    /**
     * Cache for the widget-level extension table. That table currently holds only the
     * system.canvas entry, and it is filled on the first call to getWidgetMetaDataMap.
     */
    private Map<String, ExtensionMetaData> WIDGET_META_DATA_MAP;
    /**
     * Cache for a set that initMethodResidentWhiteSet builds empty. Because of that, every lookup
     * through isInMethodResidentWhiteSet returns false until names are added in that method.
     */
    private Set<String> METHOD_RESIDENT_WHITE_SET;
    /**
     * Cache for the names that isInResidentImportantSet checks. It holds one feature name once
     * built, and null until the first lookup.
     */
    private Set<String> RESIDENT_IMPORTANT_SET;
    /**
     * Cache for the names that isInResidentNormalSet checks. It holds one feature name once built,
     * and null until the first lookup.
     */
    private Set<String> RESIDENT_NORMAL_SET;
    /**
     * Cache for the ten feature names that isInResidentWhiteSet checks. It is built on the first
     * lookup.
     */
    private Set<String> RESIDENT_WHITE_SET;

    /**
     * Builds the feature table by running one block per feature in sequence. Each block constructs
     * an ExtensionMetaData from a JS-facing name and an implementing class name given as a string,
     * adds its methods, validates, and puts it under a key typed a second time. If that key and
     * the constructor name differ, the entry is stored under a key other than its own name. Being
     * static and building a new map each call, two calls return equal but distinct maps. By the
     * shown puts the table has 59 keys.
     */
    private static Map<String, ExtensionMetaData> initFeatureMetaData() {
        // A plain HashMap, so iteration order is not registration order. The JSON strings further
        // down list entries and methods in yet another order, so nothing here depends on order.
        final Map<String, ExtensionMetaData> map = new HashMap<>();
        // One variable is reused for every block. Reassigning it after a put does not change what
        // is stored, because the map keeps its own reference to each finished entry.
        ExtensionMetaData extensionMetaData;

        // nearme.stats
        extensionMetaData =
                new ExtensionMetaData("nearme.stats", "org.brivirel.features.service.stats.NearmeStats");
        // Argument order for every addMethod call in this file: method name, an instance-method
        // flag, Mode, Type, Access, Normalize, Multiple, an alias string, an optional
        // permission-name array, and a final argument that is null in every call shown. In the
        // JSON string further down, recordEvent registered as ASYNC appears as mode 1, and getEnv
        // registered as SYNC appears as mode 0.
        extensionMetaData.addMethod(
                "recordEvent",
                false,
                Extension.Mode.ASYNC,
                Extension.Type.FUNCTION,
                Extension.Access.NONE,
                Extension.Normalize.JSON,
                Extension.Multiple.SINGLE,
                "",
                null,
                null);
        // getEnv and setEnv are the SYNC pair of this entry, and recordEvent and initEnv are
        // ASYNC. All four use FUNCTION type, no access, JSON normalize and SINGLE. An empty alias
        // means the JSON form carries no alias field for them.
        extensionMetaData.addMethod(
                "getEnv",
                false,
                Extension.Mode.SYNC,
                Extension.Type.FUNCTION,
                Extension.Access.NONE,
                Extension.Normalize.JSON,
                Extension.Multiple.SINGLE,
                "",
                null,
                null);
        extensionMetaData.addMethod(
                "setEnv",
                false,
                Extension.Mode.SYNC,
                Extension.Type.FUNCTION,
                Extension.Access.NONE,
                Extension.Normalize.JSON,
                Extension.Multiple.SINGLE,
                "",
                null,
                null);
        extensionMetaData.addMethod(
                "initEnv",
                false,
                Extension.Mode.ASYNC,
                Extension.Type.FUNCTION,
                Extension.Access.NONE,
                Extension.Normalize.JSON,
                Extension.Multiple.SINGLE,
                "",
                null,
                null);
        // validate runs only after the last method of this entry is added, so any check it makes
        // sees the complete method set. The put on the next line is reached only if validate
        // returns normally; if it throws, the entry is never stored.
        extensionMetaData.validate();
        // The key repeats the name passed to the constructor. getFeatureMetaData looks entries up
        // by this key, not by the name held inside the entry.
        map.put("nearme.stats", extensionMetaData);

        // nearme.note
        extensionMetaData =
                new ExtensionMetaData("nearme.note", "org.brivirel.features.nearme.NearmeNote");
        extensionMetaData.addMethod(
                "queryNote",
                false,
                Extension.Mode.ASYNC,
                Extension.Type.FUNCTION,
                Extension.Access.NONE,
                Extension.Normalize.JSON,
                Extension.Multiple.SINGLE,
                "",
                null,
                null);
        extensionMetaData.addMethod(
                "listenNoteChange",
                false,
                Extension.Mode.ASYNC,
                Extension.Type.FUNCTION,
                Extension.Access.NONE,
                Extension.Normalize.JSON,
                Extension.Multiple.SINGLE,
                "",
                null,
                null);
        extensionMetaData.addMethod(
                "updateNote",
                false,
                Extension.Mode.ASYNC,
                Extension.Type.FUNCTION,
                Extension.Access.NONE,
                Extension.Normalize.JSON,
                Extension.Multiple.SINGLE,
                "",
                null,
                null);
        extensionMetaData.validate();
        map.put("nearme.note", extensionMetaData);

        // hap.sharedStorage
        extensionMetaData =
                new ExtensionMetaData(
                        "hap.sharedStorage", "org.brivirel.features.storage.shared.SharedData");
        // getSharedData is the only method of hap.sharedStorage. Its implementing class sits under
        // a storage.shared package beside the system.storage class registered next.
        extensionMetaData.addMethod(
                "getSharedData",
                false,
                Extension.Mode.ASYNC,
                Extension.Type.FUNCTION,
                Extension.Access.NONE,
                Extension.Normalize.JSON,
                Extension.Multiple.SINGLE,
                "",
                null,
                null);
        extensionMetaData.validate();
        map.put("hap.sharedStorage", extensionMetaData);

        // system.storage
        extensionMetaData =
                new ExtensionMetaData(
                        "system.storage", "org.brivirel.features.storage.data.LocalStorageFeature");
        // system.storage pairs each ASYNC call (set, get, delete, clear, key) with a SYNC twin
        // ending in Sync, plus one read-only attribute, eleven methods in all. The entry is listed
        // in initResidentWhiteSet further down.
        extensionMetaData.addMethod(
                "set",
                false,
                Extension.Mode.ASYNC,
                Extension.Type.FUNCTION,
                Extension.Access.NONE,
                Extension.Normalize.JSON,
                Extension.Multiple.SINGLE,
                "",
                null,
                null);
        extensionMetaData.addMethod(
                "get",
                false,
                Extension.Mode.ASYNC,
                Extension.Type.FUNCTION,
                Extension.Access.NONE,
                Extension.Normalize.JSON,
                Extension.Multiple.SINGLE,
                "",
                null,
                null);
        extensionMetaData.addMethod(
                "delete",
                false,
                Extension.Mode.ASYNC,
                Extension.Type.FUNCTION,
                Extension.Access.NONE,
                Extension.Normalize.JSON,
                Extension.Multiple.SINGLE,
                "",
                null,
                null);
        extensionMetaData.addMethod(
                "clear",
                false,
                Extension.Mode.ASYNC,
                Extension.Type.FUNCTION,
                Extension.Access.NONE,
                Extension.Normalize.JSON,
                Extension.Multiple.SINGLE,
                "",
                null,
                null);
        extensionMetaData.addMethod(
                "key",
                false,
                Extension.Mode.ASYNC,
                Extension.Type.FUNCTION,
                Extension.Access.NONE,
                Extension.Normalize.JSON,
                Extension.Multiple.SINGLE,
                "",
                null,
                null);
        // ATTRIBUTE type with READ access and alias length: the method __getLength is what serves
        // a property named length. In the JSON it appears with access 1, type 1 and the alias. No
        // write entry is registered for length, so only a read is described.
        extensionMetaData.addMethod(
                "__getLength",
                false,
                Extension.Mode.SYNC,
                Extension.Type.ATTRIBUTE,
                Extension.Access.READ,
                Extension.Normalize.JSON,
                Extension.Multiple.SINGLE,
                "length",
                null,
                null);
        // setSync and the four other Sync methods below repeat the ASYNC operations above with
        // Mode.SYNC. The JSON string lists them with mode 0, against mode 1 for their ASYNC twins.
        extensionMetaData.addMethod(
                "setSync",
                false,
                Extension.Mode.SYNC,
                Extension.Type.FUNCTION,
                Extension.Access.NONE,
                Extension.Normalize.JSON,
                Extension.Multiple.SINGLE,
                "",
                null,
                null);
        extensionMetaData.addMethod(
                "getSync",
                false,
                Extension.Mode.SYNC,
                Extension.Type.FUNCTION,
                Extension.Access.NONE,
                Extension.Normalize.JSON,
                Extension.Multiple.SINGLE,
                "",
                null,
                null);
        extensionMetaData.addMethod(
                "deleteSync",
                false,
                Extension.Mode.SYNC,
                Extension.Type.FUNCTION,
                Extension.Access.NONE,
                Extension.Normalize.JSON,
                Extension.Multiple.SINGLE,
                "",
                null,
                null);
        extensionMetaData.addMethod(
                "clearSync",
                false,
                Extension.Mode.SYNC,
                Extension.Type.FUNCTION,
                Extension.Access.NONE,
                Extension.Normalize.JSON,
                Extension.Multiple.SINGLE,
                "",
                null,
                null);
        extensionMetaData.addMethod(
                "keySync",
                false,
                Extension.Mode.SYNC,
                Extension.Type.FUNCTION,
                Extension.Access.NONE,
                Extension.Normalize.JSON,
                Extension.Multiple.SINGLE,
                "",
                null,
                null);
        extensionMetaData.validate();
        map.put("system.storage", extensionMetaData);

        // nearme.system
        extensionMetaData =
                new ExtensionMetaData("nearme.system", "org.brivirel.features.nearme.NearmeSystem");
        // getProperty is SYNC and isProcessRunning is ASYNC, so the two methods of this entry
        // appear in the JSON with modes 0 and 1 respectively.
        extensionMetaData.addMethod(
                "getProperty",
                false,
                Extension.Mode.SYNC,
                Extension.Type.FUNCTION,
                Extension.Access.NONE,
                Extension.Normalize.JSON,
                Extension.Multiple.SINGLE,
                "",
                null,
                null);
        extensionMetaData.addMethod(
                "isProcessRunning",
                false,
                Extension.Mode.ASYNC,
                Extension.Type.FUNCTION,
                Extension.Access.NONE,
                Extension.Normalize.JSON,
                Extension.Multiple.SINGLE,
                "",
                null,
                null);
        extensionMetaData.validate();
        map.put("nearme.system", extensionMetaData);

        // nearme.image
        extensionMetaData =
                new ExtensionMetaData("nearme.image", "org.brivirel.features.nearme.NearmeImage");
        // createQRImage is the only method of this entry. It is ASYNC, has no permission array,
        // and has no alias.
        extensionMetaData.addMethod(
                "createQRImage",
                false,
                Extension.Mode.ASYNC,
                Extension.Type.FUNCTION,
                Extension.Access.NONE,
                Extension.Normalize.JSON,
                Extension.Multiple.SINGLE,
                "",
                null,
                null);
        extensionMetaData.validate();
        map.put("nearme.image", extensionMetaData);

        // nearme.history
        extensionMetaData =
                new ExtensionMetaData("nearme.history", "org.brivirel.features.nearme.NearmeHistory");
        // getHistorySize is the only SYNC method among the nine methods of this entry. The other
        // eight, from getHistoryList through clearDataUsage, are ASYNC.
        extensionMetaData.addMethod(
                "getHistorySize",
                false,
                Extension.Mode.SYNC,
                Extension.Type.FUNCTION,
                Extension.Access.NONE,
                Extension.Normalize.JSON,
                Extension.Multiple.SINGLE,
                "",
                null,
                null);
        extensionMetaData.addMethod(
                "getHistoryList",
                false,
                Extension.Mode.ASYNC,
                Extension.Type.FUNCTION,
                Extension.Access.NONE,
                Extension.Normalize.JSON,
                Extension.Multiple.SINGLE,
                "",
                null,
                null);
        extensionMetaData.addMethod(
                "getRecentList",
                false,
                Extension.Mode.ASYNC,
                Extension.Type.FUNCTION,
                Extension.Access.NONE,
                Extension.Normalize.JSON,
                Extension.Multiple.SINGLE,
                "",
                null,
                null);
        extensionMetaData.addMethod(
                "removeHistory",
                false,
                Extension.Mode.ASYNC,
                Extension.Type.FUNCTION,
                Extension.Access.NONE,
                Extension.Normalize.JSON,
                Extension.Multiple.SINGLE,
                "",
                null,
                null);
        extensionMetaData.addMethod(
                "removeRecent",
                false,
                Extension.Mode.ASYNC,
                Extension.Type.FUNCTION,
                Extension.Access.NONE,
                Extension.Normalize.JSON,
                Extension.Multiple.SINGLE,
                "",
                null,
                null);
        extensionMetaData.addMethod(
                "enableUrl",
                false,
                Extension.Mode.ASYNC,
                Extension.Type.FUNCTION,
                Extension.Access.NONE,
                Extension.Normalize.JSON,
                Extension.Multiple.SINGLE,
                "",
                null,
                null);
        extensionMetaData.addMethod(
                "disableUrl",
                false,
                Extension.Mode.ASYNC,
                Extension.Type.FUNCTION,
                Extension.Access.NONE,
                Extension.Normalize.JSON,
                Extension.Multiple.SINGLE,
                "",
                null,
                null);
        extensionMetaData.addMethod(
                "getDataUsage",
                false,
                Extension.Mode.ASYNC,
                Extension.Type.FUNCTION,
                Extension.Access.NONE,
                Extension.Normalize.JSON,
                Extension.Multiple.SINGLE,
                "",
                null,
                null);
        extensionMetaData.addMethod(
                "clearDataUsage",
                false,
                Extension.Mode.ASYNC,
                Extension.Type.FUNCTION,
                Extension.Access.NONE,
                Extension.Normalize.JSON,
                Extension.Multiple.SINGLE,
                "",
                null,
                null);
        extensionMetaData.validate();
        map.put("nearme.history", extensionMetaData);

        // system.animation
        extensionMetaData =
                new ExtensionMetaData(
                        "system.animation", "org.brivirel.component.feature.AnimationFeature");
        extensionMetaData.addMethod(
                "enable",
                false,
                Extension.Mode.SYNC,
                Extension.Type.FUNCTION,
                Extension.Access.NONE,
                Extension.Normalize.JSON,
                Extension.Multiple.SINGLE,
                "",
                null,
                null);
        extensionMetaData.addMethod(
                "play",
                false,
                Extension.Mode.ASYNC,
                Extension.Type.FUNCTION,
                Extension.Access.NONE,
                Extension.Normalize.JSON,
                Extension.Multiple.SINGLE,
                "",
                null,
                null);
        extensionMetaData.addMethod(
                "pause",
                false,
                Extension.Mode.ASYNC,
                Extension.Type.FUNCTION,
                Extension.Access.NONE,
                Extension.Normalize.JSON,
                Extension.Multiple.SINGLE,
                "",
                null,
                null);
        extensionMetaData.addMethod(
                "finish",
                false,
                Extension.Mode.ASYNC,
                Extension.Type.FUNCTION,
                Extension.Access.NONE,
                Extension.Normalize.JSON,
                Extension.Multiple.SINGLE,
                "",
                null,
                null);
        extensionMetaData.addMethod(
                "cancel",
                false,
                Extension.Mode.ASYNC,
                Extension.Type.FUNCTION,
                Extension.Access.NONE,
                Extension.Normalize.JSON,
                Extension.Multiple.SINGLE,
                "",
                null,
                null);
        extensionMetaData.addMethod(
                "reverse",
                false,
                Extension.Mode.ASYNC,
                Extension.Type.FUNCTION,
                Extension.Access.NONE,
                Extension.Normalize.JSON,
                Extension.Multiple.SINGLE,
                "",
                null,
                null);
        extensionMetaData.addMethod(
                "setStartTime",
                false,
                Extension.Mode.ASYNC,
                Extension.Type.FUNCTION,
                Extension.Access.NONE,
                Extension.Normalize.JSON,
                Extension.Multiple.SINGLE,
                "",
                null,
                null);
        // getCurrentTime, getStartTime, getPlayState, getReady, getFinished and getPending are all
        // SYNC, while the playback controls above are ASYNC. That split appears in the JSON as
        // mode 0 against mode 1.
        extensionMetaData.addMethod(
                "getCurrentTime",
                false,
                Extension.Mode.SYNC,
                Extension.Type.FUNCTION,
                Extension.Access.NONE,
                Extension.Normalize.JSON,
                Extension.Multiple.SINGLE,
                "",
                null,
                null);
        extensionMetaData.addMethod(
                "getStartTime",
                false,
                Extension.Mode.SYNC,
                Extension.Type.FUNCTION,
                Extension.Access.NONE,
                Extension.Normalize.JSON,
                Extension.Multiple.SINGLE,
                "",
                null,
                null);
        extensionMetaData.addMethod(
                "getPlayState",
                false,
                Extension.Mode.SYNC,
                Extension.Type.FUNCTION,
                Extension.Access.NONE,
                Extension.Normalize.JSON,
                Extension.Multiple.SINGLE,
                "",
                null,
                null);
        extensionMetaData.addMethod(
                "getReady",
                false,
                Extension.Mode.SYNC,
                Extension.Type.FUNCTION,
                Extension.Access.NONE,
                Extension.Normalize.JSON,
                Extension.Multiple.SINGLE,
                "",
                null,
                null);
        extensionMetaData.addMethod(
                "getFinished",
                false,
                Extension.Mode.SYNC,
                Extension.Type.FUNCTION,
                Extension.Access.NONE,
                Extension.Normalize.JSON,
                Extension.Multiple.SINGLE,
                "",
                null,
                null);
        extensionMetaData.addMethod(
                "getPending",
                false,
                Extension.Mode.SYNC,
                Extension.Type.FUNCTION,
                Extension.Access.NONE,
                Extension.Normalize.JSON,
                Extension.Multiple.SINGLE,
                "",
                null,
                null);
        // oncancel and onfinish are registered as plain ASYNC FUNCTION entries with no alias, not
        // as EVENT entries using the __on prefix and alias form that system.audio uses. The JSON
        // lists both with mode 1, so they are described as callable methods.
        extensionMetaData.addMethod(
                "oncancel",
                false,
                Extension.Mode.ASYNC,
                Extension.Type.FUNCTION,
                Extension.Access.NONE,
                Extension.Normalize.JSON,
                Extension.Multiple.SINGLE,
                "",
                null,
                null);
        extensionMetaData.addMethod(
                "onfinish",
                false,
                Extension.Mode.ASYNC,
                Extension.Type.FUNCTION,
                Extension.Access.NONE,
                Extension.Normalize.JSON,
                Extension.Multiple.SINGLE,
                "",
                null,
                null);
        extensionMetaData.validate();
        map.put("system.animation", extensionMetaData);

        // nearme.network
        extensionMetaData =
                new ExtensionMetaData("nearme.network", "org.brivirel.features.nearme.NearmeNetwork");
        // isSupport is SYNC and getTrafficDataUsage is ASYNC. This network entry is separate from
        // the system.network feature registered further down, which has its own class and methods.
        extensionMetaData.addMethod(
                "isSupport",
                false,
                Extension.Mode.SYNC,
                Extension.Type.FUNCTION,
                Extension.Access.NONE,
                Extension.Normalize.JSON,
                Extension.Multiple.SINGLE,
                "",
                null,
                null);
        extensionMetaData.addMethod(
                "getTrafficDataUsage",
                false,
                Extension.Mode.ASYNC,
                Extension.Type.FUNCTION,
                Extension.Access.NONE,
                Extension.Normalize.JSON,
                Extension.Multiple.SINGLE,
                "",
                null,
                null);
        extensionMetaData.validate();
        map.put("nearme.network", extensionMetaData);

        // service.push
        extensionMetaData =
                new ExtensionMetaData("service.push", "org.brivirel.features.push.Push");
        extensionMetaData.addMethod(
                "subscribe",
                false,
                Extension.Mode.ASYNC,
                Extension.Type.FUNCTION,
                Extension.Access.NONE,
                Extension.Normalize.JSON,
                Extension.Multiple.SINGLE,
                "",
                null,
                null);
        extensionMetaData.addMethod(
                "unsubscribe",
                false,
                Extension.Mode.ASYNC,
                Extension.Type.FUNCTION,
                Extension.Access.NONE,
                Extension.Normalize.JSON,
                Extension.Multiple.SINGLE,
                "",
                null,
                null);
        // Mode.CALLBACK marks on as the call that delivers results through a callback. The JSON
        // string shows it with mode 2, the value that every CALLBACK entry in this file carries.
        extensionMetaData.addMethod(
                "on",
                false,
                Extension.Mode.CALLBACK,
                Extension.Type.FUNCTION,
                Extension.Access.NONE,
                Extension.Normalize.JSON,
                Extension.Multiple.SINGLE,
                "",
                null,
                null);
        // off is SYNC and takes no permission. In the JSON it appears with mode 0 beside on with
        // mode 2.
        extensionMetaData.addMethod(
                "off",
                false,
                Extension.Mode.SYNC,
                Extension.Type.FUNCTION,
                Extension.Access.NONE,
                Extension.Normalize.JSON,
                Extension.Multiple.SINGLE,
                "",
                null,
                null);
        // getProvider is also registered, each time as SYNC, on service.account and service.stats.
        // Each of these entries has its own implementing class, so the three registrations are
        // independent.
        extensionMetaData.addMethod(
                "getProvider",
                false,
                Extension.Mode.SYNC,
                Extension.Type.FUNCTION,
                Extension.Access.NONE,
                Extension.Normalize.JSON,
                Extension.Multiple.SINGLE,
                "",
                null,
                null);
        extensionMetaData.validate();
        map.put("service.push", extensionMetaData);

        // system.media
        extensionMetaData =
                new ExtensionMetaData("system.media", "org.brivirel.features.Media");
        extensionMetaData.addMethod(
                "takePhoto",
                false,
                Extension.Mode.ASYNC,
                Extension.Type.FUNCTION,
                Extension.Access.NONE,
                Extension.Normalize.JSON,
                Extension.Multiple.SINGLE,
                "",
                new String[] {"android.permission.CAMERA"},
                null);
        extensionMetaData.validate();
        map.put("system.media", extensionMetaData);

        // nearme.applist
        extensionMetaData =
                new ExtensionMetaData("nearme.applist", "org.brivirel.features.nearme.NearmeAppList");
        // Seven of the eight methods of this entry are ASYNC. markIconDirty, registered last, is
        // the only SYNC one and appears in the JSON with mode 0.
        extensionMetaData.addMethod(
                "getRecentApps",
                false,
                Extension.Mode.ASYNC,
                Extension.Type.FUNCTION,
                Extension.Access.NONE,
                Extension.Normalize.JSON,
                Extension.Multiple.SINGLE,
                "",
                null,
                null);
        extensionMetaData.addMethod(
                "getRecommendServices",
                false,
                Extension.Mode.ASYNC,
                Extension.Type.FUNCTION,
                Extension.Access.NONE,
                Extension.Normalize.JSON,
                Extension.Multiple.SINGLE,
                "",
                null,
                null);
        extensionMetaData.addMethod(
                "getAppsCurrentPage",
                false,
                Extension.Mode.ASYNC,
                Extension.Type.FUNCTION,
                Extension.Access.NONE,
                Extension.Normalize.JSON,
                Extension.Multiple.SINGLE,
                "",
                null,
                null);
        extensionMetaData.addMethod(
                "getHiddenApps",
                false,
                Extension.Mode.ASYNC,
                Extension.Type.FUNCTION,
                Extension.Access.NONE,
                Extension.Normalize.JSON,
                Extension.Multiple.SINGLE,
                "",
                null,
                null);
        extensionMetaData.addMethod(
                "getAppIcon",
                false,
                Extension.Mode.ASYNC,
                Extension.Type.FUNCTION,
                Extension.Access.NONE,
                Extension.Normalize.JSON,
                Extension.Multiple.SINGLE,
                "",
                null,
                null);
        extensionMetaData.addMethod(
                "convertIcon",
                false,
                Extension.Mode.ASYNC,
                Extension.Type.FUNCTION,
                Extension.Access.NONE,
                Extension.Normalize.JSON,
                Extension.Multiple.SINGLE,
                "",
                null,
                null);
        extensionMetaData.addMethod(
                "queryUsagePermission",
                false,
                Extension.Mode.ASYNC,
                Extension.Type.FUNCTION,
                Extension.Access.NONE,
                Extension.Normalize.JSON,
                Extension.Multiple.SINGLE,
                "",
                null,
                null);
        extensionMetaData.addMethod(
                "markIconDirty",
                false,
                Extension.Mode.SYNC,
                Extension.Type.FUNCTION,
                Extension.Access.NONE,
                Extension.Normalize.JSON,
                Extension.Multiple.SINGLE,
                "",
                null,
                null);
        extensionMetaData.validate();
        map.put("nearme.applist", extensionMetaData);

        // nearme.voice
        extensionMetaData =
                new ExtensionMetaData("nearme.voice", "org.brivirel.features.nearme.NearmeVoice");
        // EVENT type with CALLBACK mode. The method name is the alias with a double-underscore
        // prefix (__onvoicerequest and onvoicerequest), the same naming used by every EVENT entry
        // in this file. In the JSON it carries type 2 and the alias.
        extensionMetaData.addMethod(
                "__onvoicerequest",
                false,
                Extension.Mode.CALLBACK,
                Extension.Type.EVENT,
                Extension.Access.NONE,
                Extension.Normalize.JSON,
                Extension.Multiple.SINGLE,
                "onvoicerequest",
                null,
                null);
        extensionMetaData.validate();
        map.put("nearme.voice", extensionMetaData);

        // system.barcode
        extensionMetaData =
                new ExtensionMetaData(
                        "system.barcode", "org.brivirel.features.nearme.barcode.Barcode");
        // system.barcode exposes only smartScan, which is ASYNC, with no permission and no alias.
        extensionMetaData.addMethod(
                "smartScan",
                false,
                Extension.Mode.ASYNC,
                Extension.Type.FUNCTION,
                Extension.Access.NONE,
                Extension.Normalize.JSON,
                Extension.Multiple.SINGLE,
                "",
                null,
                null);
        extensionMetaData.validate();
        map.put("system.barcode", extensionMetaData);

        // system.hostconnection
        extensionMetaData =
                new ExtensionMetaData(
                        "system.hostconnection", "org.brivirel.features.HostConnection");
        extensionMetaData.addMethod(
                "send",
                false,
                Extension.Mode.ASYNC,
                Extension.Type.FUNCTION,
                Extension.Access.NONE,
                Extension.Normalize.JSON,
                Extension.Multiple.SINGLE,
                "",
                null,
                null);
        extensionMetaData.addMethod(
                "__onregistercallback",
                false,
                Extension.Mode.CALLBACK,
                Extension.Type.EVENT,
                Extension.Access.NONE,
                Extension.Normalize.JSON,
                Extension.Multiple.SINGLE,
                "onregistercallback",
                null,
                null);
        extensionMetaData.validate();
        map.put("system.hostconnection", extensionMetaData);

        // system.decode
        extensionMetaData =
                new ExtensionMetaData("system.decode", "org.brivirel.features.Decode");
        // decode is SYNC with Normalize.RAW. The JSON gives it normalize 0, a field that
        // JSON-normalized methods omit. The other RAW registrations are MessageChannel send, both
        // openFile methods and fetch.
        extensionMetaData.addMethod(
                "decode",
                false,
                Extension.Mode.SYNC,
                Extension.Type.FUNCTION,
                Extension.Access.NONE,
                Extension.Normalize.RAW,
                Extension.Multiple.SINGLE,
                "",
                null,
                null);
        extensionMetaData.validate();
        map.put("system.decode", extensionMetaData);

        // system.calendar
        extensionMetaData =
                new ExtensionMetaData("system.calendar", "org.brivirel.features.Calendar");
        extensionMetaData.addMethod(
                "insert",
                false,
                Extension.Mode.ASYNC,
                Extension.Type.FUNCTION,
                Extension.Access.NONE,
                Extension.Normalize.JSON,
                Extension.Multiple.SINGLE,
                "",
                new String[] {"android.permission.WRITE_CALENDAR"},
                null);
        extensionMetaData.addMethod(
                "select",
                false,
                Extension.Mode.ASYNC,
                Extension.Type.FUNCTION,
                Extension.Access.NONE,
                Extension.Normalize.JSON,
                Extension.Multiple.SINGLE,
                "",
                new String[] {"android.permission.READ_CALENDAR"},
                null);
        extensionMetaData.addMethod(
                "update",
                false,
                Extension.Mode.ASYNC,
                Extension.Type.FUNCTION,
                Extension.Access.NONE,
                Extension.Normalize.JSON,
                Extension.Multiple.SINGLE,
                "",
                new String[] {"android.permission.WRITE_CALENDAR"},
                null);
        extensionMetaData.addMethod(
                "delete",
                false,
                Extension.Mode.ASYNC,
                Extension.Type.FUNCTION,
                Extension.Access.NONE,
                Extension.Normalize.JSON,
                Extension.Multiple.SINGLE,
                "",
                new String[] {"android.permission.WRITE_CALENDAR"},
                null);
        extensionMetaData.addMethod(
                "getTimeFormat",
                false,
                Extension.Mode.ASYNC,
                Extension.Type.FUNCTION,
                Extension.Access.NONE,
                Extension.Normalize.JSON,
                Extension.Multiple.SINGLE,
                "",
                null,
                null);
        extensionMetaData.addMethod(
                "querySubscribeAndNotifyStatus",
                false,
                Extension.Mode.ASYNC,
                Extension.Type.FUNCTION,
                Extension.Access.NONE,
                Extension.Normalize.JSON,
                Extension.Multiple.SINGLE,
                "",
                null,
                null);
        // listenSubscribeAndNotifyStatus is the only CALLBACK method of the calendar entry. Its
        // query counterpart above is ASYNC.
        extensionMetaData.addMethod(
                "listenSubscribeAndNotifyStatus",
                false,
                Extension.Mode.CALLBACK,
                Extension.Type.FUNCTION,
                Extension.Access.NONE,
                Extension.Normalize.JSON,
                Extension.Multiple.SINGLE,
                "",
                null,
                null);
        extensionMetaData.validate();
        map.put("system.calendar", extensionMetaData);

        // service.simCalibration
        extensionMetaData =
                new ExtensionMetaData(
                        "service.simCalibration",
                        "org.brivirel.features.nearme.calibration.SimCalibration");
        extensionMetaData.addMethod(
                "support",
                false,
                Extension.Mode.SYNC,
                Extension.Type.FUNCTION,
                Extension.Access.NONE,
                Extension.Normalize.JSON,
                Extension.Multiple.SINGLE,
                "",
                null,
                null);
        extensionMetaData.addMethod(
                "getInfo",
                false,
                Extension.Mode.ASYNC,
                Extension.Type.FUNCTION,
                Extension.Access.NONE,
                Extension.Normalize.JSON,
                Extension.Multiple.SINGLE,
                "",
                null,
                null);
        extensionMetaData.addMethod(
                "calibration",
                false,
                Extension.Mode.ASYNC,
                Extension.Type.FUNCTION,
                Extension.Access.NONE,
                Extension.Normalize.JSON,
                Extension.Multiple.SINGLE,
                "",
                null,
                null);
        extensionMetaData.validate();
        map.put("service.simCalibration", extensionMetaData);

        // android.settings
        extensionMetaData =
                new ExtensionMetaData("android.settings", "org.brivirel.features.AndroidSettings");
        // android.settings registers only getString, which is ASYNC. The settings entry registered
        // further down has its own class and a larger method set.
        extensionMetaData.addMethod(
                "getString",
                false,
                Extension.Mode.ASYNC,
                Extension.Type.FUNCTION,
                Extension.Access.NONE,
                Extension.Normalize.JSON,
                Extension.Multiple.SINGLE,
                "",
                null,
                null);
        extensionMetaData.validate();
        map.put("android.settings", extensionMetaData);

        // service.account
        extensionMetaData =
                new ExtensionMetaData(
                        "service.account", "org.brivirel.features.service.account.Account");
        extensionMetaData.addMethod(
                "getProvider",
                false,
                Extension.Mode.SYNC,
                Extension.Type.FUNCTION,
                Extension.Access.NONE,
                Extension.Normalize.JSON,
                Extension.Multiple.SINGLE,
                "",
                null,
                null);
        extensionMetaData.addMethod(
                "authorize",
                false,
                Extension.Mode.ASYNC,
                Extension.Type.FUNCTION,
                Extension.Access.NONE,
                Extension.Normalize.JSON,
                Extension.Multiple.SINGLE,
                "",
                null,
                null);
        extensionMetaData.addMethod(
                "getProfile",
                false,
                Extension.Mode.ASYNC,
                Extension.Type.FUNCTION,
                Extension.Access.NONE,
                Extension.Normalize.JSON,
                Extension.Multiple.SINGLE,
                "",
                null,
                null);
        extensionMetaData.addMethod(
                "isLogin",
                false,
                Extension.Mode.ASYNC,
                Extension.Type.FUNCTION,
                Extension.Access.NONE,
                Extension.Normalize.JSON,
                Extension.Multiple.SINGLE,
                "",
                null,
                null);
        extensionMetaData.validate();
        map.put("service.account", extensionMetaData);

        // hap.io.MessageChannel
        extensionMetaData =
                new ExtensionMetaData("hap.io.MessageChannel", "org.brivirel.features.channel.Channel");
        // __init__ is registered SYNC and without the instance flag, unlike the other
        // MessageChannel methods. The JSON string shows it with mode 0 and no instanceMethod
        // field.
        extensionMetaData.addMethod(
                "__init__",
                false,
                Extension.Mode.SYNC,
                Extension.Type.FUNCTION,
                Extension.Access.NONE,
                Extension.Normalize.JSON,
                Extension.Multiple.SINGLE,
                "",
                null,
                null);
        // send is an instance method with RAW normalization, so its JSON form carries both
        // instanceMethod true and normalize 0. close and getStatus keep JSON normalization.
        extensionMetaData.addMethod(
                "send",
                true,
                Extension.Mode.ASYNC,
                Extension.Type.FUNCTION,
                Extension.Access.NONE,
                Extension.Normalize.RAW,
                Extension.Multiple.SINGLE,
                "",
                null,
                null);
        extensionMetaData.addMethod(
                "close",
                true,
                Extension.Mode.ASYNC,
                Extension.Type.FUNCTION,
                Extension.Access.NONE,
                Extension.Normalize.JSON,
                Extension.Multiple.SINGLE,
                "",
                null,
                null);
        extensionMetaData.addMethod(
                "getStatus",
                true,
                Extension.Mode.SYNC,
                Extension.Type.FUNCTION,
                Extension.Access.NONE,
                Extension.Normalize.JSON,
                Extension.Multiple.SINGLE,
                "",
                null,
                null);
        // The four channel events (__onopen, __onmessage, __onclose, __onerror) are instance-level
        // EVENT callbacks. Each alias drops the double underscore, and in the JSON each shows mode
        // 2, type 2 and instanceMethod true.
        extensionMetaData.addMethod(
                "__onopen",
                true,
                Extension.Mode.CALLBACK,
                Extension.Type.EVENT,
                Extension.Access.NONE,
                Extension.Normalize.JSON,
                Extension.Multiple.SINGLE,
                "onopen",
                null,
                null);
        extensionMetaData.addMethod(
                "__onmessage",
                true,
                Extension.Mode.CALLBACK,
                Extension.Type.EVENT,
                Extension.Access.NONE,
                Extension.Normalize.JSON,
                Extension.Multiple.SINGLE,
                "onmessage",
                null,
                null);
        extensionMetaData.addMethod(
                "__onclose",
                true,
                Extension.Mode.CALLBACK,
                Extension.Type.EVENT,
                Extension.Access.NONE,
                Extension.Normalize.JSON,
                Extension.Multiple.SINGLE,
                "onclose",
                null,
                null);
        extensionMetaData.addMethod(
                "__onerror",
                true,
                Extension.Mode.CALLBACK,
                Extension.Type.EVENT,
                Extension.Access.NONE,
                Extension.Normalize.JSON,
                Extension.Multiple.SINGLE,
                "onerror",
                null,
                null);
        extensionMetaData.validate();
        map.put("hap.io.MessageChannel", extensionMetaData);

        // android.contentresolver
        extensionMetaData =
                new ExtensionMetaData(
                        "android.contentresolver",
                        "org.brivirel.features.nearme.contentresolver.ContentResolver");
        extensionMetaData.addMethod(
                "__init__",
                false,
                Extension.Mode.SYNC,
                Extension.Type.FUNCTION,
                Extension.Access.NONE,
                Extension.Normalize.JSON,
                Extension.Multiple.SINGLE,
                "",
                null,
                null);
        extensionMetaData.addMethod(
                "query",
                true,
                Extension.Mode.ASYNC,
                Extension.Type.FUNCTION,
                Extension.Access.NONE,
                Extension.Normalize.JSON,
                Extension.Multiple.SINGLE,
                "",
                null,
                null);
        extensionMetaData.addMethod(
                "insert",
                true,
                Extension.Mode.ASYNC,
                Extension.Type.FUNCTION,
                Extension.Access.NONE,
                Extension.Normalize.JSON,
                Extension.Multiple.SINGLE,
                "",
                null,
                null);
        extensionMetaData.addMethod(
                "update",
                true,
                Extension.Mode.ASYNC,
                Extension.Type.FUNCTION,
                Extension.Access.NONE,
                Extension.Normalize.JSON,
                Extension.Multiple.SINGLE,
                "",
                null,
                null);
        extensionMetaData.addMethod(
                "delete",
                true,
                Extension.Mode.ASYNC,
                Extension.Type.FUNCTION,
                Extension.Access.NONE,
                Extension.Normalize.JSON,
                Extension.Multiple.SINGLE,
                "",
                null,
                null);
        extensionMetaData.addMethod(
                "call",
                true,
                Extension.Mode.ASYNC,
                Extension.Type.FUNCTION,
                Extension.Access.NONE,
                Extension.Normalize.JSON,
                Extension.Multiple.SINGLE,
                "",
                null,
                null);
        // openFile is the only RAW method of this resolver. The JSON marks it normalize 0, while
        // query, insert, update, delete and call stay JSON-normalized.
        extensionMetaData.addMethod(
                "openFile",
                true,
                Extension.Mode.ASYNC,
                Extension.Type.FUNCTION,
                Extension.Access.NONE,
                Extension.Normalize.RAW,
                Extension.Multiple.SINGLE,
                "",
                null,
                null);
        // Both registerObserver and unRegisterObserver are CALLBACK instance methods, so the JSON
        // gives both mode 2. This differs from the SYNC removal calls used by service.push and
        // system.network.
        extensionMetaData.addMethod(
                "registerObserver",
                true,
                Extension.Mode.CALLBACK,
                Extension.Type.FUNCTION,
                Extension.Access.NONE,
                Extension.Normalize.JSON,
                Extension.Multiple.SINGLE,
                "",
                null,
                null);
        extensionMetaData.addMethod(
                "unRegisterObserver",
                true,
                Extension.Mode.CALLBACK,
                Extension.Type.FUNCTION,
                Extension.Access.NONE,
                Extension.Normalize.JSON,
                Extension.Multiple.SINGLE,
                "",
                null,
                null);
        extensionMetaData.validate();
        map.put("android.contentresolver", extensionMetaData);

        // system.geolocation
        extensionMetaData =
                new ExtensionMetaData(
                        "system.geolocation", "org.brivirel.features.location.Geolocation");
        extensionMetaData.addMethod(
                "getLocation",
                false,
                Extension.Mode.ASYNC,
                Extension.Type.FUNCTION,
                Extension.Access.NONE,
                Extension.Normalize.JSON,
                Extension.Multiple.SINGLE,
                "",
                new String[] {"android.permission.ACCESS_FINE_LOCATION"},
                null);
        extensionMetaData.addMethod(
                "reverseGeocodeQuery",
                false,
                Extension.Mode.ASYNC,
                Extension.Type.FUNCTION,
                Extension.Access.NONE,
                Extension.Normalize.JSON,
                Extension.Multiple.SINGLE,
                "",
                null,
                null);
        extensionMetaData.addMethod(
                "getExactLocation",
                false,
                Extension.Mode.ASYNC,
                Extension.Type.FUNCTION,
                Extension.Access.NONE,
                Extension.Normalize.JSON,
                Extension.Multiple.SINGLE,
                "",
                new String[] {"android.permission.ACCESS_FINE_LOCATION"},
                null);
        extensionMetaData.validate();
        map.put("system.geolocation", extensionMetaData);

        // nearme.settings
        extensionMetaData =
                new ExtensionMetaData("nearme.settings", "org.brivirel.features.nearme.NearmeSettings");
        extensionMetaData.addMethod(
                "getSecureSettings",
                false,
                Extension.Mode.ASYNC,
                Extension.Type.FUNCTION,
                Extension.Access.NONE,
                Extension.Normalize.JSON,
                Extension.Multiple.SINGLE,
                "",
                null,
                null);
        extensionMetaData.addMethod(
                "registerObserver",
                false,
                Extension.Mode.CALLBACK,
                Extension.Type.FUNCTION,
                Extension.Access.NONE,
                Extension.Normalize.JSON,
                Extension.Multiple.SINGLE,
                "",
                null,
                null);
        extensionMetaData.addMethod(
                "unregisterObserver",
                false,
                Extension.Mode.SYNC,
                Extension.Type.FUNCTION,
                Extension.Access.NONE,
                Extension.Normalize.JSON,
                Extension.Multiple.SINGLE,
                "",
                null,
                null);
        extensionMetaData.addMethod(
                "getSystemSettings",
                false,
                Extension.Mode.ASYNC,
                Extension.Type.FUNCTION,
                Extension.Access.NONE,
                Extension.Normalize.JSON,
                Extension.Multiple.SINGLE,
                "",
                null,
                null);
        extensionMetaData.addMethod(
                "setSystemSettings",
                false,
                Extension.Mode.ASYNC,
                Extension.Type.FUNCTION,
                Extension.Access.NONE,
                Extension.Normalize.JSON,
                Extension.Multiple.SINGLE,
                "",
                null,
                null);
        extensionMetaData.addMethod(
                "getOplusSystemSettings",
                false,
                Extension.Mode.ASYNC,
                Extension.Type.FUNCTION,
                Extension.Access.NONE,
                Extension.Normalize.JSON,
                Extension.Multiple.SINGLE,
                "",
                null,
                null);
        extensionMetaData.addMethod(
                "setOplusSystemSettings",
                false,
                Extension.Mode.ASYNC,
                Extension.Type.FUNCTION,
                Extension.Access.NONE,
                Extension.Normalize.JSON,
                Extension.Multiple.SINGLE,
                "",
                null,
                null);
        extensionMetaData.validate();
        map.put("nearme.settings", extensionMetaData);

        // service.stats
        extensionMetaData =
                new ExtensionMetaData("service.stats", "org.brivirel.features.service.stats.Stats");
        extensionMetaData.addMethod(
                "getProvider",
                false,
                Extension.Mode.SYNC,
                Extension.Type.FUNCTION,
                Extension.Access.NONE,
                Extension.Normalize.JSON,
                Extension.Multiple.SINGLE,
                "",
                null,
                null);
        extensionMetaData.addMethod(
                "recordCountEvent",
                false,
                Extension.Mode.ASYNC,
                Extension.Type.FUNCTION,
                Extension.Access.NONE,
                Extension.Normalize.JSON,
                Extension.Multiple.SINGLE,
                "",
                null,
                null);
        extensionMetaData.addMethod(
                "recordCalculateEvent",
                false,
                Extension.Mode.ASYNC,
                Extension.Type.FUNCTION,
                Extension.Access.NONE,
                Extension.Normalize.JSON,
                Extension.Multiple.SINGLE,
                "",
                null,
                null);
        extensionMetaData.validate();
        map.put("service.stats", extensionMetaData);

        // hap.io.Video
        extensionMetaData =
                new ExtensionMetaData("hap.io.Video", "org.brivirel.features.video.Video");
        extensionMetaData.addMethod(
                "__init__",
                false,
                Extension.Mode.SYNC,
                Extension.Type.FUNCTION,
                Extension.Access.NONE,
                Extension.Normalize.JSON,
                Extension.Multiple.SINGLE,
                "",
                null,
                null);
        // Three Video methods require READ_EXTERNAL_STORAGE: compressVideo, getVideoInfo and
        // getVideoThumbnail. abort and the progress event carry no permission array.
        extensionMetaData.addMethod(
                "compressVideo",
                true,
                Extension.Mode.ASYNC,
                Extension.Type.FUNCTION,
                Extension.Access.NONE,
                Extension.Normalize.JSON,
                Extension.Multiple.SINGLE,
                "",
                new String[] {"android.permission.READ_EXTERNAL_STORAGE"},
                null);
        extensionMetaData.addMethod(
                "getVideoInfo",
                false,
                Extension.Mode.ASYNC,
                Extension.Type.FUNCTION,
                Extension.Access.NONE,
                Extension.Normalize.JSON,
                Extension.Multiple.SINGLE,
                "",
                new String[] {"android.permission.READ_EXTERNAL_STORAGE"},
                null);
        extensionMetaData.addMethod(
                "getVideoThumbnail",
                false,
                Extension.Mode.ASYNC,
                Extension.Type.FUNCTION,
                Extension.Access.NONE,
                Extension.Normalize.JSON,
                Extension.Multiple.SINGLE,
                "",
                new String[] {"android.permission.READ_EXTERNAL_STORAGE"},
                null);
        extensionMetaData.addMethod(
                "abort",
                true,
                Extension.Mode.ASYNC,
                Extension.Type.FUNCTION,
                Extension.Access.NONE,
                Extension.Normalize.JSON,
                Extension.Multiple.SINGLE,
                "",
                null,
                null);
        // __onprogressupdate is an instance EVENT, aliased onprogressupdate. In the JSON it
        // appears with instanceMethod true, mode 2 and type 2.
        extensionMetaData.addMethod(
                "__onprogressupdate",
                true,
                Extension.Mode.CALLBACK,
                Extension.Type.EVENT,
                Extension.Access.NONE,
                Extension.Normalize.JSON,
                Extension.Multiple.SINGLE,
                "onprogressupdate",
                null,
                null);
        extensionMetaData.validate();
        map.put("hap.io.Video", extensionMetaData);

        // service.oppoinneraccount
        extensionMetaData =
                new ExtensionMetaData(
                        "service.oppoinneraccount",
                        "com.nearme.instant.features.service.oppoaccount.OPPOAccount");
        extensionMetaData.addMethod(
                "login",
                false,
                Extension.Mode.ASYNC,
                Extension.Type.FUNCTION,
                Extension.Access.NONE,
                Extension.Normalize.JSON,
                Extension.Multiple.SINGLE,
                "",
                null,
                null);
        extensionMetaData.addMethod(
                "reLogin",
                false,
                Extension.Mode.ASYNC,
                Extension.Type.FUNCTION,
                Extension.Access.NONE,
                Extension.Normalize.JSON,
                Extension.Multiple.SINGLE,
                "",
                null,
                null);
        extensionMetaData.addMethod(
                "getToken",
                false,
                Extension.Mode.ASYNC,
                Extension.Type.FUNCTION,
                Extension.Access.NONE,
                Extension.Normalize.JSON,
                Extension.Multiple.SINGLE,
                "",
                null,
                null);
        extensionMetaData.addMethod(
                "getTokenSync",
                false,
                Extension.Mode.SYNC,
                Extension.Type.FUNCTION,
                Extension.Access.NONE,
                Extension.Normalize.JSON,
                Extension.Multiple.SINGLE,
                "",
                null,
                null);
        extensionMetaData.validate();
        map.put("service.oppoinneraccount", extensionMetaData);

        // system.device
        extensionMetaData =
                new ExtensionMetaData("system.device", "org.brivirel.features.Device");
        extensionMetaData.addMethod(
                "getInfo",
                false,
                Extension.Mode.ASYNC,
                Extension.Type.FUNCTION,
                Extension.Access.NONE,
                Extension.Normalize.JSON,
                Extension.Multiple.SINGLE,
                "",
                null,
                null);

        extensionMetaData.addMethod(
                "getAdvertisingId",
                false,
                Extension.Mode.ASYNC,
                Extension.Type.FUNCTION,
                Extension.Access.NONE,
                Extension.Normalize.JSON,
                Extension.Multiple.SINGLE,
                "",
                null,
                null);

        extensionMetaData.addMethod(
                "getUserId",
                false,
                Extension.Mode.ASYNC,
                Extension.Type.FUNCTION,
                Extension.Access.NONE,
                Extension.Normalize.JSON,
                Extension.Multiple.SINGLE,
                "",
                null,
                null);

        extensionMetaData.addMethod(
                "getDeviceId",
                false,
                Extension.Mode.ASYNC,
                Extension.Type.FUNCTION,
                Extension.Access.NONE,
                Extension.Normalize.JSON,
                Extension.Multiple.SINGLE,
                "",
                null,
                null);

        extensionMetaData.addMethod(
                "getOAID",
                false,
                Extension.Mode.ASYNC,
                Extension.Type.FUNCTION,
                Extension.Access.NONE,
                Extension.Normalize.JSON,
                Extension.Multiple.SINGLE,
                "",
                null,
                null);

        extensionMetaData.addMethod(
                "getId",
                false,
                Extension.Mode.ASYNC,
                Extension.Type.FUNCTION,
                Extension.Access.NONE,
                Extension.Normalize.JSON,
                Extension.Multiple.SINGLE,
                "",
                null,
                null);

        // getSerial is the only device method that carries a permission, READ_PHONE_STATE. The
        // other identifier getters such as getDeviceId, getOAID and getId have none.
        extensionMetaData.addMethod(
                "getSerial",
                false,
                Extension.Mode.ASYNC,
                Extension.Type.FUNCTION,
                Extension.Access.NONE,
                Extension.Normalize.JSON,
                Extension.Multiple.SINGLE,
                "",
                new String[] {"android.permission.READ_PHONE_STATE"},
                null);

        extensionMetaData.addMethod(
                "getCpuInfo",
                false,
                Extension.Mode.ASYNC,
                Extension.Type.FUNCTION,
                Extension.Access.NONE,
                Extension.Normalize.JSON,
                Extension.Multiple.SINGLE,
                "",
                null,
                null);

        extensionMetaData.addMethod(
                "getTotalStorage",
                false,
                Extension.Mode.ASYNC,
                Extension.Type.FUNCTION,
                Extension.Access.NONE,
                Extension.Normalize.JSON,
                Extension.Multiple.SINGLE,
                "",
                null,
                null);

        extensionMetaData.addMethod(
                "getAvailableStorage",
                false,
                Extension.Mode.ASYNC,
                Extension.Type.FUNCTION,
                Extension.Access.NONE,
                Extension.Normalize.JSON,
                Extension.Multiple.SINGLE,
                "",
                null,
                null);

        extensionMetaData.addMethod(
                "judgeFoldDeviceOpen",
                false,
                Extension.Mode.ASYNC,
                Extension.Type.FUNCTION,
                Extension.Access.NONE,
                Extension.Normalize.JSON,
                Extension.Multiple.SINGLE,
                "",
                null,
                null);

        extensionMetaData.addMethod(
                "judgeFoldDeviceFold",
                false,
                Extension.Mode.ASYNC,
                Extension.Type.FUNCTION,
                Extension.Access.NONE,
                Extension.Normalize.JSON,
                Extension.Multiple.SINGLE,
                "",
                null,
                null);

        extensionMetaData.addMethod(
                "judgePanDevicePortrait",
                false,
                Extension.Mode.ASYNC,
                Extension.Type.FUNCTION,
                Extension.Access.NONE,
                Extension.Normalize.JSON,
                Extension.Multiple.SINGLE,
                "",
                null,
                null);

        extensionMetaData.addMethod(
                "judgePanDeviceLandscape",
                false,
                Extension.Mode.ASYNC,
                Extension.Type.FUNCTION,
                Extension.Access.NONE,
                Extension.Normalize.JSON,
                Extension.Multiple.SINGLE,
                "",
                null,
                null);

        extensionMetaData.addMethod(
                "getOrientation",
                false,
                Extension.Mode.ASYNC,
                Extension.Type.FUNCTION,
                Extension.Access.NONE,
                Extension.Normalize.JSON,
                Extension.Multiple.SINGLE,
                "",
                null,
                null);

        extensionMetaData.addMethod(
                "getFoldMode",
                false,
                Extension.Mode.ASYNC,
                Extension.Type.FUNCTION,
                Extension.Access.NONE,
                Extension.Normalize.JSON,
                Extension.Multiple.SINGLE,
                "",
                null,
                null);

        // getElapsedRealtime is SYNC, unlike the ASYNC getters before it, so the JSON lists it
        // with mode 0.
        extensionMetaData.addMethod(
                "getElapsedRealtime",
                false,
                Extension.Mode.SYNC,
                Extension.Type.FUNCTION,
                Extension.Access.NONE,
                Extension.Normalize.JSON,
                Extension.Multiple.SINGLE,
                "",
                null,
                null);
        extensionMetaData.addMethod(
                "isLightOS",
                false,
                Extension.Mode.SYNC,
                Extension.Type.FUNCTION,
                Extension.Access.NONE,
                Extension.Normalize.JSON,
                Extension.Multiple.SINGLE,
                "",
                null,
                null);
        // platform, host and allowTrackOAID are read-only attributes served by __get methods. None
        // of them has a matching __set registration, so the JSON gives each only access 1.
        extensionMetaData.addMethod(
                "__getPlatform",
                false,
                Extension.Mode.SYNC,
                Extension.Type.ATTRIBUTE,
                Extension.Access.READ,
                Extension.Normalize.JSON,
                Extension.Multiple.SINGLE,
                "platform",
                null,
                null);
        extensionMetaData.addMethod(
                "__getHost",
                false,
                Extension.Mode.SYNC,
                Extension.Type.ATTRIBUTE,
                Extension.Access.READ,
                Extension.Normalize.JSON,
                Extension.Multiple.SINGLE,
                "host",
                null,
                null);
        extensionMetaData.addMethod(
                "__getAllowTrackOAID",
                false,
                Extension.Mode.SYNC,
                Extension.Type.ATTRIBUTE,
                Extension.Access.READ,
                Extension.Normalize.JSON,
                Extension.Multiple.SINGLE,
                "allowTrackOAID",
                null,
                null);
        extensionMetaData.validate();
        map.put("system.device", extensionMetaData);

        // nearme.preload
        extensionMetaData = new ExtensionMetaData("nearme.preload", "org.brivirel.features.nearme.NearmePreload");
        // The same ten-argument addMethod call written on one line. preloadImage is CALLBACK, so
        // the JSON shows mode 2. A canvas method of the same name, registered in
        // initWidgetMetaData, is ASYNC.
        extensionMetaData.addMethod("preloadImage", false, Extension.Mode.CALLBACK, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, null);
        extensionMetaData.validate();
        map.put("nearme.preload", extensionMetaData);

        // system.audio
        extensionMetaData =
                new ExtensionMetaData("system.audio", "org.brivirel.features.audio.Audio");
        extensionMetaData.addMethod(
                "play",
                false,
                Extension.Mode.ASYNC,
                Extension.Type.FUNCTION,
                Extension.Access.NONE,
                Extension.Normalize.JSON,
                Extension.Multiple.SINGLE,
                "",
                null,
                null);
        extensionMetaData.addMethod(
                "pause",
                false,
                Extension.Mode.ASYNC,
                Extension.Type.FUNCTION,
                Extension.Access.NONE,
                Extension.Normalize.JSON,
                Extension.Multiple.SINGLE,
                "",
                null,
                null);
        extensionMetaData.addMethod(
                "stop",
                false,
                Extension.Mode.ASYNC,
                Extension.Type.FUNCTION,
                Extension.Access.NONE,
                Extension.Normalize.JSON,
                Extension.Multiple.SINGLE,
                "",
                null,
                null);
        // getPlayState is ASYNC here but SYNC in system.animation. Each entry has its own class,
        // so the same method name can carry a different mode per entry.
        extensionMetaData.addMethod(
                "getPlayState",
                false,
                Extension.Mode.ASYNC,
                Extension.Type.FUNCTION,
                Extension.Access.NONE,
                Extension.Normalize.JSON,
                Extension.Multiple.SINGLE,
                "",
                null,
                null);
        extensionMetaData.addMethod(
                "__getSrc",
                false,
                Extension.Mode.SYNC,
                Extension.Type.ATTRIBUTE,
                Extension.Access.READ,
                Extension.Normalize.JSON,
                Extension.Multiple.SINGLE,
                "src",
                null,
                null);
        // __setSrc shares the alias src with __getSrc and differs only in Access.WRITE against
        // READ. One property name is thus backed by a getter and a setter, shown in the JSON as
        // access 2 and access 1.
        extensionMetaData.addMethod(
                "__setSrc",
                false,
                Extension.Mode.SYNC,
                Extension.Type.ATTRIBUTE,
                Extension.Access.WRITE,
                Extension.Normalize.JSON,
                Extension.Multiple.SINGLE,
                "src",
                null,
                null);
        extensionMetaData.addMethod(
                "__getAutoplay",
                false,
                Extension.Mode.SYNC,
                Extension.Type.ATTRIBUTE,
                Extension.Access.READ,
                Extension.Normalize.JSON,
                Extension.Multiple.SINGLE,
                "autoplay",
                null,
                null);
        extensionMetaData.addMethod(
                "__setAutoplay",
                false,
                Extension.Mode.SYNC,
                Extension.Type.ATTRIBUTE,
                Extension.Access.WRITE,
                Extension.Normalize.JSON,
                Extension.Multiple.SINGLE,
                "autoplay",
                null,
                null);
        extensionMetaData.addMethod(
                "__getCurrentTime",
                false,
                Extension.Mode.SYNC,
                Extension.Type.ATTRIBUTE,
                Extension.Access.READ,
                Extension.Normalize.JSON,
                Extension.Multiple.SINGLE,
                "currentTime",
                null,
                null);
        extensionMetaData.addMethod(
                "__setCurrentTime",
                false,
                Extension.Mode.SYNC,
                Extension.Type.ATTRIBUTE,
                Extension.Access.WRITE,
                Extension.Normalize.JSON,
                Extension.Multiple.SINGLE,
                "currentTime",
                null,
                null);
        // duration has only a READ registration, so unlike src, volume or loop, no write path is
        // described for it.
        extensionMetaData.addMethod(
                "__getDuration",
                false,
                Extension.Mode.SYNC,
                Extension.Type.ATTRIBUTE,
                Extension.Access.READ,
                Extension.Normalize.JSON,
                Extension.Multiple.SINGLE,
                "duration",
                null,
                null);
        extensionMetaData.addMethod(
                "__getLoop",
                false,
                Extension.Mode.SYNC,
                Extension.Type.ATTRIBUTE,
                Extension.Access.READ,
                Extension.Normalize.JSON,
                Extension.Multiple.SINGLE,
                "loop",
                null,
                null);
        extensionMetaData.addMethod(
                "__setLoop",
                false,
                Extension.Mode.SYNC,
                Extension.Type.ATTRIBUTE,
                Extension.Access.WRITE,
                Extension.Normalize.JSON,
                Extension.Multiple.SINGLE,
                "loop",
                null,
                null);
        extensionMetaData.addMethod(
                "__getVolume",
                false,
                Extension.Mode.SYNC,
                Extension.Type.ATTRIBUTE,
                Extension.Access.READ,
                Extension.Normalize.JSON,
                Extension.Multiple.SINGLE,
                "volume",
                null,
                null);
        extensionMetaData.addMethod(
                "__setVolume",
                false,
                Extension.Mode.SYNC,
                Extension.Type.ATTRIBUTE,
                Extension.Access.WRITE,
                Extension.Normalize.JSON,
                Extension.Multiple.SINGLE,
                "volume",
                null,
                null);
        extensionMetaData.addMethod(
                "__getMuted",
                false,
                Extension.Mode.SYNC,
                Extension.Type.ATTRIBUTE,
                Extension.Access.READ,
                Extension.Normalize.JSON,
                Extension.Multiple.SINGLE,
                "muted",
                null,
                null);
        extensionMetaData.addMethod(
                "__setMuted",
                false,
                Extension.Mode.SYNC,
                Extension.Type.ATTRIBUTE,
                Extension.Access.WRITE,
                Extension.Normalize.JSON,
                Extension.Multiple.SINGLE,
                "muted",
                null,
                null);
        extensionMetaData.addMethod(
                "__getNotificationVisible",
                false,
                Extension.Mode.SYNC,
                Extension.Type.ATTRIBUTE,
                Extension.Access.READ,
                Extension.Normalize.JSON,
                Extension.Multiple.SINGLE,
                "notificationVisible",
                null,
                null);
        extensionMetaData.addMethod(
                "__setNotificationVisible",
                false,
                Extension.Mode.SYNC,
                Extension.Type.ATTRIBUTE,
                Extension.Access.WRITE,
                Extension.Normalize.JSON,
                Extension.Multiple.SINGLE,
                "notificationVisible",
                null,
                null);
        extensionMetaData.addMethod(
                "__getTitle",
                false,
                Extension.Mode.SYNC,
                Extension.Type.ATTRIBUTE,
                Extension.Access.READ,
                Extension.Normalize.JSON,
                Extension.Multiple.SINGLE,
                "title",
                null,
                null);
        extensionMetaData.addMethod(
                "__setTitle",
                false,
                Extension.Mode.SYNC,
                Extension.Type.ATTRIBUTE,
                Extension.Access.WRITE,
                Extension.Normalize.JSON,
                Extension.Multiple.SINGLE,
                "title",
                null,
                null);
        extensionMetaData.addMethod(
                "__getArtist",
                false,
                Extension.Mode.SYNC,
                Extension.Type.ATTRIBUTE,
                Extension.Access.READ,
                Extension.Normalize.JSON,
                Extension.Multiple.SINGLE,
                "artist",
                null,
                null);
        extensionMetaData.addMethod(
                "__setArtist",
                false,
                Extension.Mode.SYNC,
                Extension.Type.ATTRIBUTE,
                Extension.Access.WRITE,
                Extension.Normalize.JSON,
                Extension.Multiple.SINGLE,
                "artist",
                null,
                null);
        extensionMetaData.addMethod(
                "__getCover",
                false,
                Extension.Mode.SYNC,
                Extension.Type.ATTRIBUTE,
                Extension.Access.READ,
                Extension.Normalize.JSON,
                Extension.Multiple.SINGLE,
                "cover",
                null,
                null);
        extensionMetaData.addMethod(
                "__setCover",
                false,
                Extension.Mode.SYNC,
                Extension.Type.ATTRIBUTE,
                Extension.Access.WRITE,
                Extension.Normalize.JSON,
                Extension.Multiple.SINGLE,
                "cover",
                null,
                null);
        // Ten EVENT entries follow from here, interleaved with the streamType attributes. Each
        // alias equals the method name minus its leading double underscore, for example __onended
        // and onended.
        extensionMetaData.addMethod(
                "__onplay",
                false,
                Extension.Mode.CALLBACK,
                Extension.Type.EVENT,
                Extension.Access.NONE,
                Extension.Normalize.JSON,
                Extension.Multiple.SINGLE,
                "onplay",
                null,
                null);
        extensionMetaData.addMethod(
                "__onpause",
                false,
                Extension.Mode.CALLBACK,
                Extension.Type.EVENT,
                Extension.Access.NONE,
                Extension.Normalize.JSON,
                Extension.Multiple.SINGLE,
                "onpause",
                null,
                null);
        extensionMetaData.addMethod(
                "__onloadeddata",
                false,
                Extension.Mode.CALLBACK,
                Extension.Type.EVENT,
                Extension.Access.NONE,
                Extension.Normalize.JSON,
                Extension.Multiple.SINGLE,
                "onloadeddata",
                null,
                null);
        extensionMetaData.addMethod(
                "__onended",
                false,
                Extension.Mode.CALLBACK,
                Extension.Type.EVENT,
                Extension.Access.NONE,
                Extension.Normalize.JSON,
                Extension.Multiple.SINGLE,
                "onended",
                null,
                null);
        extensionMetaData.addMethod(
                "__ondurationchange",
                false,
                Extension.Mode.CALLBACK,
                Extension.Type.EVENT,
                Extension.Access.NONE,
                Extension.Normalize.JSON,
                Extension.Multiple.SINGLE,
                "ondurationchange",
                null,
                null);
        extensionMetaData.addMethod(
                "__onerror",
                false,
                Extension.Mode.CALLBACK,
                Extension.Type.EVENT,
                Extension.Access.NONE,
                Extension.Normalize.JSON,
                Extension.Multiple.SINGLE,
                "onerror",
                null,
                null);
        extensionMetaData.addMethod(
                "__ontimeupdate",
                false,
                Extension.Mode.CALLBACK,
                Extension.Type.EVENT,
                Extension.Access.NONE,
                Extension.Normalize.JSON,
                Extension.Multiple.SINGLE,
                "ontimeupdate",
                null,
                null);
        extensionMetaData.addMethod(
                "__onstop",
                false,
                Extension.Mode.CALLBACK,
                Extension.Type.EVENT,
                Extension.Access.NONE,
                Extension.Normalize.JSON,
                Extension.Multiple.SINGLE,
                "onstop",
                null,
                null);
        // streamType is registered as a read/write attribute pair, like src and volume, after the
        // first eight events.
        extensionMetaData.addMethod(
                "__getStreamType",
                false,
                Extension.Mode.SYNC,
                Extension.Type.ATTRIBUTE,
                Extension.Access.READ,
                Extension.Normalize.JSON,
                Extension.Multiple.SINGLE,
                "streamType",
                null,
                null);
        extensionMetaData.addMethod(
                "__setStreamType",
                false,
                Extension.Mode.SYNC,
                Extension.Type.ATTRIBUTE,
                Extension.Access.WRITE,
                Extension.Normalize.JSON,
                Extension.Multiple.SINGLE,
                "streamType",
                null,
                null);
        extensionMetaData.addMethod(
                "__onprevious",
                false,
                Extension.Mode.CALLBACK,
                Extension.Type.EVENT,
                Extension.Access.NONE,
                Extension.Normalize.JSON,
                Extension.Multiple.SINGLE,
                "onprevious",
                null,
                null);
        extensionMetaData.addMethod(
                "__onnext",
                false,
                Extension.Mode.CALLBACK,
                Extension.Type.EVENT,
                Extension.Access.NONE,
                Extension.Normalize.JSON,
                Extension.Multiple.SINGLE,
                "onnext",
                null,
                null);
        extensionMetaData.validate();
        map.put("system.audio", extensionMetaData);

        // service.exchange
        extensionMetaData =
                new ExtensionMetaData(
                        "service.exchange", "org.brivirel.features.service.exchange.ExchangeFeature");
        extensionMetaData.addMethod(
                "set",
                false,
                Extension.Mode.ASYNC,
                Extension.Type.FUNCTION,
                Extension.Access.NONE,
                Extension.Normalize.JSON,
                Extension.Multiple.SINGLE,
                "",
                null,
                null);
        extensionMetaData.addMethod(
                "get",
                false,
                Extension.Mode.ASYNC,
                Extension.Type.FUNCTION,
                Extension.Access.NONE,
                Extension.Normalize.JSON,
                Extension.Multiple.SINGLE,
                "",
                null,
                null);
        extensionMetaData.addMethod(
                "remove",
                false,
                Extension.Mode.ASYNC,
                Extension.Type.FUNCTION,
                Extension.Access.NONE,
                Extension.Normalize.JSON,
                Extension.Multiple.SINGLE,
                "",
                null,
                null);
        extensionMetaData.addMethod(
                "clear",
                false,
                Extension.Mode.ASYNC,
                Extension.Type.FUNCTION,
                Extension.Access.NONE,
                Extension.Normalize.JSON,
                Extension.Multiple.SINGLE,
                "",
                null,
                null);
        extensionMetaData.addMethod(
                "grantPermission",
                false,
                Extension.Mode.ASYNC,
                Extension.Type.FUNCTION,
                Extension.Access.NONE,
                Extension.Normalize.JSON,
                Extension.Multiple.SINGLE,
                "",
                null,
                null);
        extensionMetaData.addMethod(
                "revokePermission",
                false,
                Extension.Mode.ASYNC,
                Extension.Type.FUNCTION,
                Extension.Access.NONE,
                Extension.Normalize.JSON,
                Extension.Multiple.SINGLE,
                "",
                null,
                null);
        extensionMetaData.validate();
        map.put("service.exchange", extensionMetaData);

        // nearme.nearby
        extensionMetaData =
                new ExtensionMetaData("nearme.nearby", "org.brivirel.features.nearby.NearbyDevice");
        extensionMetaData.addMethod(
                "startScanBluetooth",
                false,
                Extension.Mode.CALLBACK,
                Extension.Type.FUNCTION,
                Extension.Access.NONE,
                Extension.Normalize.JSON,
                Extension.Multiple.SINGLE,
                "",
                new String[] {
                    "android.permission.ACCESS_FINE_LOCATION",
                    "android.permission.BLUETOOTH_CONNECT",
                    "android.permission.BLUETOOTH_SCAN",
                },
                null);
        extensionMetaData.addMethod(
                "startScanWifi",
                false,
                Extension.Mode.CALLBACK,
                Extension.Type.FUNCTION,
                Extension.Access.NONE,
                Extension.Normalize.JSON,
                Extension.Multiple.SINGLE,
                "",
                new String[] {
                    "android.permission.ACCESS_FINE_LOCATION",
                },
                null);
        extensionMetaData.addMethod(
                "getWifiDevices",
                false,
                Extension.Mode.ASYNC,
                Extension.Type.FUNCTION,
                Extension.Access.NONE,
                Extension.Normalize.JSON,
                Extension.Multiple.SINGLE,
                "",
                new String[] {
                    "android.permission.ACCESS_FINE_LOCATION",
                },
                null);
        extensionMetaData.addMethod(
                "getBluetoothDevices",
                false,
                Extension.Mode.ASYNC,
                Extension.Type.FUNCTION,
                Extension.Access.NONE,
                Extension.Normalize.JSON,
                Extension.Multiple.SINGLE,
                "",
                new String[] {
                    "android.permission.ACCESS_FINE_LOCATION",
                    "android.permission.BLUETOOTH_CONNECT",
                    "android.permission.BLUETOOTH_SCAN",
                },
                null);
        // stopBluetoothScan requires only the two Bluetooth permissions, while startScanBluetooth
        // and getBluetoothDevices also require ACCESS_FINE_LOCATION.
        extensionMetaData.addMethod(
                "stopBluetoothScan",
                false,
                Extension.Mode.ASYNC,
                Extension.Type.FUNCTION,
                Extension.Access.NONE,
                Extension.Normalize.JSON,
                Extension.Multiple.SINGLE,
                "",
                new String[] {
                    "android.permission.BLUETOOTH_CONNECT",
                    "android.permission.BLUETOOTH_SCAN",
                },
                null);
        extensionMetaData.validate();
        map.put("nearme.nearby", extensionMetaData);

        // nearme.core
        extensionMetaData =
                new ExtensionMetaData("nearme.core", "org.brivirel.features.nearme.NearmeCore");
        // setRefresh and getRefresh are both SYNC. They are the entire method set of this entry.
        extensionMetaData.addMethod(
                "setRefresh",
                false,
                Extension.Mode.SYNC,
                Extension.Type.FUNCTION,
                Extension.Access.NONE,
                Extension.Normalize.JSON,
                Extension.Multiple.SINGLE,
                "",
                null,
                null);
        extensionMetaData.addMethod(
                "getRefresh",
                false,
                Extension.Mode.SYNC,
                Extension.Type.FUNCTION,
                Extension.Access.NONE,
                Extension.Normalize.JSON,
                Extension.Multiple.SINGLE,
                "",
                null,
                null);
        extensionMetaData.validate();
        map.put("nearme.core", extensionMetaData);

        // nearme.marketbook
        extensionMetaData =
                new ExtensionMetaData(
                        "nearme.marketbook",
                        "org.brivirel.features.nearme.marketbook.NearmeMarketBook");
        extensionMetaData.addMethod(
                "book",
                false,
                Extension.Mode.ASYNC,
                Extension.Type.FUNCTION,
                Extension.Access.NONE,
                Extension.Normalize.JSON,
                Extension.Multiple.SINGLE,
                "",
                null,
                null);
        extensionMetaData.addMethod(
                "cancel",
                false,
                Extension.Mode.ASYNC,
                Extension.Type.FUNCTION,
                Extension.Access.NONE,
                Extension.Normalize.JSON,
                Extension.Multiple.SINGLE,
                "",
                null,
                null);
        extensionMetaData.addMethod(
                "querySingle",
                false,
                Extension.Mode.ASYNC,
                Extension.Type.FUNCTION,
                Extension.Access.NONE,
                Extension.Normalize.JSON,
                Extension.Multiple.SINGLE,
                "",
                null,
                null);
        extensionMetaData.addMethod(
                "queryBatch",
                false,
                Extension.Mode.ASYNC,
                Extension.Type.FUNCTION,
                Extension.Access.NONE,
                Extension.Normalize.JSON,
                Extension.Multiple.SINGLE,
                "",
                null,
                null);
        extensionMetaData.addMethod(
                "isSupport",
                false,
                Extension.Mode.ASYNC,
                Extension.Type.FUNCTION,
                Extension.Access.NONE,
                Extension.Normalize.JSON,
                Extension.Multiple.SINGLE,
                "",
                null,
                null);
        extensionMetaData.addMethod(
                "jumpToAppDetail",
                false,
                Extension.Mode.ASYNC,
                Extension.Type.FUNCTION,
                Extension.Access.NONE,
                Extension.Normalize.JSON,
                Extension.Multiple.SINGLE,
                "",
                null,
                null);
        extensionMetaData.validate();
        map.put("nearme.marketbook", extensionMetaData);

        // system.fetch
        extensionMetaData =
                new ExtensionMetaData("system.fetch", "org.brivirel.features.Fetch");
        // fetch is ASYNC with RAW normalization, shown in the JSON as normalize 0. system.fetch is
        // listed in initResidentWhiteSet.
        extensionMetaData.addMethod(
                "fetch",
                false,
                Extension.Mode.ASYNC,
                Extension.Type.FUNCTION,
                Extension.Access.NONE,
                Extension.Normalize.RAW,
                Extension.Multiple.SINGLE,
                "",
                null,
                null);
        extensionMetaData.validate();
        map.put("system.fetch", extensionMetaData);

        // nearme.batchanimator
        extensionMetaData =
                new ExtensionMetaData(
                        "nearme.batchanimator",
                        "org.brivirel.features.batchanimator.BatchAnimator");
        extensionMetaData.addMethod(
                "calPosition",
                false,
                Extension.Mode.SYNC_CALLBACK,
                Extension.Type.FUNCTION,
                Extension.Access.NONE,
                Extension.Normalize.JSON,
                Extension.Multiple.SINGLE,
                "",
                null,
                null);
        extensionMetaData.addMethod(
                "calAnimatorParams",
                false,
                Extension.Mode.SYNC_CALLBACK,
                Extension.Type.FUNCTION,
                Extension.Access.NONE,
                Extension.Normalize.JSON,
                Extension.Multiple.SINGLE,
                "",
                null,
                null);
        extensionMetaData.addMethod(
                "startAnimator",
                false,
                Extension.Mode.SYNC_CALLBACK,
                Extension.Type.FUNCTION,
                Extension.Access.NONE,
                Extension.Normalize.JSON,
                Extension.Multiple.SINGLE,
                "",
                null,
                null);
        extensionMetaData.addMethod(
                "onchange",
                false,
                Extension.Mode.CALLBACK,
                Extension.Type.FUNCTION,
                Extension.Access.NONE,
                Extension.Normalize.JSON,
                Extension.Multiple.SINGLE,
                "",
                null,
                null);
        extensionMetaData.validate();
        map.put("nearme.batchanimator", extensionMetaData);

        // system.keyguard
        extensionMetaData =
                new ExtensionMetaData(
                        "system.keyguard", "org.brivirel.features.Keyguard");
        extensionMetaData.addMethod(
                "getKeyguardLockedStatus",
                false,
                Extension.Mode.ASYNC,
                Extension.Type.FUNCTION,
                Extension.Access.NONE,
                Extension.Normalize.JSON,
                Extension.Multiple.SINGLE,
                "",
                null,
                null);
        extensionMetaData.addMethod(
                "requestDismissKeyguard",
                false,
                Extension.Mode.ASYNC,
                Extension.Type.FUNCTION,
                Extension.Access.NONE,
                Extension.Normalize.JSON,
                Extension.Multiple.SINGLE,
                "",
                null,
                null);
        extensionMetaData.validate();
        map.put("system.keyguard", extensionMetaData);

        // system.clipboard
        extensionMetaData =
                new ExtensionMetaData("system.clipboard", "org.brivirel.features.Clipboard");
        extensionMetaData.addMethod(
                "set",
                false,
                Extension.Mode.ASYNC,
                Extension.Type.FUNCTION,
                Extension.Access.NONE,
                Extension.Normalize.JSON,
                Extension.Multiple.SINGLE,
                "",
                new String[] {"hap.permission.WRITE_CLIPBOARD"},
                null);
        extensionMetaData.addMethod(
                "get",
                false,
                Extension.Mode.ASYNC,
                Extension.Type.FUNCTION,
                Extension.Access.NONE,
                Extension.Normalize.JSON,
                Extension.Multiple.SINGLE,
                "",
                new String[] {"hap.permission.ACCESS_CLIPBOARD"},
                null);
        extensionMetaData.validate();
        map.put("system.clipboard", extensionMetaData);

        // system.battery
        extensionMetaData =
                new ExtensionMetaData("system.battery", "org.brivirel.features.Battery");
        // getStatus is the only battery method. system.battery is listed in initResidentWhiteSet.
        extensionMetaData.addMethod(
                "getStatus",
                false,
                Extension.Mode.ASYNC,
                Extension.Type.FUNCTION,
                Extension.Access.NONE,
                Extension.Normalize.JSON,
                Extension.Multiple.SINGLE,
                "",
                null,
                null);
        extensionMetaData.validate();
        map.put("system.battery", extensionMetaData);

        // system.network
        extensionMetaData =
                new ExtensionMetaData(
                        "system.network", "org.brivirel.features.Network");
        extensionMetaData.addMethod(
                "getType",
                false,
                Extension.Mode.ASYNC,
                Extension.Type.FUNCTION,
                Extension.Access.NONE,
                Extension.Normalize.JSON,
                Extension.Multiple.SINGLE,
                "",
                null,
                null);
        extensionMetaData.addMethod(
                "subscribe",
                false,
                Extension.Mode.CALLBACK,
                Extension.Type.FUNCTION,
                Extension.Access.NONE,
                Extension.Normalize.JSON,
                Extension.Multiple.SINGLE,
                "",
                null,
                null);
        extensionMetaData.addMethod(
                "unsubscribe",
                false,
                Extension.Mode.SYNC,
                Extension.Type.FUNCTION,
                Extension.Access.NONE,
                Extension.Normalize.JSON,
                Extension.Multiple.SINGLE,
                "",
                null,
                null);
        extensionMetaData.addMethod(
                "getSimOperators",
                false,
                Extension.Mode.ASYNC,
                Extension.Type.FUNCTION,
                Extension.Access.NONE,
                Extension.Normalize.JSON,
                Extension.Multiple.SINGLE,
                "",
                new String[] {"android.permission.READ_PHONE_STATE"},
                null);
        extensionMetaData.validate();
        map.put("system.network", extensionMetaData);

        // nearme.theme
        extensionMetaData =
                new ExtensionMetaData("nearme.theme", "org.brivirel.features.nearme.NearmeTheme");
        // getNightMode is SYNC. The change notification is an EVENT aliased onnightmodechange, not
        // a CALLBACK function, so the JSON shows it with type 2.
        extensionMetaData.addMethod(
                "getNightMode",
                false,
                Extension.Mode.SYNC,
                Extension.Type.FUNCTION,
                Extension.Access.NONE,
                Extension.Normalize.JSON,
                Extension.Multiple.SINGLE,
                "",
                null,
                null);
        extensionMetaData.addMethod(
                "__onnightmodechange",
                false,
                Extension.Mode.CALLBACK,
                Extension.Type.EVENT,
                Extension.Access.NONE,
                Extension.Normalize.JSON,
                Extension.Multiple.SINGLE,
                "onnightmodechange",
                null,
                null);
        extensionMetaData.validate();
        map.put("nearme.theme", extensionMetaData);

        // nearme.router
        extensionMetaData =
                new ExtensionMetaData("nearme.router", "org.brivirel.features.nearme.NearmeRouter");
        // support is SYNC and request is ASYNC. This router entry is separate from the
        // system.router module registered in initModuleMetaData.
        extensionMetaData.addMethod(
                "support",
                false,
                Extension.Mode.SYNC,
                Extension.Type.FUNCTION,
                Extension.Access.NONE,
                Extension.Normalize.JSON,
                Extension.Multiple.SINGLE,
                "",
                null,
                null);
        extensionMetaData.addMethod(
                "request",
                false,
                Extension.Mode.ASYNC,
                Extension.Type.FUNCTION,
                Extension.Access.NONE,
                Extension.Normalize.JSON,
                Extension.Multiple.SINGLE,
                "",
                null,
                null);
        extensionMetaData.validate();
        map.put("nearme.router", extensionMetaData);

        // nearme.account
        extensionMetaData =
                new ExtensionMetaData(
                        "nearme.account",
                        "com.nearme.instant.features.service.oppoaccount.NearmeAccount");
        extensionMetaData.addMethod(
                "oneKeyLogin",
                false,
                Extension.Mode.ASYNC,
                Extension.Type.FUNCTION,
                Extension.Access.NONE,
                Extension.Normalize.JSON,
                Extension.Multiple.SINGLE,
                "",
                null,
                null);
        extensionMetaData.addMethod(
                "oneKeyLoginForWifi",
                false,
                Extension.Mode.ASYNC,
                Extension.Type.FUNCTION,
                Extension.Access.NONE,
                Extension.Normalize.JSON,
                Extension.Multiple.SINGLE,
                "",
                null,
                null);
        // oneKeyLoginForWifi is registered a second time, now as CALLBACK. Whether this replaces
        // the ASYNC registration above is decided inside addMethod. The JSON string lists the name
        // once, with mode 2.
        extensionMetaData.addMethod(
                "oneKeyLoginForWifi",
                false,
                Extension.Mode.CALLBACK,
                Extension.Type.FUNCTION,
                Extension.Access.NONE,
                Extension.Normalize.JSON,
                Extension.Multiple.SINGLE,
                "",
                null,
                null);
        extensionMetaData.validate();
        map.put("nearme.account", extensionMetaData);

        // nearme.receiver
        extensionMetaData =
                new ExtensionMetaData("nearme.receiver", "org.brivirel.features.nearme.NearmeReceiver");
        // registerReceiver is CALLBACK and unregisterReceiver is SYNC, the same pairing as
        // service.push on and off.
        extensionMetaData.addMethod(
                "registerReceiver",
                false,
                Extension.Mode.CALLBACK,
                Extension.Type.FUNCTION,
                Extension.Access.NONE,
                Extension.Normalize.JSON,
                Extension.Multiple.SINGLE,
                "",
                null,
                null);
        extensionMetaData.addMethod(
                "unregisterReceiver",
                false,
                Extension.Mode.SYNC,
                Extension.Type.FUNCTION,
                Extension.Access.NONE,
                Extension.Normalize.JSON,
                Extension.Multiple.SINGLE,
                "",
                null,
                null);
        extensionMetaData.validate();
        map.put("nearme.receiver", extensionMetaData);

        // system.package
        extensionMetaData =
                new ExtensionMetaData("system.package", "org.brivirel.features.PackageFeature");
        extensionMetaData.addMethod(
                "hasInstalled",
                false,
                Extension.Mode.ASYNC,
                Extension.Type.FUNCTION,
                Extension.Access.NONE,
                Extension.Normalize.JSON,
                Extension.Multiple.SINGLE,
                "",
                null,
                null);
        extensionMetaData.addMethod(
                "appsInstalled",
                false,
                Extension.Mode.ASYNC,
                Extension.Type.FUNCTION,
                Extension.Access.NONE,
                Extension.Normalize.JSON,
                Extension.Multiple.SINGLE,
                "",
                null,
                null);
        extensionMetaData.addMethod(
                "install",
                false,
                Extension.Mode.ASYNC,
                Extension.Type.FUNCTION,
                Extension.Access.NONE,
                Extension.Normalize.JSON,
                Extension.Multiple.SINGLE,
                "",
                null,
                null);
        extensionMetaData.addMethod(
                "isEnable",
                false,
                Extension.Mode.ASYNC,
                Extension.Type.FUNCTION,
                Extension.Access.NONE,
                Extension.Normalize.JSON,
                Extension.Multiple.SINGLE,
                "",
                null,
                null);
        extensionMetaData.addMethod(
                "getInfo",
                false,
                Extension.Mode.ASYNC,
                Extension.Type.FUNCTION,
                Extension.Access.NONE,
                Extension.Normalize.JSON,
                Extension.Multiple.SINGLE,
                "",
                null,
                null);
        extensionMetaData.addMethod(
                "getSignatureDigests",
                false,
                Extension.Mode.ASYNC,
                Extension.Type.FUNCTION,
                Extension.Access.NONE,
                Extension.Normalize.JSON,
                Extension.Multiple.SINGLE,
                "",
                null,
                null);
        extensionMetaData.addMethod(
                "getAppName",
                false,
                Extension.Mode.ASYNC,
                Extension.Type.FUNCTION,
                Extension.Access.NONE,
                Extension.Normalize.JSON,
                Extension.Multiple.SINGLE,
                "",
                null,
                null);
        extensionMetaData.addMethod(
                "getMetaData",
                false,
                Extension.Mode.ASYNC,
                Extension.Type.FUNCTION,
                Extension.Access.NONE,
                Extension.Normalize.JSON,
                Extension.Multiple.SINGLE,
                "",
                null,
                null);
        extensionMetaData.validate();
        map.put("system.package", extensionMetaData);

        // nearme.package
        extensionMetaData =
                new ExtensionMetaData("nearme.package", "org.brivirel.features.nearme.NearmePackage");
        extensionMetaData.addMethod(
                "support",
                false,
                Extension.Mode.SYNC,
                Extension.Type.FUNCTION,
                Extension.Access.NONE,
                Extension.Normalize.JSON,
                Extension.Multiple.SINGLE,
                "",
                null,
                null);
        extensionMetaData.addMethod(
                "download",
                false,
                Extension.Mode.ASYNC,
                Extension.Type.FUNCTION,
                Extension.Access.NONE,
                Extension.Normalize.JSON,
                Extension.Multiple.SINGLE,
                "",
                null,
                null);
        extensionMetaData.addMethod(
                "autoDownload",
                false,
                Extension.Mode.CALLBACK,
                Extension.Type.FUNCTION,
                Extension.Access.NONE,
                Extension.Normalize.JSON,
                Extension.Multiple.SINGLE,
                "",
                null,
                null);
        extensionMetaData.addMethod(
                "pause",
                false,
                Extension.Mode.ASYNC,
                Extension.Type.FUNCTION,
                Extension.Access.NONE,
                Extension.Normalize.JSON,
                Extension.Multiple.SINGLE,
                "",
                null,
                null);
        extensionMetaData.addMethod(
                "cancel",
                false,
                Extension.Mode.ASYNC,
                Extension.Type.FUNCTION,
                Extension.Access.NONE,
                Extension.Normalize.JSON,
                Extension.Multiple.SINGLE,
                "",
                null,
                null);
        extensionMetaData.addMethod(
                "getStatus",
                false,
                Extension.Mode.ASYNC,
                Extension.Type.FUNCTION,
                Extension.Access.NONE,
                Extension.Normalize.JSON,
                Extension.Multiple.SINGLE,
                "",
                null,
                null);
        extensionMetaData.addMethod(
                "getSingleStatus",
                false,
                Extension.Mode.ASYNC,
                Extension.Type.FUNCTION,
                Extension.Access.NONE,
                Extension.Normalize.JSON,
                Extension.Multiple.SINGLE,
                "",
                null,
                null);
        extensionMetaData.addMethod(
                "getInfo",
                false,
                Extension.Mode.ASYNC,
                Extension.Type.FUNCTION,
                Extension.Access.NONE,
                Extension.Normalize.JSON,
                Extension.Multiple.SINGLE,
                "",
                null,
                null);
        extensionMetaData.addMethod(
                "isMultiApp",
                false,
                Extension.Mode.ASYNC,
                Extension.Type.FUNCTION,
                Extension.Access.NONE,
                Extension.Normalize.JSON,
                Extension.Multiple.SINGLE,
                "",
                null,
                null);
        extensionMetaData.addMethod(
                "getMultiAppAccessMode",
                false,
                Extension.Mode.ASYNC,
                Extension.Type.FUNCTION,
                Extension.Access.NONE,
                Extension.Normalize.JSON,
                Extension.Multiple.SINGLE,
                "",
                null,
                null);
        // onProgressUpdate and offProgressUpdate are the only Multiple.MULTI registrations in the
        // file. The JSON marks both with multiple 1, a field absent from every SINGLE method.
        extensionMetaData.addMethod(
                "onProgressUpdate",
                false,
                Extension.Mode.CALLBACK,
                Extension.Type.FUNCTION,
                Extension.Access.NONE,
                Extension.Normalize.JSON,
                Extension.Multiple.MULTI,
                "",
                null,
                null);
        extensionMetaData.addMethod(
                "offProgressUpdate",
                false,
                Extension.Mode.SYNC,
                Extension.Type.FUNCTION,
                Extension.Access.NONE,
                Extension.Normalize.JSON,
                Extension.Multiple.MULTI,
                "",
                null,
                null);
        extensionMetaData.validate();
        map.put("nearme.package", extensionMetaData);

        // nearme.http
        extensionMetaData =
                new ExtensionMetaData("nearme.http", "org.brivirel.features.nearme.NearmeHttp");
        // getHeader is SYNC and is the single method of this entry.
        extensionMetaData.addMethod(
                "getHeader",
                false,
                Extension.Mode.SYNC,
                Extension.Type.FUNCTION,
                Extension.Access.NONE,
                Extension.Normalize.JSON,
                Extension.Multiple.SINGLE,
                "",
                null,
                null);
        extensionMetaData.validate();
        map.put("nearme.http", extensionMetaData);

        // nearme.permission
        extensionMetaData =
                new ExtensionMetaData(
                        "nearme.permission", "org.brivirel.features.nearme.NearmePermission");
        extensionMetaData.addMethod(
                "check",
                false,
                Extension.Mode.ASYNC,
                Extension.Type.FUNCTION,
                Extension.Access.NONE,
                Extension.Normalize.JSON,
                Extension.Multiple.SINGLE,
                "",
                null,
                null);
        extensionMetaData.validate();
        map.put("nearme.permission", extensionMetaData);

        // nearme.seedling
        extensionMetaData =
                new ExtensionMetaData("nearme.seedling", "org.brivirel.features.nearme.NearmeSeedling");
        // All three methods of this entry (isSupport, isSupportUmsIntent and sendIntent) are SYNC,
        // so the JSON lists each with mode 0.
        extensionMetaData.addMethod(
                "isSupport",
                false,
                Extension.Mode.SYNC,
                Extension.Type.FUNCTION,
                Extension.Access.NONE,
                Extension.Normalize.JSON,
                Extension.Multiple.SINGLE,
                "",
                null,
                null);
        extensionMetaData.addMethod(
                "isSupportUmsIntent",
                false,
                Extension.Mode.SYNC,
                Extension.Type.FUNCTION,
                Extension.Access.NONE,
                Extension.Normalize.JSON,
                Extension.Multiple.SINGLE,
                "",
                null,
                null);
        extensionMetaData.addMethod(
                "sendIntent",
                false,
                Extension.Mode.SYNC,
                Extension.Type.FUNCTION,
                Extension.Access.NONE,
                Extension.Normalize.JSON,
                Extension.Multiple.SINGLE,
                "",
                null,
                null);
        extensionMetaData.validate();
        map.put("nearme.seedling", extensionMetaData);

        // system.cipher
        extensionMetaData =
                new ExtensionMetaData("system.cipher", "org.brivirel.features.CipherFeature");
        extensionMetaData.addMethod(
                "rsa",
                false,
                Extension.Mode.ASYNC,
                Extension.Type.FUNCTION,
                Extension.Access.NONE,
                Extension.Normalize.JSON,
                Extension.Multiple.SINGLE,
                "",
                null,
                null);
        extensionMetaData.addMethod(
                "aes",
                false,
                Extension.Mode.ASYNC,
                Extension.Type.FUNCTION,
                Extension.Access.NONE,
                Extension.Normalize.JSON,
                Extension.Multiple.SINGLE,
                "",
                null,
                null);
        extensionMetaData.validate();
        map.put("system.cipher", extensionMetaData);

        // nearme.downloadtask
        extensionMetaData =
                new ExtensionMetaData(
                        "nearme.downloadtask", "org.brivirel.features.nearme.net.task.NearmeDownloadTask");
        // downloadFile uses SYNC_CALLBACK, shown in the JSON as mode 3, and abort is plain SYNC.
        // No instance flag is set, so this entry is not instantiable.
        extensionMetaData.addMethod(
                "downloadFile",
                false,
                Extension.Mode.SYNC_CALLBACK,
                Extension.Type.FUNCTION,
                Extension.Access.NONE,
                Extension.Normalize.JSON,
                Extension.Multiple.SINGLE,
                "",
                null,
                null);
        extensionMetaData.addMethod(
                "abort",
                false,
                Extension.Mode.SYNC,
                Extension.Type.FUNCTION,
                Extension.Access.NONE,
                Extension.Normalize.JSON,
                Extension.Multiple.SINGLE,
                "",
                null,
                null);
        extensionMetaData.validate();
        map.put("nearme.downloadtask", extensionMetaData);


        // nearme.sceneservice
        extensionMetaData =
                new ExtensionMetaData(
                        "nearme.sceneservice", "org.brivirel.features.nearme.sceneservice.NearmeSceneService");
        extensionMetaData.addMethod(
                "checkPermissions",
                false,
                Extension.Mode.SYNC,
                Extension.Type.FUNCTION,
                Extension.Access.NONE,
                Extension.Normalize.JSON,
                Extension.Multiple.SINGLE,
                "",
                null,
                null);
        extensionMetaData.addMethod(
                "requestPermissions",
                false,
                Extension.Mode.ASYNC,
                Extension.Type.FUNCTION,
                Extension.Access.NONE,
                Extension.Normalize.JSON,
                Extension.Multiple.SINGLE,
                "",
                null,
                null);
        extensionMetaData.addMethod(
                "isSupport",
                false,
                Extension.Mode.ASYNC,
                Extension.Type.FUNCTION,
                Extension.Access.NONE,
                Extension.Normalize.JSON,
                Extension.Multiple.SINGLE,
                "",
                null,
                null);
        extensionMetaData.addMethod(
                "getUserProfileInfo",
                false,
                Extension.Mode.ASYNC,
                Extension.Type.FUNCTION,
                Extension.Access.NONE,
                Extension.Normalize.JSON,
                Extension.Multiple.SINGLE,
                "",
                null,
                null);
        extensionMetaData.addMethod(
                "getSceneStatus",
                false,
                Extension.Mode.ASYNC,
                Extension.Type.FUNCTION,
                Extension.Access.NONE,
                Extension.Normalize.JSON,
                Extension.Multiple.SINGLE,
                "",
                null,
                null);
        extensionMetaData.addMethod(
                "listenSceneStatus",
                false,
                Extension.Mode.CALLBACK,
                Extension.Type.FUNCTION,
                Extension.Access.NONE,
                Extension.Normalize.JSON,
                Extension.Multiple.SINGLE,
                "",
                null,
                null);
        extensionMetaData.addMethod(
                "listenNearFieldForSimple",
                false,
                Extension.Mode.CALLBACK,
                Extension.Type.FUNCTION,
                Extension.Access.NONE,
                Extension.Normalize.JSON,
                Extension.Multiple.SINGLE,
                "",
                null,
                null);
        extensionMetaData.addMethod(
                "listenNearFieldForDetail",
                false,
                Extension.Mode.CALLBACK,
                Extension.Type.FUNCTION,
                Extension.Access.NONE,
                Extension.Normalize.JSON,
                Extension.Multiple.SINGLE,
                "",
                null,
                null);
        extensionMetaData.addMethod(
                "isSupportNearField",
                false,
                Extension.Mode.ASYNC,
                Extension.Type.FUNCTION,
                Extension.Access.NONE,
                Extension.Normalize.JSON,
                Extension.Multiple.SINGLE,
                "",
                null,
                null);
        extensionMetaData.validate();
        map.put("nearme.sceneservice", extensionMetaData);


        // The following entries use single-line addMethod calls with the same argument order.
        // publish is ASYNC and is the single method of this entry.
        extensionMetaData =  new ExtensionMetaData("nearme.media", "org.brivirel.features.nearme.NearmeMedia");
        extensionMetaData.addMethod("publish", false, Extension.Mode.ASYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, null);
        extensionMetaData.validate();
        map.put("nearme.media", extensionMetaData);

        // system.localconnection repeats the split of ASYNC send, CALLBACK registerCallback and
        // SYNC unregisterCallback.
        extensionMetaData = new ExtensionMetaData("system.localconnection", "org.brivirel.features.LocalConnection");
        extensionMetaData.addMethod("send", false, Extension.Mode.ASYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, null);
        extensionMetaData.addMethod("registerCallback", false, Extension.Mode.CALLBACK, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, null);
        extensionMetaData.addMethod("unregisterCallback", false, Extension.Mode.SYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, null);
        extensionMetaData.validate();
        map.put("system.localconnection", extensionMetaData);

        //system.audiolite
        extensionMetaData = new ExtensionMetaData("system.audiolite", "org.brivirel.features.soundpool.AudioLite");
        extensionMetaData.addMethod("__init__", false, Extension.Mode.SYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, null);
        extensionMetaData.addMethod("loadSrc", true, Extension.Mode.ASYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, null);
        extensionMetaData.addMethod("play", true, Extension.Mode.SYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, null);
        extensionMetaData.addMethod("pause", true, Extension.Mode.SYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, null);
        extensionMetaData.addMethod("resume", true, Extension.Mode.SYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, null);
        extensionMetaData.addMethod("stop", true, Extension.Mode.SYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, null);
        extensionMetaData.addMethod("release", true, Extension.Mode.SYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, null);
        // The setter for leftVolume is registered before its getter here, while rightVolume lists
        // the getter first. Each alias still ends up with exactly one READ and one WRITE method.
        extensionMetaData.addMethod("__setLeftVolume", true, Extension.Mode.SYNC, Extension.Type.ATTRIBUTE, Extension.Access.WRITE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "leftVolume", null, null);
        extensionMetaData.addMethod("__getLeftVolume", true, Extension.Mode.SYNC, Extension.Type.ATTRIBUTE, Extension.Access.READ, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "leftVolume", null, null);
        extensionMetaData.addMethod("__getRightVolume", true, Extension.Mode.SYNC, Extension.Type.ATTRIBUTE, Extension.Access.READ, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "rightVolume", null, null);
        extensionMetaData.addMethod("__setRightVolume", true, Extension.Mode.SYNC, Extension.Type.ATTRIBUTE, Extension.Access.WRITE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "rightVolume", null, null);
        extensionMetaData.addMethod("__getRate", true, Extension.Mode.SYNC, Extension.Type.ATTRIBUTE, Extension.Access.READ, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "rate", null, null);
        extensionMetaData.addMethod("__setRate", true, Extension.Mode.SYNC, Extension.Type.ATTRIBUTE, Extension.Access.WRITE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "rate", null, null);
        extensionMetaData.addMethod("__getLoop", true, Extension.Mode.SYNC, Extension.Type.ATTRIBUTE, Extension.Access.READ, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "loop", null, null);
        extensionMetaData.addMethod("__setLoop", true, Extension.Mode.SYNC, Extension.Type.ATTRIBUTE, Extension.Access.WRITE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "loop", null, null);
        extensionMetaData.validate();
        map.put("system.audiolite", extensionMetaData);

        // nearme.browser
        extensionMetaData = new ExtensionMetaData("nearme.browser", "org.brivirel.features.nearme.NearmeBrowser");
        // open is SYNC and is the single method of this entry.
        extensionMetaData.addMethod("open", false, Extension.Mode.SYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, null);
        extensionMetaData.validate();
        map.put("nearme.browser", extensionMetaData);

        // nearme.miniprogram
        extensionMetaData = new ExtensionMetaData("nearme.miniprogram", "org.brivirel.features.nearme.NearmeMiniprogram");
        // pullMiniProgram is ASYNC and is the single method of this entry.
        extensionMetaData.addMethod("pullMiniProgram", false, Extension.Mode.ASYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, null);
        extensionMetaData.validate();
        map.put("nearme.miniprogram", extensionMetaData);

        // nearme.device
        extensionMetaData = new ExtensionMetaData("nearme.device", "org.brivirel.features.nearme.NearmeDevice");
        // getDeviceId is ASYNC here, as it is in system.device. The two entries have separate
        // implementing classes.
        extensionMetaData.addMethod("getDeviceId", false, Extension.Mode.ASYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, null);
        extensionMetaData.validate();
        map.put("nearme.device", extensionMetaData);

        // nearme.contentresolver
        extensionMetaData =
                new ExtensionMetaData(
                        "nearme.contentresolver",
                        "org.brivirel.features.nearme.contentresolver.ContentResolver");
        extensionMetaData.addMethod(
                "__init__",
                false,
                Extension.Mode.SYNC,
                Extension.Type.FUNCTION,
                Extension.Access.NONE,
                Extension.Normalize.JSON,
                Extension.Multiple.SINGLE,
                "",
                null,
                null);
        extensionMetaData.addMethod(
                "query",
                true,
                Extension.Mode.ASYNC,
                Extension.Type.FUNCTION,
                Extension.Access.NONE,
                Extension.Normalize.JSON,
                Extension.Multiple.SINGLE,
                "",
                null,
                null);
        extensionMetaData.addMethod(
                "insert",
                true,
                Extension.Mode.ASYNC,
                Extension.Type.FUNCTION,
                Extension.Access.NONE,
                Extension.Normalize.JSON,
                Extension.Multiple.SINGLE,
                "",
                null,
                null);
        extensionMetaData.addMethod(
                "update",
                true,
                Extension.Mode.ASYNC,
                Extension.Type.FUNCTION,
                Extension.Access.NONE,
                Extension.Normalize.JSON,
                Extension.Multiple.SINGLE,
                "",
                null,
                null);
        extensionMetaData.addMethod(
                "delete",
                true,
                Extension.Mode.ASYNC,
                Extension.Type.FUNCTION,
                Extension.Access.NONE,
                Extension.Normalize.JSON,
                Extension.Multiple.SINGLE,
                "",
                null,
                null);
        extensionMetaData.addMethod(
                "call",
                true,
                Extension.Mode.ASYNC,
                Extension.Type.FUNCTION,
                Extension.Access.NONE,
                Extension.Normalize.JSON,
                Extension.Multiple.SINGLE,
                "",
                null,
                null);
        // callSync is the SYNC twin of the ASYNC call and exists only under this key. The JSON
        // shows it with mode 0 and instanceMethod true.
        extensionMetaData.addMethod(
                "callSync",
                true,
                Extension.Mode.SYNC,
                Extension.Type.FUNCTION,
                Extension.Access.NONE,
                Extension.Normalize.JSON,
                Extension.Multiple.SINGLE,
                "",
                null,
                null);
        extensionMetaData.addMethod(
                "openFile",
                true,
                Extension.Mode.ASYNC,
                Extension.Type.FUNCTION,
                Extension.Access.NONE,
                Extension.Normalize.RAW,
                Extension.Multiple.SINGLE,
                "",
                null,
                null);
        extensionMetaData.addMethod(
                "registerObserver",
                true,
                Extension.Mode.CALLBACK,
                Extension.Type.FUNCTION,
                Extension.Access.NONE,
                Extension.Normalize.JSON,
                Extension.Multiple.SINGLE,
                "",
                null,
                null);
        extensionMetaData.addMethod(
                "unRegisterObserver",
                true,
                Extension.Mode.CALLBACK,
                Extension.Type.FUNCTION,
                Extension.Access.NONE,
                Extension.Normalize.JSON,
                Extension.Multiple.SINGLE,
                "",
                null,
                null);
        extensionMetaData.validate();
        map.put("nearme.contentresolver", extensionMetaData);

        // The map is wrapped unmodifiable before it is returned, so a caller that tries to add to
        // or remove from the cached table gets an UnsupportedOperationException.
        return Collections.unmodifiableMap(map);
    }

    /**
     * Returns an empty unmodifiable set. Its log line reports size 0, and
     * isInMethodResidentWhiteSet returns false for every key, including null, as long as nothing
     * is added here.
     */
    private Set<String> initMethodResidentWhiteSet() {
        final Set<String> set = new HashSet<>();
        Log.d(TAG, "initMethodResidentWhiteSet size = " + set.size());
        return Collections.unmodifiableSet(set);
    }

    /**
     * Builds the module table in the same way as the feature table. All five modules take their
     * classes from a render.jsruntime.module package, and every module method is SYNC, FUNCTION
     * type and not instance-level, so the module JSON shows mode 0 throughout.
     */
    private static Map<String, ExtensionMetaData> initModuleMetaData() {
        final Map<String, ExtensionMetaData> map = new HashMap<>();
        ExtensionMetaData extensionMetaData;

        // system.resident
        extensionMetaData =
                new ExtensionMetaData(
                        "system.resident", "org.brivirel.render.jsruntime.module.ResidentModule");
        // system.resident has two SYNC methods, start and stop. Despite the name, it is not part
        // of any of the residency sets built below.
        extensionMetaData.addMethod(
                "start",
                false,
                Extension.Mode.SYNC,
                Extension.Type.FUNCTION,
                Extension.Access.NONE,
                Extension.Normalize.JSON,
                Extension.Multiple.SINGLE,
                "",
                null,
                null);
        extensionMetaData.addMethod(
                "stop",
                false,
                Extension.Mode.SYNC,
                Extension.Type.FUNCTION,
                Extension.Access.NONE,
                Extension.Normalize.JSON,
                Extension.Multiple.SINGLE,
                "",
                null,
                null);
        extensionMetaData.validate();
        map.put("system.resident", extensionMetaData);

        // system.configuration
        extensionMetaData =
                new ExtensionMetaData(
                        "system.configuration",
                        "org.brivirel.render.jsruntime.module.ConfigurationModule");
        extensionMetaData.addMethod(
                "getLocale",
                false,
                Extension.Mode.SYNC,
                Extension.Type.FUNCTION,
                Extension.Access.NONE,
                Extension.Normalize.JSON,
                Extension.Multiple.SINGLE,
                "",
                null,
                null);
        extensionMetaData.addMethod(
                "setLocale",
                false,
                Extension.Mode.SYNC,
                Extension.Type.FUNCTION,
                Extension.Access.NONE,
                Extension.Normalize.JSON,
                Extension.Multiple.SINGLE,
                "",
                null,
                null);
        extensionMetaData.addMethod(
                "getThemeMode",
                false,
                Extension.Mode.SYNC,
                Extension.Type.FUNCTION,
                Extension.Access.NONE,
                Extension.Normalize.JSON,
                Extension.Multiple.SINGLE,
                "",
                null,
                null);
        extensionMetaData.addMethod(
                "getLayoutDirection",
                false,
                Extension.Mode.SYNC,
                Extension.Type.FUNCTION,
                Extension.Access.NONE,
                Extension.Normalize.JSON,
                Extension.Multiple.SINGLE,
                "",
                null,
                null);
                extensionMetaData.addMethod(
                "getInspirationMode",
                false,
                Extension.Mode.SYNC,
                Extension.Type.FUNCTION,
                Extension.Access.NONE,
                Extension.Normalize.JSON,
                Extension.Multiple.SINGLE,
                "",
                null,
                null);
                extensionMetaData.addMethod(
                "getInspirationColorConfig",
                false,
                Extension.Mode.SYNC,
                Extension.Type.FUNCTION,
                Extension.Access.NONE,
                Extension.Normalize.JSON,
                Extension.Multiple.SINGLE,
                "",
                null,
                null);
        extensionMetaData.addMethod(
                "getCardDesignType",
                false,
                Extension.Mode.SYNC,
                Extension.Type.FUNCTION,
                Extension.Access.NONE,
                Extension.Normalize.JSON,
                Extension.Multiple.SINGLE,
                "",
                null,
                null);
        extensionMetaData.addMethod(
                "getFoldableState",
                false,
                Extension.Mode.SYNC,
                Extension.Type.FUNCTION,
                Extension.Access.NONE,
                Extension.Normalize.JSON,
                Extension.Multiple.SINGLE,
                "",
                null,
                null);
        extensionMetaData.validate();
        map.put("system.configuration", extensionMetaData);

        // system.app
        extensionMetaData =
                new ExtensionMetaData(
                        "system.app", "org.brivirel.render.jsruntime.module.ApplicationModule");
        // system.app registers getInfo and exit, both SYNC. The JSON lists exit first, which shows
        // that the string's order does not follow registration order.
        extensionMetaData.addMethod(
                "getInfo",
                false,
                Extension.Mode.SYNC,
                Extension.Type.FUNCTION,
                Extension.Access.NONE,
                Extension.Normalize.JSON,
                Extension.Multiple.SINGLE,
                "",
                null,
                null);
        extensionMetaData.addMethod(
                "exit",
                false,
                Extension.Mode.SYNC,
                Extension.Type.FUNCTION,
                Extension.Access.NONE,
                Extension.Normalize.JSON,
                Extension.Multiple.SINGLE,
                "",
                null,
                null);
        extensionMetaData.validate();
        map.put("system.app", extensionMetaData);

        // system.router
        extensionMetaData =
                new ExtensionMetaData(
                        "system.router", "org.brivirel.render.jsruntime.module.RouterModule");
        // system.router registers only push. It is unrelated to the router feature registered in
        // initFeatureMetaData.
        extensionMetaData.addMethod(
                "push",
                false,
                Extension.Mode.SYNC,
                Extension.Type.FUNCTION,
                Extension.Access.NONE,
                Extension.Normalize.JSON,
                Extension.Multiple.SINGLE,
                "",
                null,
                null);
        extensionMetaData.validate();
        map.put("system.router", extensionMetaData);

        // system.model
        extensionMetaData =
                new ExtensionMetaData("system.model", "org.brivirel.render.jsruntime.module.ModelModule");
        // system.model registers four SYNC queries: computed attributes, computed style, bounding
        // rectangle and component lookup.
        extensionMetaData.addMethod(
                "getComputedAttr",
                false,
                Extension.Mode.SYNC,
                Extension.Type.FUNCTION,
                Extension.Access.NONE,
                Extension.Normalize.JSON,
                Extension.Multiple.SINGLE,
                "",
                null,
                null);
        extensionMetaData.addMethod(
                "getComputedStyle",
                false,
                Extension.Mode.SYNC,
                Extension.Type.FUNCTION,
                Extension.Access.NONE,
                Extension.Normalize.JSON,
                Extension.Multiple.SINGLE,
                "",
                null,
                null);
        extensionMetaData.addMethod(
                "getBoundingRect",
                false,
                Extension.Mode.SYNC,
                Extension.Type.FUNCTION,
                Extension.Access.NONE,
                Extension.Normalize.JSON,
                Extension.Multiple.SINGLE,
                "",
                null,
                null);
        extensionMetaData.addMethod(
                "getComponent",
                false,
                Extension.Mode.SYNC,
                Extension.Type.FUNCTION,
                Extension.Access.NONE,
                Extension.Normalize.JSON,
                Extension.Multiple.SINGLE,
                "",
                null,
                null);
        extensionMetaData.validate();
        map.put("system.model", extensionMetaData);

        return Collections.unmodifiableMap(map);
    }

    /**
     * Builds a one-element set holding system.audio. isInResidentImportantSet therefore returns
     * true for that exact string only.
     */
    private Set<String> initResidentImportantSet() {
        final Set<String> set = new HashSet<>();

        // background audio
        set.add("system.audio");

        Log.d(TAG, "initResidentImportantSet size = " + set.size());
        return Collections.unmodifiableSet(set);
    }

    /**
     * Builds a one-element set holding system.geolocation. The match is case-sensitive and exact,
     * as HashSet.contains uses String.equals.
     */
    private Set<String> initResidentNormalSet() {
        final Set<String> set = new HashSet<>();
        // location
        set.add("system.geolocation");
        Log.d(TAG, "initResidentNormalSet size = " + set.size());
        return Collections.unmodifiableSet(set);
    }

    /**
     * Builds the resident white set from ten feature names. Each one is also a key in the feature
     * table built above, so a name present here can be looked up with getFeatureMetaData. The log
     * line reports size 10.
     */
    private Set<String> initResidentWhiteSet() {
        final Set<String> set = new HashSet<>();

        // storage
        set.add("system.storage");

        // host connection
        set.add("system.hostconnection");

        // decode
        set.add("system.decode");

        // message channel
        set.add("hap.io.MessageChannel");

        // device
        set.add("system.device");

        // fetch
        set.add("system.fetch");

        // battery
        set.add("system.battery");

        // network
        set.add("system.network");

        // nearme.package
        set.add("nearme.package");

        // cipher
        set.add("system.cipher");

        Log.d(TAG, "initResidentWhiteSet size = " + set.size());
        return Collections.unmodifiableSet(set);
    }

    /**
     * Builds the widget list in a fixed order. Unlike the map builders, this is an instance
     * method. Several tags repeat (picker four times, progress four, input four, chart three, text
     * twice), with the entries told apart by their addType values and classes. By the adds below
     * the list holds 45 widgets.
     */
    private List<Widget> initWidgetList() {
        final List<Widget> list = new ArrayList<>();
        Widget widget;
        // Each Widget takes a tag and a component class. The class is given as a class literal
        // here, so, unlike the feature class names, it is checked at compile time.
        widget =
                new Widget(
                        "permission-button",
                        PermissionButtonComponent.class);
        widget.addMethod("focus");
        widget.addMethod("animate");
        widget.addMethod("getBoundingClientRect");
        widget.addMethod("toTempFilePath");
        list.add(widget);
        // image adds startAnimation and stopAnimation to the four methods shared by most widgets:
        // animate, getBoundingClientRect, toTempFilePath and focus.
        widget = new Widget("image", ImageComponent.class);
        widget.addMethod("animate");
        widget.addMethod("getBoundingClientRect");
        widget.addMethod("toTempFilePath");
        widget.addMethod("focus");
        widget.addMethod("startAnimation");
        widget.addMethod("stopAnimation");
        list.add(widget);
        // spine registers twenty-three methods, the most of any widget. It is one of the few
        // widgets without animate or toTempFilePath.
        widget = new Widget("spine", SpineComponent.class);
        widget.addMethod("load");
        widget.addMethod("getAnimations");
        widget.addMethod("setAnimation");
        widget.addMethod("addAnimation");
        widget.addMethod("setEmptyAnimation");
        widget.addMethod("addEmptyAnimation");
        widget.addMethod("setEmptyAnimations");
        widget.addMethod("setupAnimation");
        widget.addMethod("clearAllAnimation");
        widget.addMethod("clearAnimation");
        widget.addMethod("getSkins");
        widget.addMethod("getDefaultSkin");
        widget.addMethod("setSkin");
        widget.addMethod("getDefaultMix");
        widget.addMethod("setDefaultMix");
        widget.addMethod("setMix");
        widget.addMethod("getMix");
        widget.addMethod("play");
        widget.addMethod("pause");
        widget.addMethod("isPlaying");
        widget.addMethod("requestFullscreen");
        widget.addMethod("getBoundingClientRect");
        widget.addMethod("focus");
        list.add(widget);
        widget = new Widget("slider", SliderComponent.class);
        widget.addMethod("animate");
        widget.addMethod("getBoundingClientRect");
        widget.addMethod("toTempFilePath");
        widget.addMethod("focus");
        list.add(widget);
        widget = new Widget("rating", RatingComponent.class);
        widget.addMethod("animate");
        widget.addMethod("getBoundingClientRect");
        widget.addMethod("toTempFilePath");
        widget.addMethod("focus");
        list.add(widget);
        // addType takes a type name and a string flag. For the text tag, TextComponent registers
        // html with "false", while CardComponent, further down, registers text with "true".
        widget = new Widget("text", TextComponent.class);
        widget.addType("html", "false");
        widget.addMethod("animate");
        widget.addMethod("getBoundingClientRect");
        widget.addMethod("toTempFilePath");
        widget.addMethod("focus");
        list.add(widget);
        // First of four picker entries: text here, then time, date and multi-text further down.
        // Every picker entry passes "false" as the flag and registers show along with the common
        // methods.
        widget = new Widget("picker", PickerComponent.class);
        widget.addType("text", "false");
        widget.addMethod("show");
        widget.addMethod("animate");
        widget.addMethod("focus");
        widget.addMethod("toTempFilePath");
        widget.addMethod("getBoundingClientRect");
        list.add(widget);
        widget = new Widget("marquee", MarqueeComponent.class);
        widget.addMethod("pause");
        widget.addMethod("resume");
        widget.addMethod("start");
        widget.addMethod("stop");
        widget.addMethod("animate");
        widget.addMethod("getBoundingClientRect");
        widget.addMethod("focus");
        widget.addMethod("toTempFilePath");
        list.add(widget);
        widget = new Widget("switch", SwitchComponent.class);
        widget.addMethod("animate");
        widget.addMethod("getBoundingClientRect");
        widget.addMethod("toTempFilePath");
        widget.addMethod("focus");
        list.add(widget);
        widget = new Widget("select", SelectComponent.class);
        widget.addMethod("animate");
        widget.addMethod("getBoundingClientRect");
        widget.addMethod("toTempFilePath");
        widget.addMethod("focus");
        list.add(widget);
        // list-item registers the common four methods in its own order. The JSON string keeps that
        // order for this widget.
        widget = new Widget("list-item", ListItemComponent.class);
        widget.addMethod("animate");
        widget.addMethod("toTempFilePath");
        widget.addMethod("focus");
        widget.addMethod("getBoundingClientRect");
        list.add(widget);
        // First of three chart entries: bar here, combined and line later. All three pass "false"
        // and share the common methods.
        widget = new Widget("chart", ChartComponent.class);
        widget.addType("bar", "false");
        widget.addMethod("animate");
        widget.addMethod("getBoundingClientRect");
        widget.addMethod("toTempFilePath");
        widget.addMethod("focus");
        list.add(widget);
        widget =
                new Widget(
                        "picker", TimePickerComponent.class);
        widget.addType("time", "false");
        widget.addMethod("show");
        widget.addMethod("animate");
        widget.addMethod("focus");
        widget.addMethod("toTempFilePath");
        widget.addMethod("getBoundingClientRect");
        list.add(widget);
        // First of four progress entries. segmented, circular and round pass "false", and only
        // horizontal, further down, passes "true".
        widget = new Widget("progress", SegmentedProgressView.class);
        widget.addType("segmented", "false");
        widget.addMethod("animate");
        widget.addMethod("getBoundingClientRect");
        widget.addMethod("toTempFilePath");
        widget.addMethod("focus");
        list.add(widget);
        widget = new Widget("chart", CombinedChartComponent.class);
        widget.addType("combined", "false");
        widget.addMethod("animate");
        widget.addMethod("getBoundingClientRect");
        widget.addMethod("toTempFilePath");
        widget.addMethod("focus");
        list.add(widget);
        widget = new Widget("progress", CircularProgressComponent.class);
        widget.addType("circular", "false");
        widget.addMethod("animate");
        widget.addMethod("getBoundingClientRect");
        widget.addMethod("toTempFilePath");
        widget.addMethod("focus");
        list.add(widget);
        // The input tag with InputComponent registers seven types. Only text passes "true". The
        // button, checkbox and radio input entries later each register one type with "false". This
        // entry alone adds select, setSelectionRange and getSelectionRange among the input
        // widgets.
        widget = new Widget("input", InputComponent.class);
        widget.addType("text", "true");
        widget.addType("date", "false");
        widget.addType("time", "false");
        widget.addType("email", "false");
        widget.addType("number", "false");
        widget.addType("password", "false");
        widget.addType("tel", "false");
        widget.addMethod("focus");
        widget.addMethod("animate");
        widget.addMethod("getBoundingClientRect");
        widget.addMethod("toTempFilePath");
        widget.addMethod("select");
        widget.addMethod("setSelectionRange");
        widget.addMethod("getSelectionRange");
        list.add(widget);
        // The round progress entry is the only progress variant with an extra method,
        // setProgressPercentEffect.
        widget = new Widget("progress", RoundProgressComponent.class);
        widget.addType("round", "false");
        widget.addMethod("animate");
        widget.addMethod("getBoundingClientRect");
        widget.addMethod("toTempFilePath");
        widget.addMethod("focus");
        widget.addMethod("setProgressPercentEffect");
        list.add(widget);
        // swiper adds swipeTo and swipeToSmooth before the common methods.
        widget = new Widget("swiper", SwiperComponent.class);
        widget.addMethod("swipeTo");
        widget.addMethod("swipeToSmooth");
        widget.addMethod("animate");
        widget.addMethod("getBoundingClientRect");
        widget.addMethod("toTempFilePath");
        widget.addMethod("focus");
        list.add(widget);
        widget = new Widget("text-timer", TextTimerComponent.class);
        widget.addMethod("animate");
        widget.addMethod("getBoundingClientRect");
        widget.addMethod("toTempFilePath");
        widget.addMethod("focus");
        list.add(widget);
        // span and option register only focus, the smallest method sets in the list.
        widget = new Widget("span", ChildTextComponent.class);
        widget.addMethod("focus");
        list.add(widget);
        widget = new Widget("label", LabelComponent.class);
        widget.addMethod("focus");
        widget.addMethod("animate");
        widget.addMethod("getBoundingClientRect");
        widget.addMethod("toTempFilePath");
        list.add(widget);
        widget = new Widget("stack", StackComponent.class);
        widget.addMethod("animate");
        widget.addMethod("requestFullscreen");
        widget.addMethod("getBoundingClientRect");
        widget.addMethod("toTempFilePath");
        widget.addMethod("focus");
        list.add(widget);
        // canvas registers no animate method. Its extension methods come separately from
        // system.canvas in initWidgetMetaData.
        widget = new Widget("canvas", CanvasComponent.class);
        widget.addMethod("toTempFilePath");
        widget.addMethod("getBoundingClientRect");
        widget.addMethod("focus");
        list.add(widget);
        widget = new Widget("textarea", TextareaComponent.class);
        widget.addMethod("focus");
        widget.addMethod("animate");
        widget.addMethod("getBoundingClientRect");
        widget.addMethod("toTempFilePath");
        widget.addMethod("select");
        widget.addMethod("setSelectionRange");
        widget.addMethod("getSelectionRange");
        list.add(widget);
        // The button variant of the input tag. It passes "false" and registers only the four
        // common methods, without the selection methods of the text-based input entry.
        widget = new Widget("input", ButtonInputComponent.class);
        widget.addType("button", "false");
        widget.addMethod("focus");
        widget.addMethod("animate");
        widget.addMethod("getBoundingClientRect");
        widget.addMethod("toTempFilePath");
        list.add(widget);
        widget = new Widget("option", OptionComponent.class);
        widget.addMethod("focus");
        list.add(widget);
        widget = new Widget("div", DivComponent.class);
        widget.addMethod("animate");
        widget.addMethod("getBoundingClientRect");
        widget.addMethod("toTempFilePath");
        widget.addMethod("focus");
        list.add(widget);
        widget =
                new Widget("permission-div", PermissionDivComponent.class);
        widget.addMethod("focus");
        widget.addMethod("animate");
        widget.addMethod("getBoundingClientRect");
        widget.addMethod("toTempFilePath");
        list.add(widget);
        widget = new Widget("picker", DatePickerComponent.class);
        widget.addType("date", "false");
        widget.addMethod("show");
        widget.addMethod("animate");
        widget.addMethod("focus");
        widget.addMethod("toTempFilePath");
        widget.addMethod("getBoundingClientRect");
        list.add(widget);
        // lottie registers playback methods (play, pause, resume, reset) plus requestFullscreen.
        // Like spine, it has neither animate nor toTempFilePath.
        widget = new Widget("lottie", LottieComponent.class);
        widget.addMethod("play");
        widget.addMethod("pause");
        widget.addMethod("resume");
        widget.addMethod("reset");
        widget.addMethod("requestFullscreen");
        widget.addMethod("getBoundingClientRect");
        widget.addMethod("focus");
        list.add(widget);
        widget =
                new Widget("picker", MultiTextPickerComponent.class);
        widget.addType("multi-text", "false");
        widget.addMethod("show");
        widget.addMethod("animate");
        widget.addMethod("focus");
        widget.addMethod("toTempFilePath");
        widget.addMethod("getBoundingClientRect");
        list.add(widget);
        // alpha-video registers play, stop and requestFullscreen, plus getBoundingClientRect and
        // focus.
        widget = new Widget("alpha-video", AlphaVideoComponent.class);
        widget.addMethod("play");
        widget.addMethod("stop");
        widget.addMethod("requestFullscreen");
        widget.addMethod("getBoundingClientRect");
        widget.addMethod("focus");
        list.add(widget);
        // video registers start, pause and setCurrentTime. It lacks animate and toTempFilePath.
        widget = new Widget("video", VideoComponent.class);
        widget.addMethod("start");
        widget.addMethod("pause");
        widget.addMethod("setCurrentTime");
        widget.addMethod("getBoundingClientRect");
        widget.addMethod("focus");
        list.add(widget);
        // horizontal is the one progress type registered with "true".
        widget = new Widget("progress", HorizontalProgressComponent.class);
        widget.addType("horizontal", "true");
        widget.addMethod("animate");
        widget.addMethod("getBoundingClientRect");
        widget.addMethod("toTempFilePath");
        widget.addMethod("focus");
        list.add(widget);
        // Maps the tag a to XViewModel with the four common methods.
        widget = new Widget("a", XViewModel.class);
        widget.addMethod("animate");
        widget.addMethod("getBoundingClientRect");
        widget.addMethod("toTempFilePath");
        widget.addMethod("focus");
        list.add(widget);
        // popup registers the common four methods in a different order from div. The JSON string
        // follows each widget's own order.
        widget = new Widget("popup", PopupHost.class);
        widget.addMethod("animate");
        widget.addMethod("toTempFilePath");
        widget.addMethod("focus");
        widget.addMethod("getBoundingClientRect");
        list.add(widget);
        // A second text-tag entry, with CardComponent and type text flagged "true". Both text
        // entries coexist because the list does not key on the tag.
        widget = new Widget("text", CardComponent.class);
        widget.addType("text", "true");
        widget.addMethod("animate");
        widget.addMethod("getBoundingClientRect");
        widget.addMethod("toTempFilePath");
        widget.addMethod("focus");
        list.add(widget);
        widget =
                new Widget(
                        "drawer-navigation", DrawerNavigationComponent.class);
        widget.addMethod("animate");
        widget.addMethod("getBoundingClientRect");
        widget.addMethod("toTempFilePath");
        widget.addMethod("focus");
        list.add(widget);
        // checkbox and radio are the last two input variants. Each registers one type with "false"
        // and the four common methods.
        widget = new Widget("input", CheckboxInputComponent.class);
        widget.addType("checkbox", "false");
        widget.addMethod("focus");
        widget.addMethod("animate");
        widget.addMethod("getBoundingClientRect");
        widget.addMethod("toTempFilePath");
        list.add(widget);
        // list adds scrollTo and scrollBy. list-item, registered earlier, is a separate tag and
        // does not get these methods.
        widget = new Widget("list", ListComponent.class);
        widget.addMethod("scrollTo");
        widget.addMethod("scrollBy");
        widget.addMethod("animate");
        widget.addMethod("getBoundingClientRect");
        widget.addMethod("toTempFilePath");
        widget.addMethod("focus");
        list.add(widget);
        widget =
                new Widget(
                        "permission-grant-button",
                        PermissionGrantButtonComponent.class);
        widget.addMethod("focus");
        widget.addMethod("animate");
        widget.addMethod("getBoundingClientRect");
        widget.addMethod("toTempFilePath");
        list.add(widget);
        // drawer adds openDrawer and closeDrawer. drawer-navigation, registered earlier, uses only
        // the common methods.
        widget = new Widget("drawer", DrawerComponent.class);
        widget.addMethod("openDrawer");
        widget.addMethod("closeDrawer");
        widget.addMethod("animate");
        widget.addMethod("getBoundingClientRect");
        widget.addMethod("toTempFilePath");
        widget.addMethod("focus");
        list.add(widget);
        widget = new Widget("input", RadioInputComponent.class);
        widget.addType("radio", "false");
        widget.addMethod("focus");
        widget.addMethod("animate");
        widget.addMethod("getBoundingClientRect");
        widget.addMethod("toTempFilePath");
        list.add(widget);
        // The line chart is the last widget added. Its JSON object is likewise the last element of
        // the widget list string.
        widget = new Widget("chart", LineChartComponent.class);
        widget.addType("line", "false");
        widget.addMethod("animate");
        widget.addMethod("getBoundingClientRect");
        widget.addMethod("toTempFilePath");
        widget.addMethod("focus");
        list.add(widget);
        // Returns an unmodifiable view, so the cached list cannot be reordered or extended by
        // callers.
        return Collections.unmodifiableList(list);
    }

    /**
     * Builds the widget-level extension table, which holds one entry: system.canvas. Its key is a
     * feature-style name, not the canvas widget tag, so getWidgetMetaData("canvas") returns null.
     */
    private static Map<String, ExtensionMetaData> initWidgetMetaData() {
        final Map<String, ExtensionMetaData> map = new HashMap<>();
        ExtensionMetaData extensionMetaData;

        // system.canvas
        extensionMetaData =
                new ExtensionMetaData(
                        "system.canvas", "org.brivirel.widgets.canvas.CanvasExtension");
        extensionMetaData.addMethod(
                "enable",
                false,
                Extension.Mode.SYNC,
                Extension.Type.FUNCTION,
                Extension.Access.NONE,
                Extension.Normalize.JSON,
                Extension.Multiple.SINGLE,
                "",
                null,
                null);
        extensionMetaData.addMethod(
                "getContext",
                false,
                Extension.Mode.SYNC,
                Extension.Type.FUNCTION,
                Extension.Access.NONE,
                Extension.Normalize.JSON,
                Extension.Multiple.SINGLE,
                "",
                null,
                null);
        extensionMetaData.addMethod(
                "preloadImage",
                false,
                Extension.Mode.ASYNC,
                Extension.Type.FUNCTION,
                Extension.Access.NONE,
                Extension.Normalize.JSON,
                Extension.Multiple.SINGLE,
                "",
                null,
                null);
        // canvasNative2D and canvasNative2DSync are both registered SYNC despite the differing
        // names, so the JSON gives both mode 0. preloadImage is the only ASYNC method of this
        // entry.
        extensionMetaData.addMethod(
                "canvasNative2D",
                false,
                Extension.Mode.SYNC,
                Extension.Type.FUNCTION,
                Extension.Access.NONE,
                Extension.Normalize.JSON,
                Extension.Multiple.SINGLE,
                "",
                null,
                null);
        extensionMetaData.addMethod(
                "canvasNative2DSync",
                false,
                Extension.Mode.SYNC,
                Extension.Type.FUNCTION,
                Extension.Access.NONE,
                Extension.Normalize.JSON,
                Extension.Multiple.SINGLE,
                "",
                null,
                null);
        extensionMetaData.validate();
        map.put("system.canvas", extensionMetaData);

        return Collections.unmodifiableMap(map);
    }

    /**
     * Delegates to the synchronized map getter, so the first lookup also builds the table. An
     * unknown name returns null, as HashMap.get does, and the unmodifiable wrapper passes that
     * through.
     */
    @Override
    public ExtensionMetaData getFeatureMetaData(String name) {
        return getFeatureMetaDataMap().get(name);
    }

    /**
     * The whole method is synchronized, so the null check and the build happen under the instance
     * lock. Two threads calling first at the same moment cannot both run initFeatureMetaData. The
     * log line reports the entry count, 59 by the puts above.
     */
    @Override
    public synchronized Map<String, ExtensionMetaData> getFeatureMetaDataMap() {
        if (FEATURE_META_DATA_MAP == null) {
            FEATURE_META_DATA_MAP = initFeatureMetaData();
            Log.d(TAG, "init FEATURE_META_DATA_MAP.size() = " + FEATURE_META_DATA_MAP.size());
        }
        return FEATURE_META_DATA_MAP;
    }

    /**
     * Module lookup by name. It returns null for names such as system.storage that exist only in
     * the feature table.
     */
    @Override
    public ExtensionMetaData getModuleMetaData(String name) {
        return getModuleMetaDataMap().get(name);
    }

    /**
     * Same lazy, synchronized build as the feature getter. The log line reports five modules.
     */
    @Override
    public synchronized Map<String, ExtensionMetaData> getModuleMetaDataMap() {
        if (MODULE_META_DATA_MAP == null) {
            MODULE_META_DATA_MAP = initModuleMetaData();
            Log.d(TAG, "init MODULE_META_DATA_MAP.size() = " + MODULE_META_DATA_MAP.size());
        }
        return MODULE_META_DATA_MAP;
    }

    /**
     * Returns the cached ordered widget list and builds it on the first call. Callers that need
     * every variant of a tag must scan the whole list, because tags repeat.
     */
    @Override
    public synchronized List<Widget> getWidgetList() {
        if (WIDGET_LIST == null) {
            WIDGET_LIST = initWidgetList();
            Log.d(TAG, "init WIDGET_LIST.size() = " + WIDGET_LIST.size());
        }
        return WIDGET_LIST;
    }

    /**
     * Looks up widget-level extensions by name. Only system.canvas returns a non-null value.
     */
    @Override
    public ExtensionMetaData getWidgetMetaData(String name) {
        return getWidgetMetaDataMap().get(name);
    }

    /**
     * Lazy synchronized build of the one-entry widget extension map. The log line reports size 1.
     */
    @Override
    public synchronized Map<String, ExtensionMetaData> getWidgetMetaDataMap() {
        if (WIDGET_META_DATA_MAP == null) {
            WIDGET_META_DATA_MAP = initWidgetMetaData();
            Log.d(TAG, "init WIDGET_META_DATA_MAP.size() = " + WIDGET_META_DATA_MAP.size());
        }
        return WIDGET_META_DATA_MAP;
    }

    /**
     * Fills the cache on first use without taking the instance lock. Every build returns an equal
     * empty set, so the result is false whichever build a caller sees.
     */
    @Override
    public boolean isInMethodResidentWhiteSet(String key) {
        if (METHOD_RESIDENT_WHITE_SET == null) {
            METHOD_RESIDENT_WHITE_SET = initMethodResidentWhiteSet();
        }
        return METHOD_RESIDENT_WHITE_SET.contains(key);
    }

    /**
     * Returns true only for system.audio. The set is built on the first call and reused
     * afterwards.
     */
    @Override
    public boolean isInResidentImportantSet(String key) {
        if (RESIDENT_IMPORTANT_SET == null) {
            RESIDENT_IMPORTANT_SET = initResidentImportantSet();
        }
        return RESIDENT_IMPORTANT_SET.contains(key);
    }

    /**
     * Returns true only for system.geolocation. The set is built without synchronization, like the
     * other three set lookups.
     */
    @Override
    public boolean isInResidentNormalSet(String key) {
        if (RESIDENT_NORMAL_SET == null) {
            RESIDENT_NORMAL_SET = initResidentNormalSet();
        }
        return RESIDENT_NORMAL_SET.contains(key);
    }

    /**
     * Checks membership in the ten-name white set. A name present in the feature table but absent
     * here, such as system.media, returns false.
     */
    @Override
    public boolean isInResidentWhiteSet(String key) {
        if (RESIDENT_WHITE_SET == null) {
            RESIDENT_WHITE_SET = initResidentWhiteSet();
        }
        return RESIDENT_WHITE_SET.contains(key);
    }

    /**
     * Returns a fixed string shaped as an array of objects, each with a methods array, the entry
     * name and an instantiable flag. Method objects always carry mode and name, and add access,
     * alias, type, instanceMethod, normalize or multiple only where the registration departs from
     * the default, as with the __getLength entry. The pretty flag is not read, and nothing ties
     * this text to initFeatureMetaData.
     */
    @Override
    public String getFeatureMetaDataJSONString(boolean pretty) {
        return "[{\"methods\":[{\"mode\":1,\"name\":\"recordEvent\"},{\"mode\":0,\"name\":\"setEnv\"},"
                + "{\"mode\":1,\"name\":\"initEnv\"},{\"mode\":0,\"name\":\"getEnv\"}],"
                + "\"name\":\"nearme.stats\",\"instantiable\":false},{\"methods\":[{\"mode\":1,"
                + "\"name\":\"queryNote\"},{\"mode\":1,\"name\":\"updateNote\"},{\"mode\":1,"
                + "\"name\":\"listenNoteChange\"}],\"name\":\"nearme.note\",\"instantiable\":false},{\"methods"
                + "\":[{\"mode\":1,\"name\":\"getSharedData\"}],\"name\":\"hap.sharedStorage\",\"instantiable\":false},"
                + "{\"methods\":[{\"mode\":1,\"name\":\"set\"},{\"mode\":0,\"name\":\"getSync\"},"
                + "{\"mode\":1,\"name\":\"get\"},{\"mode\":0,\"name\":\"clearSync\"},{\"mode\":1,\"name\":\"clear\"},"
                + "{\"mode\":0,\"access\":1,\"name\":\"__getLength\",\"alias\":\"length\",\"type\":1},"
                + "{\"mode\":0,\"name\":\"deleteSync\"},{\"mode\":1,\"name\":\"delete\"},{\"mode\":0,\"name\":\"setSync\"}"
                + ",{\"mode\":1,\"name\":\"key\"},{\"mode\":0,\"name\":\"keySync\"}],\"name\":\"system.storage\",\"instantiable\":false},"
                + "{\"methods\":[{\"mode\":1,\"name\":\"isProcessRunning\"},{\"mode\":0,\"name\":\"getProperty\"}],"
                + "\"name\":\"nearme.system\",\"instantiable\":false},{\"methods\":[{\"mode\":1,\"name\":"
                + "\"createQRImage\"}],\"name\":\"nearme.image\",\"instantiable\":false},{\"methods\":[{\"mode\":1,"
                + "\"name\":\"clearDataUsage\"},{\"mode\":1,\"name\":\"getHistoryList\"},{\"mode\":1,"
                + "\"name\":\"removeHistory\"},{\"mode\":1,\"name\":\"getRecentList\"},{\"mode\":1,\"name\":"
                + "\"enableUrl\"},{\"mode\":1,\"name\":\"disableUrl\"},{\"mode\":1,\"name\":\"getDataUsage\"},{\"mode\":1,\"name\":\"removeRecent\""
                + "},{\"mode\":0,\"name\":\"getHistorySize\"}],\"name\":\"nearme.history\",\"instantiable\":false},{\"methods\":[{\"mode"
                + "\":1,\"name\":\"play\"},{\"mode\":1,\"name\":\"cancel\"},{\"mode\":1,\"name\":\"onfinish\"},{\"mode\":1,\"name\":\"reverse\"},{\"mode\":1,\"name\":\"pause\"},{\"mode\":1,"
                + "\"name\":\"oncancel\"},{\"mode\":0,\"name\":\"enable\"},{\"mode\":1,\"name\":\"finish\"},{\"mode\":0,"
                + "\"name\":\"getFinished\"},{\"mode\":1,\"name\":\"setStartTime\"},{\"mode\":0,\"name\":\"getStartTime\"},{\"mode\"" + ":0,\"name\":\"getCurrentTime\"},{\"mode\":0,\"name\":"
                + "\"getPlayState\"},{\"mode\":0,\"name\":\"getPending\"},{\"mode\":0,\"name\":\"getReady\"}],\"name\":\"system.animation\""
                + ",\"instantiable\":false},{\"methods\":[{\"mode\":0,\"name\":\"isSupport\"},{\"mode\":1,\"name\":\"getTrafficDataUsage\"}]"
                + ",\"name\":\"nearme.network\",\"instantiable\":false},{\"methods\":[{\"mode\":1,\"name\":"
                + "\"subscribe\"},{\"mode\":1,\"name\":\"unsubscribe\"},{\"mode\":0,\"name\":\"getProvider\"},{\"mode\":0,"
                + "\"name\":\"off\"},{\"mode\":2,\"name\":\"on\"}],\"name\":\"service.push\",\"instantiable\":false},{\"methods\":[{\"mode"
                + "\":1,\"name\":\"takePhoto\"}],\"name\":\"system.media\",\"instantiable\":false},{\"methods\":[{\"mode\":1,\"name\":\"getHiddenApps"
                + "\"},{\"mode\":1,\"name\":\"getAppIcon\"},{\"mode\":1,\"name\":\"convertIcon\"},{\"mode\":1,\"name\":\"getRecentApps"
                + "\"},{\"mode\":1,\"name\":\"queryUsagePermission\"},{\"mode\":1,\"name\":\"getAppsCurrentPage\"},{\"mode\":1,"
                + "\"name\":\"getRecommendServices\"},{\"mode\":0,\"name\":\"markIconDirty\"}],\"name\":\"nearme.applist\",\"instantiable\":"
                + "false},{\"methods\":[{\"mode\":2,\"name\":\"__onvoicerequest\",\"alias\":\"onvoicerequest\",\"type\":2}],"
                + "\"name\":\"nearme.voice\",\"instantiable\":false},{\"methods\":[{\"mode\":1,\"name\":\"smartScan\"}],"
                + "\"name\":\"system.barcode\",\"instantiable\":false},{\"methods\":[{\"mode\":2,\"name\":"
                + "\"__onregistercallback\",\"alias\":\"onregistercallback\",\"type\":2},{\"mode\":1,\"name\":\"send\"}],"
                + "\"name\":\"system.hostconnection\",\"instantiable\":false},{\"methods\":[{\"mode\":0,\"normalize\":0,\"name\":\"decode"
                + "\"}],\"name\":\"system.decode\",\"instantiable\":false},{\"methods\":[{\"mode\":1,\"name\":\"select\"},{\"mode\""
                + ":1,\"name\":\"querySubscribeAndNotifyStatus\"},{\"mode\":1,\"name\":\"insert\"},{\"mode\":1,\"name\":"
                + "\"update\"},{\"mode\":1,\"name\":\"getTimeFormat\"},{\"mode\":1,\"name\":\"delete\"},{\"mode\":2,\"name\":\"listenSubscribeAndNotifyStatus"
                + "\"}],\"name\":\"system.calendar\",\"instantiable\":false},{\"methods\":[{\"mode\":1,\"name\":\"getInfo\"},"
                + "{\"mode\":0,\"name\":\"support\"},{\"mode\":1,\"name\":\"calibration\"}],\"name\":\"service.simCalibration"
                + "\",\"instantiable\":false},{\"methods\":[{\"mode\":1,\"name\":\"getString\"}],\"name\":\"android.settings"
                + "\",\"instantiable\":false},{\"methods\":[{\"mode\":1,\"name\":\"isLogin\"},{\"mode\":1,\"name\":"
                + "\"getProfile\"},{\"mode\":0,\"name\":\"getProvider\"},{\"mode\":1,\"name\":\"authorize\"}],"
                + "\"name\":\"service.account\",\"instantiable\":false},{\"methods\":[{\"mode\":2,\"instanceMethod\":"
                + "true,\"name\":\"__onopen\",\"alias\":\"onopen\",\"type\":2},{\"mode\":2,\"instanceMethod\":"
                + "true,\"name\":\"__onclose\",\"alias\":\"onclose\",\"type\":2},{\"mode\":2,\"instanceMethod\":"
                + "true,\"name\":\"__onerror\",\"alias\":\"onerror\",\"type\":2},{\"mode\":0,\"name\":\"__init__"
                + "\"},{\"mode\":0,\"instanceMethod\":true,\"name\":\"getStatus\"},{\"mode\":1,\"instanceMethod\":true,"
                + "\"normalize\":0,\"name\":\"send\"},{\"mode\":1,\"instanceMethod\":true,\"name\":\"close\"},{\"mode\""
                + ":2,\"instanceMethod\":true,\"name\":\"__onmessage\",\"alias\":\"onmessage\",\"type\":2}],"
                + "\"name\":\"hap.io.MessageChannel\",\"instantiable\":true},{\"methods\":[{\"mode\":1,\"instanceMethod\":true,\"name"
                + "\":\"call\"},{\"mode\":2,\"instanceMethod\":true,\"name\":\"unRegisterObserver\"},{\"mode\":1,\"instanceMethod\":"
                + "true,\"normalize\":0,\"name\":\"openFile\"},{\"mode\":1,\"instanceMethod\":true,\"name\":\"query\"},{\"mode\":1,"
                + "\"instanceMethod\":true,\"name\":\"insert\"},{\"mode\":1,\"instanceMethod\":true,\"name\":\"update\"},{\"mode\":2,"
                + "\"instanceMethod\":true,\"name\":\"registerObserver\"},{\"mode\":0,\"name\":\"__init__\"},{\"mode\":1,"
                + "\"instanceMethod\":true,\"name\":\"delete\"}],\"name\":\"android.contentresolver\",\"instantiable\""
                + ":true},{\"methods\":[{\"mode\":1,\"name\":\"getLocation\"},{\"mode\":1,\"name\":"
                + "\"reverseGeocodeQuery\"},{\"mode\":1,\"name\":\"getExactLocation\"}],\"name\":\"system.geolocation\","
                + "\"instantiable\":false},{\"methods\":[{\"mode\":1,\"name\":\"setSystemSettings\"},{\"mode\":1,\"name\":"
                + "\"setOplusSystemSettings\"},{\"mode\":1,\"name\":\"getOplusSystemSettings\"},{\"mode\":1,\"name\":"
                + "\"getSecureSettings\"},{\"mode\":1,\"name\":\"getSystemSettings\"},{\"mode\":2,\"name\":"
                + "\"registerObserver\"},{\"mode\":0,\"name\":\"unregisterObserver\"}],\"name\":\"nearme.settings\","
                + "\"instantiable\":false},{\"methods\":[{\"mode\":1,\"name\":\"recordCountEvent\"},{\"mode\":0,"
                + "\"name\":\"getProvider\"},{\"mode\":1,\"name\":\"recordCalculateEvent\"}],\"name\":\"service.stats\","
                + "\"instantiable\":false},{\"methods\":[{\"mode\":1,\"instanceMethod\":true,\"name\":\"compressVideo\"},"
                + "{\"mode\":2,\"instanceMethod\":true,\"name\":\"__onprogressupdate\",\"alias\":\"onprogressupdate\","
                + "\"type\":2},{\"mode\":1,\"instanceMethod\":true,\"name\":\"abort\"},{\"mode\":1,\"name\":\"getVideoInfo\"}"
                + ",{\"mode\":0,\"name\":\"__init__\"},{\"mode\":1,\"name\":\"getVideoThumbnail\"}],\"name\":\"hap.io.Video\","
                + "\"instantiable\":true},{\"methods\":[{\"mode\":0,\"name\":\"getTokenSync\"},{\"mode\":1,\"name\":\"reLogin"
                + "\"},{\"mode\":1,\"name\":\"getToken\"},{\"mode\":1,\"name\":\"login\"}],\"name\":\"service.oppoinneraccount"
                + "\",\"instantiable\":false},{\"methods\":[{\"mode\":1,\"name\":\"getOAID\"},{\"mode\":1,\"name\":\"judgeFoldDeviceFold"
                + "\"},{\"mode\":1,\"name\":\"getInfo\"},{\"mode\":0,\"name\":\"getElapsedRealtime\"},{\"mode\":1,\"name\":\"getCpuInfo\"},"
                + "{\"mode\":1,\"name\":\"judgeFoldDeviceOpen\"},{\"mode\":1,\"name\":\"getId\"},{\"mode\":0,\"access\":1,\"name\":"
                + "\"__getPlatform\",\"alias\":\"platform\",\"type\":1},{\"mode\":0,\"name\":\"isLightOS\"},{\"mode\":0,\"access\":1,"
                + "\"name\":\"__getHost\",\"alias\":\"host\",\"type\":1},{\"mode\":1,\"name\":\"getFoldMode\"},{\"mode\":1,\"name\""
                + ":\"getDeviceId\"},{\"mode\":1,\"name\":\"getSerial\"},{\"mode\":1,\"name\":\"judgePanDeviceLandscape\"},{\"mode\""
                + ":1,\"name\":\"getOrientation\"},{\"mode\":1,\"name\":\"getAvailableStorage\"},{\"mode\":1,\"name\":\"getTotalStorage\""
                + "},{\"mode\":0,\"access\":1,\"name\":\"__getAllowTrackOAID\",\"alias\":\"allowTrackOAID\",\"type\":1},{\"mode\":1,"
                + "\"name\":\"judgePanDevicePortrait\"},{\"mode\":1,\"name\":\"getUserId\"},{\"mode\":1,\"name\":\"getAdvertisingId"
                + "\"}],\"name\":\"system.device\",\"instantiable\":false},{\"methods\":[{\"mode\":2,\"name\":\"preloadImage\""
                + "}],\"name\":\"nearme.preload\",\"instantiable\":false},{\"methods\":[{\"mode\":1,\"name\":\"play\"},{\"mode\":0,"
                + "\"access\":2,\"name\":\"__setSrc\",\"alias\":\"src\",\"type\":1},{\"mode\":0,\"access\":1,\"name\":\"__getDuration"
                + "\",\"alias\":\"duration\",\"type\":1},{\"mode\":0,\"access\":2,\"name\":\"__setMuted\",\"alias\":\"muted\",\"type\""
                + ":1},{\"mode\":2,\"name\":\"__onpause\",\"alias\":\"onpause\",\"type\":2},{\"mode\":2,\"name\":\"__onloadeddata\",\"alias\""
                + ":\"onloadeddata\",\"type\":2},{\"mode\":0,\"access\":1,\"name\":\"__getSrc\",\"alias\":\"src\",\"type\":1},{\"mode\":0,"
                + "\"access\":2,\"name\":\"__setLoop\",\"alias\":\"loop\",\"type\":1},{\"mode\":0,\"access\":2,\"name\":\"__setArtist\",\"alias\":\"artist\","
                + "\"type\":1},{\"mode\":0,\"access\":1,\"name\":\"__getAutoplay\",\"alias\":\"autoplay\",\"type\":1},{\"mode\":0,\"access\":1,\"name\":\"__getCover"
                + "\",\"alias\":\"cover\",\"type\":1},{\"mode\":0,\"access\":1,\"name\":\"__getLoop\",\"alias\":\"loop\",\"type\":1},{\"mode\":0,"
                + "\"access\":2,\"name\":\"__setTitle\",\"alias\":\"title\",\"type\":1},{\"mode\":0,\"access\":1,\"name\":\"__getVolume\",\"alias\":\"volume\","
                + "\"type\":1},{\"mode\":2,\"name\":\"__ontimeupdate\",\"alias\":\"ontimeupdate\",\"type\":2},{\"mode\":0,\"access\":2,\"name\":\"__setStreamType"
                + "\",\"alias\":\"streamType\",\"type\":1},{\"mode\":0,\"access\":1,\"name\":\"__getTitle\",\"alias\":\"title\",\"type\":1},{\"mode\":2,"
                + "\"name\":\"__onnext\",\"alias\":\"onnext\",\"type\":2},{\"mode\":0,\"access\":2,\"name\":\"__setCurrentTime\",\"alias\":\"currentTime\",\"type\":1},{\"mode"
                + "\":2,\"name\":\"__onended\",\"alias\":\"onended\",\"type\":2},{\"mode\":1,\"name\":\"getPlayState\"},{\"mode\":2,\"name\":\"__onplay\",\"alias\":\"onplay\",\"type"
                + "\":2},{\"mode\":0,\"access\":1,\"name\":\"__getArtist\",\"alias\":\"artist\",\"type\":1},{\"mode\":2,\"name\":\"__onprevious\",\"alias\":\"onprevious\",\"type\""
                + ":2},{\"mode\":0,\"access\":2,\"name\":\"__setAutoplay\",\"alias\":\"autoplay\",\"type\":1},{\"mode\":0,\"access\":1,\"name\":\"__getCurrentTime\""
                + ",\"alias\":\"currentTime\",\"type\":1},{\"mode\":0,\"access\":2,\"name\":\"__setVolume\",\"alias\":\"volume\",\"type\":1},{\"mode\":2,\"name\":\"__onerror\""
                + ",\"alias\":\"onerror\",\"type\":2},{\"mode\":0,\"access\":2,\"name\":\"__setCover\",\"alias\":\"cover\",\"type\":1},{\"mode\":2,\"name\":\"__onstop\",\"alias\""
                + ":\"onstop\",\"type\":2},{\"mode\":1,\"name\":\"pause\"},{\"mode\":0,\"access\":2,\"name\":\"__setNotificationVisible\",\"alias\":\"notificationVisible\",\"type\":1}"
                + ",{\"mode\":0,\"access\":1,\"name\":\"__getMuted\",\"alias\":\"muted\",\"type\":1},{\"mode\":1,\"name\":\"stop\"},{\"mode\":0,\"access\":1,\"name\":\"__getStreamType"
                + "\",\"alias\":\"streamType\",\"type\":1},{\"mode\":0,\"access\":1,\"name\":\"__getNotificationVisible\",\"alias\":\"notificationVisible\",\"type\":1},{\"mode\":2,\"name"
                + "\":\"__ondurationchange\",\"alias\":\"ondurationchange\",\"type\":2}],\"name\":\"system.audio\",\"instantiable\":false},{\"methods\":[{\"mode\":1,\"name\":\"set"
                + "\"},{\"mode\":1,\"name\":\"grantPermission\"},{\"mode\":1,\"name\":\"get\"},{\"mode\":1,\"name\":\"revokePermission\"},{\"mode\":1,\"name\":\"clear\"},{\"mode\""
                + ":1,\"name\":\"remove\"}],\"name\":\"service.exchange\",\"instantiable\":false},{\"methods\":[{\"mode\":2,\"name\":\"startScanBluetooth\"},{\"mode\":2,\"name\":\"startScanWifi\"},"
                + "{\"mode\":1,\"name\":\"getWifiDevices\"},{\"mode\":1,\"name\":\"getBluetoothDevices\"},{\"mode\":1,\"name\":\"stopBluetoothScan\"}],\"name\":\"nearme.nearby\",\"instantiable\":false}"
                + ",{\"methods\":[{\"mode\":0,\"name\":\"setRefresh\"},{\"mode\":0,\"name\":\"getRefresh\"}],\"name\":\"nearme.core\",\"instantiable\":false},{\"methods\":[{\"mode\":1,\"name\":\"cancel"
                + "\"},{\"mode\":1,\"name\":\"jumpToAppDetail\"},{\"mode\":1,\"name\":\"isSupport\"},{\"mode\":1,\"name\":\"book\"},{\"mode\":1,\"name\":\"querySingle\"},{\"mode\":1,\"name\":\"queryBatch"
                + "\"}],\"name\":\"nearme.marketbook\",\"instantiable\":false},{\"methods\":[{\"mode\":1,\"normalize\":0,\"name\":\"fetch\"}],\"name\":\"system.fetch\",\"instantiable\":false},{\"methods\":[{\"mode"
                + "\":3,\"name\":\"calAnimatorParams\"},{\"mode\":3,\"name\":\"startAnimator\"},{\"mode\":3,\"name\":\"calPosition\"},{\"mode\":2,\"name\":\"onchange\"}],\"name\":\"nearme.batchanimator\",\"instantiable"
                + "\":false},{\"methods\":[{\"mode\":1,\"name\":\"getKeyguardLockedStatus\"},{\"mode\":1,\"name\":\"requestDismissKeyguard\"}],\"name\":\"system.keyguard\",\"instantiable\":false},{\"methods\":[{\"mode\":1,"
                + "\"name\":\"set\"},{\"mode\":1,\"name\":\"get\"}],\"name\":\"system.clipboard\",\"instantiable\":false},{\"methods\":[{\"mode\":1,\"name\":\"getStatus\"}]"
                + ",\"name\":\"system.battery\",\"instantiable\":false},{\"methods\":[{\"mode\":1,\"name\":\"getSimOperators\"},{\"mode\":1,\"name\":\"getType\"},{\"mode\":2,\"name\":\"subscribe"
                + "\"},{\"mode\":0,\"name\":\"unsubscribe\"}],\"name\":\"system.network\",\"instantiable\":false},{\"methods\":[{\"mode\":0,\"name\":\"getNightMode\"},{\"mode\":2,\"name\":\"__onnightmodechange\",\"alias"
                + "\":\"onnightmodechange\",\"type\":2}],\"name\":\"nearme.theme\",\"instantiable\":false},{\"methods\":[{\"mode\":1,\"name\":\"request\"},{\"mode\":0,\"name\":\"support\"}],"
                + "\"name\":\"nearme.router\",\"instantiable\":false},{\"methods\":[{\"mode\":1,\"name\":\"oneKeyLogin\"},{\"mode\":2,\"name\":\"oneKeyLoginForWifi\"}],\"name\":\"nearme.account\",\"instantiable\":false},{\"methods\":["
                + "{\"mode\":2,\"name\":\"registerReceiver\"},{\"mode\":0,\"name\":\"unregisterReceiver\"}],\"name\":\"nearme.receiver\",\"instantiable\":false},{\"methods\":[{\"mode\":1,\"name\":\"getAppName\"},{\"mode\":1,"
                + "\"name\":\"getInfo\"},{\"mode\":1,\"name\":\"install\"},{\"mode\":1,\"name\":\"getSignatureDigests\"},{\"mode\":1,\"name\":\"getMetaData\"},{\"mode\":1,\"name\":\"hasInstalled\"},{\"mode\":1,\"name\":\"appsInstalled"
                + "\"},{\"mode\":1,\"name\":\"isEnable\"}],\"name\":\"system.package\",\"instantiable\":false},{\"methods\":[{\"mode\":1,\"name\":\"cancel\"},{\"mode\":1,\"name\":\"download\"},{\"mode\":2,\"name\":\"onProgressUpdate"
                + "\",\"multiple\":1},{\"mode\":1,\"name\":\"getInfo\"},{\"mode\":1,\"name\":\"getMultiAppAccessMode\"},{\"mode\":0,\"name\":\"offProgressUpdate\",\"multiple\":1},{\"mode\":2,\"name\":\"autoDownload"
                + "\"},{\"mode\":1,\"name\":\"getSingleStatus\"},{\"mode\":1,\"name\":\"getStatus\"},{\"mode\":0,\"name\":\"support\"},{\"mode\":1,\"name\":\"isMultiApp\"},{\"mode\":1,\"name\":\"pause\"}],\"name"
                + "\":\"nearme.package\",\"instantiable\":false},{\"methods\":[{\"mode\":0,\"name\":\"getHeader\"}],\"name\":\"nearme.http\",\"instantiable\":false},{\"methods\":[{\"mode\":1,\"name\":\"check"
                + "\"}],\"name\":\"nearme.permission\",\"instantiable\":false},{\"methods\":[{\"mode\":0,\"name\":\"sendIntent\"},{\"mode\":0,\"name\":\"isSupportUmsIntent\"},{\"mode\":0,\"name\":\"isSupport\"}],\"name\":\"nearme"
                + ".seedling\",\"instantiable\":false},{\"methods\":[{\"mode\":1,\"name\":\"rsa\"},{\"mode\":1,\"name\":\"aes\"}],\"name\":\"system.cipher\",\"instantiable\":false},{\"methods\":[{\"mode\":3,\"name\":\"downloadFile\"},{"
                + "\"mode\":0,\"name\":\"abort\"}],\"name\":\"nearme.downloadtask\",\"instantiable\":false},{\"methods\":[{\"mode\":1,\"name\":\"getUserProfileInfo\"},{\"mode\":2,\"name\":\"listenNearFieldForSimple\"},{\"mode\":1,\"name\":\"isSupportNearField\"},{\"mode\":1,\"name\":\"isSupport\"},{\"mode\":0,\"name\":\"checkPermissions"
                + "\"},{\"mode\":1,\"name\":\"requestPermissions\"},{\"mode\":2,\"name\":\"listenNearFieldForDetail\"},{\"mode\":1,\"name\":\"getSceneStatus\"},{\"mode\":2,\"name\":\"listenSceneStatus\"}],\"name\":\"nearme.sceneservice\",\"instantiable\":false},{\"methods\":[{\"mode\":1,\"name\":\"publish\"}],\"name\":\"nearme.media"
                + "\",\"instantiable\":false},{\"methods\":[{\"mode\":0,\"name\":\"unregisterCallback\"},{\"mode\":1,\"name\":\"send\"},{\"mode\":2,\"name\":\"registerCallback\"}],\"name\":\"system.localconnection\",\"instantiable\""
                + ":false},{\"methods\":[{\"mode\":0,\"instanceMethod\":true,\"name\":\"play\"},{\"mode\":0,\"instanceMethod\":true,\"name\":\"resume\"},{\"mode\":0,\"access\":1,\"instanceMethod\":true,\"name\":\"__getRightVolume\",\"alias"
                + "\":\"rightVolume\",\"type\":1},{\"mode\":0,\"instanceMethod\":true,\"name\":\"release\"},{\"mode\":0,\"access\":1,\"instanceMethod\":true,\"name\":\"__getLeftVolume\",\"alias\":\"leftVolume\",\"type\":1},{\"mode\":0,\"access"
                + "\":2,\"instanceMethod\":true,\"name\":\"__setRate\",\"alias\":\"rate\",\"type\":1},{\"mode\":0,\"access\":2,\"instanceMethod\":true,\"name\":\"__setLoop\",\"alias\":\"loop\",\"type\":1},{\"mode\":0,\"access\":1,\"instanceMethod\":true,\"name\":\"__getLoop"
                + "\",\"alias\":\"loop\",\"type\":1},{\"mode\":1,\"instanceMethod\":true,\"name\":\"loadSrc\"},{\"mode\":0,\"instanceMethod\":true,\"name\":\"pause\"},{\"mode\":0,\"access\":1,\"instanceMethod\":true,\"name\":\"__getRate\",\"alias\":\"rate\""
                + ",\"type\":1},{\"mode\":0,\"access\":2,\"instanceMethod\":true,\"name\":\"__setRightVolume\",\"alias\":\"rightVolume\",\"type\":1},{\"mode\":0,\"instanceMethod\":true,\"name\":\"stop\"},{\"mode\":0,\"access\":2,\"instanceMethod\":true,\"name"
                + "\":\"__setLeftVolume\",\"alias\":\"leftVolume\",\"type\":1},{\"mode\":0,\"name\":\"__init__\"}],\"name\":\"system.audiolite\",\"instantiable\":true},{\"methods\":[{\"mode\":0,\"name\":\"open\"}],\"name\":\"nearme.browser\",\"instantiable\":false}"
                + ",{\"methods\":[{\"mode\":1,\"name\":\"pullMiniProgram\"}],\"name\":\"nearme.miniprogram\",\"instantiable\":false},{\"methods\":[{\"mode\":1,\"name\":\"getDeviceId\"}],\"name\":\"nearme.device\",\"instantiable\":false},{\"methods\":[{\"mode\":1,\"instanceMethod\":true,\"name\":\"call\"},{\"mode\":2"
                + ",\"instanceMethod\":true,\"name\":\"unRegisterObserver\"},{\"mode\":1,\"instanceMethod\":true,\"normalize\":0,\"name\":\"openFile\"},{\"mode\":1,\"instanceMethod\":true,\"name\":\"query\"},{\"mode\":1,\"instanceMethod\":true,\"name\":\"insert\"},{\"mode\":1,\"instanceMethod\":true,\""
                + "name\":\"update\"},{\"mode\":2,\"instanceMethod\":true,\"name\":\"registerObserver\"},{\"mode\":0,\"name\":\"__init__\"},{\"mode\":0,\"instanceMethod\":true,\"name\":\"callSync\"},{\"mode\":1,\"instanceMethod\":true,\"name\":\"delete\"}],\""
                + "name\":\"nearme.contentresolver\",\"instantiable\":true}]";
    }

    /**
     * Returns the module table as a fixed string in the same shape. Every method shows mode 0,
     * matching the all-SYNC registrations in initModuleMetaData. The pretty argument is ignored.
     */
    @Override
    public String getModuleMetaDataJSONString(boolean pretty) {
        return "[{\"methods\":[{\"mode\":0,\"name\":\"stop\"},{\"mode\":0,\"name\":\"start\"}],\"name\":\"system.resident\",\"instantiable\":false},{\"methods\":["
                + "{\"mode\":0,\"name\":\"getLayoutDirection\"},{\"mode\":0,\"name\":\"getInspirationMode\"},{\"mode\":0,\"name\":\"getThemeMode\"},"
                + "{\"mode\":0,\"name\":\"getInspirationColorConfig\"},{\"mode\":0,\"name\":\"getCardDesignType\"},{\"mode\":0,\"name\":\"getFoldableState\"},"
                + "{\"mode\":0,\"name\":\"getLocale\"},{\"mode\":0,\"name\":\"setLocale\"}],\"name\":\"system.configuration\",\"instantiable\":false},{\"methods\":[{\"mode\":0,\"name\":\"exit\"},"
                + "{\"mode\":0,\"name\":\"getInfo\"}],\"name\":\"system.app\",\"instantiable\":false},{\"methods\":[{\"mode\":0,\"name\":\"push\"}],\"name\":\"system.router\",\"instantiable\":false},{\"methods\":"
                + "[{\"mode\":0,\"name\":\"getComputedStyle\"},{\"mode\":0,\"name\":\"getComponent\"},{\"mode\":0,\"name\":\"getBoundingRect\"},{\"mode\":0,\"name\":\"getComputedAttr\"}],\"name\":\"system.model\","
                + "\"instantiable\":false}]";
    }

    /**
     * Returns the widget list as fixed JSON in which methods are plain name strings. A types array
     * appears only for widgets that called addType, and it lists type names without their "true"
     * or "false" flag. Objects follow registration order, repeated tags included.
     */
    @Override
    public String getWidgetListJSONString(boolean pretty) {
        return "[{\"methods\":[\"focus\",\"animate\",\"getBoundingClientRect\",\"toTempFilePath\"],\"name\":\"permission-button\"},{\"methods\":[\"animate\",\"getBoundingClientRect\",\"toTempFilePath\",\"focus\""
                + ",\"startAnimation\",\"stopAnimation\"],\"name\":\"image\"},{\"methods\":[\"load\",\"getAnimations\",\"setAnimation\",\"addAnimation\",\"setEmptyAnimation\",\"addEmptyAnimation\",\"setEmptyAnimations"
                + "\",\"setupAnimation\",\"clearAllAnimation\",\"clearAnimation\",\"getSkins\",\"getDefaultSkin\",\"setSkin\",\"getDefaultMix\",\"setDefaultMix\",\"setMix\",\"getMix\",\"play\",\"pause\",\"isPlaying"
                + "\",\"requestFullscreen\",\"getBoundingClientRect\",\"focus\"],\"name\":\"spine\"},{\"methods\":[\"animate\",\"getBoundingClientRect\",\"toTempFilePath\",\"focus\"],\"name\":\"slider\"},{\"methods\":"
                + "[\"animate\",\"getBoundingClientRect\",\"toTempFilePath\",\"focus\"],\"name\":\"rating\"},{\"types\":[\"html\"],\"methods\":[\"animate\",\"getBoundingClientRect\",\"toTempFilePath\",\"focus\"],"
                + "\"name\":\"text\"},{\"types\":[\"text\"],\"methods\":[\"show\",\"animate\",\"focus\",\"toTempFilePath\",\"getBoundingClientRect\"],\"name\":\"picker\"},{\"methods\":[\"pause\",\"resume\",\"start\""
                + ",\"stop\",\"animate\",\"getBoundingClientRect\",\"focus\",\"toTempFilePath\"],\"name\":\"marquee\"},{\"methods\":[\"animate\",\"getBoundingClientRect\",\"toTempFilePath\",\"focus\"],\"name\":\"switch"
                + "\"},{\"methods\":[\"animate\",\"getBoundingClientRect\",\"toTempFilePath\",\"focus\"],\"name\":\"select\"},{\"methods\":[\"animate\",\"toTempFilePath\",\"focus\",\"getBoundingClientRect\"],\"name\":\"list"
                + "-item\"},{\"types\":[\"bar\"],\"methods\":[\"animate\",\"getBoundingClientRect\",\"toTempFilePath\",\"focus\"],\"name\":\"chart\"},{\"types\":[\"time\"],\"methods\":[\"show\",\"animate\",\"focus\",\"toTempFilePath\",\"get"
                + "BoundingClientRect\"],\"name\":\"picker\"},{\"types\":[\"segmented\"],\"methods\":[\"animate\",\"getBoundingClientRect\",\"toTempFilePath\",\"focus\"],\"name\":\"progress\"},{\"types\":[\"combined\"],\"methods\":[\""
                + "animate\",\"getBoundingClientRect\",\"toTempFilePath\",\"focus\"],\"name\":\"chart\"},{\"types\":[\"circular\"],\"methods\":[\"animate\",\"getBoundingClientRect\",\"toTempFilePath\",\"focus\"],\"name\":\"progress\""
                + "},{\"types\":[\"text\",\"date\",\"time\",\"email\",\"number\",\"password\",\"tel\"],\"methods\":[\"focus\",\"animate\",\"getBoundingClientRect\",\"toTempFilePath\",\"select\",\"setSelectionRange\",\"getSelectionRange"
                + "\"],\"name\":\"input\"},{\"types\":[\"round\"],\"methods\":[\"animate\",\"getBoundingClientRect\",\"toTempFilePath\",\"focus\",\"setProgressPercentEffect\"],\"name\":\"progress\"},{\"methods\":[\"swipeTo\",\"sw"
                + "ipeToSmooth\",\"animate\",\"getBoundingClientRect\",\"toTempFilePath\",\"focus\"],\"name\":\"swiper\"},{\"methods\":[\"animate\",\"getBoundingClientRect\",\"toTempFilePath\",\"focus\"],\"name\":\"text-timer\"},{"
                + "\"methods\":[\"focus\"],\"name\":\"span\"},{\"methods\":[\"focus\",\"animate\",\"getBoundingClientRect\",\"toTempFilePath\"],\"name\":\"label\"},{\"methods\":[\"animate\",\"requestFullscreen\",\"getBo"
                + "undingClientRect\",\"toTempFilePath\",\"focus\"],\"name\":\"stack\"},{\"methods\":[\"toTempFilePath\",\"getBoundingClientRect\",\"focus\"],\"name\":\"canvas\"},{\"methods\":[\"focus\",\"animate\",\"getBoundingClient"
                + "Rect\",\"toTempFilePath\",\"select\",\"setSelectionRange\",\"getSelectionRange\"],\"name\":\"textarea\"},{\"types\":[\"button\"],\"methods\":[\"focus\",\"animate\",\"getBoundingClientRect\",\"toTempFile"
                + "Path\"],\"name\":\"input\"},{\"methods\":[\"focus\"],\"name\":\"option\"},{\"methods\":[\"animate\",\"getBoundingClientRect\",\"toTempFilePath\",\"focus\"],\"name\":\"div\"},{\"methods\":[\"focus\",\"anim"
                + "ate\",\"getBoundingClientRect\",\"toTempFilePath\"],\"name\":\"permission-div\"},{\"types\":[\"date\"],\"methods\":[\"show\",\"animate\",\"focus\",\"toTempFilePath\",\"getBoundingClientRect\"],\"name\":\"picke"
                + "r\"},{\"methods\":[\"play\",\"pause\",\"resume\",\"reset\",\"requestFullscreen\",\"getBoundingClientRect\",\"focus\"],\"name\":\"lottie\"},{\"types\":[\"multi-text\"],\"methods\":[\"show\",\"animate\",\""
                + "focus\",\"toTempFilePath\",\"getBoundingClientRect\"],\"name\":\"picker\"},{\"methods\":[\"play\",\"stop\",\"requestFullscreen\",\"getBoundingClientRect\",\"focus\"],\"name\":\"alpha-video\"},{\"methods\""
                + ":[\"start\",\"pause\",\"setCurrentTime\",\"getBoundingClientRect\",\"focus\"],\"name\":\"video\"},{\"types\":[\"horizontal\"],\"methods\":[\"animate\",\"getBoundingClientRect\",\"toTempFilePath\","
                + "\"focus\"],\"name\":\"progress\"},{\"methods\":[\"animate\",\"getBoundingClientRect\",\"toTempFilePath\",\"focus\"],\"name\":\"a\"},{\"methods\":[\"animate\",\"toTempFilePath\",\"focus\",\"getBoundingCl"
                + "ientRect\"],\"name\":\"popup\"},{\"types\":[\"text\"],\"methods\":[\"animate\",\"getBoundingClientRect\",\"toTempFilePath\",\"focus\"],\"name\":\"text\"},{\"methods\":[\"animate\",\"getBoundingClientRect"
                + "\",\"toTempFilePath\",\"focus\"],\"name\":\"drawer-navigation\"},{\"types\":[\"checkbox\"],\"methods\":[\"focus\",\"animate\",\"getBoundingClientRect\",\"toTempFilePath\"],\"name\":\"input\"},{\"methods\":[\""
                + "scrollTo\",\"scrollBy\",\"animate\",\"getBoundingClientRect\",\"toTempFilePath\",\"focus\"],\"name\":\"list\"},{\"methods\":[\"focus\",\"animate\",\"getBoundingClientRect\",\"toTempFilePath\"],\"name\":\"p"
                + "ermission-grant-button\"},{\"methods\":[\"openDrawer\",\"closeDrawer\",\"animate\",\"getBoundingClientRect\",\"toTempFilePath\",\"focus\"],\"name\":\"drawer\"},{\"types\":[\"radio\"],\"methods\":[\"focus\",\"anim"
                + "ate\",\"getBoundingClientRect\",\"toTempFilePath\"],\"name\":\"input\"},{\"types\":[\"line\"],\"methods\":[\"animate\",\"getBoundingClientRect\",\"toTempFilePath\",\"focus\"],\"name\":\"chart\"}]";
    }

    /**
     * Returns the one-entry widget extension table as a fixed string. Its method modes match the
     * registrations in initWidgetMetaData: preloadImage shows mode 1 and the four SYNC methods
     * show mode 0.
     */
    @Override
    public String getWidgetMetaDataJSONString(boolean pretty) {
        return "[{\"methods\":[{\"mode\":1,\"name\":\"preloadImage\"},{\"mode\":0,\"name\":\"canvasNative2D\"},{\"mode\":0,\"name\":\"enable\"},{\"mode\":0,\"name\":\"canvasNative2DSync\"},{\"mode\":0,\"name\":\"g"
                + "etContext\"}],\"name\":\"system.canvas\",\"instantiable\":false}]";
    }
}
