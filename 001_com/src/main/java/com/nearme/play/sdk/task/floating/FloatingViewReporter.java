/*
 * Builds and sends analytics events for the in-game floating bar, its frame and detail pages,
 * tabs, banners, daily tasks, reminder bubbles, newcomer guide and popup dialogs, all through
 * static methods. Each reporter asks StatMgr for a StatAgent with a pair of event codes, adds
 * string fields and calls send. Display events share one code pair and click events another.
 * Static fields carry state between calls: show timestamps that the matching hide or close
 * reporters subtract to get durations, a once-only gate for the frame reminder, and a lazily
 * fetched launch trace id. Reminder shows also write per-key daily counts or flags into the
 * "gsp_fv_cg" preferences file.
 */
package com.nearme.play.sdk.task.floating;

import android.content.Context;
import android.text.TextUtils;

import com.nearme.play.log.QGLog;
import com.nearme.play.sdk.InstantGameSDK;
import com.nearme.play.sdk.account.QuickLoginManager;
import com.nearme.play.sdk.quitguide.IGameEngineHelper;
import com.nearme.play.sdk.quitguide.LaunchUtil;
import com.nearme.play.sdk.stat.StatAgent;
import com.nearme.play.sdk.stat.StatMgr;
import com.nearme.play.sdk.task.floating.bean.DateAndCountRecord;
import com.nearme.play.sdk.task.floating.bean.FloatingFrameBanner;
import com.nearme.play.sdk.task.floating.bean.FloatingFrameTab;
import com.nearme.play.sdk.task.floating.bean.FloatingFrameTabAdFree;
import com.nearme.play.sdk.task.floating.bean.FloatingFrameTabCoupon;
import com.nearme.play.sdk.task.floating.bean.FloatingFrameTabMini;
import com.nearme.play.sdk.task.floating.bean.FloatingFrameTabNews;
import com.nearme.play.sdk.task.floating.bean.FloatingFrameTaskItem;
import com.nearme.play.sdk.task.floating.util.TimeUtil;
import com.nearme.play.sdk.utils.SPUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

public class FloatingViewReporter {

    private static final String FLOATING_VIEW_REPORTER = "FloatingViewReporter";
    /**
     * Switches the optional debug log lines on. With false, only the gift and reminder methods
     * write logs, because they call QGLog.d without checking this flag.
     */
    private static boolean USE_LOG = false;
    /**
     * Set by reportGuideShow and read by reportGuideHide. A hide with no earlier show measures
     * from 0.
     */
    private static long mGuideShowTime;
    /**
     * Set both by reportFrameShow (only when its gate is open) and by reportFrameTabShow, so
     * reportFrameHide measures from whichever of those ran last.
     */
    private static long mFrameShowTime;
    /**
     * Start time of the detail page, set by reportFrameDetailShow and read by
     * reportFrameDetailClose.
     */
    private static long mFrameDetailShowTime;
    /**
     * Becomes true once reportFrameShow has reported a reminder type from 1 to 9. Nothing in this
     * class sets it back, so for the life of the process every later reportFrameShow sends
     * nothing.
     */
    private static boolean mFrameRemindHasReport;
    /**
     * Cached launch trace id shared by the tab and banner show reporters. It stays empty, and is
     * fetched again on the next call, until a non-empty id comes back.
     */
    private static String mTraceId = "";


    /**
     * Keeps a same-day counter. params[0] is the preference key and params[1] an optional
     * DateAndCountRecord; arguments of other types are ignored rather than causing a failure. The
     * record's stored time and now are compared by calendar date: a record last touched earlier
     * today with count 3 becomes 4, while one from yesterday resets to 1. A record passed in is
     * changed in place, so the caller's object sees the new time and count; a missing record is
     * replaced by a new one.
     */
    private static void recordToSpObject(Context context, Object... params) {
        String key = null;
        DateAndCountRecord dateAndCountRecord = null;
        if (null != params && params.length >= 1 && params[0] instanceof String) {
            key = (String) params[0];
        }
        if (null != params && params.length >= 2 && params[1] instanceof DateAndCountRecord) {
            dateAndCountRecord = (DateAndCountRecord) params[1];
        }
        if (null == dateAndCountRecord) {
            dateAndCountRecord = new DateAndCountRecord();
        }
        long nowTime = System.currentTimeMillis();
        long tmpTime = dateAndCountRecord.getTmp();

        String nowDateStr = TimeUtil.getFormatTimeYYYYMMDD(new Date(nowTime));
        String tmpDateStr = TimeUtil.getFormatTimeYYYYMMDD(new Date(tmpTime));
        // The stored time is overwritten before the branch, but the branch compares tmpDateStr
        // captured above, so the previous day is still what decides.
        dateAndCountRecord.setTmp(nowTime);
        if (nowDateStr.equals(tmpDateStr)) {
            dateAndCountRecord.setCount(dateAndCountRecord.getCount() + 1);
        } else {
            dateAndCountRecord.setCount(1);
        }
        // Without a key the count still changes in memory, but nothing is written to preferences.
        if (null == key) {
            return;
        }
        // Written asynchronously as the record's JSON under the key, replacing any earlier value
        // for that key.
        SPUtil.putStringAsync(context, "gsp_fv_cg", key, dateAndCountRecord.toJsonString());

    }

    /**
     * Writes the constant 1 under the key given as params[0], so it only marks that the reminder
     * was shown and does not count. A missing or non-String key writes nothing.
     */
    private static void recordToSpNumber(Context context, Object... params) {
        String key = null;
        if (null != params && params.length >= 1 && params[0] instanceof String) {
            key = (String) params[0];
        }
        if (null == key) {
            return;
        }
        SPUtil.putLongAsync(context, "gsp_fv_cg", key, 1L);
    }

    /**
     * Reports that the "gh_jump" popup appeared; reportDialogClick sends the same fields plus the
     * button choice.
     */
    public static void reportDialogShow(Context context) {
        if (USE_LOG) {
            QGLog.d(FLOATING_VIEW_REPORTER, "reportDialogShow;");
        }
        StatAgent statAgent = StatMgr.getInstance().begin(context, "10_1001", "10_1001_001");
        statAgent.add("mod_id", "100")
                .add("page_id", "1001")
                .add("cont_type", "popup")
                .add("cont_desc", "gh_jump");
        statAgent.send();
    }

    /**
     * A cancel click is reported as "no", any other click as "yes".
     */
    public static void reportDialogClick(Context context, boolean isCancelClick) {
        if (USE_LOG) {
            QGLog.d(FLOATING_VIEW_REPORTER, "reportDialogClick;");
        }
        StatAgent statAgent = StatMgr.getInstance().begin(context, "10_1002", "10_1002_001");
        statAgent.add("mod_id", "100")
                .add("page_id", "1001")
                .add("cont_type", "popup")
                .add("cont_desc", "gh_jump")
                .add("rela_cont_type", "button")
                .add("rela_cont_desc", isCancelClick ? "no" : "yes");
        statAgent.send();
    }

    /**
     * Gift-received popup shown; the log line is written whatever USE_LOG holds.
     */
    public static void reportGiftDialogShow(Context context) {
        QGLog.d(FLOATING_VIEW_REPORTER, "reportGiftDialogShow: ");
        StatAgent statAgent = StatMgr.getInstance().begin(context, "10_1001", "10_1001_001");
        statAgent.add("mod_id", "40")
                .add("page_id", "401")
                .add("cont_type", "popup")
                .add("cont_desc", "gift_receive_success");
        statAgent.send();
    }

    /**
     * The gift name goes into rela_cont_id. A cancel click is sent as "close", any other click as
     * "copy".
     */
    public static void reportGiftDialogClick(Context context, String giftName, boolean isCancelClick) {
        QGLog.d(FLOATING_VIEW_REPORTER, "reportGiftDialogClick: " + giftName + " isClose: " + isCancelClick);
        StatAgent statAgent = StatMgr.getInstance().begin(context, "10_1002", "10_1002_001");
        statAgent.add("mod_id", "40")
                .add("page_id", "401")
                .add("cont_type", "popup")
                .add("cont_desc", "gift_receive_success")
                .add("rela_cont_id", giftName)
                .add("rela_cont_type", "button")
                .add("rela_cont_desc", isCancelClick ? "close" : "copy");
        statAgent.send();
    }

    /**
     * Widget display event whose button id and description come from the caller and are passed
     * through unchanged.
     */
    public static void reportGiftCommonShow(Context context, String rela_cont_id, String rela_cont_desc) {
        QGLog.d(FLOATING_VIEW_REPORTER, "reportGiftDetailShow: " + rela_cont_id + " action: " + rela_cont_desc);
        StatAgent statAgent = StatMgr.getInstance().begin(context, "10_1001", "10_1001_001");
        statAgent.add("mod_id", "100")
                .add("page_id", "1001")
                .add("cont_type", "widget")
                .add("cont_desc", "normal_jump")
                .add("rela_cont_type", "button")
                .add("rela_cont_id", rela_cont_id)
                .add("rela_cont_desc", rela_cont_desc);
        statAgent.send();
    }

    /**
     * Click counterpart of reportGiftCommonShow, where the caller also chooses the button type.
     */
    public static void reportGiftCommonClick(Context context, String rela_cont_id, String rela_cont_desc, String rela_cont_type) {
        QGLog.d(FLOATING_VIEW_REPORTER, "reportGiftCommonClick: " + rela_cont_id + " action: " + rela_cont_desc);
        StatAgent statAgent = StatMgr.getInstance().begin(context, "10_1002", "10_1002_001");
        statAgent.add("mod_id", "100")
                .add("page_id", "1001")
                .add("cont_type", "widget")
                .add("cont_desc", "normal_jump")
                .add("rela_cont_type", rela_cont_type)
                .add("rela_cont_id", rela_cont_id)
                .add("rela_cont_desc", rela_cont_desc);
        statAgent.send();
    }

    /**
     * Sends the frame show event at most once per process. The gate closes for any remindType from
     * 1 to 9. A remindType outside that range still sends, with is_word "0", and leaves the gate
     * open so a later call can report again. hasvipBtn is sent as "1" or "0".
     */
    public static void reportFrameShow(Context context, int remindType, boolean hasvipBtn) {
        if (USE_LOG) {
            QGLog.d(FLOATING_VIEW_REPORTER, "reportFrameShow;");
        }
        if (!mFrameRemindHasReport) {
            String text = "0";
            // remind types 5 and 6 are reported with swapped codes
            if (1 == remindType) {
                mFrameRemindHasReport = true;
                text = "1";
            } else if (2 == remindType) {
                mFrameRemindHasReport = true;
                text = "2";
            } else if (3 == remindType) {
                mFrameRemindHasReport = true;
                text = "3";
            } else if (4 == remindType) {
                mFrameRemindHasReport = true;
                text = "4";
            } else if (5 == remindType) {
                mFrameRemindHasReport = true;
                text = "6";
            } else if (6 == remindType) {
                mFrameRemindHasReport = true;
                text = "5";
            } else if (7 == remindType) {
                mFrameRemindHasReport = true;
                text = "7";
            } else if (8 == remindType) {
                mFrameRemindHasReport = true;
                text = "8";
            } else if (9 == remindType) {
                mFrameRemindHasReport = true;
                text = "9";
            }
            // The show time is recorded only when the event is sent, so a call blocked by the gate
            // leaves the earlier start time in place for reportFrameHide.
            mFrameShowTime = System.currentTimeMillis();
            String hasVipButStr = hasvipBtn ? "1" : "0";
            // Codes "1002"/"601" are shared with the detail-page and guide show events; page_id is
            // what tells them apart.
            StatAgent statAgent = StatMgr.getInstance().begin(context, "1002", "601");
            statAgent.add("module_id", "100")
                    .add("page_id", "1001")
                    .add("is_word", text)
                    .add("is_vip", hasVipButStr);
            statAgent.send();
        }
    }

    /**
     * Sends how long the frame was open, in milliseconds, measured from mFrameShowTime. A negative
     * span, for example after the clock moved backwards, is clamped to 0. Shown at 1000 and hidden
     * at 4500 gives dur "3500".
     */
    public static void reportFrameHide(Context context) {
        if (USE_LOG) {
            QGLog.d(FLOATING_VIEW_REPORTER, "reportFrameHide;");
        }
        long fideTime = System.currentTimeMillis() - mFrameShowTime;
        if (fideTime < 0) {
            fideTime = 0;
        }
        // Codes "1002"/"603" are shared by all three duration reporters; page_id 1001, 1002 or
        // 1003 separates them.
        StatAgent statAgent = StatMgr.getInstance().begin(context, "1002", "603");
        statAgent.add("module_id", "100")
                .add("page_id", "1001")
                .add("dur", String.valueOf(fideTime));

        statAgent.send();
    }

    /**
     * Starts the timer for the detail page (page_id 1002) that reportFrameDetailClose reads.
     */
    public static void reportFrameDetailShow(Context context) {
        if (USE_LOG) {
            QGLog.d(FLOATING_VIEW_REPORTER, "reportFrameDetailShow;");
        }
        mFrameDetailShowTime = System.currentTimeMillis();
        StatAgent statAgent = StatMgr.getInstance().begin(context, "1002", "601");
        statAgent.add("module_id", "100")
                .add("page_id", "1002");
        statAgent.send();
    }

    /**
     * Same duration rule as reportFrameHide, but measured from mFrameDetailShowTime and sent for
     * page 1002.
     */
    public static void reportFrameDetailClose(Context context, boolean isCancelClick) {
        if (USE_LOG) {
            QGLog.d(FLOATING_VIEW_REPORTER, "reportFrameDetailHide;");
        }
        long fideTime = System.currentTimeMillis() - mFrameDetailShowTime;
        if (fideTime < 0) {
            fideTime = 0;
        }
        StatAgent statAgent = StatMgr.getInstance().begin(context, "1002", "603");
        statAgent.add("module_id", "100")
                .add("page_id", "1002")
                .add("dur", String.valueOf(fideTime));

        statAgent.send();
    }

    /**
     * Reports a tab exposure and restarts the frame timer used by reportFrameHide. Each tab field
     * falls back to "0" when the tab is null or the value is empty.
     */
    public static void reportFrameTabShow(Context context, FloatingFrameTab tab) {
        if (USE_LOG) {
            QGLog.d(FLOATING_VIEW_REPORTER, "reportFrameTabShow;");
        }
        mFrameShowTime = System.currentTimeMillis();
        String pageId = "0";
        String cardId = "0";
        String cardPos = "0";
        String cardCode = "0";
        String resourceId = "0";
        String resourcePos = "0";
        String srcKey = "0";
        if (tab != null && !TextUtils.isEmpty(tab.getPageId())) {
            pageId = tab.getPageId();
        }
        if (tab != null && !TextUtils.isEmpty(tab.getCardId())) {
            cardId = tab.getCardId();
        }
        if (tab != null && !TextUtils.isEmpty(tab.getCardPosition())) {
            cardPos = tab.getCardPosition();
        }
        if (tab != null && !TextUtils.isEmpty(tab.getCardCode())) {
            cardCode = tab.getCardCode();
        }

        // The trace id is read once from the game engine helper and cached. A null helper or an
        // empty result leaves the cache empty, so the next call tries again, and this event uses
        // "0".
        if (TextUtils.isEmpty(mTraceId)) {
            IGameEngineHelper gameEngineHelper = InstantGameSDK.getGameEngineHelper();
            if (null != gameEngineHelper) {
                mTraceId = LaunchUtil.getLaunchTraceId(gameEngineHelper);
            }
        }
        String traceId = mTraceId;
        if (TextUtils.isEmpty(traceId)) {
            traceId = "0";
        }
        if (tab != null && !TextUtils.isEmpty(tab.getResourceId())) {
            resourceId = tab.getResourceId();
        }
        if (tab != null && !TextUtils.isEmpty(tab.getResourcePosition())) {
            resourcePos = tab.getResourcePosition();
        }
        if (tab != null && !TextUtils.isEmpty(tab.getSrcKey())) {
            srcKey = tab.getSrcKey();
        }
        // tab_id reuses the resource position, so it is "0" when that is missing.
        String tabId = resourcePos;
        // opt_obj joins page, card and resource data with "-", "|" and "#". With pageId "p", time
        // 1700, cardId "c", cardPos "1", cardCode "k", no trace id, resourceId "r", resourcePos
        // "2" and srcKey "s", it becomes "100-p-1700|c-1-k0#r-2-s-r-0-0-s-0-0-0". The trace id
        // follows the card code directly.
        String optObj = "100-" + pageId + "-" + System.currentTimeMillis() + "|" + cardId + "-" + cardPos + "-" + cardCode + traceId + "#" + resourceId + "-" + resourcePos + "-" + srcKey + "-" + resourceId + "-0-0-" + srcKey + "-0-0-0";
        // The content type is chosen by the tab's subclass. A null tab or any other subclass gives
        // an empty string, because instanceof is false for null.
        String contentType = tab instanceof FloatingFrameTabCoupon ? "vous" : tab instanceof FloatingFrameTabNews ? "text" : tab instanceof FloatingFrameTabAdFree ? "ad_free" : tab instanceof FloatingFrameTabMini ? "games_lobby" : "";

        StatAgent statAgent = StatMgr.getInstance().begin(context, "1003", "909");
        statAgent.add("module_id", "100")
                .add("page_id", "1001")
                .add("tab_id", tabId)
                .add("content_type", contentType)
                .add("opt_obj", optObj);
        statAgent.send();
    }

    /**
     * Reports a tab click. Unlike reportFrameTabShow, missing card fields are sent as empty
     * strings rather than "0", and pos is the caller's index turned into text.
     */
    public static void reportFrameTabClick(Context context, FloatingFrameTab tab, int pos, String contentId, String result) {
        if (USE_LOG) {
            QGLog.d(FLOATING_VIEW_REPORTER, "reportFrameTabClick;");
        }
        String cardId = "", cardCode = "", cardPos = "";
        if (tab != null && !TextUtils.isEmpty(tab.getCardId())) {
            cardId = tab.getCardId();
        }
        if (tab != null && !TextUtils.isEmpty(tab.getCardCode())) {
            cardCode = tab.getCardCode();
        }
        if (tab != null && !TextUtils.isEmpty(tab.getCardPosition())) {
            cardPos = tab.getCardPosition();
        }
        if (tab != null && !TextUtils.isEmpty(tab.getResourceId())) {
            tab.getResourceId();
        }
        // tab_id is the resource position, left empty when absent.
        String tabId = "";
        if (tab != null && !TextUtils.isEmpty(tab.getResourcePosition())) {
            tabId = tab.getResourcePosition();
        }
        String contentType = tab instanceof FloatingFrameTabCoupon ? "vous" : tab instanceof FloatingFrameTabNews ? "text" : tab instanceof FloatingFrameTabMini ? "games_lobby" : tab instanceof FloatingFrameTabAdFree ? "ad_free" : "";
        StatAgent statAgent = StatMgr.getInstance().begin(context, "10003", "309");
        statAgent.add("module_id", "100")
                .add("page_id", "1001")
                .add("card_id", cardId)
                .add("card_pos", cardPos)
                .add("card_code", cardCode)
                .add("pos", String.valueOf(pos))
                .add("tab_id", tabId)
                .add("content_type", contentType)
                .add("content_id", contentId);
        // The result field is added only when non-empty, so a null or empty result leaves it out
        // of the event.
        if (!TextUtils.isEmpty(result)) {
            statAgent.add("result", result);
        }
        statAgent.send();
    }

    /**
     * Floating bar ("game_buoy") shown; uses the same module and page ids as the reminder bubble
     * events.
     */
    public static void reportBarShow(Context context) {
        if (USE_LOG) {
            QGLog.d(FLOATING_VIEW_REPORTER, "reportBarShow;");
        }
        StatAgent statAgent = StatMgr.getInstance().begin(context, "10_1001", "10_1001_001");
        statAgent.add("mod_id", "10")
                .add("page_id", "100")
                .add("cont_type", "buoy")
                .add("cont_desc", "game_buoy");
        statAgent.send();
    }

    /**
     * isClickSlide true is sent as trigger_mode "click" and false as "right_slide".
     */
    public static void reportBarClick(Context context, boolean isClickSlide) {
        if (USE_LOG) {
            QGLog.d(FLOATING_VIEW_REPORTER, "reportBarClick;");
        }
        StatAgent statAgent = StatMgr.getInstance().begin(context, "10_1002", "10_1002_001");
        statAgent.add("mod_id", "10")
                .add("page_id", "100")
                .add("cont_type", "buoy")
                .add("cont_desc", "game_buoy")
                .add("trigger_mode", isClickSlide ? "click" : "right_slide");
        statAgent.send();
    }

    /**
     * Completion event for frame page 1001; reportFrameDetailComplete sends the same codes and
     * differs only in page_id.
     */
    public static void reportFrameComplete(Context context, boolean isSuccess) {
        if (USE_LOG) {
            QGLog.d(FLOATING_VIEW_REPORTER, "reportFrameComplete;");
        }
        StatAgent statAgent = StatMgr.getInstance().begin(context, "1002", "602");
        statAgent.add("module_id", "100")
                .add("page_id", "1001");
        statAgent.send();
    }

    public static void reportFrameDetailComplete(Context context, boolean isSuccess) {
        if (USE_LOG) {
            QGLog.d(FLOATING_VIEW_REPORTER, "reportFrameDetailComplete;");
        }
        StatAgent statAgent = StatMgr.getInstance().begin(context, "1002", "602");
        statAgent.add("module_id", "100")
                .add("page_id", "1002");
        statAgent.send();
    }

    /**
     * Reports that a reminder bubble was shown and records it in preferences. For most types
     * params is handed to recordToSpObject, or to recordToSpNumber for type 6, as key and record.
     * Types 3 and 4 ignore params and write per-user keys instead. A type outside 1 to 14 stores
     * nothing and still sends the event, with an empty is_word.
     */
    public static void reportRemindShow(Context context, int type, Object... params) {
        if (USE_LOG) {
            QGLog.d(FLOATING_VIEW_REPORTER, "reportRemindShow;");
        }
        QGLog.d(FLOATING_VIEW_REPORTER, "reportRemindShow: gift " + (type == 14));
        String typeText = "";
        if (1 == type) {
            recordToSpObject(context, params);
            typeText = "1";
        } else if (2 == type) {
            recordToSpObject(context, params);
            typeText = "2";
        } else if (3 == type) {
            typeText = "3";
            // Type 3 stores the current time in milliseconds under a key prefixed with the
            // logged-in uid, or with nothing before the suffix when no uid is available.
            long nowTime = System.currentTimeMillis();
            String userId = QuickLoginManager.getInstance().getUid();
            String key = (userId != null ? userId : "") + "_fv_k_vip_open_tips_date";
            SPUtil.putLongAsync(context, "gsp_fv_cg", key, nowTime);
        } else if (4 == type) {
            typeText = "4";
            // Type 4 stores today's date as yyyy-MM-dd text, formatted in the default time zone,
            // under a per-user key with the same uid fallback.
            String nowDateStr = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
            String userId = QuickLoginManager.getInstance().getUid();
            String key = (userId != null ? userId : "") + "_fv_k_vip_exp_date";
            SPUtil.putStringAsync(context, "gsp_fv_cg", key, nowDateStr);
        } else if (5 == type) {
            recordToSpObject(context, params);
            typeText = "6";
        } else if (6 == type) {
            recordToSpNumber(context, params);
            typeText = "5";
        } else if (7 == type) {
            recordToSpObject(context, params);
            typeText = "7";
        } else if (8 == type) {
            recordToSpObject(context, params);
            typeText = "8";
        } else if (9 == type) {
            recordToSpObject(context, params);
            typeText = "9";

        } else if (10 == type) {
            recordToSpObject(context, params);
            typeText = "10";
        } else if (11 == type) {
            recordToSpObject(context, params);
            typeText = "11";
        } else if (12 == type) {
            recordToSpObject(context, params);
            typeText = "12";
        } else if (13 == type) {
            recordToSpObject(context, params);
            typeText = "13";
        } else if (14 == type) {
            recordToSpObject(context, params);
            typeText = "14";
        }
        // Every reminder show sends the same fields and differs only in is_word.
        StatAgent statAgent = StatMgr.getInstance().begin(context, "10_1001", "10_1001_001");
        statAgent.add("mod_id", "10")
                .add("page_id", "100")
                .add("cont_type", "buoy")
                .add("cont_desc", "bubble")
                .add("is_word", typeText);
        statAgent.send();
    }

    /**
     * Maps a reminder click to an is_word of the form "type.n". For types 5, 6, 7 and 14, a bubble
     * click gives ".2" and any other click ".1", with 5 and 6 swapped as in reportFrameShow, so
     * type 6 with a bubble click sends "5.2". Types 8 to 12 always send ".1" whatever
     * isClickBubble is.
     */
    public static void reportRemindClick(Context context, int type, boolean isClickBubble) {
        if (USE_LOG) {
            QGLog.d(FLOATING_VIEW_REPORTER, "reportRemindClick;");
        }
        QGLog.d(FLOATING_VIEW_REPORTER, "reportRemindClick: gift " + (type == 14));
        String isWord = "";
        if (6 == type) {
            isWord = isClickBubble ? "5.2" : "5.1";
        } else if (5 == type) {
            isWord = isClickBubble ? "6.2" : "6.1";
        } else if (7 == type) {
            isWord = isClickBubble ? "7.2" : "7.1";
        } else if (8 == type) {
            isWord = "8.1";
        } else if (9 == type) {
            isWord = "9.1";
        } else if (10 == type) {
            isWord = "10.1";
        } else if (11 == type) {
            isWord = "11.1";
        } else if (12 == type) {
            isWord = "12.1";
        } else if (13 == type) {
            // Type 13 reports only non-bubble clicks; a bubble click leaves isWord empty.
            if (!isClickBubble) {
                isWord = "13.1";
            }
        } else if (14 == type) {
            isWord = isClickBubble ? "14.2" : "14.1";
        }
        // Types 1 to 4, unknown types and the type 13 bubble click send no event at all.
        if (TextUtils.isEmpty(isWord)) {
            return;
        }
        StatAgent statAgent = StatMgr.getInstance().begin(context, "10_1002", "10_1002_001");
        statAgent.add("mod_id", "10")
                .add("page_id", "100")
                .add("cont_type", "buoy")
                .add("cont_desc", "bubble")
                .add("is_word", isWord);
        statAgent.send();
    }

    //新手指引

    public static void reportGuideShow(Context context, String type) {
        if (USE_LOG) {
            QGLog.d(FLOATING_VIEW_REPORTER, "reportGuideShow;");
        }
        // Starts the guide timer. There is a single static start time, so reportGuideHide measures
        // from the latest show whatever step it is given.
        mGuideShowTime = System.currentTimeMillis();
        StatAgent statAgent = StatMgr.getInstance().begin(context, "1002", "601");
        statAgent.add("module_id", "100")
                .add("page_id", "1003")
                .add("step", type);
        statAgent.send();
    }

    /**
     * Sends the time since the last reportGuideShow, clamped to 0 when negative, together with the
     * step label the caller passes.
     */
    public static void reportGuideHide(Context context, String type) {
        if (USE_LOG) {
            QGLog.d(FLOATING_VIEW_REPORTER, "reportGuideHide;");
        }
        long fideTime = System.currentTimeMillis() - mGuideShowTime;
        if (fideTime < 0) {
            fideTime = 0;
        }
        StatAgent statAgent = StatMgr.getInstance().begin(context, "1002", "603");
        statAgent.add("module_id", "100")
                .add("page_id", "1003")
                .add("step", type)
                .add("dur", String.valueOf(fideTime));

        statAgent.send();
    }


    /**
     * Banner exposure. It builds opt_obj like reportFrameTabShow, with the same "0" defaults and
     * cached trace id, but sends it under code "908" without tab_id or content_type, and does not
     * restart any timer.
     */
    public static void reportFrameBannerShow(Context context, int pos,
                                             FloatingFrameBanner frameBanner) {
        if (USE_LOG) {
            QGLog.d(FLOATING_VIEW_REPORTER, "reportFrameBannerShow;");
        }
        String pageId = "0", cardId = "0", cardPos = "0", cardCode = "0", resourceId = "0",
                resourcePos = "0", srcKey = "0";
        if (frameBanner != null && !TextUtils.isEmpty(frameBanner.getPageId())) {
            pageId = frameBanner.getPageId();
        }
        if (frameBanner != null && !TextUtils.isEmpty(frameBanner.getCardId())) {
            cardId = frameBanner.getCardId();
        }
        if (frameBanner != null && !TextUtils.isEmpty(frameBanner.getCardPosition())) {
            cardPos = frameBanner.getCardPosition();
        }
        if (frameBanner != null && !TextUtils.isEmpty(frameBanner.getCardCode())) {
            cardCode = frameBanner.getCardCode();
        }
        if (TextUtils.isEmpty(mTraceId)) {
            IGameEngineHelper gameEngineHelper = InstantGameSDK.getGameEngineHelper();
            if (null != gameEngineHelper) {
                mTraceId = LaunchUtil.getLaunchTraceId(gameEngineHelper);
            }
        }
        String traceId = mTraceId;
        if (TextUtils.isEmpty(traceId)) {
            traceId = "0";
        }
        if (frameBanner != null && !TextUtils.isEmpty(frameBanner.getResourceId())) {
            resourceId = frameBanner.getResourceId();
        }
        if (frameBanner != null && !TextUtils.isEmpty(frameBanner.getResourcePosition())) {
            resourcePos = frameBanner.getResourcePosition();
        }
        if (frameBanner != null && !TextUtils.isEmpty(frameBanner.getSrcKey())) {
            srcKey = frameBanner.getSrcKey();
        }
        // Same layout as the tab opt_obj, so resourceId and srcKey each appear twice.
        String optObj = "100-" + pageId + "-" + System.currentTimeMillis() + "|" + cardId + "-"
                + cardPos + "-" + cardCode + traceId + "#" + resourceId + "-" + resourcePos + "-" + srcKey + "-" + resourceId
                + "-0-0-" + srcKey + "-0-0-0";
        StatAgent statAgent = StatMgr.getInstance().begin(context, "1003", "908");
        statAgent.add("module_id", "100")
                .add("page_id", "1001")
                .add("opt_obj", optObj);
        statAgent.send();
    }


    /**
     * Banner click. Missing fields become empty strings; the resource position is sent as pos, and
     * the resource id as both content_id and ods_id.
     */
    public static void reportFrameBannerClick(Context context, int pos,
                                              FloatingFrameBanner frameBanner) {
        if (USE_LOG) {
            QGLog.d(FLOATING_VIEW_REPORTER, "reportFrameBannerClick;");
        }
        String cardId = "", cardPos = "", resourceId = "", resourcePos = "";
        if (frameBanner != null && !TextUtils.isEmpty(frameBanner.getCardId())) {
            cardId = frameBanner.getCardId();
        }
        if (frameBanner != null && !TextUtils.isEmpty(frameBanner.getCardPosition())) {
            cardPos = frameBanner.getCardPosition();
        }
        if (frameBanner != null && !TextUtils.isEmpty(frameBanner.getResourceId())) {
            resourceId = frameBanner.getResourceId();
        }
        if (frameBanner != null && !TextUtils.isEmpty(frameBanner.getResourcePosition())) {
            resourcePos = frameBanner.getResourcePosition();
        }
        StatAgent statAgent = StatMgr.getInstance().begin(context, "10003", "308");
        statAgent.add("module_id", "100")
                .add("page_id", "1001")
                .add("card_id", cardId)
                .add("card_pos", cardPos)
                .add("pos", resourcePos)
                .add("content_id", resourceId)
                .add("ods_id", resourceId);
        statAgent.send();
    }


    /**
     * Click on the "more_task" button of the task card. Card fields default to "0", and page_id
     * comes from the item rather than being a fixed value as in the frame events.
     */
    public static void reportFrameTaskAmountClick(Context context,
                                                  FloatingFrameTaskItem frameTaskItem) {
        String pageId = "0", cardId = "0", cardPos = "0", cardCode = "0";
        if (frameTaskItem != null && !TextUtils.isEmpty(frameTaskItem.getPageId())) {
            pageId = frameTaskItem.getPageId();
        }
        if (frameTaskItem != null && !TextUtils.isEmpty(frameTaskItem.getCardId())) {
            cardId = frameTaskItem.getCardId();
        }
        if (frameTaskItem != null && !TextUtils.isEmpty(frameTaskItem.getCardPosition())) {
            cardPos = frameTaskItem.getCardPosition();
        }
        if (frameTaskItem != null && !TextUtils.isEmpty(frameTaskItem.getCardCode())) {
            cardCode = frameTaskItem.getCardCode();
        }

        StatAgent statAgent = StatMgr.getInstance().begin(context, "10_1002", "10_1002_001");
        statAgent.add("E_typeCode", "2")
                .add("page_id", pageId)
                .add("card_id", cardId)
                .add("card_code", cardCode)
                .add("card_pos", cardPos)
                .add("cont_type", "widget")
                .add("cont_desc", "normal_jump")
                .add("rela_cont_type", "button")
                .add("rela_cont_desc", "more_task");
        statAgent.send();
    }


    /**
     * Task click that carries the task's state: status 2 sends "finish", 1 sends "to_finish", 3
     * sends "receive", and any other value, including null, sends an empty description.
     */
    public static void reportFrameTaskClick(Context context, FloatingFrameTaskItem frameTaskItem) {
        String pageId = "0", cardId = "0", cardPos = "0", cardCode = "0";
        if (frameTaskItem != null && !TextUtils.isEmpty(frameTaskItem.getPageId())) {
            pageId = frameTaskItem.getPageId();
        }
        if (frameTaskItem != null && !TextUtils.isEmpty(frameTaskItem.getCardId())) {
            cardId = frameTaskItem.getCardId();
        }
        if (frameTaskItem != null && !TextUtils.isEmpty(frameTaskItem.getCardPosition())) {
            cardPos = frameTaskItem.getCardPosition();
        }
        if (frameTaskItem != null && !TextUtils.isEmpty(frameTaskItem.getCardCode())) {
            cardCode = frameTaskItem.getCardCode();
        }
        // With a null item, task id and points are empty strings rather than "0".
        String taskId = frameTaskItem == null ? "" : String.valueOf(frameTaskItem.getTaskId());
        String points = frameTaskItem == null ? "" : frameTaskItem.getAwardAmount();
        String relaContDesc = "";
        if (frameTaskItem != null) {
            // Integer.valueOf(...).equals compares by value and returns false for a null status
            // instead of failing on unboxing.
            if (Integer.valueOf(2).equals(frameTaskItem.getStatus())) {
                relaContDesc = "finish";
            } else if (Integer.valueOf(1).equals(frameTaskItem.getStatus())) {
                relaContDesc = "to_finish";
            } else if (Integer.valueOf(3).equals(frameTaskItem.getStatus())) {
                relaContDesc = "receive";
            }
        }

        StatAgent statAgent = StatMgr.getInstance().begin(context, "10_1002", "10_1002_001");
        statAgent.add("E_typeCode", "2")
                .add("page_id", pageId)
                .add("card_id", cardId)
                .add("card_code", cardCode)
                .add("card_pos", cardPos)
                .add("cont_type", "widget")
                .add("cont_desc", "daily_task")
                .add("rela_cont_type", "button")
                .add("rela_cont_desc", relaContDesc)
                .add("task_id", taskId)
                .add("points", points);
        statAgent.send();
    }


    /**
     * Same fields and status mapping as reportFrameTaskClick, sent with the display event codes
     * instead of the click codes.
     */
    public static void reportFrameTaskShow(Context context, FloatingFrameTaskItem frameTaskItem) {
        String pageId = "0", cardId = "0", cardPos = "0", cardCode = "0";
        if (frameTaskItem != null && !TextUtils.isEmpty(frameTaskItem.getPageId())) {
            pageId = frameTaskItem.getPageId();
        }
        if (frameTaskItem != null && !TextUtils.isEmpty(frameTaskItem.getCardId())) {
            cardId = frameTaskItem.getCardId();
        }
        if (frameTaskItem != null && !TextUtils.isEmpty(frameTaskItem.getCardPosition())) {
            cardPos = frameTaskItem.getCardPosition();
        }
        if (frameTaskItem != null && !TextUtils.isEmpty(frameTaskItem.getCardCode())) {
            cardCode = frameTaskItem.getCardCode();
        }
        String taskId = frameTaskItem == null ? "" : String.valueOf(frameTaskItem.getTaskId());
        String points = frameTaskItem == null ? "" : frameTaskItem.getAwardAmount();
        String relaContDesc = "";
        if (frameTaskItem != null) {
            if (Integer.valueOf(2).equals(frameTaskItem.getStatus())) {
                relaContDesc = "finish";
            } else if (Integer.valueOf(1).equals(frameTaskItem.getStatus())) {
                relaContDesc = "to_finish";
            } else if (Integer.valueOf(3).equals(frameTaskItem.getStatus())) {
                relaContDesc = "receive";
            }
        }

        StatAgent statAgent = StatMgr.getInstance().begin(context, "10_1001", "10_1001_001");
        statAgent.add("E_typeCode", "2")
                .add("page_id", pageId)
                .add("card_id", cardId)
                .add("card_code", cardCode)
                .add("card_pos", cardPos)
                .add("cont_type", "widget")
                .add("cont_desc", "daily_task")
                .add("rela_cont_type", "button")
                .add("rela_cont_desc", relaContDesc)
                .add("task_id", taskId)
                .add("points", points);
        statAgent.send();
    }
}
