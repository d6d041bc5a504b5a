/*
 * Sends numbered book-data requests (tp values) to another app through an "oaps" scheme, using
 * host "mk" or "gc" and path "/book/sql" or "/book/sql2". It also checks whether that app is
 * present or recent enough. Each public method fills a fresh parameter map through AbilityParams,
 * then postMap or postBody adds channel and key and hands the map to OapsClient; postBody also
 * attaches the byte payload and its MD5. The callback variants route through dispatchBook, which
 * picks the host from the channel and, for channels other than "12" and "13", answers locally with
 * code "0".
 */
package app.core;

import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class OapsBookClient {
    // 通用
    public static final int RESULT_NONE = 0; // 未安装
    public static final int RESULT_FIRST = 1; // 安装了低版本
    public static final int RESULT_SECOND = 2; //安装了高级版本

    //渠道KEY
    public String channel;
    /**
     * Together with channel, this is added to every request by postMap, postBody and
     * checkInstalled; the channel values "13" and "12" also choose host mk or gc.
     */
    public String key;
    /**
     * The context is always the application context, so holding it does not keep an Activity
     * alive.
     */
    public Context context;


    /**
     * 初始化oaps客户端
     *
     * @param context 上下文
     * @param channel 渠道标识
     * @param key     渠道key
     */
    public OapsBookClient(Context context, String channel, String key) {
        // Throws NullPointerException if context is null, because getApplicationContext is called
        // on it before anything else.
        this.context = context.getApplicationContext();
        this.channel = channel;
        this.key = key;
    }

    /**
     * 上报type-3数据给mk
     *
     * @param bkd 书籍数据
     */
    public void uploadType2Mk(byte[] bkd) {
        // Sends tp 3 to host mk at /book/sql whatever the channel; no ResultCallback is passed, so
        // the caller gets no result.
        HashMap<String, Object> params = new HashMap<>();
        AbilityParams.fromMap(params).setTp(3).setScheme("oaps").setHost("mk")
                .setPath("/book/sql");
        postBody(params, new CallbackResultListener(context), bkd);
    }

    /**
     * type-3数据 回调
     *
     * @param bkd            书籍数据
     * @param resultListener 结果回调
     */
    public void uploadType2(byte[] bkd, ResultCallback resultListener) {
        // No host is set here; dispatchBook fills it in from the channel or answers without
        // sending.
        HashMap<String, Object> params = new HashMap<>();
        AbilityParams.fromMap(params).setTp(3).setScheme("oaps").setPath("/book/sql2");
        dispatchBook(params, bkd, resultListener);
    }

    /**
     * type-12数据查询
     * 回调
     *
     * @param resultListener 结果回调
     */
    public void queryBook(ResultCallback resultListener) {
        HashMap<String, Object> params = new HashMap<>();
        AbilityParams.fromMap(params).setTp(12).setScheme("oaps")
                .setPath("/book/sql2");
        // The routing matches dispatchBook, but it goes through postMap because this query has no
        // payload to attach.
        if ("13".equals(channel)) {
            AbilityParams.fromMap(params).setHost("mk");
            postMap(params, new CallbackResultListener(context, resultListener));
        } else if ("12".equals(channel)) {
            AbilityParams.fromMap(params).setHost("gc");
            postMap(params, new CallbackResultListener(context, resultListener));
        } else {
            // For any other channel nothing is sent. The listener receives the parameter map
            // itself with code "0", synchronously on the caller's thread.
            AbilityParams.fromMap(params).setCode("0");
            if (null != resultListener) {
                resultListener.onResult(params);
            }
        }


    }

    /**
     * 上报type-7数据给mk
     *
     * @param bkd 书籍数据
     */
    public void uploadType7Mk(byte[] bkd) {
        // Sends tp 7 to host mk at /book/sql whatever the channel, with no caller callback.
        HashMap<String, Object> params = new HashMap<>();
        AbilityParams.fromMap(params).setTp(7).setScheme("oaps").setHost("mk")
                .setPath("/book/sql");
        postBody(params, new CallbackResultListener(context), bkd);
    }

    /**
     * type-7数据 回调
     *
     * @param bkd            书籍数据
     * @param resultListener 结果回调
     */
    public void uploadType7(byte[] bkd, ResultCallback resultListener) {
        HashMap<String, Object> params = new HashMap<>();
        AbilityParams.fromMap(params).setTp(7).setScheme("oaps")
                .setPath("/book/sql2");
        dispatchBook(params, bkd, resultListener);
    }

    /**
     * 按渠道发给gc或mk，其他渠道直接回调结果"0"
     */
    public final void dispatchBook(Map<String, Object> params, byte[] bkd, ResultCallback resultListener) {
        // Example: channel "12" with tp 4 posts to host gc at /book/sql2. Channel "7" never posts
        // and calls back at once with code "0". A null resultListener is tolerated only in that
        // local branch; the posting branches pass it on to CallbackResultListener.
        if ("13".equals(channel)) {
            AbilityParams.fromMap(params).setHost("mk");
            postBody(params, new CallbackResultListener(context, resultListener), bkd);
        } else if ("12".equals(channel)) {
            AbilityParams.fromMap(params).setHost("gc");
            postBody(params, new CallbackResultListener(context, resultListener), bkd);
        } else {
            AbilityParams.fromMap(params).setCode("0");
            if (null != resultListener) {
                resultListener.onResult(params);
            }
        }
    }

    /**
     * 上报type-2数据给mk
     *
     * @param bkd 书籍数据
     */
    public void uploadType2Gc(byte[] bkd) {
        // Sends tp 2 to host mk at /book/sql whatever the channel, with no caller callback.
        HashMap<String, Object> params = new HashMap<>();
        AbilityParams.fromMap(params).setTp(2).setScheme("oaps").setHost("mk")
                .setPath("/book/sql");
        postBody(params, new CallbackResultListener(context), bkd);
    }

    /**
     * type-2书籍上报数据 回调
     *
     * @param bkd            书籍数据
     * @param resultListener 结果回调
     */
    public void uploadType2Gc2(byte[] bkd, ResultCallback resultListener) {
        HashMap<String, Object> params = new HashMap<>();
        AbilityParams.fromMap(params).setTp(2).setScheme("oaps").setPath("/book/sql2");
        dispatchBook(params, bkd, resultListener);
    }

    /**
     * 上报type-6数据给mk
     *
     * @param bkd 书籍数据
     */
    public void uploadType6Mk(byte[] bkd) {
        // Sends tp 6 to host mk at /book/sql whatever the channel, with no caller callback.
        HashMap<String, Object> params = new HashMap<>();
        AbilityParams.fromMap(params).setTp(6).setScheme("oaps").setHost("mk")
                .setPath("/book/sql");
        postBody(params, new CallbackResultListener(context), bkd);
    }

    /**
     * type-6数据 回调
     *
     * @param bkd            书籍数据
     * @param resultListener 结果回调
     */
    public void uploadType6(byte[] bkd, ResultCallback resultListener) {
        HashMap<String, Object> params = new HashMap<>();
        AbilityParams.fromMap(params).setTp(6).setScheme("oaps").setPath("/book/sql2");
        dispatchBook(params, bkd, resultListener);
    }

    /**
     * app 安装状态
     *
     * @return RESULT_NONE 未安装 RESULT_FIRST 安装了低版本
     * RESULT_SECOND 安装了高级版本
     */
    public int checkInstalled() {
        // Nothing is sent here; AppJumper.canLaunchParams is asked whether the built params can be
        // launched. Channel and key are set first, so each probe carries them.
        HashMap<String, Object> params = new HashMap<>();
        AbilityParams.fromMap(params).setChannel(channel).setKey(key);
        // Channel "12" probes only gc at /book/sql2, so this branch returns RESULT_SECOND or
        // RESULT_NONE and never RESULT_FIRST.
        if ("12".equals(channel)) {
            ParamsWriter.of(params).setScheme("oaps").setHost("gc")
                    .setPath("/book/sql2");
            boolean support = AppJumper.canLaunchParams(context, params);
            return support ? RESULT_SECOND : RESULT_NONE;
        } else if ("13".equals(channel)) {
            // For channel "13", support for /book/sql2 counts as the newer version. Otherwise
            // support for /book/sql counts as the older one. Example: only /book/sql resolves, so
            // the result is RESULT_FIRST.
            ParamsWriter.of(params).setScheme("oaps").setHost("mk")
                    .setPath("/book/sql2");
            boolean support = AppJumper.canLaunchParams(context, params);
            if (support) {
                return RESULT_SECOND;
            }
            // The same map is reused with only the path replaced, so scheme, host, channel and key
            // stay as set above.
            ParamsWriter.of(params).setPath("/book/sql");
            support = AppJumper.canLaunchParams(context, params);
            return support ? RESULT_FIRST : RESULT_NONE;
        }
        // Any other channel, including null, is reported as not installed.
        return RESULT_NONE;
    }

    /**
     * Uses the context argument, not the field. Returns true when the package's versionCode is at
     * least lowestVersion: with lowestVersion 5500, 5500 passes and 5499 fails.
     */
    public final boolean isBookVersionOk(Context context, int lowestVersion) {
        try {
            int versionCode = context.getPackageManager().getPackageInfo(PackageNameConstants.getMarketPackage(), 0).versionCode;
            if (versionCode < lowestVersion) {
                return false;
            }
            return true;
        } catch (Exception e) {
            // Only NameNotFoundException leads to the alternate-package lookup; any other
            // exception is logged and yields false.
            if (e instanceof PackageManager.NameNotFoundException) {
                // 主包名未安装时改查备用包名
                try {
                    int versionCode = context.getPackageManager().getPackageInfo(PackageNameConstants.getMarketPackageAlt(), 0).versionCode;
                    if (versionCode < lowestVersion) {
                        return false;
                    }
                    return true;
                } catch (Exception e2) {
                    // If the alternate lookup also throws, control falls through to the log below
                    // and the method returns false.
                    Log.e("oaps_bk", "bk version check: " + e.getMessage());
                }
            }
            Log.e("oaps_bk", "bk version check: " + e.getMessage());
            return false;
        }
    }

    /**
     * type-10数据同步
     * 回调
     *
     * @param resultListener 结果回调
     */
    public void syncType10(ResultCallback resultListener) {
        // Always targets host mk at /book/sql2, whatever the channel.
        HashMap<String, Object> params = new HashMap<>();
        AbilityParams.fromMap(params).setTp(10).setScheme("oaps").setHost("mk")
                .setPath("/book/sql2");
        postMap(params, new CallbackResultListener(context, resultListener));
    }

    /**
     * type-1数据同步
     * 回调
     *
     * @param resultListener 结果回调
     */
    public void syncType1(ResultCallback resultListener) {
        // tp 1 and tp 8 below both go to host mk at the older /book/sql path, with channel and key
        // added by postMap.
        HashMap<String, Object> params = new HashMap<>();
        AbilityParams.fromMap(params).setTp(1).setScheme("oaps").setHost("mk")
                .setPath("/book/sql");
        postMap(params, new CallbackResultListener(context, resultListener));
    }

    /**
     * type-8数据同步
     * 回调
     *
     * @param resultListener 结果回调
     */
    public void syncType8(ResultCallback resultListener) {
        HashMap<String, Object> params = new HashMap<>();
        AbilityParams.fromMap(params).setTp(8).setScheme("oaps").setHost("mk")
                .setPath("/book/sql");
        postMap(params, new CallbackResultListener(context, resultListener));
    }

    /**
     * 带上渠道参数后发送请求
     *
     * @param params         请求参数
     * @param resultListener 结果回调
     */
    public final void postMap(Map<String, Object> params, QueryResponseListener resultListener) {
        // Mutates the caller's map by adding channel and key, then hands the same map to
        // OapsClient.insert.
        AbilityParams.fromMap(params).setChannel(channel).setKey(key);
        OapsClient.insert(context, params,
                resultListener);
    }


    public final void postBody(Map<String, Object> params, QueryResponseListener
            resultListener, byte[] cb) {
        AbilityParams.fromMap(params).setChannel(channel).setKey(key);
        // The MD5 is attached only when md5Hex returns non-empty text; otherwise the request still
        // goes out without it.
        String md5Sp = AppInstallChecker.md5Hex(cb);
        if (!TextUtils.isEmpty(md5Sp)) {
            AbilityParams.fromMap(params).setDataMd5(md5Sp);
        }
        ContentValues values = new ContentValues();
        // The raw bytes travel separately from the parameter map, in ContentValues under the key
        // "bkd".
        values.put("bkd", cb);
        OapsClient.insertAndObserve(context, params, resultListener,
                values);
    }

    /**
     * 检测书架版本不低于5500
     * 高版本走上报书架type 9
     * 低版本不走书架type 9
     * 回调
     *
     * @param resultListener 结果回调
     * @return 是否已上报
     */
    public boolean syncIfVersionOk(ResultCallback resultListener) {
        // 5500 is the minimum versionCode for sending tp 9. Example: 5600 posts and returns true.
        // 5400, or neither package being installed, returns false, sends nothing and never invokes
        // resultListener.
        boolean isBookVersionOk = isBookVersionOk(context, 5500);
        if (isBookVersionOk) {
            HashMap<String, Object> params = new HashMap<>();
            AbilityParams.fromMap(params).setTp(9).setScheme("oaps").setHost("mk")
                    .setPath("/book/sql");
            postMap(params, new CallbackResultListener(context, resultListener));
            return true;
        } else {
            return false;
        }
    }

    /**
     * 上报type-5数据给mk
     * 废弃
     *
     * @param bkd 书籍数据
     */
    @Deprecated
    public void syncType5(byte[] bkd) {
        // Sends tp 5 to host mk at /book/sql, with no caller callback.
        HashMap<String, Object> params = new HashMap<>();
        AbilityParams.fromMap(params).setTp(5).setScheme("oaps").setHost("mk")
                .setPath("/book/sql");
        postBody(params, new CallbackResultListener(context), bkd);
    }

    /**
     * 上报type-4数据给mk
     *
     * @param bkd byte[]
     */
    public void syncType4(byte[] bkd) {
        // Always targets mk at /book/sql. syncType4Cb below sends the same tp to /book/sql2 and
        // routes by channel.
        HashMap<String, Object> params = new HashMap<>();
        AbilityParams.fromMap(params).setTp(4).setScheme("oaps").setHost("mk")
                .setPath("/book/sql");
        postBody(params, new CallbackResultListener(context), bkd);
    }

    /**
     * type-4数据 回调
     *
     * @param bkd            书籍数据
     * @param resultListener 结果回调
     */
    public void syncType4Cb(byte[] bkd, ResultCallback resultListener) {
        HashMap<String, Object> params = new HashMap<>();
        AbilityParams.fromMap(params).setTp(4).setScheme("oaps")
                .setPath("/book/sql2");
        dispatchBook(params, bkd, resultListener);
    }

    /**
     * type-11数据 回调
     *
     * @param bkd            书籍数据
     * @param resultListener 结果回调
     */
    public void syncType11(byte[] bkd, ResultCallback resultListener) {
        // Follows the same channel routing as the other callback variants, with tp 11 at
        // /book/sql2.
        HashMap<String, Object> params = new HashMap<>();
        AbilityParams.fromMap(params).setTp(11).setScheme("oaps")
                .setPath("/book/sql2");
        dispatchBook(params, bkd, resultListener);
    }

}
