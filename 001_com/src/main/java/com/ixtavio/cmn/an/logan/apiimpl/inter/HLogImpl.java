/*
 * Routes log messages to a Nogger logger built in init from the given params, and uses the same
 * logger for flushing and uploads. Until init has built the logger, writes, flushes and network
 * changes are ignored, and upload reports that nothing is needed. A shared netAvailable flag, set
 * by setNetAvailable or upload, is read back by the logger through the INetAvailable callback.
 * Console and file levels are fixed at init, and their setters do nothing.
 */
package com.ixtavio.cmn.an.logan.apiimpl.inter;

import android.content.Context;
import android.util.Log;

import com.heytap.log.INetAvailable;
import com.heytap.log.Nogger;
import com.heytap.log.Settings;
import com.ixtavio.cmn.an.logan.api.IUploaderListener;
import com.ixtavio.cmn.an.logan.api.LogInitParams;
import com.ixtavio.cmn.an.logan.api.UploadParams;
import com.ixtavio.cmn.an.logan.apiimpl.LogState;
import com.ixtavio.cmn.an.logan.apiimpl.msg.LogMessage;
import com.ixtavio.cmn.an.logan.utils.LogHelper;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 日志实现类，基于HLog
 *
 */
public class HLogImpl implements LogImpl{
    /**
     * Stays null until init builds it; every method that uses it checks for null first.
     */
    private Nogger nogger;
    private LogInitParams initParams;
    /**
     * Starts false and is read by the logger through the callback set in init, so the logger sees
     * the latest value from setNetAvailable or upload.
     */
    private final AtomicBoolean netAvailable = new AtomicBoolean(false);

    @Override
    public void setNetAvailable(boolean isNetAvailable) {
        //HLog 未初始化时直接返回
        if(nogger == null){
            return;
        }

        if(LogState.isEnabled()){
            Log.d("HLogImpl", "ad_log: setNetWorkAvailable: " + isNetAvailable);
        }
        // getAndSet returns the old value, so this fires only on a change from false to true.
        // False then true triggers a check; true then true, or true then false, does not.
        if(!netAvailable.getAndSet(isNetAvailable) && netAvailable.get()){
            //网络从不可用到可用 触发cdn上传
            nogger.checkUploadForCdn();
        }
    }

    @Override
    public void setFileLogLevel(int level) {
        //do nothing
    }

    @Override
    public void setConsoleLogLevel(int level) {
        //do nothing
    }

    @Override
    public void init(LogInitParams initParams) {
        this.initParams = initParams;
        // These LogHelper calls sit outside the try, so an exception from them reaches the caller
        // and no logger is built.
        LogHelper.prepare();
        LogHelper.init(initParams.context);
        boolean debug =  LogHelper.isDebugMode() || LogHelper.isForceDebug();
        int consoleLogLevel;
        // The console level is 1 (verbose) in debug, the mapped configured level when LogState is
        // already enabled, and otherwise 6, which turns console output off.
        if(debug){
            LogState.enable();
            LogHelper.onDebugMode();
            consoleLogLevel = 1;
        }else if(LogState.isEnabled()){
            consoleLogLevel = toHLogLevel(this.initParams.consoleLogLevel);
        }else {
            consoleLogLevel = 6;
        }
        Context context = initParams.context.getApplicationContext();
        try {
            // The provider reads initParams at each call rather than once, so it follows the
            // params stored by the latest init; the guid is always null.
            Settings.IOpenIdProvider openIdProvider = new Settings.IOpenIdProvider() {
                @Override
                public String getDuid() {
                    return HLogImpl.this.initParams.openIdProvider.getDuid();
                }

                @Override
                public String getOuid() {
                    return HLogImpl.this.initParams.openIdProvider.getOuid();
                }

                @Override
                public String getGuid() {
                    return null;
                }
            };
            // The file level goes through toHLogLevel, so an out-of-range configured value becomes
            // 6.
            Settings.Builder builder = new Settings.Builder(context, "advertise_sdk", "300", "YOUR_APP_SECRET", null, openIdProvider).logNamePrefix("ad_")
                    .consoleLogLevel(consoleLogLevel)
                    .fileLogLevel(toHLogLevel(initParams.fileLogLevel))
                    .fileExpireDays(initParams.fileExpireDays)
                    .setNetAvailable(new INetAvailable() {
                        @Override
                        public boolean isNetworkAvailable() {
                            return netAvailable.get();
                        }
                    });
            nogger = new Nogger();
            nogger.init(builder.build());
            nogger.setDebug(debug);
        } catch (Throwable e) {
            Log.d("HLogImpl", "ad_log: init HLog throwable: " + e);
        }
    }

    @Override
    public void upload(UploadParams uploadParams, IUploaderListener listener) {
        //手动上传时视为网络可用，触发CDN上传
        if(nogger == null){
            if(listener != null){
                listener.onDontNeedUpload("HLog not initialized");
            }
            return;
        }
        netAvailable.set(true);
        nogger.checkUploadForCdn();
        // Success is reported as soon as checkUploadForCdn returns; no result from that call is
        // consulted.
        if(listener != null){
            listener.onUploaderSuccess();
        }
    }

    @Override
    public void close() {
        //do nothing
    }

    @Override
    public void flush(boolean closeLogFiles) {
        if(nogger == null){
            return;
        }
        try {
            nogger.flush(closeLogFiles);
        }catch (Throwable th){
            //ignore
        }
    }

    @Override
    public void write(LogMessage msg) {
        try {
            if(msg == null || msg.content == null || msg.tag == null){
                return;
            }

            if(nogger == null){
                return;
            }

            int priority = msg.level;

            String content = LogHelper.format(msg);
            //单条日志最大长度 3072，超出时分段输出
            if (content.length() > 3072 && LogState.isEnabled()) {
                for (int i = 0, length = content.length(); i < length; ) {
                    int size = Math.min(3072, length - i);
                    int end = i + size;
                    String subLog = content.substring(i, end);
                    printLog(priority, initParams.baseTag, subLog);
                    i += size;
                }
            } else {
                printLog(priority, initParams.baseTag, content);
            }
        } catch (Throwable e) {
            //ignore
        }
    }

    //1~5 分别对应 verbose/debug/info/warn/error
    private void printLog(int priority,String tag, String msg){
        try {
            if (nogger == null) {
                return;
            }
            switch (priority){
                case 1:
                    // Each call passes the current LogState enabled flag along with the text.
                    nogger.v(tag, msg,LogState.isEnabled());
                    break;
                case 2:
                    nogger.d(tag,msg,LogState.isEnabled());
                    break;
                case 3:
                    nogger.i(tag,msg,LogState.isEnabled());
                    break;
                case 4:
                    nogger.w(tag,msg,LogState.isEnabled());
                    break;
                case 5:
                    nogger.e(tag,msg,LogState.isEnabled());
                    break;
            }
        } catch (Throwable e) {
            //ignore
        }
    }

    //1~5 原样返回，其他值均视为关闭(6)
    private int toHLogLevel(int level){
        // Values 1 to 6 pass through unchanged, and any other value, such as 0 or 7, maps to 6.
        switch (level){
            case 1:
                return 1;
            case 2:
                return 2;
            case 3:
                return 3;
            case 4:
                return 4;
            case 5:
                return 5;
            case 6:
                return 6;
        }

        return 6;
    }
}
