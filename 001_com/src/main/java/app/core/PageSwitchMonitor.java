package app.core;

import android.os.HandlerThread;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.brivirel.bridge.JSEngine;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The web runtime's inspector monitor: it follows the page stack as the page operator and the tab
 * container switch and remove pages, the JS contexts and JS threads of the pages, and answers the
 * chimera inspector's queries with what it saw.
 */
public class PageSwitchMonitor {
    public static final String TAG = "PageSwitchMonitor";
    private static volatile PageSwitchMonitor instance;

    private final List<String> pages = new ArrayList<>();
    private final List<JSEngine> jsEngines = new CopyOnWriteArrayList<>();
    private final List<HandlerThread> jsThreads = new CopyOnWriteArrayList<>();
    private int currentIndex = -1;
    private boolean switching;

    public static void init() {
        getInstance();
    }

    public static PageSwitchMonitor getInstance() {
        if (instance == null) {
            synchronized (PageSwitchMonitor.class) {
                if (instance == null) {
                    instance = new PageSwitchMonitor();
                }
            }
        }
        return instance;
    }

    public static PageSwitchMonitor getMonitor() {
        return getInstance();
    }

    public void addListener(HandlerThread jsThread) {
        if (jsThread != null && !jsThreads.contains(jsThread)) {
            jsThreads.add(jsThread);
        }
    }

    public synchronized void onSwitchStart(int oldIndex, int newIndex, Page2 oldPage, Page2 newPage) {
        Log.d(TAG, "switch start " + oldIndex + " -> " + newIndex);
        switching = true;
    }

    /** The new page takes the new index; pages above it are no longer on the stack. */
    public synchronized void onSwitchEnd(int oldIndex, int newIndex, Page2 oldPage, Page2 newPage) {
        switching = false;
        if (newIndex < 0) {
            return;
        }
        while (pages.size() > newIndex + 1) {
            pages.remove(pages.size() - 1);
        }
        String path = newPage == null ? null : newPage.getPath();
        if (newIndex < pages.size()) {
            pages.set(newIndex, path);
        } else {
            while (pages.size() < newIndex) {
                pages.add(null);
            }
            pages.add(path);
        }
        currentIndex = newIndex;
    }

    public synchronized void onPageRemoved(int index, Page2 page) {
        while (index >= 0 && pages.size() > index) {
            pages.remove(pages.size() - 1);
        }
        if (currentIndex >= pages.size()) {
            currentIndex = pages.size() - 1;
        }
    }

    public void onJsContextCreated(JSEngine engine) {
        if (engine != null) {
            jsEngines.add(engine);
        }
    }

    public void onJsContextDispose(JSEngine engine) {
        jsEngines.remove(engine);
        for (HandlerThread thread : jsThreads) {
            if (!thread.isAlive()) {
                jsThreads.remove(thread);
            }
        }
    }

    /** The page stack, the current index and the live JS contexts, as JSON. */
    public synchronized String query(String inspectorName, String inspectorCmd) {
        try {
            JSONObject result = new JSONObject();
            result.put("inspector", inspectorName);
            result.put("cmd", inspectorCmd);
            result.put("pages", new JSONArray(pages));
            result.put("currentIndex", currentIndex);
            result.put("switching", switching);
            result.put("jsContexts", jsEngines.size());
            result.put("jsThreads", jsThreads.size());
            return result.toString();
        } catch (JSONException e) {
            Log.e(TAG, "query fail", e);
            return null;
        }
    }
}
