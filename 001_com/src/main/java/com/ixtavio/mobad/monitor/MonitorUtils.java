/*
 * Reports ad tracking events by sending a material's tracking URLs through the monitor service.
 * Each public trigger method reads one URL list from the MaterialData, pairs it with a fixed
 * numeric event id, and passes both to triggerMonitor. triggerMonitor builds a Monitor from the
 * service manager and reports it with the context held by the AdContext. Every trigger catches and
 * logs any exception, so a failed report never reaches the caller. The video triggers also forward
 * a playback position, while the others pass -1 so that no position is set.
 */
package com.ixtavio.mobad.monitor;

import android.content.Context;

import com.ixtavio.cmn.an.logan.LogTool;
import com.ixtavio.mobad.AdContext;
import com.ixtavio.mobad.core.data.model.data.AdItemData;
import com.ixtavio.mobad.core.data.model.data.MaterialData;
import com.ixtavio.mobad.model.utils.AdItemDataUtils;
import com.ixtavio.mobad.model.utils.MaterialDataUtils;
import com.ixtavio.mobad.service.monitor.Monitor;
import com.ixtavio.mobad.service.monitor.MonitorServiceManager;

import java.util.ArrayList;
import java.util.List;

public class MonitorUtils {
    private static final String TAG = "MonitorUtils";
    /**
     * Every occurrence of this token is replaced, because String.replace substitutes all matches;
     * for example "x?t=$t$&s=$t$" with a show time of 12345 becomes "x?t=12345&s=12345".
     */
    private static final String KEY_TIME_MACRO = "$t$";

    /**
     * Returns the same null or empty list it was given. Otherwise it builds a new list in which
     * null and empty URLs are dropped with a warning, so the result can be shorter than the input
     * or even empty, and triggerMonitor then reports nothing.
     */
    private static List<String> replaceCompensationTimeMacro(List<String> urlList, long adShowTimeMillis) {
        if (urlList == null || urlList.isEmpty()) {
            return urlList;
        }

        List<String> resultUrlList = new ArrayList<String>(urlList.size());
        String timeMillisStr = String.valueOf(adShowTimeMillis);
        for (String url : urlList) {
            if (url == null || url.length() == 0) {
                LogTool.w(TAG, "replaceCompensationTimeMacro() empty url");
                continue;
            }

            // URLs without the macro are kept unchanged, so a list that mixes both kinds is still
            // reported in full.
            if (url.contains(KEY_TIME_MACRO)) {
                //被代替的就是时间宏
                String finalUrl = url.replace(KEY_TIME_MACRO, timeMillisStr);
                resultUrlList.add(finalUrl);
            } else {
                //不被代替的时间，url直接上报
                resultUrlList.add(url);
            }
        }

        return resultUrlList;
    }

    /**
     * A null materialData leaves the list null, so triggerMonitor returns without reporting. The
     * same holds for every trigger method below.
     */
    public static void triggerDownloadComplete(AdContext adContext, AdItemData adItemData, MaterialData materialData) {
        try {
            List<String> downCompUrilList = null;
            if (materialData != null) {
                downCompUrilList = materialData.getDownloadCompleteUrls();
            }

            triggerMonitor(adContext, adItemData, materialData, downCompUrilList, 301, -1);
        } catch (Exception e) {
            LogTool.w(TAG, "triggerDownloadComplete() fail", e);
        }
    }

    public static void triggerDownloadInstalled(AdContext adContext, AdItemData adItemData, MaterialData materialData) {
        try {
            List<String> downInstalledUrilList = null;
            if (materialData != null) {
                downInstalledUrilList = materialData.getDownloadInstalledUrls();
            }


            triggerMonitor(adContext, adItemData, materialData, downInstalledUrilList, 401, -1);
        } catch (Exception e) {
            LogTool.w(TAG, "triggerDownloadInstalled() fail", e);
        }
    }

    public static void triggerDownloadStart(AdContext adContext, AdItemData adItemData, MaterialData materialData) {
        try {
            List<String> downStartUrilList = null;
            if (materialData != null) {
                downStartUrilList = materialData.getDownloadStartUrls();
            }

            triggerMonitor(adContext, adItemData, materialData, downStartUrilList, 3, -1);
        } catch (Exception e) {
            LogTool.w(TAG, "triggerDownloadStart() fail", e);
        }
    }

    public static void triggerExposeEnd(AdContext adContext, AdItemData adItemData, MaterialData materialData) {
        try {
            List<String> expEndUrilList = null;
            if (materialData != null) {
                expEndUrilList = materialData.getExpEndUrls();
            }

            triggerMonitor(adContext, adItemData, materialData, expEndUrilList, 5, -1);
        } catch (Exception e) {
            LogTool.w(TAG, "triggerExposeEnd() fail", e);
        }
    }

    public static void triggerExposeStart(AdContext adContext, AdItemData adItemData, MaterialData materialData) {
        try {
            List<String> expStartUrilList = null;
            if (materialData != null) {
                expStartUrilList = materialData.getExpStartUrls();
            }

            triggerMonitor(adContext, adItemData, materialData, expStartUrilList, 1, -1);
        } catch (Exception e) {
            LogTool.w(TAG, "triggerExposeStart() fail", e);
        }
    }

    /**
     * Uses the same exposure-start URLs and event id 1 as triggerExposeStart. The only difference
     * is that the given show time is substituted into each URL first. The substitution runs only
     * when materialData is non-null, because otherwise there is no list to rewrite.
     */
    public static void triggerExposeStartCompensation(AdContext adContext, AdItemData adItemData, MaterialData materialData, long adShowTimeMillis) {
        try {
            List<String> expStartUrlList = null;
            if (materialData != null) {
                expStartUrlList = materialData.getExpStartUrls();
                //对时间进行宏替换
                expStartUrlList = replaceCompensationTimeMacro(expStartUrlList, adShowTimeMillis);
            }

            triggerMonitor(adContext, adItemData, materialData, expStartUrlList, 1, -1);
        } catch (Exception e) {
            LogTool.w(TAG, "triggerExposeStartCompensation() fail", e);
        }
    }

    /**
     * The single place where reports are built and sent. It returns silently when there is no
     * context or no URLs. Exceptions from the builder or from report are not caught here; they
     * rise to the calling trigger method, which logs them.
     */
    private static void triggerMonitor(AdContext adContext, AdItemData adItemData, MaterialData materialData, List<String> monitorUrlList, int monitorEventId, long videoPlayPosition) {
        Context context = null;
        if (adContext != null) {
            context = adContext.getContext();
        }

        if (context == null || monitorUrlList == null || monitorUrlList.isEmpty()) {
            return;
        }

        // monitorEventId is passed both to the event trace id lookup and to the transparent map
        // lookup, so both values depend on which event is being reported.
        Monitor monitor = MonitorServiceManager.createMonitor()
                .setEventTraceId(AdItemDataUtils.getEventTraceId(adItemData, monitorEventId))
                .setTraceId(AdItemDataUtils.getTraceId(materialData))
                .setTransparentMap(MaterialDataUtils.getTrackTransparentMap(materialData, monitorEventId))
                .setNeedUploadSendTrackStatus(AdItemDataUtils.getUploadSendTrackStatus(adItemData))
                .setMonitorUrl(monitorUrlList);
        // The check is >= 0, so a position of 0 is still recorded. The -1 passed by the non-video
        // triggers, or any other negative value, leaves the position unset.
        if (videoPlayPosition >= 0) {
            monitor.setVideoPlayPosition(videoPlayPosition);
        }

        monitor.report(context);
    }

    /**
     * The video-progress triggers (25, 50 and 75 percent, complete and start) differ only in their
     * URL list and their event id (102, 103, 104, 105 and 101). Each forwards videoPlayPosition
     * unchanged, so a caller that passes a negative position reports the event without a position.
     */
    public static void triggerVideoPlay25(AdContext adContext, AdItemData adItemData, MaterialData materialData, long videoPlayPosition) {
        try {
            List<String> vp25UrilList = null;
            if (materialData != null) {
                vp25UrilList = materialData.getVideo25PercentUrls();
            }

            triggerMonitor(adContext, adItemData, materialData, vp25UrilList, 102, videoPlayPosition);
        } catch (Exception e) {
            LogTool.w(TAG, "triggerVideoPlay25() fail", e);
        }
    }

    public static void triggerVideoPlay50(AdContext adContext, AdItemData adItemData, MaterialData materialData, long videoPlayPosition) {
        try {
            List<String> vp50UrilList = null;
            if (materialData != null) {
                vp50UrilList = materialData.getVideo50PercentUrls();
            }

            triggerMonitor(adContext, adItemData, materialData, vp50UrilList, 103, videoPlayPosition);
        } catch (Exception e) {
            LogTool.w(TAG, "triggerVideoPlay50() fail", e);
        }
    }

    public static void triggerVideoPlay75(AdContext adContext, AdItemData adItemData, MaterialData materialData, long videoPlayPosition) {
        try {
            List<String> vp75UrilList = null;
            if (materialData != null) {
                vp75UrilList = materialData.getVideo75PercentUrls();
            }

            triggerMonitor(adContext, adItemData, materialData, vp75UrilList, 104, videoPlayPosition);
        } catch (Exception e) {
            LogTool.w(TAG, "triggerVideoPlay75() fail", e);
        }
    }

    public static void triggerVideoPlayComplete(AdContext adContext, AdItemData adItemData, MaterialData materialData, long videoPlayPosition) {
        try {
            List<String> vpCompUrilList = null;
            if (materialData != null) {
                vpCompUrilList = materialData.getVideoCompleteUrls();
            }

            triggerMonitor(adContext, adItemData, materialData, vpCompUrilList, 105, videoPlayPosition);
        } catch (Exception e) {
            LogTool.w(TAG, "triggerVideoPlayComplete() fail", e);
        }
    }

    /**
     * Uses event id 101 with the video start URLs. As in the other video triggers, a start
     * position of 0 is still attached to the report, because triggerMonitor accepts any value that
     * is not negative.
     */
    public static void triggerVideoPlayStart(AdContext adContext, AdItemData adItemData, MaterialData materialData, long videoPlayPosition) {
        try {
            List<String> videoStartUrilList = null;
            if (materialData != null) {
                videoStartUrilList = materialData.getVideoStartUrls();
            }

            triggerMonitor(adContext, adItemData, materialData, videoStartUrilList, 101, videoPlayPosition);
        } catch (Exception e) {
            LogTool.w(TAG, "triggerVideoPlayStart() fail", e);
        }
    }
}
